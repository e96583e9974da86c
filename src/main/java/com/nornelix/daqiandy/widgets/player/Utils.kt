/*
 * Converts dp to pixels by the system density: 2 dp at density 3 gives 6 px.
 */
package com.nornelix.daqiandy.widgets.player

import android.content.res.Resources

object Utils {
    fun dp2px(dp: Float): Float = dp * Resources.getSystem().displayMetrics.density
}
