package com.valrovan.official.logic;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.valrovan.official.jsbridge.filechoose.ReWebChromeClient;
import com.valrovan.official.util.ResourcesUtil;
import com.valrovan.official.view.OverseaFloatView;

/**
 * The floating user-centre button over the game: a tap opens the user centre
 * (OverseaFloatView); a red dot on it tells of news.
 */
public class OverseaFloatManager {

	private static OverseaFloatManager sInstance;

	private View mFloatView;
	private View mRedDot;

	private OverseaFloatManager() {
	}

	public static synchronized OverseaFloatManager getInstance() {
		if (sInstance == null) {
			sInstance = new OverseaFloatManager();
		}
		return sInstance;
	}

	/**
	 * Shows the button on the activity's content (replacing one shown before); tapping it opens url
	 * with jsApi registered for the page and the page's file requests going to chooseFileManager.
	 */
	public void showOverseaFloatView(final Activity activity, final String url, final Object jsApi,
									 final ReWebChromeClient.WebChromeClientCallBack chooseFileManager) {
		// Only one button at a time: the button shown before leaves, and its red dot with it.
		removeFloatView();
		ResourcesUtil resourcesUtil = ResourcesUtil.get();
		// Layout and ids are found by name through ResourcesUtil; inflated without a parent, since
		// addContentView gives the layout params.
		mFloatView = LayoutInflater.from(activity).inflate(resourcesUtil.getLayout("ln_ovs_float"), null);
		mRedDot = mFloatView.findViewById(resourcesUtil.getId("img_float_red_dot"));
		// The dot stays hidden until showRedDot(true).
		mRedDot.setVisibility(View.GONE);
		mFloatView.findViewById(resourcesUtil.getId("img_float")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap calls showWebView with the url, jsApi and file chooser given to this
				// show.
				OverseaFloatView.showWebView(activity, url, jsApi, chooseFileManager);
			}
		});
		// Placed over the activity's content at the start edge (left, or right in RTL layouts),
		// vertically centred.
		activity.addContentView(mFloatView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
				ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.START | Gravity.CENTER_VERTICAL));
	}

	/**
	 * Does nothing before any button has been shown.
	 */
	public void showRedDot(boolean isShow) {
		if (mRedDot != null) {
			mRedDot.setVisibility(isShow ? View.VISIBLE : View.GONE);
		}
	}

	private void removeFloatView() {
		if (mFloatView != null && mFloatView.getParent() != null) {
			((ViewGroup) mFloatView.getParent()).removeView(mFloatView);
		}
		mFloatView = null;
		mRedDot = null;
	}
}
