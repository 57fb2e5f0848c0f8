/*
 * Abstract parent of the collect, download and history list fragments; it adds nothing to
 * BaseFragment.
 */
package com.pelrevex.comic.ui.fragment.mine;

import com.pelrevex.comic.ui.fragment.base.BaseFragment;

public abstract class MineBaseFragment extends BaseFragment {
}
