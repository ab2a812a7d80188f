/*
 * Receives the row position of a department label that was tapped.
 */
package com.galdetec.saleassistant.adapter;

public interface OnLabelClickListener {
    public void onLabelClick(int position);
}
