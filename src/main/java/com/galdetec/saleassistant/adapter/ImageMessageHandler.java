/*
 * Applies an image download's outcome to a chat row's thumbnail, on the thread it was created on.
 * What 100 has Picasso load the saved file into the thumbnail and records status 2 with the image
 * path. What 101 shows the default image and records status 3 with no path. Senders must put the
 * path under the key imagePath.
 */
package com.galdetec.saleassistant.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;

import java.io.File;

/**
 * 图片消息处理
 */
class ImageMessageHandler extends Handler {

    final ChatMessageAdapter owner;

    private ImageView imageView;

    public ImageMessageHandler(final ChatMessageAdapter owner, MessageViewHolder viewHolder) {
        super();
        this.owner = owner;
        // The downloaded image is drawn into the row's picture view.
        this.imageView = viewHolder.thumbnail;
    }

    @Override
    public void handleMessage(android.os.Message msg) {
        super.handleMessage(msg);
        Bundle bundle = msg.getData();
        String messageId = bundle.getString("messageId");

        switch (msg.what) {
            case 100:
                String mImagePath = bundle.getString("imagePath");
                // default_image shows while the file loads and pic_liepicture replaces it if
                // loading fails; a null imagePath makes new File throw before Picasso is reached.
                Picasso.with(owner.context).load(new File(mImagePath)).placeholder(R.drawable.default_image).error(R.drawable.pic_liepicture).into(imageView);
                owner.setMessageStatusById(messageId, 2, false, true, mImagePath);
                break;
            case 101:
                imageView.setImageResource(R.drawable.default_image);
                owner.setMessageStatusById(messageId, 3, false, true, null);
                break;
            default:
                break;
        }
    }
}
