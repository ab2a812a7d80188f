/*
 * Callbacks for a scroll reaching its bottom edge or its top edge.
 */
package com.galdetec.saleassistant.widget;

public abstract interface ScrollEdgeListener
{
  public abstract void onBottom();
  public abstract void onTop();
}
