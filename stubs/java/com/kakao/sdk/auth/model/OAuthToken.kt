/*
 * Stand-in for Kakao's OAuthToken (Kakao's SDK can't be had here): the token a Kakao login gives.
 */
package com.kakao.sdk.auth.model

class OAuthToken(val accessToken: String)
