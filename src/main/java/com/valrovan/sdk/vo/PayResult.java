package com.valrovan.sdk.vo;

/**
 * A finished payment as the game hears of it from the fusion layer: amount and pay identify, as in
 * the account layer's PayResult.
 */
public class PayResult extends com.valrovan.official.vo.PayResult {
}
