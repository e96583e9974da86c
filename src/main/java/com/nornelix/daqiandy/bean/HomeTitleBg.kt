/*
 * Mutable holder pairing a Boolean flag with an Int; as a plain class, equality is by reference.
 */
package com.nornelix.daqiandy.bean

class HomeTitleBg(
    var select: Boolean,
    var alp: Int
)
