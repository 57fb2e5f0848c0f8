/*
 * An empty interface: it declares no methods and extends nothing.
 */
package com.velteno.paletteimageview.a;

public interface a_2 {
}
