/*
 * Extends d_2 and e and adds three overloads of a: one takes f with two ints, the others take f or
 * g with a boolean.
 */
package com.scwang.smartrefresh.layout.c;

import com.scwang.smartrefresh.layout.a.f;
import com.scwang.smartrefresh.layout.a.g;

public interface c_2 extends d_2, e {

    void a(f header , int height, int offset);

    void a(f header, boolean success);

    void a(g footer, boolean success);

}
