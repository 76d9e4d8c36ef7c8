// Stand-in for BaseRecyclerViewAdapterHelper: a list adapter.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import java.util.List;

/**
 * Unlike the library, takes no layout id, so subclasses must create their own holders.
 */
public abstract class BaseQuickAdapter<T, K extends BaseViewHolder> extends RecyclerView.Adapter<K> {
    private List<T> data;

    protected abstract void convert(K helper, T item);

    public void setNewData(List<T> data) {
        this.data = data;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(K holder, int position) {
        convert(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data == null ? 0 : data.size();
    }
}
