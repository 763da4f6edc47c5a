/*
 * Lays children out as a horizontal row, then moves the last child so it starts exactly at the
 * row's right edge and stays hidden until the content is scrolled. onInterceptTouchEvent takes
 * horizontal drags away from the children. onTouchEvent then scrolls between zero and that child's
 * width, and on release snaps fully open or closed. The down position and scroll captured in
 * onInterceptTouchEvent are the baseline for every later move, because onTouchEvent ignores
 * ACTION_DOWN. Hiding the view resets it to closed.
 */
package com.example.android_youth.utils;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A horizontal row whose last child sits just past its right edge. Dragging the row to the left
 * reveals that child; on release the row snaps open or closed.
 */
public class SlideLayout extends LinearLayout {
    private final int touchSlop;
    private float downX, downY;
    private int downScroll;

    public SlideLayout(Context context) {
        this(context, null);
    }

    public SlideLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (getChildCount() > 1) {
            View menu = getChildAt(getChildCount() - 1);
            // Child positions are relative to this view, so r - l is its own width; with width
            // 1080 and a 200px menu, the menu spans 1080 to 1280.
            menu.layout(r - l, menu.getTop(), r - l + menu.getMeasuredWidth(), menu.getBottom());
        }
    }

    private int menuWidth() {
        // With one child or none there is nothing to reveal, so the width is 0 and every scroll
        // clamps to 0.
        return getChildCount() > 1 ? getChildAt(getChildCount() - 1).getMeasuredWidth() : 0;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = ev.getX();
            downY = ev.getY();
            downScroll = getScrollX();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(ev.getX() - downX);
            // A move becomes a swipe only once it passes the system touch slop and is more
            // horizontal than vertical; vertical drags stay with the children and the parent.
            if (dx > touchSlop && dx > Math.abs(ev.getY() - downY)) {
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // Dragging left raises the scroll: from a closed row, a finger 50px left of its
                // down point gives 50, then the value is clamped to 0 through the menu width.
                int x = downScroll + (int) (downX - ev.getX());
                scrollTo(Math.max(0, Math.min(x, menuWidth())), 0);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Snaps at the halfway point: with a 200px menu, a release at 120 opens fully and
                // one at 90 closes.
                scrollTo(getScrollX() > menuWidth() / 2 ? menuWidth() : 0, 0);
                break;
        }
        // Returning true keeps the rest of the gesture's events coming to this view.
        return true;
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        // Only this view's own hiding resets the scroll, so it reappears closed.
        if (changedView == this && visibility != VISIBLE) {
            scrollTo(0, 0);
        }
    }
}
