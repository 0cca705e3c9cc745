package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/**
 * Answer of the fusion server's update check: whether a compatible package is published
 * (is_update 1), whether it must be installed before playing, its text and download page.
 */
public class CheckCompatUpdateResponse extends BaseResponse {
	public Data data;

	public static class Data {
		private int is_update;
		private int is_force;
		private String content;
		private String url;

		public boolean isForce() {
			// This is true only when an update exists and is forced. is_force 1 with is_update 0
			// gives false, and missing values read as 0.
			return is_update == 1 && is_force == 1;
		}

		public String getContent() {
			return content;
		}

		public String getUrl() {
			return url;
		}
	}
}
