package com.galdetec.saleassistant.adapter;

import android.view.View;

/**
 * 销售管理——产品管理——按钮点击事件
 */
public interface ProductItemListener {
	/**
	 * 产品条目点击事件
	 *
	 * @param position      位置
	 * @param productHolder 条目布局的控件
	 */
	void onProductItemClick(int position, ProductHolder productHolder);

	/**
	 * 产品数目加减按钮点击
	 *
	 * @param v             被点击的控件
	 * @param position      位置
	 * @param productHolder 条目布局的控件
	 */
	void onAddProductBtnClick(View v, int position, ProductHolder productHolder);

	/**
	 * 删除产品按钮点击
	 *
	 * @param position      位置
	 * @param productHolder 条目布局的控件
	 */
	void onDeleteProductClick(int position, ProductHolder productHolder);

	/**
	 * 产品数量编辑监听事件
	 */
	void onProductNumEdit(int selectedNum, ProductHolder productHolder);

}
