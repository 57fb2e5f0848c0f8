/*
 * Shows a flat list of ComicItemBean rows with cover, title and latest-update text, without the
 * head row of RecommendComicAdapter; items come from BaseListAdapter. Tapping a row opens
 * ComicDetailActivity with the comic's title and link.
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

public class RecommendListAdapter extends BaseListAdapter<ComicItemBean, RecommendListAdapter.RecommendListViewHolder> {

    public RecommendListAdapter(Context context) {
		super(context);
	}

  @Override
  public RecommendListAdapter.RecommendListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createRecommendViewHolder(parent, viewType);
  }

  public RecommendListViewHolder createRecommendViewHolder(ViewGroup parent, int viewType) {
    // Shares item_recommend_comic_list and its view ids with CollectComicAdapter and
    // RecommendComicAdapter, so a layout change reaches all three.
    View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_comic_list, parent, false);
    RecommendListAdapter.RecommendListViewHolder holder = new RecommendListAdapter.RecommendListViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(RecommendListViewHolder holder, int position) {
    bindRecommendViewHolder(holder, position);
  }

  public void bindRecommendViewHolder(RecommendListViewHolder holder, final int position) {
    final ComicItemBean item = items.get(position);
    ImageLoader.loadImage(context, item.imageUrl, holder.cover);
    holder.title.setText(item.title);
    // recentTitle is shown as it is, with no prefix and no hiding when empty, unlike the optional
    // lines in CategoryResultAdapter.
    holder.subtitle.setText(item.recentTitle);
    // Replaced on every bind so a recycled row opens the comic it currently shows.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ComicDetailActivity.start(context, item.title, item.linkUrl);
      }
    });
  }

  @Override
  public int getItemCount() {
    // Counts the same way as BaseListAdapter.getItemCount.
    return CollectionUtils.size(items);
  }

  /**
   * Looks up the three child views once per inflated row.
   */
  class RecommendListViewHolder extends RecyclerView.ViewHolder {

    public ImageView cover;
    public TextView title;
    public TextView subtitle;

    public RecommendListViewHolder(View itemView) {
      super(itemView);

      cover = (ImageView) itemView.findViewById(R.id.item_recommend_comic_list_image);
      title = (TextView) itemView.findViewById(R.id.item_recommend_comic_list_title);
      subtitle = (TextView) itemView.findViewById(R.id.item_recommend_comic_list_subtitle);
    }
  }
}
