package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.SectionIndexer;

/**
 * 列表右侧的 A-Z 字母索引栏。按下或滑过某个字母时，绑定的 ListView 跳到该字母分组的第一项；
 * ListView 的适配器需实现 SectionIndexer。
 */
public class Sidebar extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L",
            "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    /** 默认宽度(dp) */
    private static final int DEFAULT_WIDTH_DP = 24;
    /** 字母最大字号(sp) */
    private static final int MAX_TEXT_SIZE_SP = 12;

    private static final int TEXT_COLOR = Color.parseColor("#666666");
    private static final int TOUCHED_TEXT_COLOR = Color.parseColor("#3F9FE0");
    private static final int TOUCHED_BACKGROUND = Color.parseColor("#22000000");

    private Paint paint;

    private float maxTextSize;

    private ListView listView;

    /** 当前按住的字母位置，-1 表示没有按住 */
    private int touchedIndex = -1;

    public Sidebar(Context context) {
        this(context, null);
    }

    public Sidebar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        maxTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, MAX_TEXT_SIZE_SP,
                getResources().getDisplayMetrics());
    }

    public void setListView(ListView listView) {
        this.listView = listView;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int defaultWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, DEFAULT_WIDTH_DP,
                getResources().getDisplayMetrics());
        setMeasuredDimension(resolveSize(defaultWidth, widthMeasureSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cellHeight = (float) getHeight() / LETTERS.length;
        // 字号随高度缩小，避免字母重叠
        paint.setTextSize(Math.min(maxTextSize, cellHeight * 0.9f));
        float x = getWidth() / 2f;
        float baselineOffset = cellHeight / 2 - (paint.ascent() + paint.descent()) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            paint.setColor(i == touchedIndex ? TOUCHED_TEXT_COLOR : TEXT_COLOR);
            canvas.drawText(LETTERS[i], x, cellHeight * i + baselineOffset, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
                int index = letterIndexForY(event.getY());
                if (index != touchedIndex) {
                    touchedIndex = index;
                    setBackgroundColor(TOUCHED_BACKGROUND);
                    scrollToLetter(LETTERS[index]);
                    invalidate();
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touchedIndex = -1;
                setBackgroundColor(Color.TRANSPARENT);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /**
     * Touches above or below the bar are clamped to the first or last letter.
     */
    private int letterIndexForY(float y) {
        int index = (int) (y / getHeight() * LETTERS.length);
        if (index < 0) {
            return 0;
        }
        if (index > LETTERS.length - 1) {
            return LETTERS.length - 1;
        }
        return index;
    }

    /**
     * Looks the letter up among the adapter's sections and selects that section's first row. A
     * letter with no rows leaves the list where it is.
     */
    private void scrollToLetter(String letter) {
        if (listView == null) {
            return;
        }
        ListAdapter adapter = listView.getAdapter();
        if (adapter instanceof HeaderViewListAdapter) {
            adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
        }
        if (!(adapter instanceof SectionIndexer)) {
            return;
        }
        SectionIndexer indexer = (SectionIndexer) adapter;
        Object[] sections = indexer.getSections();
        for (int i = 0; i < sections.length; i++) {
            if (letter.equals(sections[i])) {
                listView.setSelection(indexer.getPositionForSection(i) + listView.getHeaderViewsCount());
                return;
            }
        }
    }
}
