// Stand-in for SmartRefreshLayout 1.x OnRefreshListener (not served here): told when the user pulls
// the 1.x SmartRefreshLayout down to refresh.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnRefreshListener {
    void onRefresh(RefreshLayout refreshLayout);
}
