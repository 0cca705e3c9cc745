package com.valrovan.sdk.logic;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.common.FusionSdkContext;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.CheckCompatUpdateResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.util.ResourcesUtil;
import com.valrovan.sdk.vo.InitResult;

/**
 * The fusion init: posts initialize with the fusion app id, key and version, keeps the answer in
 * FusionSdkContext (initResult, and the area, country code and address it gives), then asks for
 * the compatible update and keeps that answer too.
 */
public class InitialManager {

	private static InitialManager sInstance;

	/**
	 * activity is not kept, and the instance holds no state.
	 */
	public static synchronized InitialManager getInstance(Activity activity) {
		if (sInstance == null) {
			sInstance = new InitialManager();
		}
		return sInstance;
	}

	/** The initialize answer: InitResult is its data. */
	static class InitializeResponse extends BaseResponse {
		/**
		 * Nested because only init parses this answer; data is the InitResult handed on.
		 */
		InitResult data;
	}

	public void init(final Activity activity, String adverExt, final IResponse<InitResult> response) {
		new OkHttpAsyncTask<InitializeResponse>(new IResponse<InitializeResponse>() {
			@Override
			public void onStart() {
				response.onStart();
			}

			@Override
			public void onError(ValroVanFusionException e) {
				response.onError(e);
			}

			@Override
			public void onComplete(InitializeResponse t) {
				// Stored globally before the update check runs, so initResult and the ip fields
				// are set whatever that check returns.
				FusionSdkContext.initResult = t.data;
				FusionSdkContext.ip_area = t.data.getIp_area();
				FusionSdkContext.ip_area_new = t.data.getIp_area_new();
				FusionSdkContext.ipInfo = t.data.getIpInfo();
				// The caller's onComplete waits for the compatible-update check, so
				// checkCompatUpdateRsp is already set when the caller learns init finished.
				checkCompatUpdate(activity, response);
			}
		}, InitializeResponse.class, activity).execute(NetMsgHandler.createInitRequest(adverExt));
	}

	/**
	 * The compatible-update answer is kept when it comes; init has succeeded either way.
	 */
	private void checkCompatUpdate(Activity activity, final IResponse<InitResult> response) {
		new OkHttpAsyncTask<CheckCompatUpdateResponse>(new IResponse<CheckCompatUpdateResponse>() {
			@Override
			public void onStart() {
			}

			@Override
			public void onError(ValroVanFusionException e) {
				// A failed update check does not fail init; checkCompatUpdateRsp is left
				// unchanged.
				response.onComplete(FusionSdkContext.initResult);
			}

			@Override
			public void onComplete(CheckCompatUpdateResponse t) {
				FusionSdkContext.checkCompatUpdateRsp = t;
				response.onComplete(FusionSdkContext.initResult);
			}
		}, CheckCompatUpdateResponse.class, activity).execute(NetMsgHandler.createCompatUpdateRequest());
	}

	/**
	 * init behind the loading view, which covers the game until the answer comes.
	 */
	public void initWithLoadingUi(Activity activity, String adverExt, final IResponse<InitResult> response) {
		final View loading = LayoutInflater.from(activity).inflate(
				ResourcesUtil.get().getLayout("ln_fusion_progress_layout"), null);
		activity.addContentView(loading, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		// Both outcomes remove the loading view before the caller's callback runs; onStart is
		// passed through as it is.
		init(activity, adverExt, new IResponse<InitResult>() {
			@Override
			public void onStart() {
				response.onStart();
			}

			@Override
			public void onError(ValroVanFusionException e) {
				((ViewGroup) loading.getParent()).removeView(loading);
				response.onError(e);
			}

			@Override
			public void onComplete(InitResult t) {
				((ViewGroup) loading.getParent()).removeView(loading);
				response.onComplete(t);
			}
		});
	}
}
