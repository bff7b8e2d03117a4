/*
 * Two-column variant of X3Presenter that inflates item_2x and pads each cell by 3dp. It drops the
 * padding on the outer side: a left cell gets no left padding and a right cell gets no right
 * padding. Binding is inherited unchanged.
 */
package cn.valnoTix.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import cn.com.airshow.utils.ScreenUtils
import cn.magical_pen_manga.R

class X2Presenter(val left:Boolean) : X3Presenter() {

    override fun onCreateViewHolder(parent: ViewGroup): RecyclerView.ViewHolder {
        val holderView = LayoutInflater.from(parent.context)
                .inflate(R.layout.item_2x, parent, false)
        val padding = ScreenUtils.dipToPx(holderView.context, 3f)
        if (left) {
            holderView.setPadding(0, padding, padding, padding)
        } else {
            holderView.setPadding(padding, padding, 0, padding)
        }
        // This must be X3Presenter's Holder, because the inherited onBindViewHolder casts to that
        // type.
        return Holder(holderView)
    }
}
