/*
 * showWebView builds a full-screen dialog, gives its web view a chrome client that routes file
 * choosing to chooseFileManager, and registers jsApi with the bridge. It then loads url and shows
 * the dialog. The close button only dismisses; the teardown sits in the dismiss listener, so any
 * way the dialog is dismissed also unregisters jsApi and destroys the web view.
 */
package com.valrovan.official.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;

import com.valrovan.official.jsbridge.filechoose.ReWebChromeClient;
import com.valrovan.official.jsbridge.reactive.RxUtil;
import com.valrovan.official.jsbridge.view.OverSeaWebView;
import com.valrovan.official.util.ResourcesUtil;

/**
 * The user centre: a full-screen web view over the game whose page calls jsApi through the JS
 * bridge and picks files through chooseFileManager.
 */
public class OverseaFloatView {

	public static void showWebView(Activity activity, String url, final Object jsApi,
								   ReWebChromeClient.WebChromeClientCallBack chooseFileManager) {
		ResourcesUtil resourcesUtil = ResourcesUtil.get();
		final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
		dialog.setContentView(resourcesUtil.getLayout("ln_ovs_float_webview"));
		final OverSeaWebView webView = dialog.findViewById(resourcesUtil.getId("ln_ovs_webview"));
		webView.setWebChromeClient(new ReWebChromeClient(chooseFileManager));
		RxUtil.get().register(webView, jsApi);
		dialog.findViewById(resourcesUtil.getId("ln_ovs_webview_img_close")).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				// jsApi is captured final so that this is the same object registered above.
				RxUtil.get().unregister(jsApi);
				webView.destroy();
			}
		});
		webView.loadUrl(url);
		dialog.show();
	}
}
