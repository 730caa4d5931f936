// Stand-in for the kankan wheel widget, written from this app's callers.
package kankan.wheel.widget.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Shows each array element's toString() as one wheel row. Callers subclass it and override
 * getItem to recolour or resize the TextView the base class returns.
 */
public class ArrayWheelAdapter<T> {
    private final Context context;
    private final T[] items;
    private float textSize = 18;
    private int gravity = Gravity.CENTER;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.context = context;
        this.items = items;
    }

    /** Row text size in sp. */
    public void setTextSize(int size) {
        textSize = size;
    }

    /** Horizontal placement of the row text (Gravity.LEFT, RIGHT, CENTER...); rows stay vertically centred. */
    public void setTextGravity(int gravity) {
        if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == 0) {
            gravity |= Gravity.CENTER_VERTICAL;
        }
        this.gravity = gravity;
    }

    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /** Returns a TextView for row index, reusing convertView when it is one; every style is reset. */
    public View getItem(int index, View convertView, ViewGroup parent) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        T item = index >= 0 && index < getItemsCount() ? items[index] : null;
        view.setText(item == null ? "" : item.toString());
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, textSize);
        view.setTextColor(0xFF111111);
        view.setGravity(gravity);
        view.setSingleLine(true);
        view.setHorizontallyScrolling(false);   // else a detached row lays out very wide and RIGHT-aligned text lands off the wheel
        view.setEllipsize(TextUtils.TruncateAt.END);
        int pad = Math.round(6 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad / 2, pad, pad / 2);
        return view;
    }
}
