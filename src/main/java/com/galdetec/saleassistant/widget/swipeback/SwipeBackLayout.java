package com.galdetec.saleassistant.widget.swipeback;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.GradientDrawable;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 包住 Activity 内容的布局。从屏幕左边缘向右拖动内容，超过阈值或快速滑动时松手即关闭 Activity。
 */
public class SwipeBackLayout extends FrameLayout {

    /** 松手时超过该比例就关闭 */
    private static final float SCROLL_THRESHOLD = 0.3f;
    /** 关闭时多滑出的距离(px)，确保内容完全移出屏幕 */
    private static final int OVERSCROLL_DISTANCE = 10;
    /** 阴影宽度(dp) */
    private static final int SHADOW_WIDTH_DP = 12;
    /** 最小滑动速度(dp/s) */
    private static final int MIN_FLING_VELOCITY_DP = 400;
    /** 遮罩最大透明度 */
    private static final int SCRIM_MAX_ALPHA = 0x99;

    private Activity activity;

    private View contentView;

    private ViewDragHelper dragHelper;

    private boolean enable = true;

    /** 内容已滑出的比例 0~1 */
    private float scrollPercent;

    private int contentLeft;

    private boolean inLayout;

    private GradientDrawable shadowLeft;

    private int shadowWidth;

    public SwipeBackLayout(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        dragHelper = ViewDragHelper.create(this, new DragCallback());
        dragHelper.setEdgeTrackingEnabled(ViewDragHelper.EDGE_LEFT);
        dragHelper.setMinVelocity(MIN_FLING_VELOCITY_DP * density);
        shadowWidth = (int) (SHADOW_WIDTH_DP * density);
        shadowLeft = new GradientDrawable(GradientDrawable.Orientation.RIGHT_LEFT,
                new int[]{0x33000000, 0x00000000});
    }

    public void setEnableGesture(boolean enable) {
        this.enable = enable;
    }

    /**
     * Moves the decor view's first child into this layout and puts this layout in its place. The
     * moved content gets the theme's window background, since the window itself is transparent.
     */
    public void attachToActivity(Activity activity) {
        this.activity = activity;
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowBackground});
        int background = a.getResourceId(0, 0);
        a.recycle();

        ViewGroup decor = (ViewGroup) activity.getWindow().getDecorView();
        ViewGroup decorChild = (ViewGroup) decor.getChildAt(0);
        decorChild.setBackgroundResource(background);
        decor.removeView(decorChild);
        addView(decorChild);
        contentView = decorChild;
        decor.addView(this);
    }

    /**
     * 把内容滑出屏幕并关闭 Activity
     */
    public void scrollToFinishActivity() {
        int left = contentView.getWidth() + shadowWidth + OVERSCROLL_DISTANCE;
        dragHelper.smoothSlideViewTo(contentView, left, 0);
        invalidate();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        try {
            return dragHelper.shouldInterceptTouchEvent(event);
        } catch (ArrayIndexOutOfBoundsException e) {
            // 多指操作时 ViewDragHelper 可能越界
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!enable) {
            return false;
        }
        dragHelper.processTouchEvent(event);
        return true;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        inLayout = true;
        if (contentView != null) {
            contentView.layout(contentLeft, 0, contentLeft + contentView.getMeasuredWidth(),
                    contentView.getMeasuredHeight());
        }
        inLayout = false;
    }

    @Override
    public void requestLayout() {
        // 拖动中内容位置由 onLayout 控制，避免子 View 的刷新把内容拉回原位
        if (!inLayout) {
            super.requestLayout();
        }
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        boolean result = super.drawChild(canvas, child, drawingTime);
        if (child == contentView && scrollPercent > 0
                && dragHelper.getViewDragState() != ViewDragHelper.STATE_IDLE) {
            float scrimOpacity = 1 - scrollPercent;
            // 内容左侧的阴影
            shadowLeft.setBounds(child.getLeft() - shadowWidth, child.getTop(), child.getLeft(), child.getBottom());
            shadowLeft.setAlpha((int) (scrimOpacity * 255));
            shadowLeft.draw(canvas);
            // 露出部分的半透明遮罩
            int alpha = (int) (SCRIM_MAX_ALPHA * scrimOpacity);
            canvas.save();
            canvas.clipRect(0, 0, child.getLeft(), getHeight());
            canvas.drawColor(alpha << 24);
            canvas.restore();
        }
        return result;
    }

    @Override
    public void computeScroll() {
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    private class DragCallback extends ViewDragHelper.Callback {

        /**
         * Only the content, and only from the left edge. The window turns translucent as the drag
         * starts so the activity below shows through.
         */
        @Override
        public boolean tryCaptureView(View view, int pointerId) {
            boolean edgeTouched = view == contentView
                    && dragHelper.isEdgeTouched(ViewDragHelper.EDGE_LEFT, pointerId);
            if (edgeTouched) {
                SwipeBackUtils.convertActivityToTranslucent(activity);
            }
            return edgeTouched;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {
            return 1;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return Math.min(child.getWidth(), Math.max(left, 0));
        }

        /**
         * Once the content has fully left the screen the activity finishes without a transition.
         */
        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            scrollPercent = Math.abs((float) left / (contentView.getWidth() + shadowWidth));
            contentLeft = left;
            invalidate();
            if (scrollPercent >= 1 && !activity.isFinishing()) {
                activity.finish();
                activity.overridePendingTransition(0, 0);
            }
        }

        /**
         * A rightward fling, or a release past the threshold, slides the content out; anything
         * else slides it back.
         */
        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            int left = 0;
            if (xvel > 0 || (xvel == 0 && scrollPercent > SCROLL_THRESHOLD)) {
                left = releasedChild.getWidth() + shadowWidth + OVERSCROLL_DISTANCE;
            }
            dragHelper.settleCapturedViewAt(left, 0);
            invalidate();
        }
    }
}
