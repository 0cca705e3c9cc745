/*
 * The constructor wraps the fusion-layer listener in ResponseAdapter. onStart and onComplete pass
 * straight through it. Each ValroVanException is rewrapped as a ValroVanFusionException that
 * carries its error code, message and string form, with the original kept as the cause.
 */
package com.valrovan.sdk.oknet;

import android.content.Context;

import com.valrovan.official.dto.BaseResponse;
import com.valrovan.official.exception.ValroVanException;
import com.valrovan.sdk.common.IResponse;
import com.valrovan.sdk.exception.ValroVanFusionException;

/**
 * A fusion-server request: the account layer's OkHttpAsyncTask, answering the fusion layer's
 * IResponse (its errors as ValroVanFusionException).
 */
public class OkHttpAsyncTask<T extends BaseResponse> extends com.valrovan.official.oknet.OkHttpAsyncTask<T> {

	public OkHttpAsyncTask(IResponse<T> response, Class<T> clazz, Context context) {
		// A null listener is handed to the parent as null instead of being wrapped.
		super(response == null ? null : new ResponseAdapter<T>(response), clazz, context);
	}

	private static class ResponseAdapter<T> implements com.valrovan.official.rx.IResponse<T> {
		private final IResponse<T> response;

		ResponseAdapter(IResponse<T> response) {
			this.response = response;
		}

		@Override
		public void onStart() {
			response.onStart();
		}

		@Override
		public void onComplete(T t) {
			response.onComplete(t);
		}

		@Override
		public void onError(ValroVanException e) {
			response.onError(new ValroVanFusionException(e.getErrorCode(), e.getMessage(), e.toString(), e));
		}
	}
}
