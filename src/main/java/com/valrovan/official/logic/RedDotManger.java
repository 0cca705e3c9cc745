package com.valrovan.official.logic;

import android.app.Activity;

import com.valrovan.official.dto.RedDotResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.util.LogUtil;

/**
 * Asks the account server whether the logged-in user's user centre has news (the float
 * button's red dot).
 */
public class RedDotManger {

	private static final String TAG = "RedDotManger";

	private static RedDotManger sInstance;

	private RedDotManger() {
	}

	public static synchronized RedDotManger getInstance() {
		if (sInstance == null) {
			sInstance = new RedDotManger();
		}
		return sInstance;
	}

	/** The answer comes to callback on the main thread; on an error callback is not called. */
	public void getRedDot(Activity activity, final ShowCallback callback) {
		// onStart has nothing to do here.
		new OkHttpAsyncTask<RedDotResponse>(new IResponse<RedDotResponse>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onComplete(RedDotResponse redDotResponse) {
				// Only is_show == 1 shows the dot; an answer without data counts as no news.
				callback.callback(redDotResponse.data != null && redDotResponse.data.getIs_show() == 1);
			}

			@Override
			public void onError(ValroVanException e) {
				// Errors are only logged; callback is not called, so the dot keeps its state.
				LogUtil.Info.i(TAG, "getRedDot: " + e.getMessage());
			}
		}, RedDotResponse.class, activity).execute(NetMsgHandler.createRedDotRequest());
	}

	public interface ShowCallback {
		void callback(boolean isShow);
	}
}
