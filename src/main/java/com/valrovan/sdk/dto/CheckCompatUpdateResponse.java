package com.valrovan.sdk.dto;

/**
 * Answer of the fusion server's update check.
 */
public class CheckCompatUpdateResponse {
}
