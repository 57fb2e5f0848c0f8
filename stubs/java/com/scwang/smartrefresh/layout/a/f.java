// Stand-in for the SmartRefreshLayout library (com.scwang.smartrefresh.layout), which no registry
// serves: a type that the app's own c_2/d_2 interfaces name; empty, as nothing calls it.
package com.scwang.smartrefresh.layout.a;

public interface f {
}
