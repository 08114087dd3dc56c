// Stand-in for SmartRefreshLayout 1.x (not served here): the 1.x class name, usable from XML,
// handing all work on to the served 2.x com.scwang.smart.refresh.layout.SmartRefreshLayout, adding
// the 1.x refresh-listener overload, and (as 1.x did) a default pull-down header when the layout
// has none.
package com.scwang.smartrefresh.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.scwang.smart.refresh.layout.api.RefreshHeader;
import com.scwang.smart.refresh.layout.constant.RefreshState;
import com.scwang.smart.refresh.layout.constant.SpinnerStyle;
import com.scwang.smart.refresh.layout.simple.SimpleComponent;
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

    @Override
    protected void onAttachedToWindow() {
        // This header is set before the base class runs, so a header factory registered with
        // setDefaultRefreshHeaderCreator is never used when the layout has no header of its own;
        // 1.x built that default header through the registered creator.
        if (getRefreshHeader() == null) setRefreshHeader(new DefaultHeader(getContext()));
        super.onAttachedToWindow();
    }

    /** A text line telling the pull-down state. */
    private static class DefaultHeader extends SimpleComponent implements RefreshHeader {
        private final TextView title;

        DefaultHeader(Context context) {
            super(context, null, 0);
            mSpinnerStyle = SpinnerStyle.Translate;
            title = new TextView(context);
            title.setTextColor(0xFF666666);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            title.setText("下拉可以刷新");
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(title, lp);
            setMinimumHeight((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60,
                    context.getResources().getDisplayMetrics()));
        }

        @Override
        public void onStateChanged(com.scwang.smart.refresh.layout.api.RefreshLayout refreshLayout,
                                   RefreshState oldState, RefreshState newState) {
            switch (newState) {
                case None:
                case PullDownToRefresh:
                    title.setText("下拉可以刷新");
                    break;
                case ReleaseToRefresh:
                    title.setText("释放立即刷新");
                    break;
                case RefreshReleased:
                case Refreshing:
                    title.setText("正在刷新...");
                    break;
                case RefreshFinish:
                    title.setText("刷新完成");
                    break;
                default:
                    break;
            }
        }
    }
}
