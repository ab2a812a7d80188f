/*
 * VideoView whose measured size keeps the aspect ratio given through setVideoWidth and
 * setVideoHeight, fitted inside the space the parent offers. Until both are positive, it takes the
 * default size from the measure specs.
 */
package com.galdetec.videoplayerlibrary;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * 
 * 全屏播放，自适应宽高
 * 
 */
public class FullScreenVideoView extends VideoView {

	private int videoWidth;

	private int videoHeight;

	public FullScreenVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public FullScreenVideoView(Context context) {
		super(context);
	}

	public FullScreenVideoView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int width = getDefaultSize(videoWidth, widthMeasureSpec);
		int height = getDefaultSize(videoHeight, heightMeasureSpec);
		if (videoWidth > 0 && videoHeight > 0) {
			// Cross-multiplying compares the two ratios without division. For a 1920x1080 video in
			// 1080x1920 space, 1920*1920 > 1080*1080, so height becomes 1080*1080/1920 = 607 after
			// integer truncation.
			if (videoWidth * height > videoHeight * width) {
				height = width * videoHeight / videoWidth;
			} else if (videoWidth * height < videoHeight * width) {
				width = height * videoWidth / videoHeight;
			}
		}
		setMeasuredDimension(width, height);
	}

	public int getVideoWidth() {
		return videoWidth;
	}

	/**
	 * Only stores the value; it takes effect on the next measure pass.
	 */
	public void setVideoWidth(int videoWidth) {
		this.videoWidth = videoWidth;
	}

	public int getVideoHeight() {
		return videoHeight;
	}

	public void setVideoHeight(int videoHeight) {
		this.videoHeight = videoHeight;
	}
}
