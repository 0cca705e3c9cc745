/*
 * Sends a game role to the account server: collectGameRoleInfo gets the collect-role request from
 * NetMsgHandler, which adds the logged-in user's token, and posts it on an OkHttpAsyncTask whose
 * answer reaches the listener on the main thread.
 */
package com.valrovan.official.logic;

import android.content.Context;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;
import com.valrovan.official.vo.GameRoleBean;

/** Sends the game's role to the account server. */
public class CollectInfoManager {

	private static CollectInfoManager sInstance;

	public static synchronized CollectInfoManager getInstance() {
		if (sInstance == null) {
			sInstance = new CollectInfoManager();
		}
		return sInstance;
	}

	/** listener may be null. */
	public void collectGameRoleInfo(Context context, GameRoleBean role, IResponse<BaseResponse> listener) {
		// OkHttpAsyncTask accepts a null listener; it then skips onStart and drops the answer.
		OkHttpAsyncTask<BaseResponse> task = new OkHttpAsyncTask<BaseResponse>(listener, BaseResponse.class, context);
		task.execute(NetMsgHandler.createCollectRoleRequest(role));
	}
}
