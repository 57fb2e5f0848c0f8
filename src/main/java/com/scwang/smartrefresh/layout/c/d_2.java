/*
 * Declares no members of its own; it only extends b_2.
 */
package com.scwang.smartrefresh.layout.c;

public interface d_2 extends b_2 {

}
