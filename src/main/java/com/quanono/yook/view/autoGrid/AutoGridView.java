/*
 * Lays out picture cells in a square grid whose column count depends on the number of children.
 * setAdapter builds one CENTER_CROP ImageView per adapter item, sends its clicks to the listener
 * with the item's index, and lets the adapter fill it. onMeasure gives every cell the same size.
 * onLayout then places the cells row by row from the top left with a 4 dp gap.
 */
package com.quanono.yook.view.autoGrid;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.quanono.yook.view.autoGrid.adapter.SimpleAutoGridAdapter;

/**
 * A grid of a post's pictures: one picture fills the width, four sit two by two, others three to
 * a row. Each cell is a square ImageView that the adapter's image loader fills.
 */
public class AutoGridView extends ViewGroup {
    public interface OnItemClickListener {
        void onItemClick(int position, View view);
    }

    private static final int GAP_DP = 4;
    private SimpleAutoGridAdapter adapter;
    private OnItemClickListener onItemClickListener;

    public AutoGridView(Context context) {
        this(context, null);
    }

    public AutoGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SimpleAutoGridAdapter getAdapter() {
        return adapter;
    }

    public void setAdapter(SimpleAutoGridAdapter adapter) {
        this.adapter = adapter;
        removeAllViews();
        // Cells are created only here, so a later change to the adapter's data shows only after
        // setAdapter is called again.
        for (int i = 0; i < adapter.getCount(); i++) {
            final int index = i;
            ImageView image = new ImageView(getContext());
            image.setScaleType(ImageView.ScaleType.CENTER_CROP);
            // The listener is read at click time, so setOnItemClickListener works whether it is
            // called before or after setAdapter.
            image.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(index, v);
            });
            addView(image);
            adapter.bind(index, image);
        }
    }

    public OnItemClickListener getOnItemClickListener() {
        return onItemClickListener;
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    private int columns() {
        int count = getChildCount();
        // One child gives 1 column, 2 or 4 children give 2, and any other count gives 3. So 4
        // pictures form a 2 by 2 block rather than a row of 3 with one below.
        return count == 1 ? 1 : count == 4 || count == 2 ? 2 : 3;
    }

    private int gap() {
        return (int) (GAP_DP * getResources().getDisplayMetrics().density);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int count = getChildCount();
        if (count == 0) {
            setMeasuredDimension(width, 0);
            return;
        }
        int columns = columns();
        // Cells share the width left after the gaps. At 1000 px wide with 3 columns and a 12 px
        // gap, each cell is (1000 - 24) / 3 = 325 px.
        int cell = (width - gap() * (columns - 1)) / columns;
        // Outside detail mode, a single picture takes two thirds of the width (666 px of 1000) and
        // sits at the left.
        if (count == 1 && adapter != null && !adapter.isDetail()) cell = width * 2 / 3;
        int spec = MeasureSpec.makeMeasureSpec(cell, MeasureSpec.EXACTLY);
        for (int i = 0; i < count; i++) getChildAt(i).measure(spec, spec);
        // Ceiling division: 5 children in 3 columns need 2 rows, so the height is 2 cells plus 1
        // gap.
        int rows = (count + columns - 1) / columns;
        setMeasuredDimension(width, rows * cell + (rows - 1) * gap());
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int columns = columns();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // Positions are built from the measured width, which relies on onMeasure having given
            // every child the same square size.
            int size = child.getMeasuredWidth();
            int left = (i % columns) * (size + gap());
            int top = (i / columns) * (size + gap());
            child.layout(left, top, left + size, top + size);
        }
    }
}
