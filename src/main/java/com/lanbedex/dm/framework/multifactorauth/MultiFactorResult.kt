/*
 * The three outcomes of a verification attempt: success, a server error with its message, or a
 * captcha request.
 */
package com.lanbedex.dm.framework.multifactorauth

sealed class MultiFactorResult {
    object MultiFactorSuccessResult : MultiFactorResult()
    data class MultiFactorErrorResult(val message: String) : MultiFactorResult()
    object MultiFactorCaptchaResult : MultiFactorResult()
}
