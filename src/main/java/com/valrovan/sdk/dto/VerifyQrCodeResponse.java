package com.valrovan.sdk.dto;

import com.valrovan.official.dto.BaseResponse;

/**
 * Answer of the PC QR-code check: the server's message is shown to the player.
 */
public class VerifyQrCodeResponse extends BaseResponse {
}
