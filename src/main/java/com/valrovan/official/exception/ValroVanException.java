package com.valrovan.official.exception;

/**
 * Error of the official SDK: a numeric code and the message shown to the user; detail tells
 * where it happened (logs only).
 */
public class ValroVanException extends Exception {

	private final int errorCode;
	private final String detail;

	public ValroVanException(int errorCode, String message) {
		// No detail and no cause.
		this(errorCode, message, null, null);
	}

	public ValroVanException(int errorCode, String message, String detail, Throwable cause) {
		super(message, cause);
		this.errorCode = errorCode;
		this.detail = detail;
	}

	public int getErrorCode() {
		return errorCode;
	}

	@Override
	public String toString() {
		// Example: ParseJsonException(3): bad reply [login]. Without detail the bracketed part is
		// left out.
		return getClass().getSimpleName() + "(" + errorCode + "): " + getMessage()
				+ (detail == null ? "" : " [" + detail + "]");
	}
}
