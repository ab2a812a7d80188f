/*
 * Routes a click on one product row to the adapter's ProductItemListener, using the position and
 * holder captured when the row was bound. A click on the content area goes to onProductItemClick,
 * and one on the delete text goes to onDeleteProductClick. Any other view, such as the quantity
 * buttons, goes to onAddProductBtnClick along with that view.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;

import com.galdetec.saleassistant.R;

/**
 * 销售管理 产品管理 按钮点击事件
 */
class ProductClickListener implements View.OnClickListener {

	final ProductAdapter adapter;

	private int position;
	private ProductHolder holder;

	/**
	 * 销售管理 产品管理 按钮点击事件
	 *
	 * @param adapter   适配器
	 * @param position  位置
	 * @param proHolder 条目布局的控件
	 */
	public ProductClickListener(ProductAdapter adapter, int position, ProductHolder proHolder) {
		this.adapter = adapter;
		this.holder = proHolder;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		if (adapter.numChangeListener != null) {
			if (v.getId() == R.id.lay_content) {
				adapter.numChangeListener.onProductItemClick(position, holder);
			} else if (v.getId() == R.id.iv_item_delete) {
				adapter.numChangeListener.onDeleteProductClick(position, holder);
			} else {
				adapter.numChangeListener.onAddProductBtnClick(v, position, holder);
			}
		}
	}

}
