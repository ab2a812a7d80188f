/*
 * Holds the views of one chat message row. It is shared by the row code in the adapter and by the
 * download handlers and click listeners created for that row. Of these views, those objects touch
 * progressBar, statusText and thumbnail.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 消息列表项视图
 */
public class MessageViewHolder {

    TextView timeText;
    ImageView avatar;
    TextView statusText;
    ProgressBar progressBar;
    ImageView unreadIcon;
    ImageView arrowIcon;
    TextView nameText;
    ImageView errorIcon;
    TextView labelText;
    TextView noteText;
    LinearLayout bubbleLayout;
    LinearLayout contentLayout;
    ImageView thumbnail;
    TextView extraText;
    TextView detailText;
    TextView subtitleText;
    TextView titleText;
    TextView textHeader;
    TextView fileNameText;
    ImageView sendIcon;
}
