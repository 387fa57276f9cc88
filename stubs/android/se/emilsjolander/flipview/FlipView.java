/*
 * Shows one adapter page at a time and swaps it after a vertical drag, reporting flips and
 * over-flips to listeners. In this stub the page is replaced at once when the finger lifts, with
 * no flip animation, unlike the flip view library, which turns the page while the finger moves.
 */
package se.emilsjolander.flipview;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ListAdapter;

/**
 * Replacement for the flip view library (not served by a registry): shows its adapter's current
 * page; a vertical drag up flips to the next page and a drag down to the previous one, and a drag
 * past either end is reported as an over-flip.
 */
public class FlipView extends FrameLayout {

	public interface OnFlipListener {
		void onFlippedToPage(FlipView v, int position, long id);
	}

	public interface OnOverFlipListener {
		void onOverFlip(FlipView v, OverFlipMode mode, boolean overFlippingPrevious, float overFlipDistance,
				float flipDistancePerPage);
	}

	private final int touchSlop;
	private ListAdapter adapter;
	private View emptyView;
	private OnFlipListener onFlipListener;
	private OnOverFlipListener onOverFlipListener;
	private OverFlipMode overFlipMode = OverFlipMode.GLOW;
	private int currentPage;
	private float downY;
	private boolean dragging;

	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			showPage(Math.min(currentPage, Math.max(adapter.getCount() - 1, 0)));
		}
	};

	public FlipView(Context context, AttributeSet attrs) {
		super(context, attrs);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		adapter.registerDataSetObserver(observer);
		showPage(0);
	}

	public void setOnFlipListener(OnFlipListener listener) {
		onFlipListener = listener;
	}

	public void setOnOverFlipListener(OnOverFlipListener listener) {
		onOverFlipListener = listener;
	}

	public void setOverFlipMode(OverFlipMode mode) {
		overFlipMode = mode;
	}

	public void setEmptyView(View view) {
		emptyView = view;
		updateEmptyView();
	}

	/**
	 * Lifts the current page for a moment to show that another one lies below it.
	 */
	public void peakNext(boolean peak) {
		if (!peak || adapter == null || currentPage + 1 >= adapter.getCount() || getChildCount() == 0) {
			return;
		}
		final View page = getChildAt(0);
		post(new Runnable() {
			@Override
			public void run() {
				page.setTranslationY(-getHeight() / 8f);
				page.animate().translationY(0).setDuration(600).start();
			}
		});
	}

	private void showPage(int page) {
		currentPage = page;
		removeAllViews();
		if (adapter != null && page < adapter.getCount()) {
			addView(adapter.getView(page, null, this));
		}
		updateEmptyView();
	}

	private void updateEmptyView() {
		boolean empty = adapter == null || adapter.getCount() == 0;
		if (emptyView != null) {
			emptyView.setVisibility(empty ? View.VISIBLE : View.GONE);
		}
		setVisibility(empty && emptyView != null ? View.GONE : View.VISIBLE);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			dragging = false;
			break;
		case MotionEvent.ACTION_MOVE:
			dragging = Math.abs(ev.getY() - downY) > touchSlop;
			break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downY = ev.getY();
			break;
		case MotionEvent.ACTION_UP:
			float distance = downY - ev.getY();
			if (Math.abs(distance) > touchSlop) {
				flip(distance > 0 ? 1 : -1, Math.abs(distance));
			}
			dragging = false;
			break;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			break;
		}
		return true;
	}

	private void flip(int direction, float distance) {
		int target = currentPage + direction;
		if (adapter == null || target < 0 || target >= adapter.getCount()) {
			if (onOverFlipListener != null) {
				onOverFlipListener.onOverFlip(this, overFlipMode, direction < 0, distance, getHeight());
			}
			return;
		}
		showPage(target);
		if (onFlipListener != null) {
			onFlipListener.onFlippedToPage(this, target, adapter.getItemId(target));
		}
	}
}
