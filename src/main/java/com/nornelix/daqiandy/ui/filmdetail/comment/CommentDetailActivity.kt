/*
 * Shows one film comment in full, with its author, time, title, text mixed with inline images, a
 * praise toggle and a paged list of replies, and lets the user post a reply. The comment either
 * arrives as a serialized bean in the intent or is fetched by id when the TYPE extra is 1. Either
 * way, initView(bean) renders it. The view model's LiveData streams drive the reply list, the
 * refresh layout and the praise outcome. A praise tap passes a permission-checked login step,
 * flips the button at once, and is then confirmed or undone when the server result arrives. If the
 * confirmed state differs from the state at first render, it is handed back to the caller as a
 * Result extra.
 */
package com.nornelix.daqiandy.ui.filmdetail.comment

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.ActivityInfo
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.base.ext.loadCircleImageNet
import com.nornelix.base.ext.loadCommonNet
import com.nornelix.base.utils.KeyboardBinder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.adapter.DetailReplyAdapter
import com.nornelix.daqiandy.bean.FilmCommentBean
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.databinding.ActivityCommentDetailBinding
import com.nornelix.daqiandy.utils.DateUtil
import com.nornelix.daqiandy.utils.GlideEngine
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.entity.LocalMedia
import java.io.Serializable
import permissions.dispatcher.NeedsPermission
import permissions.dispatcher.RuntimePermissions

/*
* 评论界面详情
* */
@RuntimePermissions
class CommentDetailActivity : BaseMvvmActivity<ActivityCommentDetailBinding, CommentDetailViewModel>(), View.OnClickListener {

    /**
     * Holds cid and commentBean, which the observers, the praise logic and the reply sending below
     * all read.
     */
    override val viewModel: CommentDetailViewModel by viewModels()
    lateinit var detailReplyAdapter: DetailReplyAdapter
    private var keyboardBinder: KeyboardBinder? = null
    /**
     * Praise state at the last initView(bean) call. A confirmed praise result is compared with it
     * to choose between RESULT_CANCELED and RESULT_OK.
     */
    private var originalIsPraise = false

    /**
     * Filled by setStringBuilder in the same order as the imgIndex values given to
     * createImageView, so a tapped image's index points at its own entry here.
     */
    private val selectList = ArrayList<LocalMedia>()  //包含图片的列表，用于图片预览

    private fun createContentTextView(text: String): TextView {
        val textView = TextView(this)
        textView.textSize = 15f
        textView.setTextColor(resources.getColor(R.color.grey_92929B))
        textView.text = text
        // Adds 7dp of extra spacing, converted to whole pixels; at density 3 that is 21px.
        textView.setLineSpacing((7 * resources.displayMetrics.density).toInt().toFloat(), 1.0f)
        return textView
    }

    private fun createImageView(
        index: Int,
        imgUrl: String,
        width: Int?,
        height: Int?
    ): ImageView {
        val imageView = ImageView(this)

        // With both sizes known, the view spans the screen width minus the content layout's start
        // and end margins and keeps the aspect ratio. For example, a 1080px screen with 16px
        // margins gives 1048; an 800x600 image then gets 1048*600/800 = 786px height, using
        // integer division.
        if (width != null && height != null) {
            // 获取父容器LinearLayout的参数
            val parentParams = binding.llCommentContent.layoutParams as LinearLayout.LayoutParams
            // 计算实际可用宽度（屏幕宽度减去父容器左右margin）
            val availableWidth = resources.displayMetrics.widthPixels -
                    parentParams.marginStart - parentParams.marginEnd
            // 按比例计算高度
            val calculatedHeight = (availableWidth * height) / width
            // 设置固定尺寸
            imageView.layoutParams = LinearLayout.LayoutParams(availableWidth, calculatedHeight)
        } else {
            // 没有尺寸信息时回退到自适应模式
            imageView.layoutParams = LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT
            )
        }

        // 设置上下间距
        val paddingDp = (12 * resources.displayMetrics.density).toInt()
        // 12dp above and below separates the image from the text around it.
        imageView.setPadding(0, paddingDp, 0, paddingDp)

        // 加载图片
        imageView.loadCommonNet(this, imgUrl)

        //图片点击预览
        imageView.click {
            // The index is the image's position among this comment's images, matching selectList.
            openImagePreview(index)
        }

