/*
 * Holds a server response's status code, optional message and nullable typed payload.
 */
package com.nornelix.base

class BaseResp<T>(val code: Int, val msg: String?, val data: T?)
