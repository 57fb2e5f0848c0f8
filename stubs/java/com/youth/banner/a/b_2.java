// Stand-in for the Banner library (com.youth.banner), which no registry serves:
// told which picture of a Banner was tapped.
package com.youth.banner.a;

public interface b_2 {

    /** position is the index of the tapped picture in the list given to Banner.b(List). */
    void a(int position);
}
