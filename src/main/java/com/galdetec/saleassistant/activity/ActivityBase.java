/*
 * Empty abstract base that inherits all behaviour from SwipeBackActivity unchanged.
 */
package com.galdetec.saleassistant.activity;

public abstract class ActivityBase extends SwipeBackActivity {
}
