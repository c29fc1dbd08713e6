/*
 * Shows up to four adapter items as stacked cards and drives a drag-and-fling gesture on the
 * topmost one. A data change only marks the stack stale and requests layout; onLayout then
 * rebuilds the children from the adapter's first items and centres every card. A touch starts in
 * startTouch, which decides whether the down landed on the top card. Moves drag and tilt that
 * card. A release either flings it off or springs it back, and a short tap counts as a click.
 * After the fling animation ends, the listener is told the side, asked to remove the first item,
 * and warned when six or fewer remain.
 */
package com.obsatix.mobile.triangel.tools.cards;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A stack of cards from an adapter, its first item on top. The top card follows a drag and, let go
 * past a quarter of the width, flies out to that side; a tap on it is an item click.
 */
public class SwipeFlingAdapterView extends AdapterView<Adapter> {

	/**同时显示的卡片数*/
	private static final int MAX_VISIBLE = 4;

	/**剩余卡片不多于此数时应加载更多*/
	private static final int MIN_STACK_IN_ADAPTER = 6;

	/**
	 * Tilt in degrees for a drag across the full view width.
	 */
	private static final float MAX_ROTATION = 15f;

	/**
	 * Milliseconds, used for both the fling and the spring-back.
	 */
	private static final int FLING_DURATION = 200;

	private Adapter adapter = null;

	private SwipeCallback flingListener = null;

	private ItemClickCallback itemClickListener = null;

	private View topCard = null;

	/**
	 * Set by rebuildStack and cleared in onLayout, so several changes before one layout cause a
	 * single rebuild.
	 */
	private boolean dataChanged = false;

	/**
	 * True only while a gesture that began on the top card is in progress.
	 */
	private boolean touchOnCard = false;

	private float downX;

	private float downY;

	private final int touchSlop;

	private final DataSetObserver dataSetObserver = new DataSetObserver() {

		@Override
		public void onChanged() {
			rebuildStack();
		}

		@Override
		public void onInvalidated() {
			rebuildStack();
		}
	};

	public SwipeFlingAdapterView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	public Adapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(Adapter adapter) {
		if (this.adapter != null) {
			// The old adapter stops notifying this view. The stack is built on the next
			// rebuildStack or data-change notification, either of which sets dataChanged.
			this.adapter.unregisterDataSetObserver(dataSetObserver);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(dataSetObserver);
		}
	}

	/**
	 * Builds the stack again from the adapter's first items.
	 */
	public void rebuildStack() {
		dataChanged = true;
		requestLayout();
	}

	public void setFlingListener(SwipeCallback listener) {
		this.flingListener = listener;
	}

	public void setOnItemClickListener(ItemClickCallback listener) {
		this.itemClickListener = listener;
	}

	public int getMinStackInAdapter() {
		return MIN_STACK_IN_ADAPTER;
	}

	@Override
	public View getSelectedView() {
		return topCard;
	}

