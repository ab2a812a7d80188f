// Stand-in for the BGA adapter library's item-click listener (cn.bingoogolapple:bga-adapter, not
// served here): told which row of a BGARecyclerViewAdapter was clicked.
package cn.bingoogolapple.androidcommon.adapter;

import android.view.View;
import android.view.ViewGroup;

public interface BGAOnRVItemClickListener {
    /** parent is the RecyclerView, itemView the clicked row, position its adapter position. */
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
