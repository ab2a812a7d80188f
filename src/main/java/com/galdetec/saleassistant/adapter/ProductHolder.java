package com.galdetec.saleassistant.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.saleassistant.widget.ExtendedEditText;

/**
 * 销售管理——产品 控件
 *
 */
public class ProductHolder {
	/**
	 * Cached views of one product row. numEdit, deleteView and deleteLayout are public so
	 * ProductItemListener implementations outside this package can reach them.
	 */
	final ProductAdapter adapter;
	// 产品图片
	ImageView thumbnailView;
	// 产品名称
	TextView nameView;
	// 产品规格
	TextView noView;
	// 产品价格
	TextView priceView;
	// 产品数量减少按钮
	LinearLayout cutLayout;

	// 产品数量增加按钮
	LinearLayout addLayout;
	// 产品数量
	public ExtendedEditText numEdit;
	// 删除按钮
	public TextView deleteView;
	// 内容
	RelativeLayout contentLayout;
	// 删除按钮包裹框
    public LinearLayout deleteLayout;
	/**
	 * 构造函数
	 *
	 * @param adapter 适配器
	 */
	public ProductHolder(ProductAdapter adapter) {
		this.adapter = adapter;
	}
}
