/*
 * Runs the initialize request and records its progress in ValroVanContext.initStatus: 1 while the
 * request is out, 2 once a reply with code 0 came back, 3 on an error. A successful reply's data
 * is stored as ValroVanContext.initResultBean before the caller's listener hears of it, so the
 * listener can already read it there.
 */
package com.valrovan.official.logic;

import android.app.Activity;
import android.content.Context;

import com.valrovan.official.common.ValroVanContext;
import com.valrovan.official.dto.InitializeResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;

/** Asks the account server for the app's switches; the answer decides ValroVanContext.initStatus. */
public class InitialManager {

	private static InitialManager sInstance;

	/**
	 * The context is not used; one instance serves every caller.
	 */
	public static synchronized InitialManager getInstance(Context context) {
		if (sInstance == null) {
			sInstance = new InitialManager();
		}
		return sInstance;
	}

	public void init(Activity activity, final IResponse<InitializeResponse> listener) {
		ValroVanContext.initStatus = 1;
		OkHttpAsyncTask<InitializeResponse> task = new OkHttpAsyncTask<InitializeResponse>(
				new IResponse<InitializeResponse>() {
					@Override
					public void onStart() {
						if (listener != null) {
							listener.onStart();
						}
					}

					@Override
					public void onComplete(InitializeResponse response) {
						// A reply without data keeps whatever initResultBean held before.
						if (response.data != null) {
							ValroVanContext.initResultBean = response.data;
						}
						ValroVanContext.initStatus = 2;
						if (listener != null) {
							listener.onComplete(response);
						}
					}

					@Override
					public void onError(ValroVanException e) {
						ValroVanContext.initStatus = 3;
						if (listener != null) {
							listener.onError(e);
						}
					}
				}, InitializeResponse.class, activity);
		task.execute(NetMsgHandler.createInitializeRequest(activity));
	}
}
