package com.galdetec.videoplayerlibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 音量提示视图：喇叭图形加一排音量格，按百分比点亮
 */
public class VolumeView extends View {

    /** 音量格数 */
    private static final int BLOCK_COUNT = 10;

    private float progress;
    private final Paint backgroundPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint iconPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint onPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint offPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final Path speaker = new Path();
    private final float density;

    public VolumeView(Context context) {
        this(context, null);
    }

    public VolumeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public VolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        density = context.getResources().getDisplayMetrics().density;
        backgroundPaint.setColor(Color.argb(0xB0, 0, 0, 0));
        iconPaint.setColor(Color.WHITE);
        onPaint.setColor(Color.WHITE);
        offPaint.setColor(Color.argb(0x60, 0xFF, 0xFF, 0xFF));
    }

    /**
     * 设置音量百分比 0~100
     */
    public void setProgress(float percent) {
        progress = Math.max(0, Math.min(100, percent));
        invalidate();
    }

    public float getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = resolveSize((int) (200 * density), widthMeasureSpec);
        int height = resolveSize((int) (44 * density), heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        float radius = 6 * density;
        rect.set(0, 0, w, h);
        canvas.drawRoundRect(rect, radius, radius, backgroundPaint);

        // 喇叭
        float pad = 10 * density;
        float iconH = h - 2 * pad;
        float cy = h / 2f;
        speaker.reset();
        speaker.moveTo(pad, cy - iconH / 4);
        speaker.lineTo(pad + iconH / 3, cy - iconH / 4);
        speaker.lineTo(pad + iconH * 0.75f, cy - iconH / 2);
        speaker.lineTo(pad + iconH * 0.75f, cy + iconH / 2);
        speaker.lineTo(pad + iconH / 3, cy + iconH / 4);
        speaker.lineTo(pad, cy + iconH / 4);
        speaker.close();
        canvas.drawPath(speaker, iconPaint);

        // 音量格
        float left = pad * 2 + iconH * 0.75f;
        float right = w - pad;
        float gap = 3 * density;
        float blockW = (right - left - gap * (BLOCK_COUNT - 1)) / BLOCK_COUNT;
        float blockH = iconH / 2;
        int lit = Math.round(progress * BLOCK_COUNT / 100f);
        for (int i = 0; i < BLOCK_COUNT; i++) {
            float x = left + i * (blockW + gap);
            rect.set(x, cy - blockH / 2, x + blockW, cy + blockH / 2);
            canvas.drawRect(rect, i < lit ? onPaint : offPaint);
        }
    }
}
