/*
 * Creates a new product or edits an existing one. The mode depends on whether the launching Intent
 * carries a "product" parcel. In edit mode the form and the photo fragment are prefilled from that
 * product, and its id, category id and thumbnail are kept in fields. The category is picked in
 * ProductTypeSelectActivity and returned through onActivityResult. Saving, from the title bar or
 * the button, builds a fresh ProductType from the form and passes it to
 * ProductApi.addOrModifyProduct.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.ProductCategory;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.fragment.crm.AddPhotoFragment;
import com.galdetec.saleassistant.api.ProductApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.text.DecimalFormat;

import org.apache.http.HttpException;

/**
 * 产品编辑、新建页面
 *
 */
public class ProductAddActivity extends ActivityBase implements View.OnClickListener {

	public static String logTag = ProductAddActivity.class.getSimpleName();

	/**
	 * Null means new-product mode. It drives the title, the photo fragment arguments and fillForm.
	 */
	ProductType product;
	/**
	 * Stays 0 for a new product, because only fillForm sets it, and it is copied into every built
	 * product.
	 */
	private int productId;
	/**
	 * Set from the edited product and overwritten whenever a category is picked. It stays 0 if
	 * neither happens.
	 */
	private int categoryId;
	/**
	 * Starts as the edited product's thumbnail and is replaced at save time by the first photo, if
	 * there is one.
	 */
	private String thumbnail;

	private EditText nameEdit;
	private EditText productNoEdit;
	private EditText priceEdit;
	private EditText instructionEdit;
	private TextView typeView;
	

	private ProductApi productApi;
	private SessionResponseHandler saveCallback;// 保存产品响应

	private AddPhotoFragment photoFragment;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_product_add);

		product = getIntent().getParcelableExtra("product");
		findTitleBarById();
		if (product == null) {
			setTitleBarTitle(R.string.product_add);
		} else {
			setTitleBarTitle(R.string.product_edit);
		}
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.save));
		showTitleBar();

		initViews();
	}

	/**
	 * Initialize the views.
	 */
	private void initViews() {
		productApi = new ProductApi(context);

		initSaveCallback();

		typeView = (TextView) findViewById(R.id.tv_add_type);// 产品类型名称
		nameEdit = (EditText) findViewById(R.id.ed_name);// 产品名称
		productNoEdit = (EditText) findViewById(R.id.ed_no);// 编号
		priceEdit = (EditText) findViewById(R.id.ed_price);// 价格
		instructionEdit = (EditText) findViewById(R.id.ed_instruction);// 产品描述

		findViewById(R.id.lay_add_type).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);

		photoFragment = new AddPhotoFragment();
		// Only in edit mode does the fragment receive the product's existing image string under
		// "imageList".
		if (product != null) {
			Bundle bundle = new Bundle();
			bundle.putString("imageList", product.getProductImgs());
			photoFragment.setArguments(bundle);
		}
		getSupportFragmentManager().beginTransaction().add(R.id.frame_container, photoFragment).commit();

		// Runs after all fields are found, because it writes into them.
		fillForm();
	}

	/**
	 * 初始化保存回调。
	 */
	private void initSaveCallback() {
		saveCallback = new ProductSaveCallback(this, this);
	}

	/**
	 * Fill the form with the product being edited.
	 */
	private void fillForm() {
		if (product != null) {
			productId = product.getId();
			categoryId = product.getCategoryId();
			thumbnail = product.getThumbnail();

			nameEdit.setText(product.getName());
			productNoEdit.setText(product.getProductNo());
			// Shows the price with two decimals, for example 12.5 as "12.50".
			priceEdit.setText(new DecimalFormat("0.00").format(product.getPrice()));
			typeView.setText(product.getCategoryName());
			instructionEdit.setText(product.getInstruction());
		}

	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		if (view.getId() == R.id.menu_save) {
			// Same save path as the btn_save button in onClick.
			saveProduct(buildProduct(),saveCallback);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_save:// 保存产品

			saveProduct(buildProduct(),saveCallback);
			break;

		case R.id.lay_add_type:// 添加产品分类

			Intent intent = new Intent(context, ProductTypeSelectActivity.class);
			// The request code 1008 is matched in onActivityResult.
			startActivityForResult(intent, 1008);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled pick or a result without data keeps the previous category.
		if (requestCode == 1008 && resultCode == RESULT_OK && data != null) {

			ProductCategory category = data.getParcelableExtra("category");
			categoryId = category.getId();
			typeView.setText(category.getName());

			Logger.e(logTag, "categorgId------------------------------------------->" + category.getId());
			Logger.e(logTag, "categorgName------------------------------------------->" + category.getName());

		}
	}

	/**
	 * 添加或修改产品。
	 */
	private void saveProduct(ProductType product, com.loopj.android.http.ResponseHandlerInterface callback) {
		showDialog();
		try {
			// The dialog stays up while the request runs. If the call throws HttpException, it is
			// dismissed here and a network-error toast is shown.
			productApi.addOrModifyProduct(product, callback);
		} catch (HttpException e) {
			dismissDialog();
			Logger.e(logTag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	private ProductType buildProduct() {
		// The fragment's photo list is a JSON array string. It is parsed below and also stored
		// unchanged as productImgs.
		String photos = photoFragment.getPhotoList();

		String productName = nameEdit.getText().toString();
		String productNo = productNoEdit.getText().toString();
		String productPrice = priceEdit.getText().toString();
		String p_instruction = instructionEdit.getText().toString();

		JSONArray array = JSON.parseArray(photos);
		// With no photos the thumbnail keeps its earlier value: the edited product's, or null for
		// a new product.
		if (array.size() > 0) {
			thumbnail = array.getString(0);
		}

		// 新建Product实例
		ProductType product = new ProductType();
		product.setName(productName);
		product.setProductNo(productNo);
		product.setThumbnail(thumbnail);
		product.setInstruction(p_instruction);
		// An empty price becomes 0. Otherwise the text is parsed, so "9.9" gives 9.9.
		product.setPrice(TextUtils.isEmpty(productPrice) ? 0 : Double.parseDouble(productPrice));
		// Every product built here carries stock 0, edits included.
		product.setStock(0);// 初始库存为0
		product.setProductImgs(photos);
		product.setCategoryId(categoryId);
		// Id 0 is what a new product carries. An edit carries the id loaded in fillForm.
		product.setId(productId);

		return product;
	}

}
