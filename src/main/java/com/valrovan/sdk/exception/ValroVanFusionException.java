package com.valrovan.sdk.exception;

import com.valrovan.official.exception.ValroVanException;

/**
 * An error of the fusion layer: a code, a message for the user and the detail of where it
 * happened (the account layer's error, under the fusion layer's own type).
 */
public class ValroVanFusionException extends ValroVanException {

	/**
	 * Adds nothing to ValroVanException; the type alone marks an error as coming from the fusion
	 * layer.
	 */
	public ValroVanFusionException(int errorCode, String message, String detail, Throwable cause) {
		super(errorCode, message, detail, cause);
	}
}
