/*
 * Binds the home page list, where each row wraps a CategoryBean and its itemType picks the layout.
 * Type 4 rows show one rounded cover image. Every other type shows a title and a horizontal
 * RecyclerView, whose child adapter is chosen by bean.type. Clicks first report to
 * OnClickTypeListener and then open a screen chosen by redirectType. Child adapters for bean.type
 * 2 are kept in csAdapters, so the host can later push a LOAD_BTN payload to items whose
 * redirectId matches.
 */
package com.nornelix.daqiandy.adapter

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.ConstraintSet
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter
import com.chad.library.adapter.base.entity.MultiItemEntity
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ext.click
import com.nornelix.base.ext.loadRoundImageNet1
import com.nornelix.base.ext.setItemDecoration
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.CategoryBean
import com.nornelix.daqiandy.bean.CategoryHomeContent
import com.nornelix.daqiandy.bean.VideoFeatureBean
import com.nornelix.daqiandy.ext.itemChildClick
import com.nornelix.daqiandy.ext.itemClick
import com.nornelix.daqiandy.ui.charactertopic.CharacterTopicActivity
import com.nornelix.daqiandy.ui.filmdetail.FilmDetailActivity
import com.nornelix.daqiandy.ui.videofeature.VideoFeatureActivity
import com.nornelix.daqiandy.ui.web.WebViewActivity
import com.nornelix.daqiandy.utils.DeviceUtils
import com.nornelix.daqiandy.utils.HorizontalItemDecoration
import com.nornelix.daqiandy.widgets.player.Utils

