/*
 * Receives TabViewPager's drag direction at settling and the index of each selected page.
 */
package com.galdetec.saleassistant.widget;

/**
 * 页面回调
 */
public interface TabViewCallback {

	public void changeView(boolean moveLeft, boolean moveRight);

	public void getCurrentPageIndex(int currentPageIndex);

}
