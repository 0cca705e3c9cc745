package com.valrovan.sdk.logic;

import android.content.Context;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;
import com.valrovan.sdk.vo.GameRoleBean;

/**
 * Reports the game's role to the fusion server (role collection).
 */
public class CollectInfoManager {

	private static CollectInfoManager sInstance;

	public static synchronized CollectInfoManager getInstance() {
		if (sInstance == null) {
			sInstance = new CollectInfoManager();
		}
		return sInstance;
	}

	/**
	 * response may be null when nobody waits for the answer.
	 */
	public void collectGameRoleInfo(Context context, GameRoleBean role, String adverExt, IResponse<BaseResponse> response) {
		// Returns at once; the request runs asynchronously and any answer goes to response.
		// adverExt is passed to the request unchanged.
		new OkHttpAsyncTask<BaseResponse>(response, BaseResponse.class, context)
				.execute(NetMsgHandler.createCollectRoleRequest(role, adverExt));
	}
}
