/*
 * Shows one product, fetched by the "productId" Intent extra through ProductApi. The fetch starts
 * at the end of initViews. fillProduct writes the product's text, its HTML description and an
 * image pager with one dot per image into the views. Swiping the pager recolors the dots through
 * onPageSelected. The title bar offers a share popup and an edit action that opens
 * ProductAddActivity. A successful edit triggers a fresh fetch.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.helper.ProductSharePopup;
import com.galdetec.saleassistant.api.ProductApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.text.DecimalFormat;
import java.util.ArrayList;

import org.apache.http.HttpException;

/**
 * 产品详细信息页面。
 */
public class ProductDetailActivity extends ActivityBase implements ViewPager.OnPageChangeListener {

	public static String logTag = ProductDetailActivity.class.getSimpleName();

	/**
	 * Never assigned in this class. fillProduct and the edit action both do nothing while it is
	 * null.
	 */
	ProductType product;
	/**
	 * Defaults to 0 when the Intent has no "productId" extra.
	 */
	private int productId;

	private TextView nameView;
	private TextView productNoView;
	private TextView typeView;
	private TextView priceView;
	private TextView stockView;// 库存数
	private TextView descView;// 产品描述
	private WebView descWebView;

	private ViewPager imagePager;// 图片展示
	private LinearLayout dotContainer;// 底部点控制器

	private ProductSharePopup popMenu;

