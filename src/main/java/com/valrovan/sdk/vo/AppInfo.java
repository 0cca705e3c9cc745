package com.valrovan.sdk.vo;

/**
 * The game's app id and secret, given to the fusion init in the base package (the account
 * layer's AppInfo holds them).
 */
public class AppInfo extends com.valrovan.official.vo.AppInfo {
}
