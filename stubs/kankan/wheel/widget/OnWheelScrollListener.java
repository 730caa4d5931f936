// Stand-in for the kankan wheel widget, written from this app's callers.
package kankan.wheel.widget;

/** Told when the user starts turning a wheel by hand, and when it has come to rest on an item. */
public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
