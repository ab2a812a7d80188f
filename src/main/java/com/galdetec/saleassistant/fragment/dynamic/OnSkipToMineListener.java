/*
 * Callback that DynamicFragment invokes through its host activity when the avatar is tapped.
 */
package com.galdetec.saleassistant.fragment.dynamic;

public interface OnSkipToMineListener {
    public void skipToMine();
}
