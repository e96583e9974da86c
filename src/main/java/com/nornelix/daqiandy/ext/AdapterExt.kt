/*
 * Lambda wrappers over the adapter's item and item-child click listeners. They pass the adapter,
 * the clicked view and the position straight to the block.
 */
package com.nornelix.daqiandy.ext

import android.view.View
import com.chad.library.adapter.base.BaseQuickAdapter

fun BaseQuickAdapter<*, *>.itemClick(block: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) =
    setOnItemClickListener { adapter, view, position -> block(adapter, view, position) }

fun BaseQuickAdapter<*, *>.itemChildClick(block: (adapter: BaseQuickAdapter<*, *>, view: View, position: Int) -> Unit) =
    setOnItemChildClickListener { adapter, view, position -> block(adapter, view, position) }
