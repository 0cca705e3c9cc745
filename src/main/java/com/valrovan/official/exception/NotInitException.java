package com.valrovan.official.exception;

import com.valrovan.official.common.Constant;

/** A request made before the SDK's init succeeded. */
public class NotInitException extends ValroVanException {

	public NotInitException(int errorCode) {
		// The message is always the init-not-done text; only the code varies.
		super(errorCode, Constant.Message.INIT_NOT_INIT);
	}
}
