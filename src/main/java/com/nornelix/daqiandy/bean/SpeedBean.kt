package com.nornelix.daqiandy.bean

/**
 * Playback speed option with a label; selected is mutable so the list can move its highlight.
 */
data class SpeedBean(val speed: Float, val text: String, var selected: Boolean)
