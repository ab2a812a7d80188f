/*
 * Title bar with a clickable title and rows of left and right menu items. addLeftMenu and
 * addRightMenu only queue items in pending lists, and nothing is attached until showTitleBar runs,
 * so showTitleBar must come after every add call. Every click, on the title or on an item, goes to
 * the single OnTitleBarMenuClickListener, which tells them apart by view id.
 */
package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.saleassistant.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class TitleBar extends RelativeLayout implements
		View.OnClickListener {

	private LayoutInflater inflater;
	
	private TextView titleView;
	
	private int menuPadding = 4;

	private OnTitleBarMenuClickListener menuClickListener;
	
	private Context context;
	
	private LinearLayout leftContainer;
	
	private LinearLayout rightContainer;
	
	private List<LinearLayout> leftMenus;
	
	private List<LinearLayout> rightMenus;

	public TitleBar(Context context) {
		this(context,null);
	}

	public TitleBar(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public TitleBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		inflater = LayoutInflater.from(context);
		leftMenus = new ArrayList<LinearLayout>();
		rightMenus = new ArrayList<LinearLayout>();
		// menuPadding starts at 4 and is converted from dp to pixels here; every item padding and
		// margin below is a multiple of it.
		menuPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, menuPadding, context.getResources().getDisplayMetrics());
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		// Inflated with attachToRoot true, so the returned view is this TitleBar and the lookups
		// search its new children.
		RelativeLayout container = (RelativeLayout) inflater.inflate(R.layout.custom_title_bar, this, true);
		titleView = (TextView) container.findViewById(R.id.menu_title);
		titleView.setOnClickListener(this);
		leftContainer = (LinearLayout) container.findViewById(R.id.lay_left);
		rightContainer = (LinearLayout) container.findViewById(R.id.lay_right);
	}

	/**
	 * 设置标题文本
	 * @param title
	 * 		标题文本
	 */
	public void setTitle(String title) {
		titleView.setText(title);
	}
	
	/**
	 * Builds one item: a TextView inside a LinearLayout that carries the menu id. With text, the
	 * TextView gets 15sp white centred text and inner padding. Without text, the container gets
	 * triple padding on its right for LEFT and on its left for RIGHT. The item's margins depend on
	 * how many items that side had already queued.
	 */
	private LinearLayout createMenuItem(int id, int imageRes, String text, boolean visible, MenuSide side) {
		LinearLayout container = new LinearLayout(context);
		TextView menu = new TextView(context);
		container.addView(menu);
		container.setId(id);
		menu.setBackgroundResource(imageRes);
		if(!TextUtils.isEmpty(text)){
			menu.setText(text);
			menu.setTextSize(TypedValue.COMPLEX_UNIT_SP,15);
			menu.setGravity(Gravity.CENTER);
			menu.setTextColor(Color.WHITE);
			menu.setPadding(menuPadding,menuPadding,menuPadding,menuPadding);
		}else if(side == MenuSide.LEFT){
			container.setPadding(menuPadding, menuPadding,menuPadding * 3, menuPadding);
		}else if(side == MenuSide.RIGHT){
			container.setPadding(menuPadding * 3, menuPadding, menuPadding,menuPadding);
		}

		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// The first item on each side gets a triple outer margin, e.g. with menuPadding 8 px, the
		// first left item gets 24 left and 8 right, and later items get 8 and 8.
		if(side == MenuSide.LEFT && leftMenus.size() == 0){
			params.leftMargin = menuPadding * 3;
			params.rightMargin =  menuPadding;
		}else if(side == MenuSide.RIGHT && rightMenus.size() == 0){
			params.leftMargin =  menuPadding;
			params.rightMargin = menuPadding * 3;
		}else{
			params.leftMargin =  menuPadding;
			params.rightMargin =  menuPadding;
		}

		container.setLayoutParams(params);
		// Hidden items are INVISIBLE rather than GONE, so they still take up their space in the
		// row.
		container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		container.setClickable(true);
		container.setOnClickListener(this);
		return container;
	}
	/**
	 * 添加左侧菜单图标按钮
	 * @param menuId
	 *       菜单按钮ID
	 * @param imageResId
	 *       菜单按钮图标
	 * @param visible
	 *       是否展示
	 */
	public void addLeftMenu(int menuId, int imageResId, String menuText, boolean visible) {
		LinearLayout container = createMenuItem(menuId, imageResId, menuText, visible, MenuSide.LEFT);
		// Only queued here; showTitleBar attaches it.
		leftMenus.add(container);
	}
	
	/**
	 * 添加右侧菜单图标按钮
	 * @param menuId
	 *       菜单按钮ID
	 * @param imageResId
	 *       菜单按钮图标
	 * @param visible
	 *       是否展示
	 */
	public void addRightMenu(int menuId, int imageResId, String menuText, boolean visible){
		LinearLayout container = createMenuItem(menuId, imageResId, menuText, visible, MenuSide.RIGHT);
		rightMenus.add(container);
	}
	
	/**
	 * 获取左右菜单数量差
	 * @return
	 */
	private int getCount() {
		return leftMenus.size() - rightMenus.size();
	}
	
	/**
	 * 生成菜单TitleBar
	 */
	public void showTitleBar() {
		for(LinearLayout item : leftMenus) {
			leftContainer.addView(item);
		}
		// The list is reversed in place, so the first right item added, the one with the triple
		// right margin, becomes the last child of the right container.
		Collections.reverse(rightMenus);
		for(LinearLayout item : rightMenus) {
			rightContainer.addView(item);
		}
	}

	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.menu_title:
			break;
		default:
			break;
		}
		// Every click is forwarded; listeners tell items apart by view id, which is either the
		// menuId given when adding or R.id.menu_title.
		if(menuClickListener != null){
			menuClickListener.onTitleBarMenuClick(view);
		}
	}

    public void setOnTitleBarMenuClickListener(OnTitleBarMenuClickListener listener) {
    	this.menuClickListener = listener;
	}
}
