// Stand-in for the Banner library (com.youth.banner), which no registry serves:
// told which picture of a Banner was tapped.
package com.youth.banner.listener;

public interface OnBannerListener {

    /** position is the index of the tapped picture in the list given to Banner.setImages(List). */
    void OnBannerClick(int position);
}
