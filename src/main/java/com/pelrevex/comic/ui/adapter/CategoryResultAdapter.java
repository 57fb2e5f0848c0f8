/*
 * Binds ComicItemBean results to rows with a cover, a title and three optional text lines, and
 * opens ComicDetailActivity with the comic's title and link when a row is tapped.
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
import com.pelrevex.comic.ui.activity.ComicDetailActivity;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.util.ImageLoader;

public class CategoryResultAdapter extends BaseListAdapter<ComicItemBean, CategoryResultAdapter.CategoryResultViewHolder> {

    public CategoryResultAdapter(Context context) {
		super(context);
	}

  @Override
  public CategoryResultAdapter.CategoryResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createResultViewHolder(parent, viewType);
  }

  public CategoryResultViewHolder createResultViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.item_category_result_list, parent, false);
    CategoryResultAdapter.CategoryResultViewHolder holder = new CategoryResultAdapter.CategoryResultViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(CategoryResultViewHolder holder, int position) {
    bindResultViewHolder(holder, position);
  }

  public void bindResultViewHolder(final CategoryResultViewHolder holder, int position) {
    final ComicItemBean item = items.get(position);
    ImageLoader.loadImage(context, item.imageUrl, holder.cover);
    holder.title.setText(item.title);
    // Each optional line is hidden when its field is null or empty, as TextUtils.isEmpty treats
    // both alike, and is otherwise shown with a fixed prefix: an author value X is displayed as
    // the prefix followed by X.
    if (TextUtils.isEmpty(item.author)) {
      holder.author.setVisibility(View.GONE);
    } else {
      // VISIBLE must be set again here because the holder may be recycled from a row where this
      // view was GONE.
      holder.author.setVisibility(View.VISIBLE);
      holder.author.setText("作者：" + item.author);
    }
    // type is shown as it is, with no prefix, unlike author and recent.
    if (TextUtils.isEmpty(item.type)) {
      holder.type.setVisibility(View.GONE);
    } else {
      holder.type.setVisibility(View.VISIBLE);
      holder.type.setText(item.type);
    }
    if (TextUtils.isEmpty(item.recentTitle)) {
      holder.recent.setVisibility(View.GONE);
    } else {
      holder.recent.setVisibility(View.VISIBLE);
      holder.recent.setText("更新至：" + item.recentTitle);
    }
    // A new listener is set on each bind so the tap always opens the item currently bound to this
    // recycled row.
    holder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        ComicDetailActivity.start(context, item.title, item.linkUrl);
      }
    });
  }

  /**
   * Caches the five child views found once per inflated row so binding does no lookups.
   */
  class CategoryResultViewHolder extends RecyclerView.ViewHolder {

    public ImageView cover;
    public TextView title;
    public TextView author;
    public TextView type;
    public TextView recent;

    public CategoryResultViewHolder(View itemView) {
      super(itemView);

      cover = (ImageView) itemView.findViewById(R.id.item_category_result_image);
      title = (TextView) itemView.findViewById(R.id.item_category_result_title);
      author = (TextView) itemView.findViewById(R.id.item_category_result_author);
      type = (TextView) itemView.findViewById(R.id.item_category_result_type);
      recent = (TextView) itemView.findViewById(R.id.item_category_result_recent);
    }
  }
}
