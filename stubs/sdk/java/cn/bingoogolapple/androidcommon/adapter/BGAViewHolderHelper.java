// Stand-in for the BGA adapter library's view-holder helper (cn.bingoogolapple:bga-adapter, not served
// here): finds a row's views by id (remembering them) and sets their text.
package cn.bingoogolapple.androidcommon.adapter;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class BGAViewHolderHelper {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<View>();

    BGAViewHolderHelper(View itemView) {
        this.itemView = itemView;
    }

    /** The view with this id inside the row (null when the row has none). */
    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            view = itemView.findViewById(viewId);
            if (view != null) {
                views.put(viewId, view);
            }
        }
        return view;
    }

    /** Sets the text of the TextView with this id; returns this helper for chaining. */
    public BGAViewHolderHelper setText(int viewId, CharSequence text) {
        View view = getView(viewId);
        if (view == null) {
            throw new IllegalArgumentException("no view with id 0x" + Integer.toHexString(viewId) + " in the row");
        }
        ((TextView) view).setText(text);
        return this;
    }
}
