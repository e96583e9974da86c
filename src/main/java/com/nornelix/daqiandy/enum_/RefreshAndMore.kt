/*
 * The two modes, refresh and more, that a list load is tagged with.
 */
package com.nornelix.daqiandy.enum_

enum class RefreshAndMore { STATE_REFRESH, STATE_MORE }
