/*
 * A RecyclerView that appends a footer row to whatever adapter it is given and asks an
 * OnLoadMoreListener for the next page. setAdapter wraps the adapter in a WrapperAdapter and
 * registers an observer that forwards the inner adapter's change notifications to it. In AUTO_LOAD
 * mode the scroll listener requests a page when the footer becomes the last visible row; in
 * MANUAL_LOAD mode a tap on the footer text does. isLoadingMore blocks further requests until
 * finishLoad clears it. The footer exists only after setAutoLoadMoreEnable(true), and setLoadType
 * must precede footer creation.
 */
package com.pelrevex.comic.widget.loadmore;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.pelrevex.comic.R;

public class LoadMoreRecyclerView extends RecyclerView {

    /**
     * Set before each onLoadMore call and cleared by finishLoad; while true, neither the scroll
     * check nor the footer tap requests another page.
     */
    private boolean isLoadingMore;

    /**
     * Controls both whether the footer row exists and whether scrolling may trigger a load; false
     * by default.
     */
    private boolean autoLoadMoreEnabled;

    private OnLoadMoreListener loadMoreListener;

    private WrapperAdapter wrapperAdapter;

    private AdapterDataObserver innerObserver;

    LoadMoreType loadType = LoadMoreType.AUTO_LOAD;

    private ProgressBar progressBar;

    private TextView loadMoreText;

    public LoadMoreRecyclerView(Context context) {
        super(context);
        initScrollListener();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScrollListener();
    }

