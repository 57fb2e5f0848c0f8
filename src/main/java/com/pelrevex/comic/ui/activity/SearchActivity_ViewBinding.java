/*
 * Connects SearchActivity's annotated view fields to the views in its layout, and later
 * disconnects them. The constructor looks up each id under source and assigns the cast view
 * directly into the activity's package-private fields. unbind reverses this once, nulling the same
 * fourteen fields so the activity no longer refers to the views.
 */
package com.pelrevex.comic.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.donkingliang.labels.LabelsView;
import com.pelrevex.comic.R;
import com.pelrevex.comic.widget.loadmore.LoadMoreRecyclerView;

public class SearchActivity_ViewBinding implements Unbinder {
    /**
     * The bound activity. It is null once unbind has run, which is how a second call is detected.
     */
    private SearchActivity target;

    @UiThread
    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        this.target = target;

        // Every lookup is required: a missing id or a view of the wrong type makes Utils throw,
        // naming the field from the quoted description.
        target.titleBarLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_title_layout, "field 'titleBarLayout'", LinearLayout.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.activity_search_title_back_btn, "field 'backBtn'", ImageView.class);
        target.searchEdit = Utils.findRequiredViewAsType(source, R.id.activity_search_title_edit, "field 'searchEdit'", EditText.class);
        target.searchClearImg = Utils.findRequiredViewAsType(source, R.id.activity_search_title_edit_clear, "field 'searchClearImg'", ImageView.class);
        target.historyLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_history_layout, "field 'historyLayout'", RelativeLayout.class);
        target.clearImage = Utils.findRequiredViewAsType(source, R.id.activity_search_history_clear, "field 'clearImage'", ImageView.class);
        target.historyLabel = Utils.findRequiredViewAsType(source, R.id.activity_search_history_label, "field 'historyLabel'", LabelsView.class);
        target.recommendLayout = Utils.findRequiredViewAsType(source, R.id.activity_search_recommend_layout, "field 'recommendLayout'", RelativeLayout.class);
        target.refreshImage = Utils.findRequiredViewAsType(source, R.id.activity_search_recommend_refresh, "field 'refreshImage'", ImageView.class);
        target.recommendItem1 = Utils.findRequiredViewAsType(source, R.id.activity_search_recommend_list_item1, "field 'recommendItem1'", ViewGroup.class);
        target.recommendItem2 = Utils.findRequiredViewAsType(source, R.id.activity_search_recommend_list_item2, "field 'recommendItem2'", ViewGroup.class);
        target.recommendItem3 = Utils.findRequiredViewAsType(source, R.id.activity_search_recommend_list_item3, "field 'recommendItem3'", ViewGroup.class);
        target.recommendLabels = Utils.findRequiredViewAsType(source, R.id.activity_search_recommend_label, "field 'recommendLabels'", LabelsView.class);
        target.searchResultListView = Utils.findRequiredViewAsType(source, R.id.activity_search_result_list, "field 'searchResultListView'", LoadMoreRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SearchActivity target = this.target;
        // A second call finds target null and throws instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, and the local copy is then used to null each field.
        this.target = null;

        target.titleBarLayout = null;
        target.backBtn = null;
        target.searchEdit = null;
        target.searchClearImg = null;
        target.historyLayout = null;
        target.clearImage = null;
        target.historyLabel = null;
        target.recommendLayout = null;
        target.refreshImage = null;
        target.recommendItem1 = null;
        target.recommendItem2 = null;
        target.recommendItem3 = null;
        target.recommendLabels = null;
        target.searchResultListView = null;
    }
}
