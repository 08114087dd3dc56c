/*
 * Fluent RecyclerView setup helpers that return the same view so calls can be chained, plus a
 * throttled click stream for any view.
 */
package com.quanono.yook.utils

import android.view.View
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import io.reactivex.Observable
import java.util.concurrent.TimeUnit

/**
 * Clicks on this view, at most one per second.
 */
fun View.clicksThrottleFirst(): Observable<Unit> =
    Observable.create<Unit> { emitter ->
        setOnClickListener { emitter.onNext(Unit) }
        // Disposing the subscription removes the click listener. throttleFirst lets a tap at 0 s
        // through, drops one at 0.5 s and lets one at 1.2 s through.
        emitter.setCancellable { setOnClickListener(null) }
    }.throttleFirst(1, TimeUnit.SECONDS)

/**
 * A vertical list; canScroll false leaves the scrolling to an enclosing scroll view.
 */
fun RecyclerView.linearLayoutVertical(canScroll: Boolean = true): RecyclerView = apply {
    layoutManager = object : LinearLayoutManager(context, RecyclerView.VERTICAL, false) {
        // The list scrolls by itself only when canScroll is true and the base manager allows it.
        override fun canScrollVertically() = canScroll && super.canScrollVertically()
    }
}

/**
 * The same scroll switch as the vertical list, for a grid of spanCount columns.
 */
fun RecyclerView.gridLayoutManager(spanCount: Int, canScroll: Boolean = true): RecyclerView = apply {
    layoutManager = object : GridLayoutManager(context, spanCount) {
        override fun canScrollVertically() = canScroll && super.canScrollVertically()
    }
}

fun RecyclerView.bindItemDecoration(decoration: RecyclerView.ItemDecoration): RecyclerView = apply {
    // Each call adds another decoration, so binding twice draws both.
    addItemDecoration(decoration)
}

fun RecyclerView.bindAdapter(adapter: RecyclerView.Adapter<*>): RecyclerView = apply {
    this.adapter = adapter
}
