// Stand-in for the Like Button library (com.like), which no registry serves:
// told when a tap on a LikeButton likes or unlikes it.
package com.like;

public interface OnLikeListener {

    void liked(LikeButton likeButton);

    void unLiked(LikeButton likeButton);
}
