/*
 * Generic base for the list adapters: holds the item list, the context used to inflate rows and an
 * optional click listener for subclasses to call, while subclasses create and bind the holders.
 */
package com.pelrevex.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.pelrevex.comic.util.CollectionUtils;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<D, T extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<T> {

  public List<D> items;
  protected Context context;
  protected OnItemClickListener listener;

  public BaseListAdapter(Context context) {
    this.context = context;
  }

  public void setItems(List<D> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  /**
   * Appends onto the list object that setItems stored, so the caller's list grows too; a new
   * ArrayList is made only when nothing was set yet.
   */
  public void addItems(List<D> list) {
    if (items == null) {
      items = new ArrayList<>();
    }
    items.addAll(list);
    notifyDataSetChanged();
  }

  @Override
  public int getItemCount() {
    return CollectionUtils.size(items);
  }

  public void setOnItemClickListener(OnItemClickListener listener) {
    this.listener = listener;
  }

  public interface OnItemClickListener {
    void onItemClick(Object item);
  }
}
