// Stand-in for the kankan wheel widget, written from this app's callers.
package kankan.wheel.widget;

/** Told when the user taps an item of a wheel; itemIndex is the tapped item, not the current one. */
public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
