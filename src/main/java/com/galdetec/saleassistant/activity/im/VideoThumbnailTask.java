/*
 * Loads a video thumbnail in the background and shows it in a grid item's view holder.
 * doInBackground calls loadThumbnail, which asks ImageUtils for a micro-kind thumbnail sized to
 * the activity's thumbnailSize. onPostExecute then sets the bitmap into the holder's playIcon
 * image view on the UI thread.
 */
package com.galdetec.saleassistant.activity.im;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.provider.MediaStore.Images;

import com.galdetec.saleassistant.media.ImageUtils;

public class VideoThumbnailTask extends AsyncTask{
    private ItemViewHolder viewHolder;
    private String videoPath;

    final ImChooseVideoActivity activity;

    @Override
    protected Object doInBackground(Object[] params) {
        return loadThumbnail();
    }

    @Override
    protected void onPostExecute(Object bitmap) {
        showThumbnail((Bitmap) bitmap);
    }


    public VideoThumbnailTask(ImChooseVideoActivity activity, ItemViewHolder viewHolder, String videoPath) {
        super();
        this.activity = activity;
        this.viewHolder = viewHolder;
        this.videoPath = videoPath;
    }

    protected Bitmap loadThumbnail(Void... params) {
        return ImageUtils.getVideoThumbnail(videoPath, activity.thumbnailSize, activity.thumbnailSize, Images.Thumbnails.MICRO_KIND);
    }

    protected void showThumbnail(Bitmap bitmap) {
        viewHolder.playIcon.setImageBitmap(bitmap);
    }
}
