package com.valrovan.sdk.util;

/**
 * The fusion layer's name for the official StringUtils.
 */
public class StringUtils extends com.valrovan.official.util.StringUtils {
}
