/*
 * Lets the user create a new contract or edit an existing one, then sends it to the server. The
 * launching intent may carry a contract (edit mode), a payment list and a selected-product map.
 * initActivityView builds the product JSON, binds the views, then switches to edit mode or loads
 * template extension fields through RedundantFieldApi. Choosers for customer, products, date,
 * type, status and payment method write into shared fields: customer, selectedProducts,
 * productsJson, discount, otherCharge and the integer codes. Saving from the button or the title
 * bar builds a fresh ContractEntity from those fields, checks it against the rules in
 * redundantFields, and submits it through ContractApi with submitContract.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;
import com.galdetec.saleassistant.api.ContractApi;
import com.galdetec.saleassistant.api.RedundantFieldApi;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.Payment;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.crm.ContractAddBackMoneyFragment;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;
import com.galdetec.saleassistant.helper.DatePickerHelper;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 添加或编辑合同
 */
public class ContractAddActivity extends ActivityBase implements View.OnClickListener {

    /**
     * Log tag used when a save request fails with an HttpException in submitContract.
     */
    public static String TAG = ContractAddActivity.class.getSimpleName();

    /**
     * 合同金额
     */
    private EditText etAmount;

    /**
     * 合同签订人
     */
    private EditText etSignPerson;

    /**
     * 相关客户
     */
    private TextView tvRelativeCustomer;

    /**
     * 签订时间
     */
    TextView tvSignTime;

    /**
     * 合同类型
     */
    TextView tvContractType;

    /**
     * 合同状态
     */
    TextView tvContractStatus;

    /**
     * 付款方式
     */
    TextView tvPayMethod;

    /**
     * 添加产品
     */
    private TextView tvAddProduct;

    /**
     * 修改产品订单
     */
    private TextView tvModifyOrder;

    /**
     * Seeds the date picker; set to the default sign time in initViews and reset to the contract's
     * sign time in edit mode.
     */
    Calendar signCalendar = null;

    /**
     * Integer date value produced by DateUtils.getInt and converted back with
     * DateUtils.getDateString and DateUtils.getDate; copied into the entity on save.
     */
    int signTime;

    /**
     * Key into typeDataMap; values of zero or below count as unset, because fillContractData
     * labels only positive codes and validateContract rejects them when the type is required.
     */
    int contractType;

    /**
     * Key into statusDataMap, with the same unset rule as contractType; exposed through
     * getContractStatus.
     */
    int contractStatus;

    /**
     * One-based index into payMethodNames, so a stored value of 2 is displayed as
     * payMethodNames[1]; zero means unset.
     */
    int payMethod;

    /**
     * 合同ID
     */
    private int contractId;

    /**
     * 客户
     */
    private Customer customer;

    /**
     * 合同名称
     */
    private EditText etContractName;

    /**
     * 合同编号
     */
    private EditText etContractNo;

    /**
     * 合同实体对象
     */
    private ContractEntity contract;

    /**
     * 合同折扣
     */
    private double discount = 100;

    /**
     * 附加费
     */
    private double otherCharge = 0;

    /**
     * 付款方式
     */
    private String[] payMethodNames = {"网银转账", "现金", "支票", "电汇", "承兑汇票"};

    /**
     * Created once in initSubmitCallback and reused for every save attempt.
     */
    private SessionResponseHandler submitCallback;

    /**
     * Sends the add-or-modify request built by submitContract.
     */
    private ContractApi contractApi;

    /**
     * Current staff member; supplies the default sign person in add mode.
     */
    private Staff staff;

    /**
     * Contract-type dictionary entries keyed by code; each entry's "name" is what tvContractType
     * shows.
     */
    private Map<Integer, JSONObject> typeDataMap;

    /**
     * Contract-status dictionary entries keyed by code, loaded from a different dictionary
     * category than typeDataMap.
     */
    private Map<Integer, JSONObject> statusDataMap;

