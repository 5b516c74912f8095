/*
 * Builds one TextView per adapter page inside a LinearLayout that the scroll view holds, and draws
 * the indicator itself in dispatchDraw from two fields, selectedPosition and selectionOffset. An
 * internal pager listener updates those fields as the pager scrolls or settles, scrolls the strip
 * to follow, redraws, and then forwards each event. setDistributeEvenly must be called before
 * setViewPager, because the tab layout params are chosen only while the tabs are built.
 */
package com.zennevan.gamebooster.JunkCleaner.GalleryAllImages.DuplicatePhotos.slidingtab;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A strip of tabs, one per page of a ViewPager, titled from the pager adapter. Tapping a tab shows
 * its page; a bar in the colorizer's colour lies under the selected tab and follows the paging.
 * The pager's events are passed on to the listener given by setOnPageChangeListener.
 */
public class SlidingTabLayout extends HorizontalScrollView {

    public interface TabColorizer {
        int getIndicatorColor(int position);
    }

    /**
     * The scroll view's only child; it holds the tabs in page order, so a child's index equals its
     * page index.
     */
    private final LinearLayout tabStrip;
    private final Paint indicatorPaint = new Paint();
    /**
     * The bar's thickness in pixels: 3dp converted once for the display density.
     */
    private final int indicatorHeight;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener viewPagerPageChangeListener;
    private TabColorizer tabColorizer;
    private boolean distributeEvenly;
    /**
     * The page the bar starts from, and the fraction of the way (from 0 up to just under 1) toward
     * the next page; together they place the bar partway through a swipe.
     */
    private int selectedPosition;
    private float selectionOffset;

    public SlidingTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setHorizontalScrollBarEnabled(false);
        // Stretches the strip to the full width of the scroll view, so that evenly distributed
        // tabs fill the row instead of bunching up on the left.
        setFillViewport(true);
        setWillNotDraw(false);
        indicatorHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, getResources().getDisplayMetrics());
        tabStrip = new LinearLayout(context);
        addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    public void setDistributeEvenly(boolean distributeEvenly) {
        this.distributeEvenly = distributeEvenly;
    }

    public void setCustomTabColorizer(TabColorizer tabColorizer) {
        this.tabColorizer = tabColorizer;
        // Redraws so that the new colour shows without waiting for the next page event.
        invalidate();
    }

    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        viewPagerPageChangeListener = listener;
    }

    public void setViewPager(ViewPager viewPager) {
        // Clears the old tabs first, so a second call rebuilds the strip instead of adding to it.
        tabStrip.removeAllViews();
        this.viewPager = viewPager;
        if (viewPager != null) {
            viewPager.addOnPageChangeListener(new InternalViewPagerListener());
            populateTabStrip();
        }
    }

    private void populateTabStrip() {
        PagerAdapter adapter = viewPager.getAdapter();
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 14, getResources().getDisplayMetrics());
        // The pager must already have its adapter when setViewPager is called.
        for (int i = 0; i < adapter.getCount(); i++) {
            TextView tab = new TextView(getContext());
            tab.setText(adapter.getPageTitle(i));
            tab.setGravity(Gravity.CENTER);
            tab.setTextColor(Color.WHITE);
            tab.setTypeface(Typeface.DEFAULT_BOLD);
            tab.setAllCaps(true);
            tab.setPadding(padding, padding, padding, padding);
            // When distributing evenly, each tab gets zero width and weight 1, so all tabs get
            // equal shares; otherwise each tab is as wide as its title plus padding.
            LinearLayout.LayoutParams params = distributeEvenly
                    ? new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f)
                    : new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
            // A final copy for the click listener. Tapping a tab pages the pager, and the pager
            // then calls the internal listener, which moves the bar.
            final int position = i;
            tab.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    viewPager.setCurrentItem(position);
                }
            });
            tabStrip.addView(tab, params);
        }
        // Starts the bar on the pager's current page instead of page 0.
        selectedPosition = viewPager.getCurrentItem();
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        int count = tabStrip.getChildCount();
        if (count == 0) return;
        // The min keeps the index inside the strip if selectedPosition points past the last tab.
        View selected = tabStrip.getChildAt(Math.min(selectedPosition, count - 1));
        float left = selected.getLeft(), right = selected.getRight();
        if (selectionOffset > 0f && selectedPosition < count - 1) {
            View next = tabStrip.getChildAt(selectedPosition + 1);
            // Linear interpolation toward the next tab. For example, at offset 0.25 with this
            // tab's left edge at 0 and the next tab's at 200, the bar's left edge is 50.
            left = selectionOffset * next.getLeft() + (1f - selectionOffset) * left;
            right = selectionOffset * next.getRight() + (1f - selectionOffset) * right;
        }
        // The colour follows selectedPosition, so it changes once the swipe passes into the next
        // page; without a colorizer the bar is white.
        indicatorPaint.setColor(tabColorizer != null ? tabColorizer.getIndicatorColor(selectedPosition) : Color.WHITE);
        // A filled rectangle indicatorHeight tall along the bottom edge of the view.
        canvas.drawRect(left, getHeight() - indicatorHeight, right, getHeight(), indicatorPaint);
    }

    private class InternalViewPagerListener implements ViewPager.OnPageChangeListener {

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            selectedPosition = position;
            selectionOffset = positionOffset;
            View tab = tabStrip.getChildAt(position);
            // Keeps the strip scrolled with the swipe. For example, a tab at left 300 and width
            // 200, at offset 0.5, scrolls the strip to x = 400.
            if (tab != null) scrollTo(tab.getLeft() + (int) (positionOffset * tab.getWidth()), 0);
            invalidate();
            if (viewPagerPageChangeListener != null)
                viewPagerPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }

        @Override
        public void onPageSelected(int position) {
            selectedPosition = position;
            // Resetting the offset snaps the bar fully onto the chosen tab.
            selectionOffset = 0f;
            // Marks only the chosen tab as selected, for any selector-based styling of the text.
            for (int i = 0; i < tabStrip.getChildCount(); i++) tabStrip.getChildAt(i).setSelected(i == position);
            invalidate();
            if (viewPagerPageChangeListener != null) viewPagerPageChangeListener.onPageSelected(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            if (viewPagerPageChangeListener != null) viewPagerPageChangeListener.onPageScrollStateChanged(state);
        }
    }
}
