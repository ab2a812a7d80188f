/*
 * Does the same polling as ScrollHandler, for a FloatWebView. Each message reports the current
 * scroll offset and reposts itself after 5 ms until the offset stops changing.
 */
package com.galdetec.saleassistant.widget;

import android.os.Handler;
import android.os.Message;

class WebScrollHandler extends Handler
{
  WebScrollHandler(FloatWebView webView)
  {
    this.webView = webView;
  }

  final FloatWebView webView;

  public void handleMessage(Message msg)
  {
    int i = this.webView.getScrollY();
    if (this.webView.scrollY != i)
    {
      this.webView.scrollY = i;
      this.webView.handler.sendMessageDelayed(this.webView.handler.obtainMessage(), 5L);
    }
    if (this.webView.scrollListener != null)
      this.webView.scrollListener.onScroll(i);
  }
}
