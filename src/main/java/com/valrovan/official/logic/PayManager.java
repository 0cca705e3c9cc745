/*
 * Places a web order: doWebOrderRequest passes the order fields to NetMsgHandler, which adds the
 * logged-in user's token and sends amount as a decimal string. The answer reaches the listener on
 * the main thread.
 */
package com.valrovan.official.logic;

import android.content.Context;

import com.valrovan.official.dto.WebOrderResponse;
import com.valrovan.official.oknet.NetMsgHandler;
import com.valrovan.official.oknet.OkHttpAsyncTask;
import com.valrovan.official.rx.IResponse;

/** Places web orders: the answer names the pay page to open. */
public class PayManager {

	private static PayManager sInstance;

	public static synchronized PayManager getInstance() {
		if (sInstance == null) {
			sInstance = new PayManager();
		}
		return sInstance;
	}

	public void doWebOrderRequest(Context context, String cp_order_number, String goodName, long amount,
			String server_number, String role_id, String role_name, String role_level, String extension,
			String product_id, IResponse<WebOrderResponse> listener) {
		// The listener may be null; the task then only sends the request.
		OkHttpAsyncTask<WebOrderResponse> task = new OkHttpAsyncTask<WebOrderResponse>(listener,
				WebOrderResponse.class, context);
		task.execute(NetMsgHandler.createWebOrderRequest(cp_order_number, goodName, amount, server_number,
				role_id, role_name, role_level, extension, product_id));
	}
}
