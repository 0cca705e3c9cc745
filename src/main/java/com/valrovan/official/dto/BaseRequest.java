package com.valrovan.official.dto;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

/** One API request: the path under a host and its form parameters. */
public class BaseRequest {

	private final String apiUrl;
	/**
	 * LinkedHashMap keeps insertion order, so the body lists parameters in the order they were
	 * put; a repeated key keeps its first place and takes the last value.
	 */
	private final Map<String, String> params = new LinkedHashMap<String, String>();

	public BaseRequest(String apiUrl) {
		this.apiUrl = apiUrl;
	}

	/** Adds a parameter; a null value is sent as an empty one. */
	public BaseRequest put(String key, String value) {
		params.put(key, value == null ? "" : value);
		return this;
	}

	public String getApiUrl() {
		return apiUrl;
	}

	/** The parameters form-encoded (a=1&b=2), UTF-8. */
	public String getHttpPostContent() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> entry : params.entrySet()) {
				if (sb.length() > 0) {
					sb.append('&');
				}
				// Example: put("a", "x y") then put("b", null) gives a=x+y&b= (URLEncoder turns a
				// space into +).
				sb.append(URLEncoder.encode(entry.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this is not expected.
			throw new IllegalStateException(e);
		}
		return sb.toString();
	}
}
