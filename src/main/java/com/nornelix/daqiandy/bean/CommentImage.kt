package com.nornelix.daqiandy.bean

import java.io.Serializable

/**
 * Image entry with an address, points, width and height, made Serializable for Java serialization.
 */
data class CommentImage(var imgUrl: String?, var points: Int?, var width: Int?, var height: Int?) : Serializable
