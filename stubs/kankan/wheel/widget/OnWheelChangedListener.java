// Stand-in for the kankan wheel widget, written from this app's callers.
package kankan.wheel.widget;

/** Told whenever a wheel's current item changes, by dragging or by setCurrentItem. */
public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
