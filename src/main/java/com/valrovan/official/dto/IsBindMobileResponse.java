package com.valrovan.official.dto;

/** Answer of the is-bound query; only its code and message are read. */
public class IsBindMobileResponse extends BaseResponse {
}
