/*
 * Models a call's outcome either as Success with nullable data or as Error holding an ApiException
 * that carries a numeric code and a message.
 */
package com.nornelix.base

sealed class ResState<out T> {
    class Success<T>(val data: T?) : ResState<T>()
    class Error(val exception: ApiException) : ResState<Nothing>()
}

class ApiException(val code: Int, val msg: String?) : Exception(msg) {
    override fun toString() = "ApiException(code=$code, msg=$msg)"
}
