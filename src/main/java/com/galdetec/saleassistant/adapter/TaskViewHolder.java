/*
 * Caches the seven text views of a task row so recycled rows skip lookups.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.TextView;

class TaskViewHolder {
    TextView sendTimeView;
    TextView completeView;
    TextView incompleteView;
    TextView finishTimeView;
    TextView dayView;
    TextView contentView;
    TextView importantView;
}
