/*
 * Sends a scanned PC login QR code, with the game's and SDK's extra data, and passes the server's
 * answer to the caller.
 */
package com.valrovan.sdk.logic;

import android.app.Activity;

import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.VerifyQrCodeResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;

import org.json.JSONObject;

/**
 * Confirms a PC login QR code the player scanned, for the logged-in fusion user.
 */
public class QrManager {

	private static QrManager sInstance;

	public static synchronized QrManager getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new QrManager();
		}
		return sInstance;
	}

	/**
	 * The activity is only the context for the request; the answer's message reaches the caller
	 * through response.
	 */
	public void verifyQrCode(Activity activity, String qrcode, String gameExt, JSONObject sdkExt,
			IResponse<VerifyQrCodeResponse> response) {
		new OkHttpAsyncTask<VerifyQrCodeResponse>(response, VerifyQrCodeResponse.class, activity)
				.execute(NetMsgHandler.createVerifyQrCodeRequest(qrcode, gameExt, sdkExt));
	}
}
