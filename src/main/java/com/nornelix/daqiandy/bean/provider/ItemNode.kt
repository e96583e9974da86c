package com.nornelix.daqiandy.bean.provider

import com.chad.library.adapter.base.entity.node.BaseNode
import com.nornelix.daqiandy.bean.MovieResult
/**
 * Leaf episode node in the expandable list; its child list is null, so it never expands.
 */
class ItemNode(val episode: MovieResult.EpisodeBean) : BaseNode() {
    override val childNode: MutableList<BaseNode>? = null
}
