/*
 * Feeds a reader's RecyclerView with chapter page images and tells Glide's ListPreloader what to
 * load ahead. Bind and preload build the same Glide request sized targetWidth by targetHeight,
 * which come from the screen size and screen mode; setScreenMode recomputes them and rebinds every
 * row. Pages arrive through setPics, and addPics or insertPics grow that same list with range
 * notifications.
 */
package com.pelrevex.comic.ui.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bumptech.glide.Glide;
import com.bumptech.glide.ListPreloader;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.ViewPreloadSizeProvider;
import com.pelrevex.comic.R;
import com.pelrevex.comic.helper.ReadSettings;
import com.pelrevex.comic.usecase.bean.PicBean;
import com.pelrevex.comic.util.CollectionUtils;
import com.pelrevex.comic.util.DensityUtils;
import com.pelrevex.comic.widget.ReadImageView;

import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Shows chapter pages as image rows. Also implements ListPreloader.PreloadModelProvider through the
 * two methods at the end.
 */
public class ReadPicAdapter extends RecyclerView.Adapter implements ListPreloader.PreloadModelProvider<PicBean> {

  private Context context;
  /**
   * Receives each bound image view so the preloader can size its requests from it.
   */
  private ViewPreloadSizeProvider<PicBean> preloadSizeProvider;
  private List<PicBean> pics;
  private ReadImageView.PageTouchListener touchListener;

  private int screenMode = 0;
  /**
   * screenWidth and screenHeight are read once in the constructor; targetWidth and targetHeight
   * are the page bitmap size passed to Glide's override.
   */
  private int screenWidth,
          screenHeight,
          targetWidth,
          targetHeight;

  public ReadPicAdapter(Context context, int screenMode, ViewPreloadSizeProvider<PicBean> preloadSizeProvider) {
    this.context = context;
    this.preloadSizeProvider = preloadSizeProvider;

    screenWidth = DensityUtils.getScreenWidth();
    screenHeight = DensityUtils.getScreenHeight();

    this.screenMode = screenMode;
    // Screen mode 0 (portrait) keeps the screen dimensions as the target size; others swap them
    if (screenMode == 0) {
      targetWidth = screenWidth;
      targetHeight = screenHeight;
    } else {
      targetWidth = screenHeight;
      targetHeight = screenWidth;
    }
  }

  public void setScreenMode(int screenMode) {
    this.screenMode = screenMode;

    // Same rule as the constructor. For example, a 1080x1920 screen gives targetWidth 1080 and
    // targetHeight 1920 in mode 0. Every row rebinds to pick up the new size.
    if (screenMode == 0) {
      targetWidth = screenWidth;
      targetHeight = screenHeight;
    } else {
      targetWidth = screenHeight;
      targetHeight = screenWidth;
    }

    notifyDataSetChanged();
  }

  /**
   * Not followed by a notify, so rows already bound keep the listener they had until they rebind.
   */
  public void setTouchListener(ReadImageView.PageTouchListener touchListener) {
    this.touchListener = touchListener;
  }

  public void setPics(List<PicBean> pics) {
    this.pics = pics;
    notifyDataSetChanged();
  }

  /**
   * Appends after the current last page; setPics must have run first since this.pics is read
   * directly. With 10 pages and 5 new ones, insertPics gets position 10 and notifies rows 10 to
   * 14.
   */
  public void addPics(Collection<PicBean> pics) {
    insertPics(this.pics.size(), pics);
  }

  public void insertPics(int position, Collection<PicBean> pics) {
    // List.addAll returns false when nothing was added, so an empty collection sends no
    // notification.
    if (this.pics.addAll(position, pics)) {
      notifyItemRangeInserted(position, pics.size());
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    return createPicViewHolder(parent, viewType);
  }

  public ReadPicViewHolder createPicViewHolder(ViewGroup parent, int viewType) {
    View view = LayoutInflater.from(context).inflate(R.layout.comic_item_read, parent, false);
    ReadPicViewHolder holder = new ReadPicViewHolder(view);
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
    bindPicViewHolder((ReadPicViewHolder) holder, position);
  }

  public void bindPicViewHolder(ReadPicViewHolder holder, final int position) {
    final PicBean pic = pics.get(position);
    // In mode 0 on a 1080x1920 screen the override is 1080 wide and 1920 high. Keep this chain in
    // step with getPreloadRequestBuilder.
    Glide.with(context)
        .asBitmap()
        .apply(
            new RequestOptions()
            .override(targetWidth, targetHeight)
            .placeholder(new ColorDrawable(Color.BLACK))
            .diskCacheStrategy(DiskCacheStrategy.ALL))
        .load(pic.picUrl)
        .into(holder.image);

    // Each bind hands the preloader the current image view, and the size provider takes its
    // preload size from that view.
    preloadSizeProvider.setView(holder.image);

    // Preview mode is read from ReadSettings on every bind, so rows pick up a changed setting when
    // they rebind.
    holder.image.setPreviewMode(ReadSettings.getInstance().getPreviewMode());
    holder.image.setTouchListener(touchListener);
  }

  public PicBean getPic(int position) {
    return pics.get(position);
  }

  @Override
  public int getItemCount() {
    return CollectionUtils.size(pics);
  }

  @NonNull
  @Override
  public List<PicBean> getPreloadItems(int position) {
    try {
      // Preloads one page per adapter position. A position past the end makes subList throw, which
      // is caught and turned into an empty list: with 10 pages, position 10 asks for subList(10,
      // 11) and gets nothing.
      return CollectionUtils.isEmpty(pics) ? Collections.<PicBean>emptyList() : pics.subList(position, position + 1);
    } catch (Exception e) {
      e.printStackTrace();
      return Collections.emptyList();
    }
  }

  @Nullable
  @Override
  public RequestBuilder<?> getPreloadRequestBuilder(PicBean pic) {
    return Glide.with(context)
        .asBitmap()
        .apply(
            new RequestOptions()
            .override(targetWidth, targetHeight)
            .placeholder(new ColorDrawable(Color.BLACK))
            .diskCacheStrategy(DiskCacheStrategy.ALL))
        .load(pic.picUrl);
  }

  /**
   * Static, so it can be created without an adapter instance; it keeps the single ReadImageView of
   * each row.
   */
  public static class ReadPicViewHolder extends RecyclerView.ViewHolder {

    private ReadImageView image;

    public ReadPicViewHolder(View itemView) {
      super(itemView);
      image = (ReadImageView) itemView.findViewById(R.id.iv_cover);
    }
  }

}
