package com.valrovan.official.dto;

/** Answer of the certification request; only its code and message are read. */
public class CertificationResponse extends BaseResponse {
}
