package com.quanono.yook.view.decoration

import android.graphics.Rect
import android.util.TypedValue
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * A gap of the given dp after each item but the last of a horizontal list.
 */
class HorizontalSpaceItemDecoration(private val spaceDp: Float) : RecyclerView.ItemDecoration() {
    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        if (parent.getChildAdapterPosition(view) < state.itemCount - 1) {
            outRect.right = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spaceDp, view.resources.displayMetrics).toInt()
        }
    }
}
