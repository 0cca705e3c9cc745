package com.valrovan.official.rx;

import com.valrovan.official.exception.ValroVanException;

/** Listener of one asynchronous request; every call comes on the main thread. */
public interface IResponse<T> {

	/**
	 * Implementations may update views here, since calls come on the main thread.
	 */
	void onStart();

	void onComplete(T t);

	/**
	 * Failures arrive as ValroVanException, the account layer's type.
	 */
	void onError(ValroVanException e);
}
