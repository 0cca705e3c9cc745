/*
 * Stand-in for Kakao's cert session info: the session ends at sessionEndAt.
 */
package com.kakao.sdk.cert.model

import java.util.Date

data class SessionInfo(val sessionEndAt: Date)
