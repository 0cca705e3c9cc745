package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/**
 * Answer of the fusion server's update check.
 */
public class CheckCompatUpdateResponse extends BaseResponse {
}
