/*
 * Holds two small pieces: an adapter that shows a pair of strings as name and time, and a view
 * model that runs a suspend request and publishes the result as a plain list.
 */
package com.nornelix.daqiandy.adapter

import androidx.lifecycle.MutableLiveData
import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.nornelix.base.ResState
import com.nornelix.base.base.BaseViewModel
import com.nornelix.daqiandy.R
import com.nornelix.daqiandy.bean.PageBean

class RowAdapter : BaseQuickAdapter<Pair<String?, String?>, BaseViewHolder>(R.layout.item_device) {
    override fun convert(holder: BaseViewHolder, item: Pair<String?, String?>) {
        holder.setText(R.id.tv_name, item.first).setText(R.id.tv_time, item.second)
    }
}

class ListViewModel : BaseViewModel() {
    val data = MutableLiveData<List<Any?>>()
    fun load(call: suspend () -> ResState<*>) = launch({
        // On success it uses a PageBean's rows, or else the data itself if it is a list, or else
        // an empty list. On error it posts the message for a toast.
        when (val r = call()) {
            is ResState.Success -> data.postValue((r.data as? PageBean<*>)?.rows ?: r.data as? List<*> ?: emptyList<Any>())
            is ResState.Error -> toastStr.postValue(r.exception.msg)
        }
    }, isShowDialog = false)
}
