/*
 * Shows category labels as a single-choice set: the label at selectedPosition is drawn selected,
 * and tapping another label moves the selection, rebinds the two affected rows and reports the
 * chosen ComicCategory to the listener held by BaseListAdapter.
 */
package com.pelrevex.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.config.ComicCategory;

public class CategoryLabelAdapter extends BaseListAdapter<ComicCategory, CategoryLabelAdapter.LabelViewHolder> {

    /**
     * Index of the highlighted label; starting at 0 means the first label is selected before any
     * tap.
     */
    public int selectedPosition = 0;

    public CategoryLabelAdapter(Context context) {
        super(context);
    }

    @Override
    public CategoryLabelAdapter.LabelViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
      return createLabelViewHolder(parent, viewType);
    }

    public LabelViewHolder createLabelViewHolder(ViewGroup parent, int viewType) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_category_label_list, parent, false);
      CategoryLabelAdapter.LabelViewHolder holder = new CategoryLabelAdapter.LabelViewHolder(view);
      return holder;
    }

    @Override
    public void onBindViewHolder(CategoryLabelAdapter.LabelViewHolder holder, int position) {
      bindLabelViewHolder(holder, position);
    }

    public void bindLabelViewHolder(CategoryLabelAdapter.LabelViewHolder holder, final int position) {
        final ComicCategory category = items.get(position);
        holder.label.setText(category.label);
        // Set on every bind, not only when true, because a recycled holder may still carry the
        // selected state of another row.
        holder.label.setSelected(selectedPosition == position);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int lastPos = selectedPosition;
                selectedPosition = position;
                // Both rows are refreshed so the old label rebinds unselected and the new one
                // selected; tapping the label that is already selected refreshes the same row
                // twice.
                notifyItemChanged(lastPos);
                notifyItemChanged(position);
                if (listener != null) {
                    listener.onItemClick(category);
                }
            }
        });
    }

    class LabelViewHolder extends RecyclerView.ViewHolder {

        private TextView label;

        public LabelViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.item_category_label_list_text);
        }
    }

}
