/*
 * Lists one chapter group of a comic: an optional head row showing the group title, then one row
 * per chapter. setData must be called before rows bind, because it takes the title and chapter
 * list from the ComicChaptersBean, and the ReadRecord decides which chapter is highlighted.
 * Tapping a chapter starts ReaderActivity with the comic, the whole chapter bean and that
 * chapter's index.
 */
package com.pelrevex.comic.ui.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.db.bean.ReadRecord;
import com.pelrevex.comic.ui.activity.read.ReaderActivity;
import com.pelrevex.comic.usecase.bean.ComicChaptersBean;
import com.pelrevex.comic.usecase.bean.ComicItemBean;
import com.pelrevex.comic.util.CollectionUtils;

import java.util.List;

public class ChapterListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

  private Context context;
  private ComicItemBean comicItem;
  private ComicChaptersBean comicChapters;
  private ReadRecord readRecord;
  private String headTitle;
  private List<ComicChaptersBean.Chapter> chapters;

  public ChapterListAdapter(Context context) {
    this.context = context;
  }

  /**
   * comicChapters must not be null since its title and chapterList are read here; readRecord may
   * be null, which leaves every row unhighlighted.
   */
  public void setData(ComicItemBean comicItem, ComicChaptersBean comicChapters, ReadRecord readRecord) {
    this.comicItem = comicItem;
    this.comicChapters = comicChapters;
    this.readRecord = readRecord;
    this.headTitle = comicChapters.title;
    this.chapters = comicChapters.chapterList;
    notifyDataSetChanged();
  }

  @Override
  public int getItemViewType(int position) {
    // Type 1 is the head row and exists only at position 0 when headTitle is non-empty; everything
    // else is type 2.
    if (!TextUtils.isEmpty(headTitle) && position == 0) {
      return 1;
    } else {
      return 2;
    }
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    RecyclerView.ViewHolder holder;
    if (viewType == 1) {
      View view = LayoutInflater.from(context).inflate(R.layout.item_detail_chapter_list_head, parent, false);
      holder = new ChapterHeadViewHolder(view);
    } else {
      View view = LayoutInflater.from(context).inflate(R.layout.item_detail_chapter_list, parent, false);
      holder = new ChapterViewHolder(view);
    }
    return holder;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
    if (holder instanceof ChapterHeadViewHolder) {
      ((ChapterHeadViewHolder) holder).titleView.setText("• " + headTitle + "• ");
    } else {
      // Shifts past the head row: with headTitle set and three chapters, position 2 maps to
      // chapter index 1, while without a title the position is the index.
      final int chapterIndex = TextUtils.isEmpty(headTitle) ? position : position - 1;
      ComicChaptersBean.Chapter chapter = chapters.get(chapterIndex);

      ChapterViewHolder chapterViewHolder = (ChapterViewHolder) holder;
      chapterViewHolder.titleView.setText(chapter.chapterName);
      // Cleared first because a recycled holder may still be selected from another row.
      chapterViewHolder.titleView.setSelected(false);
      // Highlights the last-read chapter only when the record belongs to this chapter group and
      // its URL matches this chapter.
      if (readRecord != null &&
              readRecord.chapterListTitle.equals(headTitle) &&
              readRecord.chapterUrl.equals(chapter.chapterLinkUrl)) {
        chapterViewHolder.titleView.setSelected(true);
      }

      holder.itemView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          // Passes the chapter index, not the adapter position.
          ReaderActivity.start(context, comicItem, comicChapters, chapterIndex, headTitle);
        }
      });
    }
  }

  @Override
  public int getItemCount() {
    int count = CollectionUtils.size(chapters);
    // One extra row for the head: three chapters with a title give 4 rows.
    return TextUtils.isEmpty(headTitle) ? count : count + 1;
  }

  class ChapterViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    public ChapterViewHolder(View itemView) {
      super(itemView);

      titleView = (TextView) itemView.findViewById(R.id.item_detail_chapter_list_text);
    }
  }

  class ChapterHeadViewHolder extends RecyclerView.ViewHolder {

    private TextView titleView;

    public ChapterHeadViewHolder(View itemView) {
      super(itemView);

      titleView = (TextView) itemView.findViewById(R.id.item_detail_chapter_list_head_text);
    }
  }
}
