package com.valrovan.official.dto;

/** The server's answer: code 0 is success, any other code is an error with msg. */
public class BaseResponse {
	/**
	 * Stays 0 when the reply has no code field, which reads as success.
	 */
	public int code;
	public String msg;
}
