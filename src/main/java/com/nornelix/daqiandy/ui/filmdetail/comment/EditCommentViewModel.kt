/*
 * Backs the comment editor: it picks local images from the gallery and publishes a comment with
 * its images. Picked paths go to the UI through imagePathLiveData. The UI later passes back a map
 * whose RichEditLayout.IMAGES entry holds the images. publish uploads each image that still points
 * at a local file, swaps in the returned URL, then saves the comment and reports success or
 * failure through saveLiveData.
 */
package com.nornelix.daqiandy.ui.filmdetail.comment

import android.app.Activity
import androidx.lifecycle.MutableLiveData
import com.luck.picture.lib.PictureSelector
import com.luck.picture.lib.config.PictureMimeType
import com.luck.picture.lib.entity.LocalMedia
import com.luck.picture.lib.listener.OnResultCallbackListener
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.daqiandy.bean.CommentImage
import com.nornelix.daqiandy.requestBody.SaveFilmCommentBody
import com.nornelix.daqiandy.utils.GlideEngine
import com.nornelix.daqiandy.widgets.RichEditLayout
import java.io.File

class EditCommentViewModel : BaseViewModel() {
    private val repository by lazy { CommentDetailRepository() }
    val saveLiveData = MutableLiveData<Boolean>()
    val imagePathLiveData = MutableLiveData<List<String>>()

    /**
     * Opens the image-only gallery with up to 9 picks and posts the chosen paths to
     * imagePathLiveData; cancelling posts nothing.
     */
    fun selectHeadImg(activity: Activity) {
        PictureSelector.create(activity).openGallery(PictureMimeType.ofImage())
            .imageEngine(GlideEngine.createGlideEngine())
            .maxSelectNum(9)
            .forResult(object : OnResultCallbackListener<LocalMedia> {
                override fun onResult(result: List<LocalMedia>) {
                    // Uses setValue, so the callback must run on the main thread; each entry
                    // prefers realPath over path, and items where both are null are dropped, so
                    // the list can be shorter than the selection.
                    imagePathLiveData.value = result.mapNotNull { it.realPath ?: it.path }
                }

                override fun onCancel() {}
            })
    }

    /**
     * Images are read only from images[RichEditLayout.IMAGES]; a missing key behaves like no
     * images.
     */
    fun publish(movieId: Long, title: String, content: String, images: MutableMap<String, List<CommentImage>>) {
        launch({
            val list = mutableListOf<CommentImage>()
            for (image in images[RichEditLayout.IMAGES].orEmpty()) {
                val file = image.imgUrl?.let { File(it) }
                // A null imgUrl, or one that is not an existing local file (for example an address
                // from an earlier upload), is kept as is and not uploaded.
                if (file == null || !file.exists()) {
                    list.add(image)
                    continue
                }
                // Any non-Success upload result, or Success with null data, aborts the whole
                // publish with false; images already uploaded in this loop are not rolled back.
                val url = (repository.uploadImage(file) as? ResState.Success<String>)?.data
                if (url == null) {
                    saveLiveData.postValue(false)
                    return@launch
                }
                list.add(image.copy(imgUrl = url))
            }
            // An empty image list is sent as null rather than [].
            val res = repository.saveComment(SaveFilmCommentBody(null, content, list.ifEmpty { null }, movieId, title))
            if (res is ResState.Error) toastStr.postValue(res.exception.msg)
            // Posts false for an Error result; the Error message is also toasted. The second block
            // given to launch also posts false.
            saveLiveData.postValue(res is ResState.Success)
        }, { saveLiveData.postValue(false) })
    }
}
