/*
 * Base for the app's fragments; it runs a fixed setup sequence and ties network subscriptions to
 * the view's lifetime. onCreateView inflates the layout from getLayoutId, and onViewCreated binds
 * views with ButterKnife, then calls onBindViews, initView and initData in that order. Resume,
 * pause and hide changes become onVisible and onHidden calls, and each click reaching onClick is
 * passed on as onViewClick with the view id. Subscriptions made through subscribe are collected
 * and cancelled in onDestroyView, just before the view bindings are cleared.
 */
package com.pelrevex.comic.ui.fragment.base;

import android.os.Bundle;
import android.support.annotation.CallSuper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.pelrevex.comic.usecase.base.NetworkUseCase;
import com.pelrevex.comic.usecase.base.model.JsonModel;

import rx.Subscriber;
import rx.subscriptions.CompositeSubscription;

/**
 * Fragment基类
 */

public abstract class BaseFragment extends Fragment implements View.OnClickListener {

    /** 所有订阅关系 */
    private CompositeSubscription subscriptions = new CompositeSubscription();

    /**
     * Set in onViewCreated and used in onDestroyView, so it is null until a view has been created.
     */
    private Unbinder unbinder;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        final Bundle arguments = getArguments();
        // The saved state goes to super.onCreate, which restores child fragments from it.
        // initArguments may still receive null.
        super.onCreate(savedInstanceState);
        this.initArguments(arguments);
    }

    /**
     * Hook for subclasses to read the fragment's arguments; the bundle is null when none were set.
     */
    public void initArguments(Bundle bundle) {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        return rootView;
    }

    protected abstract int getLayoutId();

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        unbinder = ButterKnife.bind(this, view);
        onBindViews();
        initView(view);
        initData();
    }

    @CallSuper
    @Override
    public void onPause() {
        super.onPause();
        // Hidden fragments are skipped here because onHiddenChanged already reports their
        // visibility.
        if (!isHidden()) {
            onHidden();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!isHidden()) {
            onVisible();
        }
    }

    /** 显示视图时执行 */
    protected void onVisible() {}

    /** 隐藏视图时执行 */
    protected void onHidden() {}

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onVisible();
        } else {
            onHidden();
        }
    }

    @Override
    public void onClick(View v) {
        onViewClick(v.getId());
    }

    public void onViewClick(int viewId) {
    }

    protected abstract void initView(View rootView);

    /** ButterKnife视图绑定完成后执行 */
    protected void onBindViews() {
    }

    /**
     * 是否需要设置状态栏高度padding
     */
    protected boolean needsStatusBarPadding() {
        return true;
    }

    protected abstract void initData();

    /**
     * A null use case is ignored; otherwise the subscription returned by execute is kept so
     * onDestroyView can cancel it.
     */
    protected <T extends JsonModel> void subscribe(NetworkUseCase<T> usecase, Subscriber<T> subscriber) {
        if (usecase != null) {
            subscriptions.add(usecase.execute(subscriber));
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 取消订阅. clear() keeps the container open for the subscriptions of a recreated view.
        subscriptions.clear();
        // 解除Butterknife绑定
        unbinder.unbind();
    }
}
