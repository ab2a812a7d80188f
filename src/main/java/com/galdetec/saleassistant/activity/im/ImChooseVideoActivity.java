/*
 * Lets the user pick a local video for a chat message or record a new one. On start it loads every
 * video row from the external media store into videos and attaches the grid. Grid position 0 opens
 * RecorderVideoActivity, and grid position n maps to videos index n - 1. A picked video of at most
 * 5 MB, or a recorded one looked up by its uri, goes back to the caller as the selectVideo extra
 * with RESULT_OK.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.im.VideoEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天选择本地视频
 */
public class ImChooseVideoActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    VideoGridAdapter adapter;
    /**
     * Filled once by loadLocalVideos. onItemClick reads index position - 1 from it.
     */
    List<VideoEntity> videos = new ArrayList<VideoEntity>(); //视频数据源

    int thumbnailSize;    // 缩略图大小
    int thumbnailSpacing; // 缩略图间距
    GridView gridView; // 视频网格控件

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_im_choose_video);
        findTitleBarById();
        setTitleBarTitle("选择视频");
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        // Both values are read in pixels from dimension resources.
        thumbnailSize = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_size);
        thumbnailSpacing = getResources().getDimensionPixelSize(R.dimen.image_thumbnail_spacing);

        // The media store query runs here on the calling thread, before the adapter is attached.
        loadLocalVideos();

        adapter = new VideoGridAdapter(this);
        gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // The global layout listener gets this activity and is called after each layout pass of
        // the grid.
        gridView.getViewTreeObserver().addOnGlobalLayoutListener(new VideoGridLayoutListener(this));
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The recording result returns through onActivityResult under request code 1053.
        if (position == 0) {
            Intent intent = new Intent(context, RecorderVideoActivity.class);
            startActivityForResult(intent, 1053);
        } else {
            VideoEntity video = videos.get(position - 1);
            // The limit is 1024 * 1024 * 5 = 5,242,880 bytes. A video of exactly that size is
            // accepted; one byte more is refused with a toast and the screen stays open.
            if (video.size > 1024 * 1024 * 5) {
                toaster.showToast(R.string.temporary_does_not);
            } else {
                Intent intent = new Intent();
                intent.putExtra("selectVideo", video);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {

    }

    private void loadLocalVideos() {
        // 视频 Uri
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        //查询条件
        String selection = null;
        String[] selectionArgs = null;
        // Null selection and arguments match every video, and rows come back ordered by display
        // name.
        String sortOrder = MediaStore.Video.Media.DISPLAY_NAME;
        // A null projection returns all columns; only the five read below are used.
        Cursor c = getContentResolver().query(uri, null, selection, selectionArgs, sortOrder);
        // A null cursor or an empty result leaves videos empty.
        if (c != null && c.moveToFirst()) {
            do {
                // getColumnIndexOrThrow throws IllegalArgumentException if the cursor lacks the
                // column.
                int id = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String data = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                int duration = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                VideoEntity video = new VideoEntity();
                video.id = id;
                video.title = title;
                video.filePath = data;
                video.duration = duration;
                video.size = size;
                videos.add(video);
            } while (c.moveToNext());
        }
        // The cursor is closed whether or not any row was read.
        if (c != null && !c.isClosed()) {
            c.close();
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the request code and RESULT_OK must match. A cancelled recording leaves this screen
        // open with no result set.
        if (resultCode == RESULT_OK && requestCode == 1053) {
            // 获取录制视频的 URI
            Uri videoUri = data.getParcelableExtra("uri");

            // Only these five columns are requested, the same ones the list loader reads.
            String[] videoColumns = {
                    MediaStore.Video.Media._ID,
                    MediaStore.Video.Media.TITLE,
                    MediaStore.Video.Media.DATA,
                    MediaStore.Video.Media.DURATION,
                    MediaStore.Video.Media.SIZE};
            // 查询录制视频的详细信息
            VideoEntity video = null;
            Cursor c = getContentResolver().query(videoUri, videoColumns, null, null, null);
            // Only the first row is used. If the uri gives no cursor or no row, video stays null
            // and the toast below says the video does not exist.
            if (c != null && c.moveToFirst()) {
                int id = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media._ID));
                String title = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.TITLE));
                String path = c.getString(c.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                int duration = c.getInt(c.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION));
                long size = c.getLong(c.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE));
                video = new VideoEntity();
                video.id = id;
                video.title = title;
                video.filePath = path;
                video.duration = duration;
                video.size = size;
            }
            if (c != null && !c.isClosed()) {
                c.close();
            }
            if (video == null) {
                toaster.showToast("视频不存在");
            } else {
                Intent intent = new Intent();
                intent.putExtra("selectVideo", video);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }
}
