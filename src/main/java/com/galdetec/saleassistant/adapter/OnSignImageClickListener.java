/*
 * Receives the group and child position of a tapped sign-in image.
 */
package com.galdetec.saleassistant.adapter;

public interface OnSignImageClickListener {
	public void onSignImageClick(int groupPosition, int childPosition);
}
