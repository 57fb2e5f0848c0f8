/*
 * Adapts a list of ComicItemBean search results to a RecyclerView. Each row shows the cover,
 * title, type and update time, and a tap opens ComicDetailActivity for that comic. setItems
 * replaces the list, appendItems extends it, and both then redraw everything with
 * notifyDataSetChanged. The overridden create and bind callbacks only forward to createHolder and
 * bindHolder.
 */
package com.pelrevex.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.ui.activity.ComicDetailActivity;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.util.CollectionUtils;
import com.pelrevex.comic.util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class SearchResultAdapter extends RecyclerView.Adapter<SearchResultAdapter.SearchResultViewHolder> {
    private Context context;
    /**
     * The list is held by reference, not copied, so after setItems, appendItems adds to the
     * caller's own list. It is null until the first setItems or appendItems.
     */
    private List<ComicItemBean> items;

    public SearchResultAdapter(Context context) {
        this.context = context;
    }

    public void setItems(List<ComicItemBean> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public void appendItems(List<ComicItemBean> items) {
        // Appending before any setItems starts from a new empty list.
        if (this.items == null) {
            this.items = new ArrayList<>();
        }
        this.items.addAll(items);
        // This is a full refresh rather than a range insert, so every visible row is rebound.
        notifyDataSetChanged();
    }

    public SearchResultViewHolder createHolder(ViewGroup parent, final int viewType) {
        View itemView = LayoutInflater.from(context).inflate(R.layout.item_search_result_list, parent, false);
        return new SearchResultViewHolder(itemView);
    }

    public void bindHolder(SearchResultViewHolder holder, int position) {
        final ComicItemBean item = items.get(position);
        ImageLoader.loadImage(context, item.imageUrl, holder.coverImage);
        holder.titleText.setText(item.title);
        holder.typeText.setText(item.type);
        holder.updateTimeText.setText("更新时间："+item.updateTime);
        // A new listener is set on every bind and captures this position's item, so a recycled row
        // never opens the comic it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ComicDetailActivity.start(context, item.title, item.linkUrl);
            }
        });
    }

    @Override
    public SearchResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(SearchResultViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        // The count goes through CollectionUtils.size, so a null list before any items are set is
        // handled by that helper and not dereferenced here.
        return CollectionUtils.size(this.items);
    }

    class SearchResultViewHolder extends RecyclerView.ViewHolder {
        private ImageView coverImage;
        private TextView titleText;
        private TextView typeText;
        private TextView updateTimeText;

        public SearchResultViewHolder(View itemView) {
            super(itemView);
            coverImage = (ImageView) itemView.findViewById(R.id.item_search_result_image);
            titleText = (TextView) itemView.findViewById(R.id.item_search_result_title);
            typeText = (TextView) itemView.findViewById(R.id.item_search_result_type);
            updateTimeText = (TextView) itemView.findViewById(R.id.item_search_result_update);
        }
    }
}
