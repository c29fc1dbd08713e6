/*
 * Draws a row of grey dots, one per adapter page, with a white dot over the current position. As
 * the pager's page-change listener it keeps currentPage and pageOffset and redraws after each
 * change. onDraw reads the page count from the adapter on every draw and draws nothing without a
 * pager, an adapter or pages. The height is two radii plus padding, and the width comes from the
 * parent.
 */
package com.obsatix.mobile.triangel.tools.pagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * One dot per page of a ViewPager, the current page's dot filled. With snap on, the filled dot
 * moves only once a page is selected; otherwise it slides along while the pages scroll.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

	/**圆点半径(dp)*/
	private static final float RADIUS_DIP = 4f;

	private final float radius;

	private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

	private ViewPager viewPager = null;

	private boolean snap = false;

	private int currentPage = 0;

	private float pageOffset = 0;

	public CirclePageIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		radius = RADIUS_DIP * getResources().getDisplayMetrics().density;
		pagePaint.setColor(Color.LTGRAY);
		fillPaint.setColor(Color.WHITE);
	}

	public void setSnap(boolean snap) {
		this.snap = snap;
		invalidate();
	}

	public void setViewPager(ViewPager viewPager) {
		this.viewPager = viewPager;
		// A ViewPager keeps one such listener, so any earlier one is replaced.
		viewPager.setOnPageChangeListener(this);
		currentPage = viewPager.getCurrentItem();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// With radius 8 px and 4 px padding on each side, the height is 16 + 8 = 24.
		int height = (int) Math.ceil(2 * radius) + getPaddingTop() + getPaddingBottom();
		setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
				resolveSize(height, heightMeasureSpec));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (viewPager == null || viewPager.getAdapter() == null) {
			return;
		}
		int count = viewPager.getAdapter().getCount();
		if (count == 0) {
			return;
		}
		float spacing = 3 * radius;
		// Centres the row, with dots 3 radii apart. With radius 8, 5 pages and 400 px free, the
		// first centre sits at (400 - 96) / 2 = 152 plus the left padding.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - (count - 1) * spacing) / 2;
		float cy = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
		for (int i = 0; i < count; i++) {
			canvas.drawCircle(left + i * spacing, cy, radius, pagePaint);
		}
		// Without snap the fill slides between dots: page 1 at offset 0.5 draws it halfway to dot
		// 2.
		float current = snap ? currentPage : currentPage + pageOffset;
		canvas.drawCircle(left + current * spacing, cy, radius, fillPaint);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		if (!snap) {
			// position is the leftmost page on screen, and the offset runs from 0 to 1 toward the
			// next page.
			currentPage = position;
			pageOffset = positionOffset;
			invalidate();
		}
	}

	@Override
	public void onPageSelected(int position) {
		// Selection moves the fill in both modes and clears any partial offset.
		currentPage = position;
		pageOffset = 0;
		invalidate();
	}

	@Override
	public void onPageScrollStateChanged(int state) {
	}
}