    public LoadMoreRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initScrollListener();
    }

    private void initScrollListener() {
        super.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Upward scrolls are ignored; a dy of zero still passes, so a scroll callback
                // without movement can also trigger a load.
                if (loadMoreListener != null && autoLoadMoreEnabled && !isLoadingMore && dy >= 0) {
                    int lastVisibleItemPosition = getLastVisiblePosition();
                    // The footer is the last adapter row: with 20 inner rows the wrapper holds 21,
                    // so the load starts once position 20 is visible.
                    if (lastVisibleItemPosition + 1 == wrapperAdapter.getItemCount() && loadType == LoadMoreType.AUTO_LOAD) {
                        setLoadingMore(true);
                        loadMoreListener.onLoadMore();
                    }

                }
            }
        });
    }


    public void setLoadMoreListener(OnLoadMoreListener loadMoreListener) {
        this.loadMoreListener = loadMoreListener;
    }


    /**
     * setting loadingMore flag
     */
    public void setLoadingMore(boolean loadingMore) {
        this.isLoadingMore = loadingMore;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (adapter != null) {
            // An earlier inner adapter stops forwarding to the wrapper.
            if (wrapperAdapter != null) {
                wrapperAdapter.innerAdapter.unregisterAdapterDataObserver(innerObserver);
            }
            wrapperAdapter = new WrapperAdapter(adapter);
            // The observer is kept in innerObserver so the next setAdapter can unregister it;
            // positions pass through unchanged because the footer sits after every data row.
            adapter.registerAdapterDataObserver(innerObserver = new AdapterDataObserver() {
                @Override
                public void onChanged() {
                    wrapperAdapter.notifyDataSetChanged();
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount) {
                    wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount);
                }

                @Override
                public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                    wrapperAdapter.notifyItemRangeChanged(positionStart, itemCount, payload);
                }

                @Override
                public void onItemRangeInserted(int positionStart, int itemCount) {
                    wrapperAdapter.notifyItemRangeInserted(positionStart, itemCount);
                }

                @Override
                public void onItemRangeRemoved(int positionStart, int itemCount) {
                    wrapperAdapter.notifyItemRangeRemoved(positionStart, itemCount);
                }

                @Override
                public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                    wrapperAdapter.notifyItemMoved(fromPosition, toPosition);
                }
            });
        }
        // swapAdapter with true removes and recycles the views currently shown before the wrapper
        // takes over.
        super.swapAdapter(wrapperAdapter, true);
    }

    /**
     * 得到最后显示的索引
     */
    private int getLastVisiblePosition() {
        int lastVisibleItemPosition;
        android.support.v7.widget.RecyclerView.LayoutManager layoutManager = getLayoutManager();
        // The cast needs a LinearLayoutManager or a subclass such as GridLayoutManager; any other
        // layout manager throws ClassCastException here.
        lastVisibleItemPosition = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        return lastVisibleItemPosition;
    }

    /**
     * can setting LoadMoreType
     */
    public void setLoadType(LoadMoreType loadType) {
        this.loadType = loadType;
    }


    public void setAutoLoadMoreEnable(boolean autoLoadMoreEnabled) {
        this.autoLoadMoreEnabled = autoLoadMoreEnabled;
    }

    @SuppressWarnings("unchecked")
    public void finishLoad(boolean loadMoreFlag) {
        // Passing false also drops the footer from the item count. The footer follows every data
        // row, and the rows a page inserted have already moved it.
        this.setAutoLoadMoreEnable(loadMoreFlag);
        if (loadType == LoadMoreType.AUTO_LOAD) {
            if (!loadMoreFlag) {
                // Auto load was just switched off, so the count no longer includes the footer and
                // equals the footer's old position: with 20 rows the footer was at 20, and
                // getItemCount now returns 20.
                getAdapter().notifyItemRemoved(getAdapter().getItemCount());
            }
        } else
            getAdapter().notifyItemChanged(getAdapter().getItemCount() - 1);
        isLoadingMore = false;
    }

    public class WrapperAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        private Adapter innerAdapter;

        public WrapperAdapter(android.support.v7.widget.RecyclerView.Adapter adapter) {
            this.innerAdapter = adapter;
        }

        @Override
        public int getItemViewType(int position) {

            // View type 2 marks the footer, so the inner adapter must not use 2 for its own rows,
            // or they would be built as footers.
            if (getItemCount() - 1 == position && autoLoadMoreEnabled) {
                return 2;
            } else {
                return innerAdapter != null ? innerAdapter.getItemViewType(position) : 3;
            }
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // The footer layout is chosen from loadType when the holder is created, so changing
            // the type later does not change footers already created.
            if (viewType == 2)
            {
                if (loadType == LoadMoreType.AUTO_LOAD)
                {
                    return new FootViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_foot_loading, parent, false));
                } else
                {
                    return new FootViewHolder(LayoutInflater.from(parent.getContext())
                            .inflate(R.layout.list_foot_loadmore, parent, false));
                }
            }
            return this.innerAdapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(android.support.v7.widget.RecyclerView.ViewHolder holder, int position) {
            //Ignore the last position view
            if (getItemViewType(position) != 2){
                // Data rows keep their positions because the footer comes after them all, so no
                // offset is applied.
                innerAdapter.onBindViewHolder(holder, position);
            }
        }

        @Override
        public int getItemCount() {
            int itemCount = innerAdapter.getItemCount();
            // With auto load on, one row is added for the footer: 20 inner rows give 21.
            return autoLoadMoreEnabled ? ++itemCount : itemCount;
        }


        public class FootViewHolder extends RecyclerView.ViewHolder {
            public FootViewHolder(View itemView) {
                super(itemView);
                // Only the manual footer is clickable; its text and progress bar are stored on the
                // outer view, so they refer to the most recently created footer.
                if (loadType != LoadMoreType.AUTO_LOAD)
                {
                    loadMoreText = (TextView) itemView.findViewById(R.id.loadmore);
                    progressBar = (ProgressBar) itemView.findViewById(R.id.loadmore_processbar);
                    loadMoreText.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The tap swaps the text for the progress bar and requests a page
                            // once; finishLoad clears the flag that allows another tap.
                            if (!isLoadingMore) {
                                setLoadingMore(true);
                                progressBar.setVisibility(View.VISIBLE);
                                loadMoreText.setVisibility(View.GONE);
                                loadMoreListener.onLoadMore();
                            }
                        }
                    });

                }
            }

        }

    }

    /**
     * Called once per requested page; the receiver should end each load with finishLoad.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }


}
