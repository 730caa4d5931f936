// Stand-in for the kankan wheel widget, written from this app's callers.
package kankan.wheel.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * A vertical picker wheel. The current item sits in a highlighted middle row with its neighbours
 * above and below; a vertical drag or fling turns it and it always comes to rest on an item.
 * Rows are the views the adapter returns, so adapters that recolour rows are drawn as such.
 */
public class WheelView extends View {
    private static final int VISIBLE_ITEMS = 5;   // rows shown when the layout leaves the height open
    private static final Random RANDOM = new Random();

    private final List<OnWheelChangedListener> changingListeners = new ArrayList<>();
    private final List<OnWheelClickedListener> clickingListeners = new ArrayList<>();
    private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<>();
    private final Scroller scroller;
    private final GestureDetector gestures;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Drawable highlight;

    private ArrayWheelAdapter<?> adapter;
    private View cachedView;
    private int current;
    private float offset;        // pixels the wheel is turned past current, positive towards later items
    private int itemHeight;      // 0 until measured from the adapter's first row
    private int lastScrollerY;
    private boolean flinging;    // scroller deltas turn the wheel (fling) or only move back to a row (settle)
    private boolean scrolling;   // between onScrollingStarted and onScrollingFinished

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new Scroller(context);
        highlight = appDrawable("wheel_val");
        if (getBackground() == null) {
            Drawable bg = appDrawable("wheel_bg");
            if (bg != null) setBackground(bg); else setBackgroundColor(0xFFF2F2F2);
        }
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy) {
                startScrolling();
                turn(dy);
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy) {
                startScrolling();
                flinging = true;
                lastScrollerY = 0;
                scroller.fling(0, 0, 0, Math.round(-vy), 0, 0, -1_000_000, 1_000_000);
                postInvalidateOnAnimation();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                int index = current + Math.round((e.getY() - centerY() + offset) / itemHeight());
                if (index >= 0 && index < count()) {
                    for (OnWheelClickedListener l : clickingListeners) l.onItemClicked(WheelView.this, index);
                }
                return true;
            }
        });
    }

    public void setViewAdapter(ArrayWheelAdapter<?> adapter) {
        this.adapter = adapter;
        cachedView = null;
        itemHeight = 0;
        current = Math.max(0, Math.min(current, count() - 1));
        scroller.forceFinished(true);
        offset = 0;
        finishScrolling();
        requestLayout();
        invalidate();
    }

    /** The item in the middle row, or -1 while the adapter has no items. */
    public int getCurrentItem() {
        return adapter != null && count() == 0 ? -1 : current;
    }

    public void setCurrentItem(int index) {
        setCurrentItem(index, false);
    }

    /** Moves to index (ignored when out of range), turning there visibly if animated; tells the changing listeners. */
    public void setCurrentItem(int index, boolean animated) {
        if (index < 0 || index >= count() || index == current) return;
        int old = current;
        if (animated) {
            offset += (old - index) * (float) itemHeight();   // keep the picture, then turn it home
            startSettle(Math.min(800, 200 + 40 * Math.abs(old - index)));
        } else {
            scroller.forceFinished(true);
            offset = 0;
            invalidate();
        }
        current = index;
        for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, index);
    }

    /** Jumps to a random item; fires the changing listeners like setCurrentItem. */
    public void RANDOMIZE() {
        if (count() > 0) setCurrentItem(RANDOM.nextInt(count()));
    }

    /** Dark background, used for the wheels the user does not turn himself (brackets, letter index). */
    public void setBackgroundDark() {
        Drawable bg = appDrawable("wheel_bg_dark");
        if (bg != null) setBackground(bg); else setBackgroundColor(0xFF888888);
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void addClickingListener(OnWheelClickedListener listener) {
        clickingListeners.add(listener);
    }

    public void addScrollingListener(OnWheelScrollListener listener) {
        scrollingListeners.add(listener);
    }

    // ---------------------------------------------------------------- turning

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || count() == 0) return false;
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN && getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        gestures.onTouchEvent(event);
        if ((action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) && scroller.isFinished()) {
            startSettle(250);
        }
        return true;
    }

    /** Turns by d pixels, moving current whenever another item gets nearer the middle; false at an end. */
    private boolean turn(float d) {
        int count = count();
        if (count == 0) return false;
        int h = itemHeight();
        int target = current;
        offset += d;
        while (offset > h / 2f && target < count - 1) { target++; offset -= h; }
        while (offset < -h / 2f && target > 0) { target--; offset += h; }
        float limit = h / 3f;   // a little give at both ends, taken back by the settle
        boolean free = true;
        if (target == 0 && offset < -limit) { offset = -limit; free = false; }
        if (target == count - 1 && offset > limit) { offset = limit; free = false; }
        invalidate();
        if (target != current) {
            int old = current;
            current = target;
            for (OnWheelChangedListener l : changingListeners) l.onChanged(this, old, target);
        }
        return free;
    }

    /** Animates the remaining offset to 0 so the current item rests in the middle row. */
    private void startSettle(int duration) {
        flinging = false;
        lastScrollerY = 0;
        if (Math.abs(offset) < 1) {
            scroller.forceFinished(true);
            offset = 0;
            invalidate();
            finishScrolling();
            return;
        }
        scroller.startScroll(0, 0, 0, Math.round(-offset), duration);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (!scroller.computeScrollOffset()) return;
        int y = scroller.getCurrY();
        int d = y - lastScrollerY;
        lastScrollerY = y;
        if (flinging) {
            if (!turn(d)) scroller.forceFinished(true);
        } else {
            offset += d;
        }
        if (!scroller.isFinished()) {
            postInvalidateOnAnimation();
        } else if (flinging) {
            startSettle(250);
        } else {
            offset = 0;
            invalidate();
            finishScrolling();
        }
    }

    private void startScrolling() {
        if (scrolling) return;
        scrolling = true;
        for (OnWheelScrollListener l : scrollingListeners) l.onScrollingStarted(this);
    }

    private void finishScrolling() {
        if (!scrolling) return;
        scrolling = false;
        for (OnWheelScrollListener l : scrollingListeners) l.onScrollingFinished(this);
    }

    // ---------------------------------------------------------------- size and drawing

    private int count() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private View item(int index) {
        cachedView = adapter.getItem(index, cachedView, null);   // rows are drawn, never added as children
        if (cachedView.getLayoutParams() == null) {   // a reused TextView needs them when its text changes
            cachedView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return cachedView;
    }

    private int itemHeight() {
        if (itemHeight > 0) return itemHeight;
        if (count() == 0) return Math.round(36 * getResources().getDisplayMetrics().density);
        View v = item(0);
        v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
        itemHeight = Math.max(1, v.getMeasuredHeight());
        return itemHeight;
    }

    private float centerY() {
        return getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = 0;
        if (MeasureSpec.getMode(widthSpec) != MeasureSpec.EXACTLY) {
            for (int i = 0; i < count(); i++) {
                View v = item(i);
                v.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                width = Math.max(width, v.getMeasuredWidth());
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        int height = VISIBLE_ITEMS * itemHeight() + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(Math.max(width, getSuggestedMinimumWidth()), widthSpec),
                resolveSize(Math.max(height, getSuggestedMinimumHeight()), heightSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int h = itemHeight();
        float cy = centerY();
        int left = getPaddingLeft();
        int w = getWidth() - left - getPaddingRight();
        float top = cy - h / 2f;
        if (highlight != null) {
            highlight.setBounds(0, Math.round(top), getWidth(), Math.round(top + h));
            highlight.draw(canvas);
        } else {
            paint.setColor(0x332196F3);
            canvas.drawRect(0, top, getWidth(), top + h, paint);
            paint.setColor(0x992196F3);
            canvas.drawRect(0, top, getWidth(), top + 2, paint);
            canvas.drawRect(0, top + h - 2, getWidth(), top + h, paint);
        }
        int count = count();
        if (count == 0 || w <= 0) return;
        canvas.save();
        canvas.clipRect(left, getPaddingTop(), left + w, getHeight() - getPaddingBottom());
        int first = Math.max(0, current + (int) Math.floor((offset - cy) / h));
        int last = Math.min(count - 1, current + (int) Math.ceil((offset + getHeight() - cy) / h));
        for (int i = first; i <= last; i++) {
            float y = top + (i - current) * h - offset;
            float distance = Math.abs(y - top) / h;   // rows fade the further they are from the middle
            View v = item(i);
            v.measure(MeasureSpec.makeMeasureSpec(w, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(h, MeasureSpec.EXACTLY));
            v.layout(0, 0, w, h);
            canvas.saveLayerAlpha(left, y, left + w, y + h, Math.max(70, Math.round(255 - 75 * distance)));
            canvas.translate(left, y);
            v.draw(canvas);
            canvas.restore();
        }
        canvas.restore();
    }

    /** An optional drawable of the app (wheel_bg, wheel_bg_dark, wheel_val), looked up by name. */
    private Drawable appDrawable(String name) {
        try {
            int id = getResources().getIdentifier(name, "drawable", getContext().getPackageName());
            return id == 0 ? null : getContext().getDrawable(id);
        } catch (Resources.NotFoundException e) {
            return null;
        }
    }
}
