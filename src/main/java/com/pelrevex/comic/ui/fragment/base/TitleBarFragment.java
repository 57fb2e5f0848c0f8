/*
 * Declares no members of its own; subclasses still implement getLayoutId, initView and initData
 * from BaseFragment.
 */
package com.pelrevex.comic.ui.fragment.base;

public abstract class TitleBarFragment extends BaseFragment {
}
