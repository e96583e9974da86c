package com.nornelix.daqiandy.bean.provider

import com.chad.library.adapter.base.entity.node.BaseExpandNode
import com.chad.library.adapter.base.entity.node.BaseNode
/**
 * Expandable group node with a title and child nodes, which starts collapsed.
 */
class RootNode(val title: String, override val childNode: MutableList<BaseNode>) : BaseExpandNode() {
    init {
        isExpanded = false
    }
}
