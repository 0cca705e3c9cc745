package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/**
 * Answer of the picture popup request: the popup (its id, picture and the page a tap opens), or
 * no data when there is none.
 */
public class PicPopupResponse extends BaseResponse {
	/**
	 * Null when there is no popup; PicPopupManger then closes without showing anything.
	 */
	public Data data;

	public static class Data {
		private String id;
		private String img;
		private String url;

		public String getId() {
			return id;
		}

		public String getImg() {
			return img;
		}

		public String getUrl() {
			return url;
		}
	}
}
