package com.valrovan.sdk.common;

import com.valrovan.sdk.exception.ValroVanFusionException;

/**
 * The answer of one fusion-server request: onStart before it is sent, then either onComplete with
 * the parsed response or onError.
 */
public interface IResponse<T> {

	void onStart();

	/**
	 * Failures arrive as ValroVanFusionException, the fusion layer's type, not the account
	 * layer's.
	 */
	void onError(ValroVanFusionException e);

	void onComplete(T t);
}
