/*
 * Creates a new sales opportunity or edits an existing one, depending on whether the launching
 * intent carries an "opportunity" extra. Startup builds the product JSON, binds the views, then in
 * edit mode fills them from that opportunity; in either mode a nonzero template id loads the
 * template's custom field definitions. Customer, partner and product pickers return through
 * onActivityResult() under request codes 1003, 1004 and 1052, and each result updates the shared
 * fields that buildSaleOpportunity(), getPartnerJson() and productJson later read. Saving
 * validates the form against the required flags in redundantFields and then sends one
 * add-or-modify request through SaleOpportunityApi.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.StageListAdapter;
import com.galdetec.saleassistant.api.RedundantFieldApi;
import com.galdetec.saleassistant.api.SaleOpportunityApi;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.OpportunityPartnerEntity;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.SalesStage;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DatePickerHelper;
import com.galdetec.saleassistant.widget.RatingBarView;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 新建销售机会
 */
public class SaleChanceAddActivity extends ActivityBase implements View.OnClickListener {

	/**
	 * Tag passed to Logger when a submit request throws HttpException.
	 */
	public static String TAG = SaleChanceAddActivity.class.getSimpleName();
	/** 销售机会Api **/
	private SaleOpportunityApi saleOpportunityApi;
	/** 机会名称 **/
	private EditText nameEdit;
	/** 客户名称 **/
	private TextView customerView;
	/** 预计金额 **/
	private EditText priceEdit;
	/** 销售阶段 **/
	TextView stageView;
	/** 关键决策人 **/
	private TextView decisionMakerView;
	/** 预计成交时间 **/
	TextView timeView;
	/** 星级评分 **/
	private RatingBarView ratingBarView;
	/** 预计赢率 **/
	private EditText winRateEdit;
	/** 合作伙伴 **/
	private TextView friendView;
	/** 合作伙伴数量 **/
	private TextView friendNumView;
	/** 主要竞争对手 **/
	private EditText competitorEdit;

	/**
	 * Stays null in create mode; fillSaleChanceData() sets it from the stored end time, and a
	 * date-picker click hands it to showDatePicker() as the starting date.
	 */
	Calendar calendar = null;
	/** 关联客户 **/
	private Customer customer;
	/** 合作伙伴 **/
	private ArrayList<Customer> partnerCustomers;
	/** 重要程度 **/
	int importantDegree;
	/** 销售阶段 **/
	int salesStageId;
	/**
	 * Keyed by sales stage id; read by fillSaleChanceData(), saveSaleChance() and showSalesStageDialog().
	 */
	private Map<Integer, SalesStage> salesStageMap;
	/** 预计结束时间 **/
	int estimateEndTime = 0;
	/** 添加产品 **/
	private TextView addProductView;
	/** 修改订单 **/
	private TextView modifyOrderView;
	/** 已添加的产品 **/
	private HashMap<Integer, ProductType> selectedProductMap;
	/**
	 * Rebuilt by buildProductJson() whenever selectedProductMap is replaced.
	 */
	String productJson;
	/** 新建保存回调 **/
	SessionResponseHandler saveHandler;
	/** 编辑的销售机会 **/
	private SaleOpportunity opportunity;
	/** 自定义字段模板ID **/
	private Integer templateId;
	/** 自定义字段值 **/
	String redundantField;
	/** 合作伙伴集合 **/
	private ArrayList<OpportunityPartnerEntity> partnerList;
	/** 销售机会ID **/
	private int opportunityId = 0;
	/** 自定义字段展示Fragment **/
	RedundantFieldFragment redundantFieldFragment;
	/** 对话框 **/
	me.drakeet.materialdialog.MaterialDialog dialog;
	/**折扣**/
	private double discount=100;
	/**其他费用**/
	private double otherCharge=0;
	/**是否改变了合同产品**/
	boolean productChanged=false;

