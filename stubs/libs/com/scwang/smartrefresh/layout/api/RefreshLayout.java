// Stand-in for SmartRefreshLayout 1.x RefreshLayout (not served here): the 1.x name of the served
// 2.x com.scwang.smart.refresh.layout.api.RefreshLayout interface.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout extends com.scwang.smart.refresh.layout.api.RefreshLayout {
}
