package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 圆环进度条，中间显示百分比。进度可以超过 100，例如 160%，圆环最多画满一圈。
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;

    private static final int ROUND_COLOR = Color.parseColor("#E5E5E5");
    private static final int PROGRESS_COLOR = Color.parseColor("#3F9FE0");
    private static final int TEXT_COLOR = Color.parseColor("#333333");

    private Paint paint;

    private RectF oval = new RectF();

    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * Negative values show as 0.
     */
    public synchronized void setProgress(int progress) {
        this.progress = Math.max(progress, 0);
        postInvalidate();
    }

    public synchronized int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float size = Math.min(getWidth(), getHeight());
        float ringWidth = size / 12;
        float radius = size / 2 - ringWidth / 2;
        float centerX = getWidth() / 2f;
        float centerY = getHeight() / 2f;

        // 底色圆环
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(ROUND_COLOR);
        canvas.drawCircle(centerX, centerY, radius, paint);

        // 进度圆弧，从 12 点方向顺时针
        oval.set(centerX - radius, centerY - radius, centerX + radius, centerY + radius);
        paint.setColor(PROGRESS_COLOR);
        canvas.drawArc(oval, -90, 360f * Math.min(progress, MAX) / MAX, false, paint);

        // 百分比文字
        paint.setStyle(Paint.Style.FILL);
        paint.setStrokeWidth(0);
        paint.setColor(TEXT_COLOR);
        paint.setTextSize(size / 5);
        String text = progress + "%";
        float textWidth = paint.measureText(text);
        canvas.drawText(text, centerX - textWidth / 2, centerY - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
