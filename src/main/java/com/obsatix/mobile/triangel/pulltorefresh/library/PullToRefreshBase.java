/*
 * Builds a vertical LinearLayout of header row, content view and footer row, and turns a vertical
 * drag at the content's start or end into a refresh. onInterceptTouchEvent decides when a drag
 * becomes a pull. onTouchEvent then moves the content by half the finger's travel and, on release
 * past the threshold, shows the matching row and calls the listener. startY is shared by both
 * touch paths. The rows stay visible until onRefreshComplete.
 */
package com.obsatix.mobile.triangel.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a scrolling view between two loading rows. Pulling the content past its start or end, as
 * the mode allows, shows the row at that end and calls the refresh listener; onRefreshComplete
 * hides the rows again.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

	/**拉动超过该距离(dp)才刷新*/
	private static final int PULL_DISTANCE_DIP = 64;

	private final T refreshableView;

	private final LinearLayout headerLayout;

	private final LinearLayout footerLayout;

	private final TextView headerLabel;

	private final TextView footerLabel;

	private PullMode mode = PullMode.PULL_FROM_START;

	private OnRefreshListener<T> refreshListener = null;

	private float startY;

	private final int touchSlop;

	/**
	 * 64 dp in pixels. A release counts only when half the travel exceeds it; at density 2 that is
	 * 128 px, so the finger must move over 256 px.
	 */
	private final float pullDistance;

	private final LoadingLayoutProxy loadingLayoutProxy = new LoadingLayoutProxy() {

		@Override
		public void setRefreshingLabel(CharSequence label) {
			headerLabel.setText(label);
			footerLabel.setText(label);
		}
	};

	public PullToRefreshBase(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		// Minimum travel in pixels before a move is taken as a pull rather than a tap or a small
		// jitter.
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		pullDistance = PULL_DISTANCE_DIP * getResources().getDisplayMetrics().density;

		headerLabel = new TextView(context);
		footerLabel = new TextView(context);
		headerLayout = createLoadingLayout(context, headerLabel);
		footerLayout = createLoadingLayout(context, footerLabel);
		// createRefreshableView runs inside this constructor, before the subclass's own fields are
		// set, so implementations must not rely on them.
		refreshableView = createRefreshableView(context);

		// Children are added in order header, content, footer. The rows wrap their content, and
		// the content takes the remaining height through height 0 and weight 1.
		super.addView(headerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
		super.addView(refreshableView, -1, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1f));
		super.addView(footerLayout, -1, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
	}

	protected abstract T createRefreshableView(Context context);

	/**
	 * Each row is a small spinner beside its label, centred and hidden until a refresh shows it.
	 */
	private static LinearLayout createLoadingLayout(Context context, TextView label) {
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER);
		layout.addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
		layout.addView(label);
		layout.setVisibility(View.GONE);
		return layout;
	}

	public T getRefreshableView() {
		return refreshableView;
	}

	public void setMode(PullMode mode) {
		this.mode = mode;
	}

	public PullMode getCurrentMode() {
		return mode;
	}

	public void setOnRefreshListener(OnRefreshListener<T> listener) {
		this.refreshListener = listener;
	}

	public LoadingLayoutProxy getLoadingLayoutProxy() {
		return loadingLayoutProxy;
	}

	/**
	 * Only visibility changes here; the content's translation was already reset to 0 on release.
	 */
	public void onRefreshComplete() {
		headerLayout.setVisibility(View.GONE);
		footerLayout.setVisibility(View.GONE);
	}

	/**
	 * How far the touch has moved in the mode's pull direction, while the content is at that end.
	 */
	private float getPullOffset(MotionEvent event) {
		// dy is positive when the finger has moved down since startY.
		float dy = event.getY() - startY;
		// canScrollVertically(-1) is false at the top, so only a downward move counts: with startY
		// 100, y 160 gives 60 and y 40 gives 0.
		if (mode == PullMode.PULL_FROM_START && !refreshableView.canScrollVertically(-1)) {
			return Math.max(dy, 0);
		}
		// At the bottom, only an upward move counts, so the sign is flipped.
		if (mode == PullMode.PULL_FROM_END && !refreshableView.canScrollVertically(1)) {
			return Math.max(-dy, 0);
		}
		// DISABLED, or content not yet at the pulled end, gives 0, which means no pull.
		return 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// When interception takes over, onTouchEvent receives no down event, so this startY is
			// the one it measures from.
			startY = event.getY();
		} else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			// The gesture is taken from the content only after the pull passes the slop. In
			// DISABLED mode the offset is 0, so this stays false and taps still reach the content.
			return getPullOffset(event) > touchSlop;
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// In DISABLED mode touches are ignored and nothing moves.
		if (mode == PullMode.DISABLED) {
			return false;
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			startY = event.getY();
			return true;
		case MotionEvent.ACTION_MOVE:
			// The content follows at half the finger's travel for resistance; a 200 px pull shifts
			// it 100 px.
			float offset = getPullOffset(event) / 2;
			// Start mode shifts the content down and end mode shifts it up.
			refreshableView.setTranslationY(mode == PullMode.PULL_FROM_START ? offset : -offset);
			return true;
		case MotionEvent.ACTION_UP:
			refreshableView.setTranslationY(0);
			// The offset is recomputed from the release point and halved again before the
			// comparison with pullDistance. The row is chosen by mode.
			if (getPullOffset(event) / 2 > pullDistance) {
				(mode == PullMode.PULL_FROM_START ? headerLayout : footerLayout).setVisibility(View.VISIBLE);
				// The row is shown even without a listener and stays until onRefreshComplete.
				if (refreshListener != null) {
					refreshListener.onRefresh(this);
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			// Cancel only snaps the content back; no refresh starts.
			refreshableView.setTranslationY(0);
			return true;
		default:
			return false;
		}
	}
}
