/*
 * One settings-style row with a left icon, centre text, extra text and a right arrow, filled in by
 * setItemData. Clicks on the inner row layout go through this view's onClick, which forwards them
 * only while clickable is true. The listener receives the row layout, whose id setItemData
 * replaced with the caller's itemId.
 */
package com.galdetec.saleassistant.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.saleassistant.R;

public class TopMenuItemView extends RelativeLayout implements View.OnClickListener {

	private LayoutInflater inflater;

	private RelativeLayout itemLayout;

	private TextView centerText;
	
	private TextView extraText;

	private ImageView leftIcon;

	private ImageView rightArrow;
	
	private OnMenuItemClickListener menuItemClickListener;

	private Context context;

	private boolean clickable = true;
	
	public TopMenuItemView(Context context) {
		super(context);
		initView(context);
	}

	public TopMenuItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * 初始化View
	 * @param context
	 */
	private void initView(Context context) {
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with attachToRoot false and added afterwards with addView, so the child lookups
		// run on the inflated container.
		RelativeLayout itemContainer = (RelativeLayout) inflater.inflate(R.layout.lay_top_menu_item,this,false);

		itemLayout = (RelativeLayout) itemContainer.findViewById(R.id.lay_menu_item);
		itemLayout.setOnClickListener(this);
		centerText = (TextView) itemContainer.findViewById(R.id.tv_center_text);
		extraText = (TextView) itemContainer.findViewById(R.id.tv_extra_text);
		leftIcon = (ImageView) itemContainer.findViewById(R.id.iv_left_icon);
		rightArrow = (ImageView) itemContainer.findViewById(R.id.iv_right_arrow);

		addView(itemContainer);
	}

    /**
     * 设置是否可点击
     * @param clickeable
     */
	public void setClickAble(boolean clickeable) {
		// Turning clicks off also hides the arrow; turning them back on does not show it again.
		clickable = clickeable;
		if(!clickeable){
			rightArrow.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置左边Icon是否显示
	 * @param visible
	 */
	public void setIconVisible(boolean visible){
		// Only hides the icon; passing true does not show a hidden icon again.
		if(!visible){
			leftIcon.setVisibility(View.GONE);
		}
	}
	
	/**
	 * Exposes the extra text view so callers can set its text or style directly.
	 */
	public TextView getExtraView(){
		return extraText;
	}
	
	/**
	 * 填充数据
	 * @param itemId
	 * @param resId
	 * @param text
	 * @param arrowResId
	 */
	public void setItemData(int itemId, int resId, String text,int arrowResId) {
		// Replacing the row's id is what lets a shared listener tell which item was clicked.
		itemLayout.setId(itemId);
		centerText.setText(text);
		leftIcon.setImageResource(resId);
		rightArrow.setImageResource(arrowResId);
	}
	
	/**
	 * 设置中间文本Padding
	 * @param padding
	 */
	public void setTextPading(int padding){
		// Left padding is fixed at 16dp, top and bottom use the given dp, and right is zero, e.g.
		// padding 8 at density 2 gives 32 px left and 16 px top and bottom.
		int leftPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
		int  topPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, padding, context.getResources().getDisplayMetrics());
		centerText.setPadding(leftPadding, topPadding, 0, topPadding);
	}

	/**
	 * 设置菜单条目点击事件
	 * @param listener
	 */
	public void setOnMenuItemClickListener(OnMenuItemClickListener listener) {
		this.menuItemClickListener = listener;
	}

	@Override
	public void onClick(View v) {
		// A click is forwarded only when a listener is set and the item is clickable.
		if(menuItemClickListener != null && clickable){
			menuItemClickListener.onMenuItemClick(v);
		}
	}
}
