/*
 * A BasePlayer subclass that adds nothing of its own.
 */
package com.nornelix.daqiandy.widgets.player
import android.content.Context
import android.util.AttributeSet
class HighlightPlayer @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    BasePlayer(context, attrs)