        return imageView
    }

    /**
     * Binds the view model's streams to the list, the refresh layout and the praise views, and
     * wires the keyboard send action.
     */
    private fun initObserver() {
        viewModel.refreshDataLiveData.observe(this) {
            detailReplyAdapter.setList(it)
        }
        viewModel.addDataLiveData.observe(this) {
            detailReplyAdapter.addData(it)
        }
        viewModel.refreshStateLiveData.observe(this) {
            // One stream ends both refresh and load-more, so whichever one is running stops with
            // the same success flag.
            binding.refreshLayout.finishRefresh(it)
            binding.refreshLayout.finishLoadMore(it)
        }
        viewModel.hasMoreLiveData.observe(this) {
            binding.refreshLayout.setEnableLoadMore(it)
        }
        // The payload is a map with cid, isPraise and result. It is dropped if cid or isPraise is
        // missing or if it belongs to a different comment than the one shown.
        viewModel.refreshPraiseStateLiveData.observe(this) {
            val cid = it["cid"] as? Long
            val isPraise = it["isPraise"] as? Boolean
            val result = it["result"] as? Boolean
            if (cid == null || isPraise == null) return@observe
            val bean = viewModel.commentBean ?: return@observe
            if (bean.id != cid) return@observe
            // On success the count is adjusted locally instead of being reloaded: 5 becomes 6 on
            // praise, and unpraise never goes below 0.
            if (result == true) {
                if (isPraise) {
                    bean.isThumbsUp = 1
                    bean.thumbsUpCount = (bean.thumbsUpCount ?: 0) + 1
                } else {
                    bean.isThumbsUp = 0
                    if (bean.thumbsUpCount != null && bean.thumbsUpCount!! > 0) {
                        bean.thumbsUpCount = bean.thumbsUpCount!! - 1
                    }
                }
                // Returning to the state seen at open cancels the result so the caller changes
                // nothing. Otherwise the caller gets the new state, the count and the list
                // position from ITEM_POSITION, which is -1 when absent.
                if (isPraise == originalIsPraise) {
                    setResult(RESULT_CANCELED)
                } else {
                    val position = intent.getIntExtra(ITEM_POSITION, -1)
                    val result = Result(isPraise, bean.thumbsUpCount ?: 0, position)
                    val resultIntent = Intent()
                    resultIntent.putExtra(PRAISE_RESULT, result)
                    setResult(RESULT_OK, resultIntent)
                }
            } else {
                // On failure the flag is set opposite to the requested state, which undoes the
                // early toggle made in clickPraise.
                bean.isThumbsUp = if (isPraise) 0 else 1
            }

            setPraiseBtnState(bean.isThumbsUp == 1)
            binding.tvPraiseNum.text = bean.thumbsUpCount?.toString()
        }
        //保存你的评论
        viewModel.saveLiveData.observe(this) {
            // A saved reply is inserted at the top of the list instead of waiting for a refresh.
            if (it != null) {
                detailReplyAdapter.addData(0, it)
            }
        }

        // Logged-in users send the text and the field is cleared. Otherwise one-key login starts
        // and the text is kept. Returning true consumes every editor action, not only send.
        binding.etEditReply.setOnEditorActionListener(object : TextView.OnEditorActionListener{
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                if (actionId == EditorInfo.IME_ACTION_SEND) {
                    if (viewModel.isLogin()) {
                        viewModel.commentBean?.id?.let { cid ->
                            v?.text?.let { content ->
                                viewModel.saveComment(cid, content.toString())
                            }
                        }
                        v?.text = ""
                    }else{
                        LoginModelModel.instance.oneKeyLogin(this@CommentDetailActivity)
                    }
                }
                return true
            }
        })
    }

    /**
     * Renders the header, body and praise views from a bean. It runs both for an intent-supplied
     * bean and for each commentBeanLiveData emission.
     */
    private fun initView(bean: FilmCommentBean) {
        binding.ivUserAvatar.loadCircleImageNet(
            this,
            bean.userImg,
            R.mipmap.icon_user_head
        )
        binding.tvUserName.text = bean.nickname
        val string = resources.getString(R.string.detail_film_comment_create_time)
        // The label is a resource prefix followed by the formatted deploy date.
        binding.tvReplayTime.text = string + DateUtil.formatDeployDate(this, bean.deployDate)
        binding.tvCommentTitle.text = bean.title
        setStringBuilder(binding.llCommentContent, bean)
        val status = bean.isThumbsUp == 1
        originalIsPraise = status
        setPraiseBtnState(status)
        binding.tvPraiseNum.text = bean.thumbsUpCount?.toString()
    }

    private fun initView() {
        // The placeholder text "[icon] " reserves the characters that the image span covers below.
        val hint = "[icon] " + getString(R.string.i_say_few_words)
        val builder: SpannableStringBuilder = SpannableStringBuilder(hint)
        val drawable = resources.getDrawable(R.drawable.ic_reply)
        // Converts 14sp to pixels, rounding by adding 0.5: at scaledDensity 3, 42.5 becomes 42.
        val size = (14f * resources.displayMetrics.scaledDensity + 0.5f).toInt()
        drawable.setBounds(0, 0, size, size)
        val span = ImageSpan(drawable)
        // Replaces the first six characters, "[icon]", with the drawable.
        builder.setSpan(span, 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        binding.etEditReply.hint = builder
    }

    //图片预览功能
    private fun openImagePreview(index: Int) {
        // Preview is opened only when the content held at least one image. Compressed copies go
        // under the app's external files directory, and downloading from preview is turned off.
        if (selectList.isNotEmpty()) {
            val externalFilesDir = getExternalFilesDir(null)
            val b = externalFilesDir?.absolutePath + "/images/"
            //设置PictureSelector的预览图片配置
            PictureSelector.create(this)
                .themeStyle(R.style.picture_default_style)
            .compressSavePath(b)
                .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
                .isNotPreviewDownload(true)
                .imageEngine(GlideEngine.createGlideEngine())
            //打开用于外部预览的方法
            .openExternalPreview(index, selectList)
        }
    }

    /**
     * Both views share the selected state so their selectors show praise together. This changes
     * the UI only.
     */
    private fun setPraiseBtnState(isPraise: Boolean) {
        binding.ivPraiseBtn.isSelected = isPraise
        binding.tvPraiseNum.isSelected = isPraise
    }

    /**
     * Cuts the text at each image's insertion point and adds alternating text and image views to
     * the layout. Nothing is added when content is null.
     */
    private fun setStringBuilder(layout: LinearLayout, bean: FilmCommentBean) {

        val data =  bean.content
        val imgs = bean.imgs
        if (data == null) {
            return
        }
        // Clears earlier views so a second render replaces the content instead of appending to it.
        layout.removeAllViews()

        val imgDataList = mutableListOf<ImgData>()
        if (imgs != null && imgs.isNotEmpty()) {
            // 按插入位置从后往前切分文字，剩余部分为开头的文字
            var content: String = data
            // Images are sorted by point and then walked from the largest point down, each one
            // taking the text after its point. For "abcdefgh" with points 2 and 5, point 5 takes
            // "fgh", point 2 takes "cde", and "ab" is left as the leading text. Entries with no
            // URL or point, or a point past the remaining length, are skipped.
            val imgs = imgs.sortedBy { it.points }
            imgs.reversed().forEach {
                val imgUrl = it.imgUrl
                val point = it.points
                if (imgUrl != null && point != null && point <= content.length) {
                    val text = content.substring(point)
                    content = content.substring(0, point)
                    imgDataList.add(0, ImgData(text, imgUrl, point, it.width, it.height))
                }
            }
            // If every image was skipped, the whole text is shown unsplit.
            if (imgDataList.isEmpty()) {
                layout.addView(createContentTextView(data))
                return
            }
            if (content.isNotBlank()) {
                layout.addView(createContentTextView(content))
            }

            var imgIndex = 0
            // Each entry adds its image and then the text that follows it. Blank URLs add no image
            // and do not advance imgIndex.
            imgDataList.map { imageData ->
                if (imageData.imgUrl.isNotBlank()) {
                    layout.addView(
                        createImageView(
                            imgIndex,
                            imageData.imgUrl,
                            imageData.width,
                            imageData.height
                        )
                    )
                    imgIndex++

                    //添加图片到预览列表
                    selectList.add(LocalMedia().apply {
                        path = imageData.imgUrl  //网络图片URL
                    })
                }
                if (imageData.text.isNotBlank()) {
                    layout.addView(createContentTextView(imageData.text))
                }
            }
        } else {
            layout.addView(createContentTextView(data))
        }
    }

    /**
     * Reads the comment from one of two entry paths, then sets up the listeners, the reply list
     * and the first reply load.
     */
    override fun initData() {
        val data = intent.getSerializableExtra(COMMENT_DATE) as? FilmCommentBean
        // Type 1 fetches by CID, which falls back to 0, and renders on commentBeanLiveData. Any
        // other type needs a bean with an id and returns before all of the setup below if either
        // is missing.
        if (intent.getIntExtra(TYPE, 0) == 1) {
            viewModel.cid = intent.getLongExtra(CID, 0)
            viewModel.getData()
        } else {
            if (data == null) return
            val cid = data.id ?: return
            viewModel.cid = cid
            viewModel.commentBean = data
            initView(data)
        }

        binding.llBack.click {
            finish()
        }

        initObserver()
        initView()

        binding.ivPraiseBtn.click(this)
        binding.tvPraiseNum.click(this)

        detailReplyAdapter = DetailReplyAdapter()
        binding.rvReplyRecyclerView.layoutManager = LinearLayoutManager(this)
        binding.rvReplyRecyclerView.adapter = detailReplyAdapter
        // Load-more stays off until hasMoreLiveData turns it on.
        binding.refreshLayout.setEnableLoadMore(false)
        binding.refreshLayout.setOnRefreshListener {
            viewModel.refresh()
        }
        binding.refreshLayout.setOnLoadMoreListener {
            viewModel.loadMore()
        }
        // A finger down on the scroll area closes the keyboard. Returning false lets scrolling go
        // on.
        binding.nsvNestedScrollView.setOnTouchListener { view, event ->
            if (event?.action == MotionEvent.ACTION_DOWN) {
                KeyboardBinder.closeKeyBoard(view)
            }
            false
        }

        viewModel.commentBeanLiveData.observe(this) {
            initView(it)
        }
        // Requests the first page of replies.
        viewModel.refresh()

        binding.ivUserAvatar.click {
            viewModel.commentBean?.let {
                it.uid?.let {
                    viewModel.clickHome(this, it)
                }
            }
        }

        // Only the avatar inside a reply row reacts; it passes that row's bean to the view model.
        detailReplyAdapter.setOnItemChildClickListener { adapter, view, pos ->
            if (view.id == R.id.ivUserAvatar) {
                viewModel.clickItemImg(this, (adapter.data[pos] as FilmCommentBean))
            }
        }
    }

    /**
     * Reached through the generated checkLoginWithPermissionCheck, which runs this only once
     * READ_PHONE_STATE is granted.
     */
    @NeedsPermission(Manifest.permission.READ_PHONE_STATE)
    fun checkLogin(callBack: () -> Unit) {
        viewModel.oneKeyLogin(this, callBack)
    }

    /**
     * Flips the button from its current selection before the server answers, then sends the new
     * state. Does nothing until a comment bean is loaded.
     */
    fun clickPraise() {
        val bean = viewModel.commentBean ?: return
        val after = !binding.ivPraiseBtn.isSelected
        setPraiseBtnState(after)
        viewModel.saveCommentThumbsUpLog(bean.id, after)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ivPraiseBtn, R.id.tvPraiseNum -> {
                checkLoginWithPermissionCheck {
                    clickPraise()
                }
            }
        }
    }

    /**
     * Hands the grant result to the generated dispatcher so a pending checkLogin call can go
     * ahead.
     */
    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        onRequestPermissionsResult(requestCode, grantResults)
    }

    override fun onStart() {
        super.onStart()
        // Binds keyboard handling to the edit bar on every start; onStop unregisters it.
        keyboardBinder = KeyboardBinder(this).bind(binding.llEditBar)
    }

    override fun onStop() {
        super.onStop()
        keyboardBinder?.unregisterView()
    }

    /**
     * One image from the comment, with the text that follows it up to the next image.
     */
    data class ImgData(
        val text: String,
        val imgUrl: String,
        var point: Int,
        val width: Int?,
        val height: Int?
    )

    /**
     * Serializable so it can travel as the PRAISE_RESULT intent extra.
     */
    data class Result(
        val isPraise: Boolean,
        val count: Int,
        val position: Int
    ) : Serializable


    companion object {
        const val COMMENT_DATE: String = "comment_date"
        const val TYPE: String = "type" // 判断从哪里进入
        const val CID: String = "cid"
        const val ITEM_POSITION = "item_position"
        const val PRAISE_RESULT = "praise_result"

        /**
         * The type defaults to 1, so the screen fetches by id. No ITEM_POSITION is set, so a
         * returned Result carries position -1.
         */
        fun open(context: Context, cid: Long, type: Int = 1) {
            val intent = Intent(context, CommentDetailActivity::class.java)
            intent.putExtra(CID, cid)
            intent.putExtra(TYPE, type)
            context.startActivity(intent)
        }
    }
}
