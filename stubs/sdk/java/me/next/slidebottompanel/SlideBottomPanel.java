// Stand-in for the SlideBottomPanel library's SlideBottomPanel: a FrameLayout whose last child is
// a panel docked at the bottom. Hidden, only the panel's top strip (its title, 60dp) shows, pushed
// down by translation; a tap on that strip slides the panel up (displayPanel), and a tap above the
// shown panel, or hide(), slides it back. isPanelShowing() tells which state it is in.
package me.next.slidebottompanel;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

public class SlideBottomPanel extends FrameLayout {

    private static final int TITLE_HEIGHT_DP = 60;
    private static final long SLIDE_MS = 200L;

    private final int titleHeight;
    private final int touchSlop;
    private boolean panelShowing;

    private float downX;
    private float downY;
    private boolean tracking;

    public SlideBottomPanel(Context context) {
        this(context, null);
    }

    public SlideBottomPanel(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SlideBottomPanel(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        titleHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, TITLE_HEIGHT_DP,
                context.getResources().getDisplayMetrics());
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public boolean isPanelShowing() {
        return panelShowing;
    }

    /** Slides the panel up to full height. */
    public void displayPanel() {
        if (panelShowing) {
            return;
        }
        panelShowing = true;
        slideTo(0f);
    }

    /** Slides the panel down so only its title strip shows. */
    public void hide() {
        if (!panelShowing) {
            return;
        }
        panelShowing = false;
        slideTo(hiddenOffset());
    }

    private View panel() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private float hiddenOffset() {
        View panel = panel();
        return panel == null ? 0f : Math.max(0, panel.getHeight() - titleHeight);
    }

    private void slideTo(float translation) {
        View panel = panel();
        if (panel == null) {
            return;
        }
        panel.animate().cancel();
        if (getHeight() > 0 && getWindowVisibility() == VISIBLE) {
            panel.animate().translationY(translation).setDuration(SLIDE_MS).start();
        } else {
            panel.setTranslationY(translation);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        View panel = panel();
        if (panel != null) {
            panel.animate().cancel();
            panel.setTranslationY(panelShowing ? 0f : hiddenOffset());
        }
    }

    /** Top edge of the panel as shown now (its layout top plus the slide). */
    private float panelTop() {
        View panel = panel();
        return panel == null ? getHeight() : panel.getTop() + panel.getTranslationY();
    }

    private boolean isToggleTouch(float y) {
        View panel = panel();
        if (panel == null) {
            return false;
        }
        float top = panelTop();
        return panelShowing ? y < top : y >= top && y <= top + titleHeight;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN && isToggleTouch(ev.getY())) {
            downX = ev.getX();
            downY = ev.getY();
            tracking = true;
            return true;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (isToggleTouch(ev.getY())) {
                    downX = ev.getX();
                    downY = ev.getY();
                    tracking = true;
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                if (tracking && (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop)) {
                    // A drag on the strip opens or closes the panel by its direction.
                    tracking = false;
                    if (ev.getY() < downY) {
                        displayPanel();
                    } else if (panelShowing) {
                        hide();
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (tracking) {
                    tracking = false;
                    if (panelShowing) {
                        hide();
                    } else {
                        displayPanel();
                    }
                    return true;
                }
                return super.onTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
                tracking = false;
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
