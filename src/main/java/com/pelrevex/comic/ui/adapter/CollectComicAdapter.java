/*
 * Shows CollectComic records as rows with cover, title and latest chapter, and opens
 * ComicDetailActivity with the comic's title and link on tap. It reuses the
 * item_recommend_comic_list layout and its view ids, so changes to that layout affect this list
 * and the recommend lists alike.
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
import com.pelrevex.comic.db.bean.CollectComic;
import com.pelrevex.comic.ui.activity.ComicDetailActivity;
import com.pelrevex.comic.util.CollectionUtils;
import com.pelrevex.comic.util.ImageLoader;

public class CollectComicAdapter extends BaseListAdapter<CollectComic, CollectComicAdapter.CollectComicViewHolder> {

    public CollectComicAdapter(Context context) {
		super(context);
	}

  @Override
  public CollectComicAdapter.CollectComicViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createCollectViewHolder(parent, viewType);
  }

  /**
   * Inflated against parent but not attached, so the parent's layout params apply while
   * RecyclerView adds the row itself.
   */
  public CollectComicViewHolder createCollectViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_recommend_comic_list, parent, false);
    CollectComicAdapter.CollectComicViewHolder holder = new CollectComicAdapter.CollectComicViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(CollectComicViewHolder holder, int position) {
    bindCollectViewHolder(holder, position);
  }

  public void bindCollectViewHolder(CollectComicViewHolder holder, final int position) {
    final CollectComic item = items.get(position);
    ImageLoader.loadImage(context, item.imageUrl, holder.cover);
    holder.title.setText(item.title);
    // recentChapter fills the subtitle line directly, with no prefix and no hiding when empty.
    holder.subtitle.setText(item.recentChapter);
    // The listener is replaced on every bind so a recycled row opens the comic it now shows.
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

  class CollectComicViewHolder extends RecyclerView.ViewHolder {

    public ImageView cover;
    public TextView title;
    public TextView subtitle;

    public CollectComicViewHolder(View itemView) {
      super(itemView);

      cover = (ImageView) itemView.findViewById(R.id.item_recommend_comic_list_image);
      title = (TextView) itemView.findViewById(R.id.item_recommend_comic_list_title);
      subtitle = (TextView) itemView.findViewById(R.id.item_recommend_comic_list_subtitle);
    }
  }
}
