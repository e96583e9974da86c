/*
 * Binds HighLightBean search results. When a highlighted title is present, its start and end
 * markers are swapped for font colour tags and the result is rendered as HTML. Otherwise the plain
 * title is shown.
 */
package com.nornelix.daqiandy.adapter

import android.os.Build
import android.text.Html
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.utils.LogUtils
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.HighLightBean

class SearchAdapter(data: MutableList<HighLightBean>) :
    BaseQuickAdapter<HighLightBean, BaseViewHolder>(R.layout.rlv_search_item, data){

    /**
     * Default markers expected around matched text. setLabel changes them for rows bound
     * afterwards.
     */
    var start:String="<em>"
    var end:String="</em>"

    /**
     * Each argument replaces its marker only when it is non-null, so passing null keeps the
     * current one.
     */
    fun setLabel(start:String?,end: String?){
        if (null!=start){
            this.start=start
        }
        if (null!=end){
            this.end=end
        }
    }




    override fun convert(holder: BaseViewHolder, item: HighLightBean) {
        if (null==item.highLightTitle){
           holder.setText(R.id.tv_name,item.title)
        }else{
            // Every occurrence is replaced. For example, "a<em>b</em>" becomes "a<font
            // color=\"#FFE291\">b</font>" with the defaults. Any other HTML in highLightTitle is
            // also interpreted.
            var replace = item.highLightTitle!!.replace(start,"<font color=\"#FFE291\">").replace(end,"</font>")
            LogUtils.e("replace1==$replace")
            val htmlStr =
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                    Html.fromHtml(replace, Html.FROM_HTML_MODE_LEGACY);
                }else{
                    Html.fromHtml(replace);
                }
            holder.setText(R.id.tv_name,htmlStr)
        }


    }


}
