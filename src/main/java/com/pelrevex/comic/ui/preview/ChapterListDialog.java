/*
 * Bottom dialog that shows a comic's chapters in a four-column grid and reports the tapped chapter
 * to a listener. The constructor only stores the list; onCreate builds the grid and the inner
 * adapter over that same list. Because of this, selectChapter has no effect until the dialog has
 * been created. The adapter highlights the cell whose chapter link equals the stored URL. Each
 * cell's click passes its position, name and link to whichever listener is set at click time.
 */
package com.pelrevex.comic.ui.preview;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.pelrevex.comic.R;
import com.pelrevex.comic.usecase.bean.ComicChaptersBean;
import com.pelrevex.comic.util.CollectionUtils;
import com.pelrevex.comic.util.DensityUtils;
import com.pelrevex.comic.widget.GridSpacingDecoration;

import java.util.List;

public class ChapterListDialog extends BaseDialog {
    private RecyclerView recyclerView;
    private ChapterAdapter adapter;
    private ChapterSelectListener listener;
    private List<ComicChaptersBean.Chapter> chapters;

    public ChapterListDialog(@NonNull Context context, List<ComicChaptersBean.Chapter> chapters) {
        super(context);
        this.chapters = chapters;
    }

    @Override
    protected void applyWindowLayout() {
        Window window = getWindow();
        WindowManager.LayoutParams attrs = window.getAttributes();
        attrs.width = WindowManager.LayoutParams.MATCH_PARENT;
        attrs.height = DensityUtils.dp2px(350.0F);
        attrs.gravity = Gravity.BOTTOM;
        window.setAttributes(attrs);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_preview_chapter_recyclerview);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // The same column count of 4 is passed to the spacing decoration below along with a 10 dp
        // gap, so change both together.
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), 4);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new GridSpacingDecoration(getContext(), DensityUtils.dp2px(10.0F), 4));

        adapter = new ChapterAdapter(getContext(), chapters);

        recyclerView.setAdapter(adapter);
    }

    public void selectChapter(String url) {
        // Before onCreate the adapter is null, so the URL is dropped rather than kept for later.
        if (adapter != null) {
            adapter.setSelectedUrl(url);
        }
    }

    /**
     * The field is read when a cell is clicked, so the listener may be set before or after the
     * dialog is shown.
     */
    public void setChapterListener(ChapterSelectListener listener) {
        this.listener = listener;
    }

    public interface ChapterSelectListener {
        void onChapterSelected(int index, String title, String url);
    }

    public class ChapterAdapter extends RecyclerView.Adapter {

        private Context context;
        private List<ComicChaptersBean.Chapter> chapters;
        /**
         * Link of the chapter to highlight; while it is null no cell matches.
         */
        private String selectedUrl;

        public ChapterAdapter(Context context, List<ComicChaptersBean.Chapter> chapters) {
            this.context = context;
            this.chapters = chapters;
        }

        public void setSelectedUrl(String url) {
            this.selectedUrl = url;
            // The whole list is rebound because the previously highlighted cell is not tracked and
            // must also be cleared.
            notifyDataSetChanged();
        }

        public ChapterViewHolder createHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_detail_chapter_list,
                    parent, false);
            ChapterViewHolder holder = new ChapterViewHolder(view);
            return holder;
        }

        public void bindChapter(ChapterViewHolder holder, final int position) {
            final ComicChaptersBean.Chapter chapter = chapters.get(position);
            holder.titleText.setText(chapter.chapterName);
            // Reset first because holders are reused; a cell recycled from the highlighted chapter
            // would otherwise stay selected.
            holder.titleText.setSelected(false);

            if (chapter.chapterLinkUrl.equals(selectedUrl))
                holder.titleText.setSelected(true);

            // A new listener is set on every bind, so a recycled cell reports the chapter and
            // position it currently shows.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onChapterSelected(position, chapter.chapterName, chapter.chapterLinkUrl);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return CollectionUtils.size(chapters);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            // The cast holds because onCreateViewHolder returns only ChapterViewHolder, there
            // being a single view type.
            bindChapter((ChapterViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        class ChapterViewHolder extends RecyclerView.ViewHolder {

            private TextView titleText;

            public ChapterViewHolder(View itemView) {
                super(itemView);
                titleText = (TextView) itemView.findViewById(R.id.item_detail_chapter_list_text);
            }
        }
    }
}