    /**
     * 付款列表
     */
    private ArrayList<Payment> payments;

    /**
     * 产品
     */
    private String productsJson;

    /**
     * 产品是否修改
     */
    private boolean productsChanged = false;
    /**
     * Products passed to and returned from ContractAddProductActivity; buildProductJson replaces
     * null with an empty map, so later size() calls never see null.
     */
    private HashMap<Integer, ProductType> selectedProducts;
    /**
     * Hosts the payment list; getPaymentListJson reads the JSON sent on save.
     */
    private ContractAddBackMoneyFragment paymentFragment;
    /**
     * Boxed so that null means no template; initContractMode also treats 0 as no template and then
     * loads no extension fields.
     */
    private Integer templateId;

    /**
     * Filled from the intent extra "redundantField" in edit mode only.
     */
    String redundantFieldJson;

    /**
     * When non-null, submitContract requires it to return a non-empty value before sending.
     */
    RedundantFieldFragment redundantFieldFragment;

    /**
     * Most recently shown chooser dialog; each show*Dialog method replaces it.
     */
    me.drakeet.materialdialog.MaterialDialog dialog;

    /**
     * Extension field settings that drive label text, row visibility, required markers and
     * validation; when empty, only the name and the customer are checked.
     */
    List<RedundantField> redundantFields = new ArrayList<>();

