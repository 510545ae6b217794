/*
 * Builds a horizontally scrolling row of text tabs from a ViewPager's adapter and keeps it in step
 * with the pager both ways. setViewPager rebuilds the inner TabStrip with one TextView per page
 * and attaches a single internal listener to the pager. A tap on a tab sets the pager's current
 * item. The pager's onPageSelected then marks that tab, scrolls it to the centre and passes the
 * event on to the optional outside listener. TabStrip keeps the selected index, and its onDraw
 * draws the underline from that index.
 */
package com.valvotra.mrdewsis.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A row of tabs, one for each page of a ViewPager (titled by the adapter's page titles), that scrolls sideways.
 * Tapping a tab shows its page; the tab of the shown page is underlined in the indicator colour.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    /**
     * The only child of the scroll view; it holds the tabs in page order, so a child index equals
     * a page position.
     */
    private final TabStrip mTabStrip;
    private ViewPager mViewPager;
    /**
     * May be null; pager events reach it only through mInternalListener, which forwards each
     * callback.
     */
    private ViewPager.OnPageChangeListener mViewPagerPageChangeListener;
    /**
     * One instance for the layout's whole life, so setViewPager can remove exactly the listener it
     * added before attaching to another pager.
     */
    private final InternalViewPagerListener mInternalListener = new InternalViewPagerListener();

    public SlidingTabLayout(Context context) {
        this(context, null);
    }

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to at least the view's width, so a few short tabs still fill the
        // row.
        setFillViewport(true);
        mTabStrip = new TabStrip(context);
        addView(mTabStrip, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public void setSelectedIndicatorColors(int... colors) {
        // Only the first colour is used; with no arguments the underline falls back to black.
        mTabStrip.indicatorPaint.setColor(colors.length > 0 ? colors[0] : Color.BLACK);
        mTabStrip.invalidate();
    }

    /** Listener for the pager's page changes; the pager itself is then followed by this layout. */
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mViewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Old tabs are dropped first, so a repeat call or a null pager never leaves tabs of an
        // earlier adapter.
        mTabStrip.removeAllViews();
        if (mViewPager != null) {
            // Without this the previous pager would keep moving this layout's tabs.
            mViewPager.removeOnPageChangeListener(mInternalListener);
        }
        mViewPager = viewPager;
        if (viewPager == null) {
            return;
        }
        viewPager.addOnPageChangeListener(mInternalListener);
        PagerAdapter adapter = viewPager.getAdapter();
        // 12 dp in pixels for this screen's density (24 px at density 2), used on all four sides
        // of each tab.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                getResources().getDisplayMetrics());
        // A null adapter gives no tabs; tabs reflect the adapter only as it is now, so a later
        // change to it needs another setViewPager.
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setPadding(padding, padding, padding, padding);
            CharSequence title = adapter.getPageTitle(i);
            tab.setText(title == null ? "" : title);
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    mViewPager.setCurrentItem(position);
                }
            });
            mTabStrip.addView(tab);
        }
        // Sets the first selection directly, because attaching fires no page-selected event.
        mTabStrip.select(viewPager.getCurrentItem());
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
            }
        }

        @Override
        public void onPageSelected(int position) {
            mTabStrip.select(position);
            // Null when the position has no tab; the event is still forwarded.
            View tab = mTabStrip.getChildAt(position);
            if (tab != null) {
                // Scroll x that centres the tab: a tab with left 600 and width 200 in a 480-wide
                // view gives 600 - (480 - 200) / 2 = 460.
                smoothScrollTo(tab.getLeft() - (getWidth() - tab.getWidth()) / 2, 0);
            }
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageSelected(position);
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (mViewPagerPageChangeListener != null) {
                mViewPagerPageChangeListener.onPageScrollStateChanged(state);
            }
        }
    }

    private static class TabStrip extends LinearLayout {
        final Paint indicatorPaint = new Paint();
        private final int indicatorHeight;
        private int selected;

        TabStrip(Context context) {
            super(context);
            // A LinearLayout with no background skips onDraw; without this the underline would
            // never appear.
            setWillNotDraw(false);
            indicatorPaint.setColor(Color.BLACK);
            indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3,
                    context.getResources().getDisplayMetrics());
        }

        void select(int position) {
            // Kept for onDraw; an index with no child draws no underline.
            selected = position;
            for (int i = 0; i < getChildCount(); i++) {
                getChildAt(i).setSelected(i == position);
            }
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            View tab = getChildAt(selected);
            if (tab != null) {
                canvas.drawRect(tab.getLeft(), getHeight() - indicatorHeight, tab.getRight(), getHeight(), indicatorPaint);
            }
        }
    }
}
