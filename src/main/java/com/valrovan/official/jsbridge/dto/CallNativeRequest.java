package com.valrovan.official.jsbridge.dto;

/**
 * A page's call into Java, parsed from its JSON:
 * {"funcName": "...", "params": ["...", ...], "callbackFunc": "..."}.
 */
public class CallNativeRequest {

	private String funcName;
	/**
	 * Each field is null when missing from the page's JSON.
	 */
	private String[] params;
	private String callbackFunc;

	public String getFuncName() {
		return funcName;
	}

	public String[] getParams() {
		return params;
	}

	public String getCallbackFunc() {
		return callbackFunc;
	}
}
