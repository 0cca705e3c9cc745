/*
 * Stand-in for Kakao's cert API service; no call of it is made here.
 */
package com.kakao.sdk.cert.session

interface CertApi