class HomePageAdapter :
    BaseMultiItemQuickAdapter<HomePageAdapter.HomeMultiItemEntity, BaseViewHolder>(null) {

    /**
     * Optional: when it is null, clicks still navigate but nothing is reported.
     */
    var listener: OnClickTypeListener? = null
    /**
     * Holds the child adapter of each bound row whose bean.type is 2; a rebound row's earlier one
     * is dropped. The two notify methods below walk every entry.
     */
    private val csAdapters = arrayListOf<ComingSoonClassificationAdapter>()

    /**
     * itemType is the row's type and categoryId is usually the row bean's id. redirectId is passed
     * only for a CategoryHomeContent with redirectType 2. In the VideoFeatureBean branch the
     * item's own id goes in categoryId.
     */
    interface OnClickTypeListener {
        fun click(itemType: Int, categoryId: Long?, redirectId: Long? = null)
    }

    /**
     * Registers every resMap entry as an item type. The child-click registration routes taps on
     * llClassificationMore to the adapter's item child click listener.
     */
    init {
        resMap.forEach {
            addItemType(it.key, it.value)
        }
        addChildClickViewIds(R.id.llClassificationMore)
    }

    companion object {
        /**
         * Keys are itemType values. Only type 4 uses the image layout, and all other listed types
         * share the list layout.
         */
        val resMap: Map<Int, Int> = mutableMapOf(
            1 to R.layout.layout_classifications_list,
            2 to R.layout.layout_classifications_list,
            3 to R.layout.layout_classifications_list,
            4 to R.layout.layout_classifications_img,
            5 to R.layout.layout_classifications_list,
            6 to R.layout.layout_classifications_list,
        )
    }

    /**
     * itemType is fixed at construction, while bean is assigned afterwards and may stay null.
     */
    class HomeMultiItemEntity(override val itemType: Int) : MultiItemEntity {

        var bean: CategoryBean? = null
        /**
         * True for every type except 4. isBottomText is true only for types 2 and 6.
         */
        val isTopText: Boolean get() = itemType != 4
        val isBottomText: Boolean get() = itemType == 2 || itemType == 6
    }

    fun setOnClickTypeListener(listener: OnClickTypeListener) {
        this.listener = listener
    }

    /**
     * The image branch binds nothing when bean is null, so no click is set for that row.
     */
    override fun convert(holder: BaseViewHolder, item: HomeMultiItemEntity) {
        //分类
        if (item.itemType == 4) {
            val bean = item.bean
            val sdvImg = holder.getView<ImageView>(R.id.sdvImg)
            bean?.let {
                // Width 690 and height 300 give the ratio "690:300". The ratio is applied when
                // both sides are set.
                if (it.coverImageWidth != null && it.coverImageHeight != null) {
                    val cl = holder.getView<ConstraintLayout>(R.id.ctl)
                    val constraintSet = ConstraintSet()
                    // Cloning copies the layout's current constraints, so applyTo changes only the
                    // ratio. When either size is null, the layout keeps whatever ratio it already
                    // has.
                    constraintSet.clone(cl)
                    constraintSet.setDimensionRatio(
                        R.id.sdvImg,
                        "${it.coverImageWidth}:${it.coverImageHeight}"
                    )
                    constraintSet.applyTo(cl)
                }
                // A null coverImage skips the load.
                it.coverImage?.let { url ->
                    sdvImg.loadRoundImageNet1(
                        context,
                        url,
                        10,
                        R.drawable.ic_big_img_empty,
                        347
                    )
                }
                // The listener is told first and the navigation runs second.
                sdvImg.click {
                    listener?.click(item.itemType, item.bean?.id)
                    onImageItemClick(bean)
                }
            }
        } else {
            val bean = item.bean
            holder.setText(R.id.tvLabelTitle, bean?.name)
            // Types 5 and 6 hide the arrow and disable its container, so a tap on
            // llClassificationMore performs no click for them.
            holder.setVisible(
                R.id.ivClassificationMore,
                item.itemType != 5 && item.itemType != 6
            )
            holder.getView<LinearLayout>(R.id.llClassificationMore).isEnabled =
                !(item.itemType == 5 || item.itemType == 6)
            val rv = holder.getView<RecyclerView>(R.id.rvClassification)
            // toMutableList makes a new list, so the child adapter's list is separate from
            // bean.contents.
            val contents = item.bean?.contents?.toMutableList()
            val type = item.bean?.type
            // The choice uses bean.type, not itemType. For example, type 2 with a non-null context
            // gives ComingSoonClassificationAdapter. A null type or any unlisted value gives
            // NormalClassificationAdapter.
            val rvAdapter = when (type) {
                2 -> context?.let {
                    ComingSoonClassificationAdapter(it, contents)
                }

                3 -> BigImgClassificationAdapter(contents)
                // This row's items are bean.children, not contents.
                5 -> HomeFilmTypeAdapter(item.bean?.children)

                6 -> FilmStarHomeClassificationAdapter(contents)
                else -> NormalClassificationAdapter(contents)
            }
            // Type 5 gives 14dp padding and 3dp margin, type 6 gives 14dp and 4dp, and all others
            // give 12dp and 3dp. Each value is converted to px and truncated by toInt.
            val padding = Utils.dp2px(
                when (type) {
                    5, 6 -> 14f
                    else -> 12f
                }
            ).toInt()

            val margin = Utils.dp2px(
                when (type) {
                    6 -> 4f
                    else -> 3f
                }
            ).toInt()
            rv.layoutManager = LinearLayoutManager(context, RecyclerView.HORIZONTAL, false)
            rv.setItemDecoration(HorizontalItemDecoration(padding, margin))
            // This must run before the reassignment below, since after it rv.adapter already
            // refers to the new adapter.
            csAdapters.removeAll { it === rv.adapter }
            rv.adapter = rvAdapter
            // The runtime class of the tapped element picks the branch, and elements of any other
            // class are ignored. A CategoryHomeContent reports first and then navigates. A
            // VideoFeatureBean opens its screen before reporting.
            rvAdapter?.itemClick { cAdapter, view, position ->

                val itemAny = rvAdapter?.data?.get(position)
                when (itemAny) {
                    is CategoryHomeContent -> {
                        when (itemAny.redirectType) {
                            //专题
                            2 -> listener?.click(item.itemType, item.bean?.id, itemAny.redirectId)
                            else -> listener?.click(item.itemType, item.bean?.id)
                        }
                        onItemClick(itemAny)
                    }
                    is VideoFeatureBean -> {
                        VideoFeatureActivity.open(context, itemAny.id)
                        listener?.click(item.itemType, itemAny.id)
                    }
                }
            }
            // Only bean.type 2 adapters are tracked. Taps on tvItemFilmLibrary are forwarded to
            // this adapter's child listener with the inner adapter and the position inside the
            // inner list.
            if (type == 2) {
                csAdapters.add(rvAdapter as ComingSoonClassificationAdapter)
                rvAdapter.itemChildClick { adapter, view, position ->
                    when (view.id) {
                        R.id.tvItemFilmLibrary -> {
                            getOnItemChildClickListener()?.onItemChildClick(adapter, view, position)
                        }
                    }
                }
            }
        }
    }

    /**
     * Scans each tracked adapter and each of its items. Every item whose redirectId equals the
     * given one gets a partial payload {LOAD_BTN: true} instead of a full rebind. For example, two
     * rows both showing redirectId 7 are both notified.
     */
    fun notifyComingSoonClassificationAdaptersChange(categoryHomeContent: CategoryHomeContent) {
        csAdapters.forEach { adapter ->
            val itemCount = adapter.itemCount
            if (itemCount > 0) {
                for (i in 0 until itemCount) {
                    val content = adapter.getItem(i)
                    if (content.redirectId == categoryHomeContent.redirectId) {
                        adapter.notifyItemChanged(
                            i,
                            mutableMapOf(ComingSoonClassificationAdapter.LOAD_BTN to true)
                        )
                    }
                }
            }
        }
    }

    /**
     * Same as above, but for a list of contents. An item matching k entries in data is notified k
     * times, and a null data notifies nothing.
     */
    fun updateComingSoonClassificationAdaptersIdChange(data: List<CategoryHomeContent>?) {
        csAdapters.forEach { adapter ->
            val itemCount = adapter.itemCount
            if (itemCount > 0) {
                for (i in 0 until itemCount) {
                    val content = adapter.getItem(i)
                    data?.forEach {
                        if (content.redirectId == it.redirectId) {
                            adapter.notifyItemChanged(
                                i,
                                mutableMapOf(ComingSoonClassificationAdapter.LOAD_BTN to true)
                            )
                        }
                    }
                }
            }
        }
    }

    /**
     * 点击事件跳转
     */
    private fun onItemClick(itemAny: CategoryHomeContent) {
        // 1 opens film detail, 2 the character topic, 3 the video feature, 4 the in-app web view
        // with url and title, and 5 the system browser. Other values do nothing.
        when (itemAny.redirectType) {
            1 -> {
                FilmDetailActivity.open(context, itemAny.redirectId)
            }

            2 -> {
                CharacterTopicActivity.open(context, itemAny.redirectId)
            }

            3 -> {
                VideoFeatureActivity.open(context, itemAny.redirectId)
            }

            4 -> {
                WebViewActivity.open(context, itemAny.redirectUrl, itemAny.title)
            }

            5 -> {
                DeviceUtils.openSystemBrowser(context, itemAny.redirectUrl)
            }
        }
    }

    /**
     * 点击事件跳转
     */
    private fun onImageItemClick(bean: CategoryBean?) {
        // Cases 1, 2 and 4 read the first element of bean.contents, while case 3 uses the bean's
        // own id. A null bean or any other redirectType, 5 included, opens nothing.
        when (bean?.redirectType) {
            1 -> {
                FilmDetailActivity.open(context, bean?.contents?.get(0)?.redirectId)
            }

            2 -> {
                CharacterTopicActivity.open(context, bean?.contents?.get(0)?.redirectId)
            }

            3 -> {
                VideoFeatureActivity.open(context, bean?.id)
            }

            4 -> {
                WebViewActivity.open(
                    context,
                    bean?.contents?.get(0)?.redirectUrl,
                    bean?.contents?.get(0)?.title
                )
            }
        }
    }
}
