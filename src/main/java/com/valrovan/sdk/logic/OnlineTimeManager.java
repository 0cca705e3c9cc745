package com.valrovan.sdk.logic;

import android.content.Context;

import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.dto.UploadOnlineResponse;
import com.valrovan.sdk.oknet.NetMsgHandler;
import com.valrovan.sdk.oknet.OkHttpAsyncTask;

/**
 * Uploads the seconds a role played (OnlineTimeTask's ticks) to the fusion server.
 */
public class OnlineTimeManager {

	private static OnlineTimeManager sInstance;

	public static synchronized OnlineTimeManager getInstance() {
		if (sInstance == null) {
			sInstance = new OnlineTimeManager();
		}
		return sInstance;
	}

	/**
	 * uploadTime is the seconds since OnlineTimeTask's last tick, not a running total. The server
	 * answers with the total in online_time.
	 */
	public void upload(Context context, IResponse<UploadOnlineResponse> response, String roleId, String serverId,
			String channel, long uploadTime) {
		// Returns at once; the answer or the error goes to response.
		new OkHttpAsyncTask<UploadOnlineResponse>(response, UploadOnlineResponse.class, context)
				.execute(NetMsgHandler.createOnlineRequest(roleId, serverId, channel, uploadTime));
	}

	/**
	 * Called by OnlineTimeTask with the seconds played since its last tick.
	 */
	public interface TimeoutListener {
		void uploadTime(long uploadTime);
	}
}
