// Stand-in for the RecyclerView adapter library's item-click listener (obfuscated in the code as
// cn.a.a.a.d; a BGA-style "OnRVItemClickListener"): told which row of a cn.a.a.a.f adapter was
// clicked.
package cn.a.a.a;

import android.view.View;
import android.view.ViewGroup;

public interface d {
    /** parent is the RecyclerView, itemView the clicked row, position its adapter position. */
    void onRVItemClick(ViewGroup parent, View itemView, int position);
}
