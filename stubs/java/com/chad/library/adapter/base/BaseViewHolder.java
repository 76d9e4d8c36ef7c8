// Stand-in for BaseRecyclerViewAdapterHelper: a row holder.
package com.chad.library.adapter.base;

import android.view.View;

public class BaseViewHolder extends android.support.v7.widget.RecyclerView.ViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
