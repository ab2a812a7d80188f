// Stand-in for the RecyclerView adapter library's view-holder helper (obfuscated in the code as
// cn.a.a.a.h; a BGA-style "ViewHolderHelper"): finds a row's views by id (remembering them) and sets
// their text.
package cn.a.a.a;

import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

public class h {

    private final View itemView;
    private final SparseArray<View> views = new SparseArray<View>();

    h(View itemView) {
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
    public h setText(int viewId, CharSequence text) {
        View view = getView(viewId);
        if (view == null) {
            throw new IllegalArgumentException("no view with id 0x" + Integer.toHexString(viewId) + " in the row");
        }
        ((TextView) view).setText(text);
        return this;
    }
}
