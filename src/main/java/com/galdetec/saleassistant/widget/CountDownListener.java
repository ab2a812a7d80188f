/*
 * Callbacks driven by CountDownRunnable: onTick after each decrement, and onFinish on the run
 * after the count reaches zero.
 */
package com.galdetec.saleassistant.widget;

public interface CountDownListener
{
  void onTick();
  void onFinish();
}
