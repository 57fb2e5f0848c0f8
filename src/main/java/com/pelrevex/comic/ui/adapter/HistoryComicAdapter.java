/*
 * Shows HistoryComic records as rows with cover, title, the last chapter read and the latest
 * chapter, and opens ComicDetailActivity with title and link on tap. Items come from
 * BaseListAdapter and the row count from its getItemCount.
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
import com.pelrevex.comic.db.bean.HistoryComic;
import com.pelrevex.comic.ui.activity.ComicDetailActivity;
import com.pelrevex.comic.util.ImageLoader;

public class HistoryComicAdapter extends BaseListAdapter<HistoryComic, HistoryComicAdapter.HistoryComicViewHolder> {

    public HistoryComicAdapter(Context context) {
		super(context);
	}

  @Override
  public HistoryComicAdapter.HistoryComicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHistoryViewHolder(parent, viewType);
  }

  public HistoryComicViewHolder createHistoryViewHolder(ViewGroup parent, int viewType) {
    // Uses its own item_mine_history_list layout, unlike the collect and recommend adapters that
    // share one.
    View view = LayoutInflater.from(context).inflate(R.layout.item_mine_history_list, parent, false);
    HistoryComicAdapter.HistoryComicViewHolder holder = new HistoryComicAdapter.HistoryComicViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(HistoryComicViewHolder holder, int position) {
    bindHistoryViewHolder(holder, position);
  }

  public void bindHistoryViewHolder(HistoryComicViewHolder holder, final int position) {
    final HistoryComic item = items.get(position);
    ImageLoader.loadImage(context, item.imageUrl, holder.cover);
    holder.title.setText(item.title);
    // Both lines always show with a fixed prefix; a null chapter field is appended as the text
    // null, since Java string concatenation renders null that way.
    holder.tip.setText("上次看到：" + item.lastReadChapter);
    holder.subtip.setText("最近更新：" + item.recentChapter);
    // Set on every bind so a recycled row opens the comic it now shows rather than the one it
    // showed before.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ComicDetailActivity.start(context, item.title, item.linkUrl);
      }
    });
  }

  /**
   * Holds the four child views looked up once when the row is inflated.
   */
  class HistoryComicViewHolder extends RecyclerView.ViewHolder {

    public ImageView cover;
    public TextView title;
    public TextView tip;
    public TextView subtip;

    public HistoryComicViewHolder(View itemView) {
      super(itemView);

      cover = (ImageView) itemView.findViewById(R.id.item_mine_history_image);
      title = (TextView) itemView.findViewById(R.id.item_mine_history_title);
      tip = (TextView) itemView.findViewById(R.id.item_mine_history_tip);
      subtip = (TextView) itemView.findViewById(R.id.item_mine_history_subtip);
    }
  }
}
