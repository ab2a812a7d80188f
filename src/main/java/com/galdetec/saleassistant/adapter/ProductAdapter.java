/*
 * Lists products for a contract with name, specification, price, thumbnail and an editable
 * quantity. getView fills each recycled row through a ProductHolder. It binds fresh
 * ProductClickListener and ProductNumTextWatcher instances to the current position, and these
 * forward events to the ProductItemListener set by setOnNumChangeListener. Quantities come from
 * selectedProductMap, keyed by product id. That map has to be set through the two-argument
 * constructor or setSelectedProductMap before any row is drawn.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.widget.ExtendedEditText;

import java.text.DecimalFormat;
import java.util.HashMap;

public class ProductAdapter extends BaseListAdapter<ProductType> {

	private HashMap<Integer, ProductType> selectedProductMap;// 已选的产品

	/**
	 * Package-level so ProductClickListener can read it. While it is null, clicks on rows do
	 * nothing.
	 */
	ProductItemListener numChangeListener;

	/**
	 * 构造函数
	 *
	 * @param context 上下文
	 */
	public ProductAdapter(Context context) {
		super(context);
	}

	/**
	 * 构造函数
	 *
	 * @param context            上下文
	 * @param selectedProductMap 选择的产品集合
	 */
	public ProductAdapter(Context context, HashMap<Integer, ProductType> selectedProductMap) {
		super(context);
		this.selectedProductMap = selectedProductMap;
	}

	/**
	 * 已选的产品
	 */
	public void setSelectedProductMap(HashMap<Integer, ProductType> selectedProductMap) {
		this.selectedProductMap = selectedProductMap;
		// Refreshes the list so every visible row rereads its quantity from the new map.
		notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ProductType productType = (ProductType) getItem(position);

		ProductHolder holder;
		if (convertView == null) {
			holder = new ProductHolder(this);
			convertView = inflater.inflate(R.layout.item_contract_product_list, null);
			holder.thumbnailView = (ImageView) convertView.findViewById(R.id.product_thumbnail);
			// 产品名称
			holder.nameView = (TextView) convertView.findViewById(R.id.product_name);
			// 产品规格
			holder.noView = (TextView) convertView.findViewById(R.id.product_no);
			// 产品价格
			holder.priceView = (TextView) convertView.findViewById(R.id.product_price);
			// 产品数量减按钮
			holder.cutLayout = (LinearLayout) convertView.findViewById(R.id.iv_num_cut);
			// 产品数量加按钮
			holder.addLayout = (LinearLayout) convertView.findViewById(R.id.iv_num_add);
			// 产品数量
			holder.numEdit = (ExtendedEditText) convertView.findViewById(R.id.ed_product_num);
			// 删除按钮
			holder.deleteView = (TextView) convertView.findViewById(R.id.iv_item_delete);
			// 内容区域
			holder.contentLayout = (RelativeLayout) convertView.findViewById(R.id.lay_content);

			holder.deleteLayout = (LinearLayout) convertView.findViewById(R.id.lay_delete);

			convertView.setTag(holder);
		} else {
			holder = (ProductHolder) convertView.getTag();
		}
		// Listeners are made anew on each bind because a recycled row may now stand for a
		// different position. The holder is passed so the callbacks can reach this row's views.
		ProductClickListener clickListener = new ProductClickListener(this, position, holder);
		holder.cutLayout.setOnClickListener(clickListener);
		holder.addLayout.setOnClickListener(clickListener);
		holder.deleteView.setOnClickListener(clickListener);
		holder.contentLayout.setOnClickListener(clickListener);
		ProductNumTextWatcher productNumTextWatcher = new ProductNumTextWatcher(this, position, holder);
		// Called before the new watcher is added, because the field may come from a row that was
		// bound to another position.
		holder.numEdit.clearTextChangedListeners();
		holder.numEdit.addTextChangedListener(productNumTextWatcher);
		// 产品名称加载
		holder.nameView.setText(productType.getName());
		//产品规格
		holder.noView.setText(productType.getSpecification());
		//价格
		DecimalFormat formatter = new DecimalFormat("0.00");
		String formate = context.getResources().getString(R.string.product_money_format);
		// The price is formatted to two decimals and placed in the product_money_format string, so
		// 9.9 is shown as "9.90" inside that template.
		holder.priceView.setText(String.format(formate, formatter.format(productType.getPrice())));

		// 缩略图加载
		if (!TextUtils.isEmpty(productType.getThumbnail())) {
			Picasso.with(context).load(productType.getThumbnail()).error(R.drawable.default_product_thumbnail).placeholder(R.drawable.default_product_thumbnail).into(holder.thumbnailView);
		} else {
			Picasso.with(context).cancelRequest(holder.thumbnailView);
			holder.thumbnailView.setImageResource(R.drawable.default_product_thumbnail);
		}
		// 加载已选的产品数量
		if (selectedProductMap.containsKey(productType.getId())) {
			ProductType selectedProductType = selectedProductMap.get(productType.getId());
			holder.numEdit.setText(String.valueOf(selectedProductType.getProductNum()));
		} else {
			holder.numEdit.setText(String.valueOf(0));
		}
		return convertView;
	}

	public void deleteProduct(ProductType productType) {
		// Only the displayed list changes; selectedProductMap keeps any entry it has for that
		// product.
		list.remove(productType);
		notifyDataSetChanged();
	}

	public void setOnNumChangeListener(ProductItemListener listener) {
		this.numChangeListener = listener;
	}
}
