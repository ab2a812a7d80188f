/*
 * Caches the four TextViews of one visit statistics row.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class CustomerVisitHolder {
    TextView staffName;
    TextView daySum;
    TextView weekSum;
    TextView totalSum;
}
