package com.valrovan.official.exception;

/** HTTP transport failure (no answer, bad status, unreadable reply). */
public class HttpAccessException extends ValroVanException {

	/**
	 * For failures with no underlying exception to carry.
	 */
	public HttpAccessException(int errorCode, String message) {
		super(errorCode, message);
	}

	public HttpAccessException(int errorCode, String message, String detail, Throwable cause) {
		super(errorCode, message, detail, cause);
	}
}