	@Override
	public void setSelection(int position) {
		throw new UnsupportedOperationException("Not supported");
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		if (dataChanged) {
			dataChanged = false;
			// removeAllViewsInLayout drops the old cards without requesting another layout pass.
			removeAllViewsInLayout();
			topCard = null;
			// At most MAX_VISIBLE cards: 10 items give 4, 2 give 2, and no adapter gives none.
			int count = adapter == null ? 0 : Math.min(adapter.getCount(), MAX_VISIBLE);
			// 从最下面的卡片加起，第一项最后加入并画在最上面
			for (int i = count - 1; i >= 0; i--) {
				// No view is passed in for reuse, so the adapter must supply each card.
				View card = adapter.getView(i, null, this);
				LayoutParams params = card.getLayoutParams();
				// With the last argument true, adding the card does not request another layout
				// pass during this one.
				addViewInLayout(card, -1, params != null ? params : generateDefaultLayoutParams(), true);
				// After the loop topCard is the view for item 0, added last and so drawn above the
				// others.
				topCard = card;
			}
		}
		int width = right - left;
		int height = bottom - top;
		for (int i = 0; i < getChildCount(); i++) {
			View card = getChildAt(i);
			LayoutParams params = card.getLayoutParams();
			// Each card is measured against the full size minus padding, using its own layout
			// params.
			card.measure(
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
							getPaddingLeft() + getPaddingRight(), params.width),
					getChildMeasureSpec(MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY),
							getPaddingTop() + getPaddingBottom(), params.height));
			// Cards are centred: a width of 1080 and a card of 900 give a left edge of 90.
			int cardLeft = (width - card.getMeasuredWidth()) / 2;
			int cardTop = (height - card.getMeasuredHeight()) / 2;
			card.layout(cardLeft, cardTop, cardLeft + card.getMeasuredWidth(), cardTop + card.getMeasuredHeight());
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// The down is recorded but not intercepted, so the children still receive it.
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTouch(event);
			return false;
		}
		// After a down on the top card, a move past the slop on either axis takes the gesture away
		// from the children.
		return touchOnCard && event.getActionMasked() == MotionEvent.ACTION_MOVE
				&& (Math.abs(event.getX() - downX) > touchSlop || Math.abs(event.getY() - downY) > touchSlop);
	}

	private void startTouch(MotionEvent event) {
		downX = event.getX();
		downY = event.getY();
		// The hit test uses the card's layout bounds and ignores any translation. The right and
		// bottom edges do not count.
		touchOnCard = topCard != null
				&& downX >= topCard.getLeft() && downX < topCard.getRight()
				&& downY >= topCard.getTop() && downY < topCard.getBottom();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
			startTouch(event);
			// Returning false when the down missed the card leaves the rest of the gesture to
			// others.
			return touchOnCard;
		}
		// Also stops touches after a fling, while topCard stays null until the next rebuild.
		if (!touchOnCard || topCard == null) {
			return false;
		}
		float dx = event.getX() - downX;
		float dy = event.getY() - downY;
		// A quarter of the width decides a fling: 270 px on a 1080 px view.
		float threshold = getWidth() / 4f;
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_MOVE:
			topCard.setTranslationX(dx);
			topCard.setTranslationY(dy);
			// Tilt grows with the drag: dx 540 on a 1080 px view gives 7.5 degrees.
			topCard.setRotation(MAX_ROTATION * dx / getWidth());
			if (flingListener != null) {
				// Progress is clamped to -1..1: on 1080 px, dx 135 gives 0.5 and dx -400 gives -1.
				flingListener.onScroll(Math.max(-1f, Math.min(1f, dx / threshold)));
			}
			break;
		case MotionEvent.ACTION_UP:
			touchOnCard = false;
			// The card flings only when strictly past the threshold, to the left when dx is below
			// 0. The vertical drag plays no part in the choice.
			if (Math.abs(dx) > threshold) {
				flingTopCard(dx < 0);
			} else {
				resetTopCard();
				// A tap needs both axes within the slop, and the item reported is adapter item 0.
				if (Math.abs(dx) <= touchSlop && Math.abs(dy) <= touchSlop && itemClickListener != null) {
					itemClickListener.onItemClicked(0, adapter.getItem(0));
				}
			}
			break;
		case MotionEvent.ACTION_CANCEL:
			touchOnCard = false;
			resetTopCard();
			break;
		default:
			break;
		}
		return true;
	}

	private void resetTopCard() {
		// The card animates back over FLING_DURATION, while a progress of 0 is reported at once.
		topCard.animate().translationX(0).translationY(0).rotation(0).setDuration(FLING_DURATION);
		if (flingListener != null) {
			flingListener.onScroll(0);
		}
	}

	/**
	 * The top card flies out; the listener is then told which side it left by and asked to remove
	 * it from the adapter.
	 */
	private void flingTopCard(final boolean left) {
		// The item is read before the animation, so the callbacks get the flung card's data.
		final Object dataObject = adapter.getItem(0);
		View card = topCard;
		// Clearing topCard blocks new drags until onLayout picks a new top card.
		topCard = null;
		// Only X is animated, so the card keeps its vertical offset and tilt while it leaves.
		card.animate().translationX(left ? -getWidth() : getWidth()).setDuration(FLING_DURATION)
				.withEndAction(new Runnable() {

					@Override
					public void run() {
						if (flingListener == null) {
							return;
						}
						if (left) {
							flingListener.onLeftCardExit(dataObject);
						} else {
							flingListener.onRightCardExit(dataObject);
						}
						// The listener removes the item and notifies the adapter; through the
						// observer, that rebuilds the stack with a new top card.
						flingListener.removeFirstObjectInAdapter();
						// The count is taken after removal: 7 items before a fling leave 6, which
						// triggers the warning.
						if (adapter.getCount() <= MIN_STACK_IN_ADAPTER) {
							flingListener.onAdapterAboutToEmpty(adapter.getCount());
						}
					}
				});
	}
}
