/*
 * Holds a promotion flag and an optional list of module ids, defaulting to false and null.
 */
package com.nornelix.base.bean

data class AppModuleSetting(val promotionStatus: Boolean = false, val moduleIds: List<Int>? = null)