	private SessionResponseHandler detailCallback;// 产品详情回调
	private ProductApi productApi;
	/**
	 * Rebuilt on each fillProduct call. Its size sets the dot count and the pager's offscreen
	 * limit.
	 */
	ArrayList<String> imageUrls = new ArrayList<String>();// 产品图片列表

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_product_detail);

		findTitleBarById();
		setTitleBarTitle(R.string.product_detail);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_share, R.drawable.selector_share_btn, "");
		addTitleBarRightMenu(R.id.menu_edit, R.drawable.ic_edit_msg, "");
		showTitleBar();

		productId = getIntent().getIntExtra("productId", 0);

		// initViews starts the detail request, and initPopMenu and initWebView run after it.
		initViews();
		initPopMenu();
		initWebView();

	}

	/**
	 * 初始化view。
	 */
	private void initViews() {
		productApi = new ProductApi(context);

		initDetailCallback();

		nameView = (TextView) findViewById(R.id.tv_name);
		productNoView = (TextView) findViewById(R.id.tv_no);
		typeView = (TextView) findViewById(R.id.tv_type);
		priceView = (TextView) findViewById(R.id.tv_price);
		stockView = (TextView) findViewById(R.id.tv_stock);
		descView = (TextView) findViewById(R.id.tv_desc);
		imagePager = (ViewPager) findViewById(R.id.vp_product_image);
		imagePager.setOnPageChangeListener(this);

		loadProduct(productId, detailCallback);
	}

	private void initWebView() {
		descWebView = (WebView) findViewById(R.id.webView);
		// JavaScript is off, so the description HTML is shown as static, zoomable content.
		descWebView.getSettings().setJavaScriptEnabled(false);
		descWebView.getSettings().setSupportZoom(true);
		descWebView.getSettings().setBuiltInZoomControls(true);
		descWebView.getSettings().setLoadWithOverviewMode(true);
		descWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);

		descWebView.setWebViewClient(new ProductWebViewClient(this));
	}

	/**
	 * 初始化详情回调。
	 */
	private void initDetailCallback() {
		detailCallback = new ProductDetailCallback(this, this);
	}

	/**
	 * 将数据显示在界面上。
	 * <p>包括产品名称、编号、所以产品、库存、描述等。
	 */
	final void fillProduct() {
		if (product != null) {

			nameView.setText(product.getName());
			productNoView.setText(product.getProductNo());
			typeView.setText(product.getCategoryName());
			// Formats the price to two decimals and inserts it into the string resource. For
			// example, 1234.5 becomes "1234.50".
			String price = String.format(resources.getString(R.string.product_money_format),
					new DecimalFormat("0.00").format(product.getPrice()));
			priceView.setText(price);
			stockView.setText(StringUtils.pass(product.getStock()));

			if (!TextUtils.isEmpty(product.getInstruction())) {
				// Loads only a non-empty description. Otherwise the WebView keeps whatever it
				// showed before.
				descWebView.loadData(product.getInstruction(), "text/html; charset=UTF-8", null);
			}

			// 图片列表
			JSONArray array = JSON.parseArray(product.getProductImgs());
			imageUrls.clear();
			for (int i = 0; i < array.size(); i++) {
				String imgUrl = array.getString(i);
				imageUrls.add(imgUrl);
			}

			if (imageUrls.size() > 0) {
				ProductImagePagerAdapter imageAdapter = new ProductImagePagerAdapter(this);
				imagePager.setAdapter(imageAdapter);
				// Setting the limit to the image count keeps every page alive. With 5 images, up
				// to 5 pages on each side stay loaded.
				imagePager.setOffscreenPageLimit(imageUrls.size());
				imagePager.setVisibility(View.VISIBLE);
				// 添加点指示器
				buildDotIndicator();
			} else {
				// With no images the pager is hidden and any dots from an earlier load are
				// removed.
				imagePager.setVisibility(View.GONE);
				((LinearLayout) findViewById(R.id.dot_indicator_container)).removeAllViews();
			}
		}
	}

	private void buildDotIndicator() {
		dotContainer = (LinearLayout) findViewById(R.id.dot_indicator_container);
		dotContainer.removeAllViews();

		// 6dp converted to pixels. At density 2.0 this gives 12 px dots with 4 px side margins and
		// 6 px top and bottom margins.
		int dotSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6, resources.getDisplayMetrics());
		int imgSize = imageUrls.size();
		for (int i = 0; i < imgSize; i++) {
			ImageView dot = new ImageView(context);
			dotContainer.addView(dot);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dotSize, dotSize);
			params.setMargins(dotSize / 3, dotSize / 2, dotSize / 3, dotSize / 2);
			dot.setLayoutParams(params);
			// The first dot starts highlighted to match page 0.
			if (i == 0) {
				dot.setBackgroundResource(R.drawable.shape_orange_circle);
			} else {
				dot.setBackgroundResource(R.drawable.shape_gray_circle);
			}
		}
	}
	/**
	 * 当前页改变时，根据当前位置来刷新点标示。
	 * 
	 * @param position
	 *            当前页位置
	 */
	private void selectDot(int position) {
		// Dot index i matches page i. dotContainer is assigned only in buildDotIndicator.
		int child = dotContainer.getChildCount();
		for (int i = 0; i < child; i++) {
			ImageView dotImg = (ImageView) dotContainer.getChildAt(i);
			if (i != position) {
				dotImg.setBackgroundResource(R.drawable.shape_gray_circle);
			} else {
				dotImg.setBackgroundResource(R.drawable.shape_orange_circle);
			}
		}
	}

	/**
	 * 产品分享菜单。
	 */
	private void initPopMenu() {
		popMenu = new ProductSharePopup(this);
		popMenu.setOnPopMenuClickListener(new ProductShareMenuListener(this));
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		// Passes the loaded product to the editor under the "product" key that ProductAddActivity
		// reads. The request code 1017 is checked in onActivityResult.
		if (view.getId() == R.id.menu_edit) {// 编辑

			if (product != null) {
				Intent intent = new Intent(context, ProductAddActivity.class);
				intent.putExtra("product", product);
				startActivityForResult(intent, 1017);
			}

		} else if (view.getId() == R.id.menu_share) {// 分享

			if (popMenu != null) {
				// The popup is anchored to the title bar.
				popMenu.showPop(titleBar);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Reloads only when the editor returned RESULT_OK with a data Intent. A cancelled edit
		// leaves the screen as it is.
		if (resultCode == RESULT_OK && requestCode == 1017 && data != null) {
			// 编辑产品成功后重新加载
			loadProduct(productId, detailCallback);
		}
	}

	/**
	 * 加载产品信息。
	 * 
	 * @param id
	 *            产品id
	 */
	private void loadProduct(Integer id, com.loopj.android.http.ResponseHandlerInterface callback) {
		// The dialog stays up while the request runs. If the call throws HttpException, it is
		// dismissed here and a network-error toast is shown.
		showDialog();
		try {
			productApi.getProductDetial(id, callback);
		} catch (HttpException e) {
			dismissDialog();
			Logger.e(logTag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {
		// Moves the highlight to the dot for the newly selected page.
		selectDot(position);
	}

	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
