/*
 * Shows menu entries as a horizontally paged grid with indicator dots. Given a non-empty list, the
 * constructor inflates the pager layout, creates one dot per page, then builds one GridView per
 * page and hands that prebuilt list to a MenuPagerAdapter. This order matters because initPager
 * relies on the pageCount that initDots computes. Page selections reach setCurrentDot through
 * PageChangeListener, and grid taps reach the caller's OnMenuClickListener through
 * GridItemClickListener. With a null or empty list nothing is inflated and the view stays empty.
 */
package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.MyTeamGridAdapter;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.MyTeamGridMenu;

import java.util.ArrayList;
import java.util.List;

public class GridMenuPagerView extends LinearLayout {

    /**
     * 当前页
     */
    private int currentPage = 0;

    /**
     * 页数
     */
    private int pageCount;

    /**
     * 列数
     */
    private int columns = 4;

    /**
     * 行数
     */
    private int rows = 2;

    /**
     * 每页容量
     */
    private int pageSize = columns * rows;

    /**
     * Context
     */
    private Context context;

    /**
     * ViewPager
     */
    private ViewPager pager;

    /**
     * 指示点
     */
    private LinearLayout dotLayout;

    /**
     * 所有菜单
     */
    private List<MyTeamGridMenu> menus;

    /**
     * 点集合
     */
    private ImageView[] dots;

    /**
     * 菜单点击
     */
    OnMenuClickListener menuClickListener;

    /**
     * 菜单ViewList
     */
    List<View> pageViews;


    public GridMenuPagerView(Context context, List<MyTeamGridMenu> menuList) {
        super(context);
        this.context = context;
        this.menus = menuList;
        // With no menus, pager, dots and pageViews stay null.
        if(this.menus != null && this.menus.size() > 0){
            initPagerView();
            initDots();
            initPager();
        }
    }

    /**
     * 初始化ViewPager容器
     */
    private void initPagerView(){
        View pagerView = LayoutInflater.from(context).inflate(R.layout.lay_im_bottom_more_menu_page, null);
        pager = (ViewPager) pagerView.findViewById(R.id.pager_more_option);
        dotLayout = (LinearLayout) pagerView.findViewById(R.id.lay_indicator_dots);
        addView(pagerView);
    }

    /**
     * 初始化指示点
     */
    private void initDots() {
        // Margin in pixels on each side of a dot, taken from a dimension resource.
        int i = (int) context.getResources().getDimension(R.dimen.view_size_4dp);
        dotLayout.removeAllViews();

        // Ceiling division: 9 menus with pageSize 8 give (9 + 7) / 8 = 2 pages, while exactly 8
        // give 1.
        pageCount = (menus.size() + pageSize - 1) / pageSize;
        // A single page hides the dot row.
        int visibility = pageCount > 1 ? View.VISIBLE : View.GONE;
        dotLayout.setVisibility(visibility);
        dots = new ImageView[pageCount];
        for (int j = 0; j < pageCount; j++) {
            ImageView localImageView = new ImageView(context);
            LinearLayout.LayoutParams paramsDot = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            paramsDot.setMargins(i, 0, i, 0);
            // The first dot starts selected, to match currentPage's initial value of 0.
            if (j == 0) {
                localImageView.setImageResource(R.drawable.icon_dot_selected);
            } else {
                localImageView.setImageResource(R.drawable.icon_dot_normal);
            }
            dotLayout.addView(localImageView, paramsDot);
            dots[j] = localImageView;
        }
    }

    /**
     * 初始化页面
     */
    private void initPager(){
        pageViews = new ArrayList<View>();
        // Every page is built here in advance; the adapter only attaches and detaches these views.
        for (int p = 0; p < pageCount; p++) {
            View pageItem = createPageGrid(p);
            pageViews.add(pageItem);
        }
        pager.setAdapter(new MenuPagerAdapter(this));
        // The pager height is set explicitly: each row is as tall as one column is wide, plus 10dp
        // between rows. For example, width 1080, 4 columns, 2 rows and 30 px padding give 270 × 2
        // + 30 = 570.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, this.context.getResources().getDisplayMetrics());
        int screenWidth = AppPreferences.getInstance(context).getPreferenceScreenWidth();
        int shouldHeight = screenWidth / columns * rows + (rows - 1) * padding;
        ViewGroup.LayoutParams params = pager.getLayoutParams();
        params.height = shouldHeight;
        pager.setLayoutParams(params);
        pager.addOnPageChangeListener(new PageChangeListener(this));
    }

    /**
     * 设置点高亮
     * @param current
     */
    final void setCurrentDot(int current) {
        // Out-of-range positions and reselecting the current page are ignored. Otherwise the new
        // dot is highlighted, the old one is cleared, and the new page is recorded.
        if (current >= 0 && current <= pageCount - 1 && currentPage != current) {
            dots[current].setImageResource(R.drawable.icon_dot_selected);
            dots[currentPage].setImageResource(R.drawable.icon_dot_normal);
            currentPage = current;
        }
    }

    /**
     * 创建页面GridView
     *
     * @return
     */
    private View createPageGrid(int page) {
        LayoutInflater infalter = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        GridView gridView = (GridView) infalter.inflate(R.layout.lay_im_bottom_option_gridview, null).findViewById(R.id.gv_menu);
        // Takes this page's slice and clamps the end to the list size, e.g. with 10 menus and
        // pageSize 8, page 1 covers indices 8 and 9.
        int currentPageStart = page * pageSize;
        int currentPageEnd = (page + 1) * pageSize;
        if (currentPageEnd > menus.size()) {
            currentPageEnd = this.menus.size();
        }
        List<MyTeamGridMenu> current = new ArrayList<MyTeamGridMenu>();
        for (int s = currentPageStart; s < currentPageEnd; s++) {
            current.add(menus.get(s));
        }
        MyTeamGridAdapter adapter = new MyTeamGridAdapter(context);
        gridView.setAdapter(adapter);
        adapter.setList(current, true);
        // Each grid gets its own listener, and all of them report to this view's
        // menuClickListener.
        gridView.setOnItemClickListener(new GridItemClickListener(this));
        return gridView;
    }

    /**
     * 监听回调
     */
    public void setOnMenuClickListener(OnMenuClickListener menuClickListener){
        // The listener can be set after construction, because it is read on each click.
        this.menuClickListener = menuClickListener;
    }

}
