/*
 * Polls a FloatScrollView's scroll offset. Each message reports the current offset to the scroll
 * listener. While the offset is still changing, the handler reposts itself after 5 ms, so polling
 * stops once two reads return the same value.
 */
package com.galdetec.saleassistant.widget;

import android.os.Handler;
import android.os.Message;

class ScrollHandler extends Handler
{
  ScrollHandler(FloatScrollView scrollView)
  {
    this.scrollView = scrollView;
  }

  final FloatScrollView scrollView;

  public void handleMessage(Message msg)
  {
    int i = this.scrollView.getScrollY();
    if (this.scrollView.scrollY != i)
    {
      this.scrollView.scrollY = i;
      this.scrollView.handler.sendMessageDelayed(this.scrollView.handler.obtainMessage(), 5L);
    }
    if (this.scrollView.scrollListener != null)
      this.scrollView.scrollListener.onScroll(i);
  }
}
