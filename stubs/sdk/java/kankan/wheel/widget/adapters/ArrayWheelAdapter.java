// Stand-in for the kankan wheel library's ArrayWheelAdapter: the items of a WheelView, taken from
// an array and shown by their toString().
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> {

    private final T[] items;

    /** The context is not needed: WheelView draws the texts itself. */
    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    /** Number of items (used by WheelView). */
    public int getItemsCount() {
        return items == null ? 0 : items.length;
    }

    /** Text of the item at index, "" for a null item or an index out of range (used by WheelView). */
    public CharSequence getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return "";
        }
        T item = items[index];
        return item == null ? "" : item.toString();
    }
}
