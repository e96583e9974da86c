/*
 * Collects a title and a body with images, checks them, and hands them to the view model for
 * publishing. The view model's boolean LiveData then either closes the screen with a RESULT_OK
 * intent carrying PUBLIC_RESULT, or shows a failure toast. Picked images come back through a
 * second LiveData and are inserted into the content view. The close button and back press share
 * one check that asks for confirmation unless the draft is empty. A keyboard binder is attached to
 * the toolbar in onStart and released in onStop.
 */
package com.nornelix.daqiandy.ui.filmdetail.comment

import android.app.Activity
import android.content.Intent
import androidx.activity.viewModels
import com.nornelix.base.base.BaseMvvmActivity
import com.nornelix.base.ext.click
import com.nornelix.base.ext.toast
import com.nornelix.base.utils.KeyboardBinder
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.CommentImage
import com.nornelix.daqiandy.commonmodel.LoginModelModel
import com.nornelix.daqiandy.databinding.ActivityEditCommentBinding
import com.nornelix.daqiandy.widgets.CommonDialogFragment

/**
 * 发表评论
 */
class EditCommentActivity : BaseMvvmActivity<ActivityEditCommentBinding, EditCommentViewModel>() {
    private var keyboardBinder: KeyboardBinder? = null

    override val viewModel: EditCommentViewModel by viewModels()

    companion object{
        const val MOVIE_ID = "movie_id"
        const val PUBLIC_RESULT = "public_result"
    }
    /**
     * Returns true only when the title is blank, the text is blank and no images were collected.
     * In every other case it shows the dialog and returns false, and the dialog's confirm closes
     * the screen itself.
     */
    private fun checkBackAlert(): Boolean {
        val title = binding.etEditTitle.text
        if (title.isNullOrBlank()) {
            // The map is passed to getContent and then tested for emptiness, so the image check
            // depends on what that call puts into it.
            val commentImgs = mutableMapOf<String, List<CommentImage>>()
            val content = binding.dllEditContent.getContent(commentImgs)
            if (content.isNullOrBlank() && commentImgs.isEmpty()){
                return true
            }
        }
        CommonDialogFragment.newInstance().show(supportFragmentManager, getString(R.string.comment_check_alert),null,object :CommonDialogFragment.ConfirmListener{
            override fun confirm() {
                finish()
            }
        },getString(R.string.comment_keep),getString(R.string.comment_quit))
        return false
    }

    private fun initObserve() {
        viewModel.saveLiveData.observe(this) {
            if (it){
                toast(R.string.comment_publish_success)
                val intent=Intent()
                intent.putExtra(PUBLIC_RESULT,true)
                setResult(Activity.RESULT_OK,intent)
                finish()
            }else{
                toast(R.string.comment_publish_failed)
            }
        }
        viewModel.imagePathLiveData.observe(this){
            binding.dllEditContent.addImages(it)
        }
    }

    override fun initData() {
        initObserve()
        binding.ivCloseEdit.click {
            if (checkBackAlert()){
                finish()
            }
        }
        binding.tvPublishBtn.click {
            // When not logged in, a tap only starts one-key login, and the user must tap again to
            // publish.
            if (!viewModel.isLogin()){
                LoginModelModel.instance.oneKeyLogin(this@EditCommentActivity)
            }else{
                val title = binding.etEditTitle.text.toString().trim()
                if (title.isEmpty()) {
                    toast(R.string.comment_input_title)
                    return@click
                }
                val commentImgs = mutableMapOf<String, List<CommentImage>>()
                val content = binding.dllEditContent.getContent(commentImgs)
                if (content.isNullOrBlank()) {
                    toast(R.string.comment_input_text)
                    return@click
                }
                // The limit applies to the returned string's length, so 500 characters pass and
                // 501 are rejected.
                if (content.length>500){
                    toast(R.string.comment_text_too_long)
                    return@click
                }
                // If the extra is missing, a movie id of 0 is still sent.
                val movieId = intent.getLongExtra(MOVIE_ID,0)
                viewModel.publish(movieId,title,content,commentImgs)
            }
        }
        binding.ivEditCommentImages.click{
            viewModel.selectHeadImg(this@EditCommentActivity)
        }
    }

    override fun onBackPressed() {
        if (checkBackAlert()){
            super.onBackPressed()
        }
    }



    override fun onStart() {
        super.onStart()
        // Binding here and unbinding in onStop keeps the binder tied to the visible period of the
        // screen.
        keyboardBinder=KeyboardBinder(this).bind(binding.llEditToolBar)
    }

    override fun onStop() {
        super.onStop()
        keyboardBinder?.unregisterView()
    }
}
