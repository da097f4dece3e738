// Stand-in for wheel.widget.adapters.ArrayWheelAdapter (wheel picker): an array of items shown as text.
package wheel.widget.adapters;

import android.content.Context;
import android.graphics.Color;

/**
 * Context is ignored here; the library uses it to build item views.
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final T[] items;
    private int textColor = Color.BLACK;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    @Override
    public int getTextColor() {
        return textColor;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : null;
    }
}