    /**
     * Order matters: buildProductJson runs before initContractMode, which reads
     * selectedProducts.size(), and initViews runs before initContractMode, whose fillContractData
     * writes into the views and reads the dictionaries.
     */
    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contract_add);

        findTitleBarById();
        setTitleBarTitle(R.string.contract_add);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.save));

        showTitleBar();

        // Null means add mode; initContractMode and initViews branch on this.
        contract = (ContractEntity) getIntent().getParcelableExtra("contract");
        // 设置付款列表
        payments = getIntent().getParcelableArrayListExtra("paymentList");
        // May be null when the caller passes no map; buildProductJson replaces it with an empty
        // map.
        selectedProducts = (HashMap<Integer, ProductType>) getIntent().getSerializableExtra(
                "selectedProductMap");
        // Builds productsJson up front so that saving without reopening the product screen still
        // sends the products already on the contract.
        buildProductJson();

        initViews();
        initContractMode();

    }

    /**
     * 添加或编辑合同
     */
    private void initContractMode() {
        // Edit mode: product changes go only through the modify-order link, and the add-product
        // label shows the current product count.
        if (contract != null) {
            setTitleBarTitle(R.string.contract_edit);
            tvModifyOrder.setVisibility(View.VISIBLE);
            // initViews has already registered a click listener, which makes the view clickable;
            // this call runs after it and disables clicks again.
            tvAddProduct.setClickable(false);
            tvAddProduct.setText(String.format(resources.getString(R.string.added_product), selectedProducts.size()));
            fillContractData();
            redundantFieldJson = getIntent().getStringExtra("redundantField");
            templateId = contract.getTemplateId();
            // Extension fields load only for a real template id; null or 0 skips the request.
            if (templateId != null && templateId != 0) {
                loadRedundantFields();
            }
        } else {
            Bundle extras = getIntent().getExtras();
            // getInt returns 0 when the key is absent, so a launch without a template id loads no
            // extension fields.
            if (extras != null && extras.getInt("templateId") != 0) {
                templateId = extras.getInt("templateId");
                loadRedundantFields();
            }
        }
    }

    /**
     * 获取扩展字段
     */
    private void loadRedundantFields() {
        // The progress dialog stays up while the request runs; on HttpException it is dismissed
        // here and the whole extension section is hidden.
        RedundantFieldApi redundantFieldApi = new RedundantFieldApi(context);
        try {
            showDialog();
            redundantFieldApi.getRedundantField(templateId, new ContractRedundantFieldCallback(this, context));
        } catch (HttpException e) {
            e.printStackTrace();
            dismissDialog();
            findViewById(R.id.lay_redundant_field).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        // Staff and the two dictionaries are loaded before the views because the views are
        // prefilled from them.
        staff = application.getCurStaff();
        contractApi = new ContractApi(context);
        typeDataMap = DataDictionaryHelper.initDataDictionary(application, 2);
        statusDataMap = DataDictionaryHelper.initDataDictionary(application, 1);

        initSubmitCallback();

        etContractName = (EditText) findViewById(R.id.et_contract_name);
        etContractNo = (EditText) findViewById(R.id.et_contract_no);
        etAmount = (EditText) findViewById(R.id.et_amount);

        etSignPerson = (EditText) findViewById(R.id.et_sign_person);
        // Default sign person in add mode; fillContractData overwrites it in edit mode.
        etSignPerson.setText(staff.getRealname());

        tvRelativeCustomer = (TextView) findViewById(R.id.tv_relative_customer);

        tvSignTime = (TextView) findViewById(R.id.tv_sign_time);

        tvContractType = (TextView) findViewById(R.id.tv_contract_type);

        tvContractStatus = (TextView) findViewById(R.id.tv_contract_status);

        tvPayMethod = (TextView) findViewById(R.id.tv_pay_method);

        tvAddProduct = (TextView) findViewById(R.id.tv_add_product);

        tvModifyOrder = (TextView) findViewById(R.id.tv_modify_order);
        // Hidden by default; initContractMode shows it only in edit mode.
        tvModifyOrder.setVisibility(View.GONE);

        // Default sign time, mirrored into signCalendar so the date picker opens on the displayed
        // date.
        signTime = DateUtils.getInt();
        tvSignTime.setText(DateUtils.getDateString(signTime));
        signCalendar = Calendar.getInstance();
        signCalendar.setTime(DateUtils.getDate(signTime));

        tvSignTime.setOnClickListener(this);
        tvContractType.setOnClickListener(this);
        tvContractStatus.setOnClickListener(this);
        tvPayMethod.setOnClickListener(this);
        tvAddProduct.setOnClickListener(this);
        tvModifyOrder.setOnClickListener(this);

        findViewById(R.id.lay_relative_customer).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);

        // The payment fragment receives the incoming payment list and, in edit mode, the contract
        // amount.
        paymentFragment = new ContractAddBackMoneyFragment();

        // 设置付款列表
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("paymentList", payments);
        if (contract != null) {
            // 设置合同金额
            bundle.putDouble("contractAmount", contract.getAmount().doubleValue());
        }
        paymentFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(R.id.payment_frame_container, paymentFragment).commit();

    }

    private void initSubmitCallback() {
        // One callback instance handles the result of every save request.
        submitCallback = new ContractSaveCallback(this, this);
    }

    /**
     * 填充合同数据
     */
    private void fillContractData() {
        // Rebuilds the customer from the contract's id and name so that buildContractEntity and
        // validateContract see the existing customer without a new selection.
        if (customer == null) {
            customer = new Customer();
        }
        customer.setId(contract.getCustomerId());
        customer.setName(contract.getCustomerName());
        tvRelativeCustomer.setText(customer.getName());
        etContractName.setText(contract.getName());
        etContractNo.setText(contract.getContractNo());
        etSignPerson.setText(contract.getSignPerson());
        // Two-decimal display, e.g. an amount of 1234.5 is shown as "1234.50".
        etAmount.setText(new DecimalFormat("0.00").format(contract.getAmount()));

        signTime = contract.getSignTime();
        tvSignTime.setText(DateUtils.getDateString(signTime));
        signCalendar = Calendar.getInstance();
        signCalendar.setTime(DateUtils.getDate(signTime));

        contractType = contract.getType();
        // Looks up a label only for positive codes; a code missing from the dictionary leaves the
        // text blank but keeps the code for saving.
        if (contractType > 0) {
            JSONObject jsonObject = typeDataMap.get(contractType);
            if (jsonObject != null) {
                tvContractType.setText(jsonObject.getString("name"));
            }
        }

        contractStatus = contract.getStatus();
        if (contractStatus > 0) {
            JSONObject jsonObject = statusDataMap.get(contractStatus);
            if (jsonObject != null) {
                tvContractStatus.setText(jsonObject.getString("name"));
            }
        }

        payMethod = contract.getPayMethod();
        if (payMethod > 0) {
            // The stored code is one-based, so payMethod 3 reads payMethodNames[2].
            tvPayMethod.setText(payMethodNames[payMethod - 1]);
        }

        // Keeps the contract id so buildContractEntity sends a modification rather than a new
        // contract.
        contractId = contract.getId();

        // Carried into the product selector and into the saved entity.
        discount = contract.getDiscount();
        otherCharge = contract.getOtherCharge();
    }

    public int getContractStatus() {
        return contractStatus;
    }

    /**
     * Empty text gives 0; any other text must parse as a double, otherwise Double.parseDouble
     * throws NumberFormatException.
     */
    public double getContractAmount() {
        String amountStr = etAmount.getText().toString();
        return TextUtils.isEmpty(amountStr) ? 0 : Double.parseDouble(amountStr);
    }

    @Override
    public void onClick(View v) {
        // Hides the soft keyboard before any click action so dialogs and pickers are not covered.
        KeyboardUtils.hideSoftKeyboard(this);
        switch (v.getId()) {
            case R.id.btn_save:
                // Same call as the title-bar save menu; the entity is rebuilt from the current UI
                // on every click.
                submitContract(productsChanged, productsJson, getPaymentListJson(), buildContractEntity(),
                        submitCallback);
                break;
            case R.id.lay_relative_customer:
                // Request code 1003 is matched in onActivityResult to update the customer.
                startActivityForResult(new Intent(context, CustomerSelectActivity.class),
                        1003);
                break;
            case R.id.tv_add_product:
                // Both the add-product label and the modify-order link open the same selector.
                openProductSelector();
                break;
            case R.id.tv_modify_order:
                openProductSelector();
                break;
            case R.id.tv_sign_time:
                showDatePicker(signCalendar);
                break;
            case R.id.tv_contract_type:
                showContractTypeDialog();
                break;
            case R.id.tv_contract_status:
                showContractStatusDialog();
                break;
            case R.id.tv_pay_method:
                showPayMethodDialog();
                break;
        }
    }

    /**
     * 打开产品选择界面
     */
    private void openProductSelector() {
        // Passes the current products, discount and extra charge so the selector starts from the
        // present state; the result comes back under request code 1051.
        Intent intent = new Intent(context, ContractAddProductActivity.class);
        intent.putExtra("selectedProductMap", selectedProducts);
        intent.putExtra("discount", discount);
        intent.putExtra("otherCharge", otherCharge);
        startActivityForResult(intent, 1051);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        switch (v.getId()) {
            case R.id.menu_save:
                submitContract(productsChanged, productsJson, getPaymentListJson(), buildContractEntity(),
                        submitCallback);
                break;
        }
    }

    /**
     * 添加或编辑合同
     *
     * @param productsStatusChanged 产品或者产品订单已经修改的标识
     * @param productJson           产品订单JSON串
     * @param paymentlist           回款记录JSON串
     * @param contract              合同实体类
     * @param responseHandler       添加或编辑合同回调
     */
    private void submitContract(boolean productsStatusChanged, String productJson, String paymentlist,
                                ContractEntity contract, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        // Steps in order: validate the entity, require at least one product, require extension
        // values when that fragment exists, then show progress and send.
        try {
            if (validateContract(contract)) {
                // "[]" is what buildProductJson produces for an empty map, so an empty product
                // list is rejected here.
                if (TextUtils.isEmpty(productJson) || productJson.equals("[]")) {
                    toaster.showToast("请先添加产品");
                } else {
                    String redundantField = "";
                    if (redundantFieldFragment != null) {
                        redundantField = redundantFieldFragment.getRedundantFieldValue();
                        // An empty extension value stops the save here with no toast from this
                        // method.
                        if (TextUtils.isEmpty(redundantField)) {
                            return;
                        }
                    }
                    showDialog();
                    contractApi.addOrModifyContract(redundantField, productsStatusChanged, productJson,
                            paymentlist, contract, responseHandler);
                }
            }
        } catch (HttpException e) {
            // Network setup failure: close the progress dialog, log, and tell the user.
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 构造合同实体对象
     *
     * @return 返回合同实体对象
     */
    private ContractEntity buildContractEntity() {
        // A placeholder customer keeps the reads below from failing when none was chosen;
        // validateContract then checks its id.
        if (customer == null) {
            customer = new Customer();
        }
        int customerId = customer.getId();
        String customerName = customer.getName();
        String name = etContractName.getText().toString();
        String contractNo = etContractNo.getText().toString();
        String signPerson = etSignPerson.getText().toString();
        ContractEntity contract = new ContractEntity();
        // In add mode contractId keeps the int default of 0.
        contract.setId(this.contractId);
        if (templateId != null) {
            contract.setTemplateId(templateId);
        }
        contract.setName(name);
        contract.setCustomerId(customerId);
        contract.setCustomerName(customerName);
        contract.setContractNo(contractNo);
        contract.setSignTime(signTime);
        contract.setType(contractType);
        contract.setStatus(contractStatus);
        contract.setPayMethod(payMethod);
        contract.setSignPerson(signPerson);
        contract.setDiscount(discount);
        contract.setOtherCharge(otherCharge);
        // Empty amount text becomes BigDecimal.ZERO; otherwise the text goes through a double,
        // e.g. "99.9" becomes 99.9.
        if (!TextUtils.isEmpty(etAmount.getText().toString())) {
            contract.setAmount(BigDecimal.valueOf(Double.parseDouble(etAmount.getText().toString())));
        } else {
            contract.setAmount(BigDecimal.ZERO);
        }

        return contract;
    }

    /**
     * 获取付款记录列表
     *
     * @return 付款记录Json
     */
    private String getPaymentListJson() {
        // Empty string when no payment fragment exists.
        return paymentFragment != null ? paymentFragment.getPaymentList() : "";
    }

    /**
     * 显示合同类型菜单
     */
    private void showContractTypeDialog() {
        // Copies the dictionary values and filters them through DataDictionaryHelper before
        // showing them.
        ArrayList<JSONObject> jsonObjects = new ArrayList<>(typeDataMap.values());
        DataDictionaryHelper.filterDisableData(jsonObjects);
        DialogContentAdapter adapter = new DialogContentAdapter(this);
        adapter.setList(jsonObjects, true);

        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 8 dp of vertical padding to pixels for the current screen density.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContractOptionClickListener(this, adapter));

        // The dialog is kept in the dialog field and closes on an outside touch.
        dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("合同类型").setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示合同状态列表
     */
    private void showContractStatusDialog() {
        ArrayList<JSONObject> jsonObjects = new ArrayList<>(statusDataMap.values());
        // Uses the two-argument filter overload, unlike the type chooser.
        DataDictionaryHelper.filterDisableData(jsonObjects, -1);
        DialogContentAdapter adapter = new DialogContentAdapter(this);
        adapter.setList(jsonObjects, true);

        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContractSecondOptionClickListener(this, adapter));

        dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("合同状态").setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示付款方式列表
     */
    private void showPayMethodDialog() {

        // List positions follow payMethodNames order, the same order fillContractData reads with
        // payMethod - 1.
        ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_dialog_content_view_list,
                R.id.tv_item_name, payMethodNames);

        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f,
                resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContractAddCategoryItemClickListener(this, adapter));

        dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("付款方式").setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示日期选择器
     *
     * @param calendar Calendar对象
     */
    private void showDatePicker(Calendar calendar) {
        // The picker opens on signCalendar; the chosen date goes to ContractAddDateSetListener
        // with this activity.
        DatePickerHelper datePickerHelper = new DatePickerHelper(context, calendar);
        datePickerHelper.setDateSetListener(new ContractAddDateSetListener(this));
        datePickerHelper.showDatePicker();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled results and results without data are ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 1003) {
                // 更新相关客户文本框
                customer = data.getParcelableExtra("customer");
                // A null customer shows blank text; buildContractEntity later replaces null with
                // an empty Customer.
                tvRelativeCustomer.setText(customer != null ? customer.getName() : "");
            } else if (requestCode == 1051) {
                // 更新选择的产品列表
                productsChanged = true;
                // The fallbacks 100 and 0 match the field defaults for discount and otherCharge.
                discount = data.getDoubleExtra("discount", 100);
                otherCharge = data.getDoubleExtra("otherCharge", 0);
                double total = data.getDoubleExtra("contractAmount", 0);
                DecimalFormat decimalFormat = new DecimalFormat("0.00");
                // The amount field is overwritten with the selector's total, e.g. 250 is shown as
                // "250.00".
                etAmount.setText(decimalFormat.format(total));

                selectedProducts = (HashMap<Integer, ProductType>) data
                        .getSerializableExtra("selectedProductMap");
                buildProductJson();

                tvAddProduct.setText(String.format(resources.getString(R.string.added_product), selectedProducts.size()));
                // In add mode an empty selection restores the plain add-product label; in edit
                // mode the label keeps showing a count of 0.
                if (contract == null && selectedProducts.size() == 0) {
                    tvAddProduct.setText(R.string.add_product);
                }
            }
        }
    }

    /**
     * 将存放产品信息的JavaBean转为成Json串
     */
    private void buildProductJson() {
        // Each product becomes an object with six keys; HashMap iteration order decides the array
        // order.
        if (selectedProducts == null) {
            selectedProducts = new HashMap<>();
        }
        JSONArray jsonArray = new JSONArray();
        for (Map.Entry<Integer, ProductType> entry : selectedProducts.entrySet()) {
            ProductType product = entry.getValue();
            JSONObject productJson = new JSONObject();
            productJson.put("productId", product.getId());
            productJson.put("productName", product.getName());
            productJson.put("number", product.getProductNum());
            productJson.put("price", product.getPrice());
            // A null or empty specification is sent as "".
            productJson.put("specification", TextUtils.isEmpty(product.getSpecification()) ? "" : product.getSpecification());
            productJson.put("categoryId", product.getCategoryId());
            jsonArray.add(productJson);
        }
        // An empty map yields "[]", which submitContract rejects.
        productsJson = jsonArray.toJSONString();
    }

    /**
     * Relabels the nine fixed fields from the extension settings; the two arrays are parallel and
     * must keep the same length and order. For example, an entry with attr "amount" sets tv_tag4
     * to its attrName followed by ":". Attrs not in the list are ignored.
     */
    final void applyTagLabels() {
        String[] tags = {"name", "contractNo", "customerId", "amount", "signTime", "type", "status", "signPerson", "payMethod"};
        int[] ids = {R.id.tv_tag1, R.id.tv_tag2, R.id.tv_tag3, R.id.tv_tag4, R.id.tv_tag5, R.id.tv_tag6, R.id.tv_tag7, R.id.tv_tag8, R.id.tv_tag9};
        JSONObject layIds = new JSONObject();
        for (int i = 0, len = tags.length; i < len; i++) {
            layIds.put(tags[i], ids[i]);
        }

        for (RedundantField redundantField : redundantFields) {
            if (layIds.containsKey(redundantField.getAttr())) {
                TextView tvTag = (TextView) findViewById(layIds.getIntValue(redundantField.getAttr()));
                tvTag.setText(redundantField.getAttrName() + ":");
            }
        }
    }

    /**
     * Shows or hides seven optional rows; the name and customer rows are not listed and so are
     * never hidden here. A row with no matching entry keeps its layout default, enable 1 shows it,
     * and any other value hides it.
     */
    final void applyLayoutVisibility() {
        String[] tags = {"contractNo", "amount", "signTime", "type", "status", "signPerson", "payMethod"};
        int[] ids = {R.id.lay_1, R.id.lay_2, R.id.lay_3, R.id.lay_4, R.id.lay_5, R.id.lay_6, R.id.lay_7};
        JSONObject layIds = new JSONObject();
        for (int i = 0, len = tags.length; i < len; i++) {
            layIds.put(tags[i], ids[i]);
        }

        for (RedundantField redundantField : redundantFields) {
            if (layIds.containsKey(redundantField.getAttr())) {
                LinearLayout layout = (LinearLayout) findViewById(layIds.getIntValue(redundantField.getAttr()));
                if (redundantField.getEnable() == 1) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Sets each of the seven required markers from isFieldRequired; with no extension settings,
     * every marker is hidden.
     */
    final void applyRequireHints() {
        String[] tags = {"contractNo", "amount", "signTime", "type", "status", "signPerson", "payMethod"};
        int[] ids = {R.id.tv_require1, R.id.tv_require2, R.id.tv_require3, R.id.tv_require4, R.id.tv_require5, R.id.tv_require6, R.id.tv_require7};
        for (int i = 0, len = tags.length; i < len; i++) {
            if (isFieldRequired(tags[i])) {
                findViewById(ids[i]).setVisibility(View.VISIBLE);
            } else {
                findViewById(ids[i]).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scans every entry, and once a match is found the result stays true. It is true only if some
     * entry with this attr has enable 1 and required 1; for example, a single entry (amount,
     * enable 1, required 0) gives false.
     */
    private boolean isFieldRequired(String filedName) {
        boolean isRequired = false;
        for (RedundantField redundantField : redundantFields) {
            isRequired = redundantField.getAttr().equals(filedName) &&
                    redundantField.getEnable() == 1 && redundantField.getRequired() == 1 ? true : isRequired;
        }
        return isRequired;
    }

    /**
     * 验证合同实体对象
     *
     * @param contract 合同实体对象
     */
    private boolean validateContract(ContractEntity contract) {
        // The first failing check shows its toast and returns false. The name and the customer are
        // always required; the other fields are checked only when isFieldRequired says so. For
        // example, a required amount left blank becomes BigDecimal.ZERO and fails the <= 0 check.
        boolean validate = false;
        if (TextUtils.isEmpty(contract.getName())) {
            toaster.showToast(R.string.require_contract_name);
        } else if (isFieldRequired("contractNo") && TextUtils.isEmpty(contract.getContractNo())) {
            toaster.showToast("请输入合同编号");
        } else if (contract.getCustomerId() <= 0) {
            toaster.showToast(R.string.please_connect_customer_for_contract);
        } else if (isFieldRequired("amount") && contract.getAmount().doubleValue() <= 0) {
            toaster.showToast(R.string.please_set_contract_amount);
        } else if (isFieldRequired("signTime") && contract.getSignTime() <= 0) {
            toaster.showToast(R.string.please_set_contract_sign_time);
        } else if (isFieldRequired("type") && contract.getType() <= 0) {
            toaster.showToast(R.string.please_set_contract_contract_type);
        } else if (isFieldRequired("status") && contract.getStatus() <= 0) {
            toaster.showToast(R.string.please_set_contract_contract_status);
        } else if (isFieldRequired("signPerson") && TextUtils.isEmpty(contract.getSignPerson())) {
            toaster.showToast("请输入签订人");
        } else if (isFieldRequired("payMethod") && contract.getPayMethod() <= 0) {
            toaster.showToast(R.string.please_set_contract_pay_method);
        } else {
            validate = true;
        }
        return validate;
    }

}
