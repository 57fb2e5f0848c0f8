/*
 * Drives one recommend section list: setData stores a section title, a moreTitle key and the
 * comics, and the adapter turns them into an optional head row plus comic rows. View type, holder
 * class and item index all hinge on whether headTitle is empty, so the three must stay consistent.
 * Tapping the head picks the target screen from moreTitle, and tapping a comic opens
 * ComicDetailActivity with its title and link.
 */
package com.pelrevex.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.ui.activity.CategoryComicActivity;
import com.pelrevex.comic.ui.activity.ComicDetailActivity;
import com.pelrevex.comic.ui.activity.RankComicActivity;
import com.pelrevex.comic.ui.activity.RecentComicActivity;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.util.CollectionUtils;
import com.pelrevex.comic.util.ImageLoader;

import java.util.List;

/**
 * One recommend section: an optional title row at position 0 followed by comic rows. The title row
 * opens the full list for moreTitle.
 */
public class RecommendComicAdapter extends RecyclerView.Adapter {

  private Context context;
  private String headTitle;
  private String moreTitle;
  private List<ComicItemBean> comics;

  public RecommendComicAdapter(Context context) {
    this.context = context;
  }

  /**
   * Replaces all three values at once; a new headTitle can also change whether a head row exists,
   * which notifyDataSetChanged covers by rebinding every row.
   */
  public void setData(String headTitle, String moreTitle, List<ComicItemBean> comics) {
    this.headTitle = headTitle;
    this.moreTitle = moreTitle;
    this.comics = comics;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 marks the head row, present only at position 0 with a non-empty headTitle; comic rows
    // are type 2.
    if (!TextUtils.isEmpty(headTitle) && position == 0) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    // The head uses its own layout; comic rows share item_recommend_comic_list with the collect
    // and recommend list adapters.
    if (viewType == 1) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_comic_list_head, parent, false);
      holder = new RecommendHeadViewHolder(view);
    } else {
      View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_comic_list, parent, false);
      holder = new RecommendComicViewHolder(view);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof RecommendHeadViewHolder) {
      RecommendHeadViewHolder headViewHolder = (RecommendHeadViewHolder) holder;
      headViewHolder.titleView.setText(headTitle);
      headViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Each of the two literal moreTitle values has its own screen. Any other value opens the
          // category screen with headTitle and moreTitle.
          if ("更新".equals(moreTitle)) {
            RecentComicActivity.start(context);
          } else if ("排行".equals(moreTitle)) {
            RankComicActivity.start(context);
          } else {
            CategoryComicActivity.start(context, headTitle, moreTitle);
          }
        }
      });
    } else {
      ComicItemBean item;
      // Without a head, positions map straight to comics; with one, every position is shifted by
      // one. For a head and 6 comics there are 7 rows, and position 1 shows comics index 0.
      if (TextUtils.isEmpty(headTitle)) {
        item = comics.get(position);
      } else {
        item = comics.get(position - 1);
      }

      RecommendComicViewHolder comicViewHolder = (RecommendComicViewHolder) holder;
      ImageLoader.loadImage(context, item.imageUrl, comicViewHolder.cover);
      comicViewHolder.title.setText(item.title);
      comicViewHolder.subtitle.setText(item.recentTitle);
      // item is assigned in two branches, so it is not effectively final and cannot be captured by
      // the anonymous listener; this final copy can.
      final ComicItemBean finalItem = item;
      comicViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          ComicDetailActivity.start(context, finalItem.title, finalItem.linkUrl);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    int count = CollectionUtils.size(comics);
    // Adds one row for the head when headTitle is non-empty.
    return TextUtils.isEmpty(headTitle) ? count : count + 1;
  }

  /**
   * Holds the title view of the head row.
   */
  class RecommendHeadViewHolder extends RecyclerView.ViewHolder {

    public TextView titleView;

    public RecommendHeadViewHolder(View itemView) {
      super(itemView);

      titleView = (TextView) itemView.findViewById(R.id.item_recommend_comic_list_head_title);
    }

  }

  class RecommendComicViewHolder extends RecyclerView.ViewHolder {

    public ImageView cover;
    public TextView title;
    public TextView subtitle;

    public RecommendComicViewHolder(View itemView) {
      super(itemView);

      cover = (ImageView) itemView.findViewById(R.id.item_recommend_comic_list_image);
      title = (TextView) itemView.findViewById(R.id.item_recommend_comic_list_title);
      subtitle = (TextView) itemView.findViewById(R.id.item_recommend_comic_list_subtitle);
    }
  }
}
