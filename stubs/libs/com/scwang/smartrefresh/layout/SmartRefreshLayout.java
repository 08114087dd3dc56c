// Stand-in for SmartRefreshLayout 1.x (not served here): the 1.x class name, usable from XML,
// handing all work on to the served 2.x com.scwang.smart.refresh.layout.SmartRefreshLayout and
// adding the 1.x refresh-listener overload.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;

import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

public class SmartRefreshLayout extends com.scwang.smart.refresh.layout.SmartRefreshLayout implements RefreshLayout {

    public SmartRefreshLayout(Context context) {
        super(context);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** The 1.x listener receives this layout under its 1.x interface. */
    public RefreshLayout setOnRefreshListener(final OnRefreshListener listener) {
        if (listener == null) {
            super.setOnRefreshListener((com.scwang.smart.refresh.layout.listener.OnRefreshListener) null);
        } else {
            super.setOnRefreshListener(layout -> listener.onRefresh(SmartRefreshLayout.this));
        }
        return this;
    }
}