	/**
	 * Runs the startup steps in a fixed order: intent extras are read first, then the product JSON
	 * is built, views are bound, and only then is edit mode applied, because initEditMode() writes
	 * to views that initViews() looks up.
	 */
	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_sale_chance_add);
		// init Title bar
		findTitleBarById();
		setTitleBarTitle(R.string.sale_chance_add);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu,
				resources.getString(R.string.save));
		showTitleBar();
		opportunity = getIntent().getParcelableExtra("opportunity");
		partnerList = getIntent().getParcelableArrayListExtra("partnerList");
		selectedProductMap =(HashMap<Integer, ProductType>)getIntent().getSerializableExtra("selectedProductMap");
		// buildProductJson() must run before initEditMode(): it replaces a missing selectedProductMap with an
		// empty map, so size() there cannot hit null, and it fills productJson for a save made
		// without touching products.
		buildProductJson();
		initViews();
		initEditMode();
	}

	/**
	 * Edit mode locks the add-product label and fills the form. Both modes load custom fields only
	 * when a template id is present and nonzero.
	 */
	private void initEditMode() {
		// 编辑模式
		if (opportunity != null) {
			setTitleBarTitle(R.string.sale_chane_edit);
			modifyOrderView.setVisibility(View.VISIBLE);
			// In edit mode only the modify-order view opens the product screen. Both views lead to
			// openProductSelector().
			addProductView.setClickable(false);
			addProductView.setText(String.format(
					resources.getString(R.string.added_product),
					selectedProductMap.size()));
			fillSaleChanceData();
			redundantField = getIntent().getStringExtra("redundantField");
			templateId = opportunity.getTemplateId();
			// templateId is an Integer, so the null test must come before the comparison with 0,
			// which unboxes it.
			if (templateId != null && templateId != 0) {
				loadRedundantFields();
			}
		} else {
			// 新建模式
			Bundle extras = getIntent().getExtras();
			// Bundle.getInt() returns 0 for a missing key, so a create screen launched without
			// "templateId" loads no custom fields.
			if (extras != null && extras.getInt("templateId") != 0) {
				templateId = extras.getInt("templateId");
				loadRedundantFields();
			}
		}
	}

	/**
	 * Binds each input, and assigns this activity as click listener for the customer row, stage,
	 * date, partner row, both product labels and the save button. onClick() branches on those ids.
	 */
	private void initViews() {
		saleOpportunityApi = new SaleOpportunityApi(context);
		// The save callback must exist before any save click reaches saveSaleChance().
		initSaveCallback();
		salesStageMap = application.getSalesStageMap();
		nameEdit = (EditText) findViewById(R.id.ed_name);
		findViewById(R.id.lay_relative_customer).setOnClickListener(this);
		customerView = (TextView) findViewById(R.id.tv_relative_customer);
		priceEdit = (EditText) findViewById(R.id.ed_price);
		// 销售阶段
		stageView = (TextView) findViewById(R.id.tv_stage);
		stageView.setOnClickListener(this);
		decisionMakerView = (EditText) findViewById(R.id.tv_decision);
		timeView = (TextView) findViewById(R.id.tv_time);
		timeView.setOnClickListener(this);
		ratingBarView = (RatingBarView) findViewById(R.id.star_rating_bar);
		ratingBarView.setOnRatingChangeListener(new SaleChanceRatingListener(
				this));
		winRateEdit = (EditText) findViewById(R.id.tv_win);
		findViewById(R.id.lay_friend).setOnClickListener(this);
		friendView = (TextView) findViewById(R.id.tv_friend);
		friendNumView = (TextView) findViewById(R.id.tv_friend_num);
		competitorEdit = (EditText) findViewById(R.id.tv_competitor);
		addProductView = (TextView) findViewById(R.id.tv_add_product);
		modifyOrderView = (TextView) findViewById(R.id.tv_modify_order);
		// Hidden by default; only initEditMode() makes it visible again.
		modifyOrderView.setVisibility(View.GONE);
		addProductView.setOnClickListener(this);
		modifyOrderView.setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);
	}

	private void initSaveCallback() {
		saveHandler = new SaleChanceSaveCallback(this, this);
	}

	/**
	 * 编辑模式, 设置开始值.
	 */
	private void fillSaleChanceData() {
		// Two fixed decimals, so an amount of 1234.5 is shown as "1234.50".
		DecimalFormat df = new DecimalFormat("0.00");
		this.customer = customer != null ? customer : new Customer();
		customer.setId(opportunity.getCustomerId());
		customer.setName(opportunity.getCustomerName());
		customerView.setText(customer.getName());
		nameEdit.setText(opportunity.getName());
		priceEdit.setText(df.format(opportunity.getEstimateAmount()));
		salesStageId = opportunity.getSalesStageId();
		// A stage id missing from the application's map leaves the stage label blank, but
		// salesStageId still keeps the stored id for saving.
		SalesStage stage = salesStageMap.get(salesStageId);
		if (stage != null) {
			stageView.setText(stage.getStageName());
		}
		decisionMakerView.setText(opportunity.getDecisionMaker());
		estimateEndTime = opportunity.getEstimateEndTime();
		// The same int end time drives both the label and the calendar that seeds the date picker,
		// so both start on the saved date.
		timeView.setText(DateUtils.getDateString(estimateEndTime));
		calendar = Calendar.getInstance();
		calendar.setTime(DateUtils.getDate(estimateEndTime));
		importantDegree = opportunity.getImportantDegree();
		ratingBarView.setStarRatingScore(importantDegree);
		winRateEdit.setText(opportunity.getEstimateWinRate());
		competitorEdit.setText(opportunity.getCompetitor());
		// 合作伙伴
		if (partnerList != null && partnerList.size() > 0) {
			friendNumView.setText(partnerList.size() + "");
			friendNumView.setVisibility(View.VISIBLE);
			if (partnerList != null) {
				StringBuilder s = new StringBuilder();
				for (OpportunityPartnerEntity entity : partnerList) {
					s.append(entity.getCustomerName());
					s.append(" ");
				}
				friendView.setText(s.toString());
			}
		}
		opportunityId = opportunity.getId();
		
		// These overwrite the defaults of 100 and 0 and are forwarded to the product screen by
		// openProductSelector().
		this.discount=opportunity.getDiscount();
		this.otherCharge=opportunity.getOtherCharge();
	}

	/**
	 * 获取自定义字段
	 */
	private void loadRedundantFields() {
		// 自定义字段Api
		RedundantFieldApi redundantFieldApi = new RedundantFieldApi(context);
		// The progress dialog is shown before the request starts. On HttpException it is
		// dismissed, and the whole custom field section is hidden.
		try {
			showDialog();
			redundantFieldApi.getRedundantField(templateId,
					new SaleChanceRedundantFieldCallback(this, context));
		} catch (HttpException e) {
			e.printStackTrace();
			dismissDialog();
			findViewById(R.id.lay_redundant_field).setVisibility(View.GONE);
		}
	}

	@Override
	public void handleTitleBarMenuClickEvent(View v) {
		// The title-bar save menu and the bottom save button both lead to saveSaleChance().
		switch (v.getId()) {
		case R.id.menu_save:
			saveSaleChance();
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		// The request codes used here (1003 customer, 1004 partners, 1052 products) are the ones
		// onActivityResult() matches. The date and stage clicks open dialogs in place instead of
		// starting a screen.
		switch (v.getId()) {
		case R.id.btn_save:
			saveSaleChance();
			break;
		case R.id.lay_relative_customer:
			Intent intent = new Intent(context, CustomerSelectActivity.class);
			startActivityForResult(intent, 1003);
			break;
		case R.id.tv_add_product:
			openProductSelector();
			break;
		case R.id.tv_modify_order:
			openProductSelector();
			break;
		case R.id.tv_time:
			showDatePicker(calendar);
			break;
		case R.id.tv_stage:
			// The soft keyboard is hidden first so it does not cover the stage list dialog.
			KeyboardUtils.hideSoftKeyboard(this);
			showSalesStageDialog();
			break;
		case R.id.lay_friend:
			Intent listIntent = new Intent(context,
					CustomerMultiSelectActivity.class);
			listIntent.putExtra("type", 2);
			startActivityForResult(listIntent, 1004);
			break;
		default:
			break;
		}
	}

	/**
	 * 调整产品
	 */
	private void openProductSelector() {
		// Forwards the current product map, discount and other charge, so the product screen
		// starts from what is already chosen. Its result comes back under 1052.
		Intent intent = new Intent(context, ContractAddProductActivity.class);
		intent.putExtra("selectedProductMap", this.selectedProductMap);
		intent.putExtra("discount", this.discount);
		intent.putExtra("otherCharge", this.otherCharge);
		startActivityForResult(intent, 1052);
	}

	/**
	 * 校验填写的信息后提交新建或修改销售机会.
	 */
	final void submitSaleChance(boolean productChanged,String productJson, String partnerJson, SaleOpportunity opportunity,
			int requestType, com.loopj.android.http.ResponseHandlerInterface handler) {
		// Custom field values are read only after the built-in checks pass. A fragment that
		// returns an empty string stops the save before any request. Without a fragment, an empty
		// value is sent. The progress dialog is shown only once a request is actually made, and is
		// dismissed again if the call throws HttpException.
		try {
			if (validate(opportunity)) {
				String redundantValue = "";
				if (redundantFieldFragment != null) {
					redundantValue = redundantFieldFragment
							.getRedundantFieldValue();
					// 还存在必填项未填写,返回
					if (TextUtils.isEmpty(redundantValue))
						return;
				}
				// 加载对话框, 请求数据
				showDialog();
				saleOpportunityApi.addOrModifySaleChance(redundantValue,productChanged,
						productJson, partnerJson, opportunity, requestType,
						handler);
			}
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			dismissDialog();
			toaster.showToast(R.string.network_exception);
		}
	}

	/**
	 * 获取销售机会.
	 * 
	 * @return {@link SaleOpportunity}
	 */
	final SaleOpportunity buildSaleOpportunity() {
		// Takes a snapshot of the form into a new bean. The id is opportunityId, which is 0 in
		// create mode and the stored id in edit mode. Both the stage label text and salesStageId
		// are copied.
		String name = nameEdit.getText().toString();
		this.customer = customer != null ? customer : new Customer();
		int customerId = customer.getId();
		String customerName = customer.getName();
		String price = priceEdit.getText().toString();
		String saleStage = stageView.getText().toString();
		String winRate = winRateEdit.getText().toString();
		String competitor = competitorEdit.getText().toString();
		String decisionMaker = decisionMakerView.getText().toString();
		SaleOpportunity bean = new SaleOpportunity();
		bean.setId(opportunityId);
		if (templateId != null)
			bean.setTemplateId(templateId);
		bean.setName(name);
		bean.setCustomerId(customerId);
		bean.setCustomerName(customerName);
		// An empty amount becomes 0; otherwise the text is parsed, so "1500.00" becomes 1500.0.
		if (!TextUtils.isEmpty(price)) {
			bean.setEstimateAmount(Double.parseDouble(price));
		} else {
			bean.setEstimateAmount(0);
		}
		bean.setEstimateEndTime(estimateEndTime);
		bean.setSalesStage(saleStage);
		bean.setSalesStageId(salesStageId);
		bean.setImportantDegree(importantDegree);
		bean.setEstimateWinRate(winRate);
		bean.setCompetitor(competitor);
		// The decision maker is sent only as typed text, with id 0.
		bean.setDecisionMakerId(0);
		bean.setDecisionMaker(decisionMaker);
		bean.setDiscount(this.discount);
		bean.setOtherCharge(this.otherCharge);
		return bean;
	}

	private void saveSaleChance() {
		// A selected stage whose type is 1 asks about a pre-signed contract before saving. If no
		// stage was picked (id 0) or the id has no map entry, the lookup gives null and the save
		// goes straight to submitSaleChance() with request type 0.
		SalesStage tempStage = salesStageMap.get(salesStageId);
		if (tempStage != null && tempStage.getType() == 1) {
			showPreSignedContractDialog();
		} else {
			submitSaleChance(this.productChanged,this.productJson, getPartnerJson(),buildSaleOpportunity(), 0, saveHandler);
		}
	}

	private void showPreSignedContractDialog() {
		// The dialog field is shared by this method and showSalesStageDialog(); each call replaces it.
		dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("产生预签合同确认")
				.setMessage("这是一个赢单销售机会,是否要产生预签合同?")
				.setPositiveButton("是", new SaleChanceSaveAndNewListener(this))
				.setNegativeButton("否", new SaleChanceSaveListener(this))
				.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * 设置合作伙伴.
	 * 
	 * @return {@link String} 合作伙伴Json.
	 */
	final String getPartnerJson() {
		// Builds the JSON array from the picker result partnerCustomers rather than from
		// partnerList. One partner with id 7 produces one object holding parternerId 7 and its
		// name. A null or empty list produces "[]".
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject;
		if (partnerCustomers != null) {
			for (Customer entity : partnerCustomers) {
				jsonObject = new JSONObject();
				jsonObject.put("parternerId", entity.getId());
				jsonObject.put("parternerName", entity.getName());

				jsonArray.add(jsonObject);
			}
		}
		return jsonArray.toJSONString();
	}

	/**
	 * 选择销售阶段.
	 */
	private void showSalesStageDialog() {
		// Works on a copy of the map's values, so removing disabled stages (enable equal to 0)
		// leaves the shared application map untouched.
		List<SalesStage> databaseList = new ArrayList<SalesStage>(salesStageMap
				.values());
		Iterator<SalesStage> iterator = databaseList.iterator();
		while (iterator.hasNext()) {
			SalesStage temp = iterator.next();
			if (temp.getEnable().equals(0)) {
				iterator.remove();
			}
		}
		StageListAdapter adapter = new StageListAdapter(context);
		ListView listView = new ListView(this);
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
				ViewGroup.LayoutParams.FILL_PARENT));
		// Converts 8 dp to pixels for the list's top and bottom padding; at a display density of
		// 2.0 this is 16 px.
		int dp = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
				8f, resources.getDisplayMetrics());
		listView.setPadding(0, dp, 0, dp);
		listView.setAdapter(adapter);
		adapter.setList(databaseList, true);
		// item点击事件
		listView.setOnItemClickListener(new StagePickListener(this, adapter));
		dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("销售阶段").setContentView(
				listView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Show datePickerHelper.
	 * 
	 * @param calendar
	 *            选择的日期
	 */
	public void showDatePicker(Calendar calendar) {
		// The chosen date is handled by DateSetListener, which receives this activity.
		DatePickerHelper datePickerHelper = new DatePickerHelper(context,
				calendar);
		datePickerHelper.setDateSetListener(new DateSetListener(this));
		datePickerHelper.showDatePicker();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled results, and results without data, leave all state unchanged.
		if (resultCode == android.app.Activity.RESULT_OK && data != null) {
			if (requestCode == 1003) {
				// A result without a customer extra leaves customer null. The label is then blank,
				// and buildSaleOpportunity() later substitutes an empty Customer.
				customer = data.getParcelableExtra("customer");
				customerView.setText(customer != null ? customer.getName() : "");
			} else if (requestCode == 1004) {
				// partnerList is rebuilt from scratch on each pick, so earlier partners are
				// replaced rather than merged. Each entry takes the current opportunityId, which
				// is 0 in create mode.
				partnerCustomers = data
						.getParcelableArrayListExtra("customer_list");
				partnerList = new ArrayList<OpportunityPartnerEntity>();
				StringBuilder s = new StringBuilder();
				for (Customer entity : partnerCustomers) {
					s.append(entity.getName());
					s.append(" ");
					OpportunityPartnerEntity transferEntity = new OpportunityPartnerEntity();
					transferEntity.setOpportunityId(opportunityId);
					transferEntity.setCustomerId(entity.getId());
					transferEntity.setCustomerName(entity.getName());
					partnerList.add(transferEntity);
				}
				friendView.setText(s.toString());
				// The count label is shown only for a non-empty selection; picking none hides it
				// and leaves an empty name label.
				if (partnerCustomers.size() > 0) {
					friendNumView.setText(partnerCustomers.size() + "");
					friendNumView.setVisibility(View.VISIBLE);
				} else {
					friendNumView.setVisibility(View.GONE);
				}
			}else if(requestCode==1052){
				// Marks the products as changed for the next submit. The returned contract amount
				// overwrites whatever was typed in the amount field, shown with two decimals. The
				// defaults 100 and 0 match the field initial values when an extra is absent.
				productChanged=true;
				this.discount=data.getDoubleExtra("discount", 100);
				this.otherCharge=data.getDoubleExtra("otherCharge", 0);
				double amount=data.getDoubleExtra("contractAmount",0);
				DecimalFormat df = new DecimalFormat("0.00");
				priceEdit.setText(df.format(amount));
				selectedProductMap = (HashMap<Integer, ProductType>) data
						.getSerializableExtra("selectedProductMap");
				// The map is rebuilt into productJson right after being replaced, so a later save
				// sends the new selection. A missing map extra becomes an empty map here, before
				// size() is read.
				buildProductJson();
				addProductView.setText(String.format(
						resources.getString(R.string.added_product),
						selectedProductMap.size()));
				// 新建且未选择产品时恢复添加产品提示
				if (opportunity == null) {
					if (selectedProductMap.size() == 0) {
						addProductView.setText(R.string.add_product);
					}
				}
			}
		}
	}

	/**
	 * 生成已选产品的Json.
	 */
	private void buildProductJson() {
		// Writes one JSON object per selected product, in the map's iteration order. An empty map
		// gives "[]", and a null or empty specification is sent as "".
		if (selectedProductMap == null) {
			selectedProductMap = new HashMap<Integer, ProductType>();
		}
		JSONArray jsonArray = new JSONArray();
		JSONObject jsonObject = null;
		for (Map.Entry<Integer, ProductType> entry : selectedProductMap.entrySet()) {
			ProductType product = entry.getValue();
			jsonObject = new JSONObject();
			jsonObject.put("productId", product.getId());
			jsonObject.put("productName", product.getName());
			jsonObject.put("number", product.getProductNum());
			jsonObject.put("price", product.getPrice());
			jsonObject
					.put(
							"specification",
							TextUtils.isEmpty(product.getSpecification()) ? "" : product
									.getSpecification());
			jsonObject.put("categoryId", product.getCategoryId());

			jsonArray.add(jsonObject);
		}
		productJson = jsonArray.toJSONString();
	}

	/**
	 * 设置文字.
	 */
	final void applyTagLabels() {
		// A JSONObject is used as a lookup table from attribute name to label view id; the two
		// arrays must stay the same length and in matching order. A template field with attr
		// "competitor" and attrName "Rival" turns tv_tag10 into "Rival:". Attributes not in the
		// table are ignored.
		final String tags[] = { "name", "customerId", "estimateAmount",
				"salesStageId", "decisionMaker", "estimateEndTime",
				"importantDegree", "estimateWinRate", "parterner", "competitor" };
		final int ids[] = { R.id.tv_tag1, R.id.tv_tag2, R.id.tv_tag3,
				R.id.tv_tag4, R.id.tv_tag5, R.id.tv_tag6, R.id.tv_tag7,
				R.id.tv_tag8, R.id.tv_tag9, R.id.tv_tag10 };
		JSONObject tagJson = new JSONObject();
		for (int i = 0, length = tags.length; i < length; i++)
			tagJson.put(tags[i], ids[i]);
		for (RedundantField vo : redundantFields) {
			if (tagJson.containsKey(vo.getAttr())) {
				TextView view = (TextView) findViewById(tagJson
						.getIntValue(vo.getAttr()));
				view.setText(vo.getAttrName() + ":");
			}
		}
	}

	/**
	 * 隐藏字段
	 */
	final void applyLayoutVisibility() {
		// Only these eight rows can be hidden. Name and customer have no entry, so they stay
		// visible whatever the template says. A field whose enable is not 1 hides its row.
		final String tags[] = { "salesStageId", "decisionMaker",
				"estimateEndTime", "importantDegree", "estimateWinRate",
				"parterner", "competitor", "estimateAmount" };
		final int ids[] = { R.id.lay_1, R.id.lay_2, R.id.lay_3, R.id.lay_4,
				R.id.lay_5, R.id.lay_6, R.id.lay_7, R.id.lay_8 };
		JSONObject tagJson = new JSONObject();
		for (int i = 0, length = tags.length; i < length; i++)
			tagJson.put(tags[i], ids[i]);
		for (RedundantField vo : redundantFields) {
			if (tagJson.containsKey(vo.getAttr())) {
				LinearLayout layout = (LinearLayout) findViewById(tagJson
						.getIntValue(vo.getAttr()));
				if (vo.getEnable() == 1) {
					layout.setVisibility(View.VISIBLE);
				} else {
					layout.setVisibility(View.GONE);
				}
			}
		}
	}

	/**
	 * 设置必填项提示
	 */
	final void applyRequireHints() {
		// Shows the required mark for each of the eight attributes exactly when isFieldRequired()
		// is true for it, so these marks follow the same rule that validate() applies.
		final String tags[] = { "salesStageId", "decisionMaker",
				"estimateEndTime", "importantDegree", "estimateWinRate",
				"parterner", "competitor", "estimateAmount" };
		final int ids[] = { R.id.tv_require1, R.id.tv_require2,
				R.id.tv_require3, R.id.tv_require4, R.id.tv_require5,
				R.id.tv_require6, R.id.tv_require7, R.id.tv_require8 };
		for (int i = 0; i < tags.length; i++) {
			if (isFieldRequired(tags[i])) {
				findViewById(ids[i]).setVisibility(View.VISIBLE);
			} else {
				findViewById(ids[i]).setVisibility(View.GONE);
			}
		}
	}

	/**
	 * 自定义字段必填
	 */
	private boolean isFieldRequired(String attr) {
		// Scans every field, and once a match is found the result stays true, so any enabled and
		// required entry for the attribute wins, even among duplicates. With an empty
		// redundantFields list every attribute is optional.
		boolean isAttrRequired = false;
		for (RedundantField vo : redundantFields) {
			isAttrRequired = vo.getAttr().equals(attr) && vo.getEnable() == 1
					&& vo.getRequired() == 1 ? true : isAttrRequired;
		}
		return isAttrRequired;
	}

	/**
	 * 验证是否填写相关信息.
	 */
	private boolean validate(SaleOpportunity entity) {
		// Checks run in a fixed order, and only the first failure is toasted. Name and a positive
		// customer id are always required, whatever the template. A nonzero end time earlier than
		// DateUtils.getTodayInt() is rejected even when the field is optional. The partner check
		// reads partnerList, not the bean.
		boolean flag = false;
		if (TextUtils.isEmpty(entity.getName())) {
			toaster.showToast(R.string.require_sale_opportunity_name);
		} else if (entity.getCustomerId() <= 0) {
			toaster.showToast(R.string.please_connect_customer_for_sale_opportunity);
		} else if (isFieldRequired("estimateAmount")
				&& entity.getEstimateAmount() <= 0) {
			toaster.showToast(R.string.please_set_estimate_amount);
		} else if (isFieldRequired("salesStageId")
				&& entity.getSalesStageId() <= 0) {
			toaster.showToast(R.string.please_set_sale_stage);
		} else if (isFieldRequired("decisionMaker")
				&& (TextUtils.isEmpty(entity.getDecisionMaker()))) {
			toaster.showToast("请输入关键决策人");
		} else if (isFieldRequired("estimateEndTime")
				&& entity.getEstimateEndTime() <= 0) {
			toaster.showLongToast(R.string.please_set_finish_time);
		} else if (entity.getEstimateEndTime() > 0
				&& entity.getEstimateEndTime() < DateUtils.getTodayInt()) {
			toaster
					.showLongToast(R.string.please_set_finish_time_must_large_current_time);
		} else if (isFieldRequired("importantDegree")
				&& entity.getImportantDegree() <= 0) {
			toaster.showToast("请选择重要程度");
		} else if (isFieldRequired("estimateWinRate")
				&& (TextUtils.isEmpty(entity.getEstimateWinRate()))) {
			toaster.showToast("请输入预计赢率");
		} else if (isFieldRequired("parterner")
				&& (partnerList == null || partnerList.size() == 0)) {
			toaster.showToast("请选择合作伙伴");
		} else if (isFieldRequired("competitor")
				&& (TextUtils.isEmpty(entity.getCompetitor()))) {
			toaster.showToast("请输入竞争对手");
		} else {
			flag = true;
		}
		return flag;
	}

	/** 自定义字段集合 **/
	List<RedundantField> redundantFields = new ArrayList<RedundantField>();
}
