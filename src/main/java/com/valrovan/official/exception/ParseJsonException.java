package com.valrovan.official.exception;

/** The server's reply could not be read as the expected JSON. */
public class ParseJsonException extends ValroVanException {

	/**
	 * cause is the parser's exception; detail says where, for logs only.
	 */
	public ParseJsonException(int errorCode, String message, String detail, Throwable cause) {
		super(errorCode, message, detail, cause);
	}
}
