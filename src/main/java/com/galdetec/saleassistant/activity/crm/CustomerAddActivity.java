package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.api.RedundantFieldApi;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldFragment;
import com.galdetec.saleassistant.fragment.crm.TelephoneListFragment;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;
import com.galdetec.saleassistant.widget.RatingBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

import cn.meldetro.uploadSdk.MkxCard;
import cn.meldetro.uploadSdk.MkxServer;

/**
 * 新建/编辑客户.
 * <p>
 * Extras: "customer" (edit, with "redundantField" the custom field values as JSON), "templateId"
 * (new customer of a template), "fromScan" + "uuid" (+ "templateId") for a scanned business card.
 * The save reply comes back through CustomerAddSaveCallback as RESULT_OK with "customer" and
 * "redundantField".
 */
public class CustomerAddActivity extends ActivityBase implements View.OnClickListener {

    public static String TAG = CustomerAddActivity.class.getSimpleName();

    static final int MSG_CARD_SUCCESS = 1;
    static final int MSG_CARD_FAILURE = 2;

    private EditText nameEdit;
    private EditText nameShortEdit;
    // 客户性质: 1 企业客户, 2 个人客户 (position + 1 in customer_type)
    TextView dropdownView;
    int dropdownCode;
    // 客户级别 (数据字典 3)
    TextView firstSpinnerView;
    int firstSpinnerCode;
    // 客户类型 (数据字典 4)
    TextView secondSpinnerView;
    int secondSpinnerCode;
    // 客户来源 (数据字典 6), saved as the customer's industry
    TextView thirdSpinnerView;
    int thirdSpinnerCode;
    private RatingBarView ratingBar;
    int ratingValue;
    private EditText faxEdit;
    private EditText websiteEdit;
    private EditText zipCodeEdit;
    EditText addressView;
    private EditText instructionEdit;

    me.drakeet.materialdialog.MaterialDialog dialog;

    double latitude;
    double longitude;
    String province;
    String city;
    String district;
    LocationClient locationClient;

    private Map<Integer, JSONObject> scaleDictionary;
    private Map<Integer, JSONObject> typeDictionary;
    private Map<Integer, JSONObject> industryDictionary;

    private TelephoneListFragment phoneFragment;

    /**
     * 编辑时的客户, null when a customer is added.
     */
    private Customer customer;
    private int customerId = 0;
    private Integer templateId;

    List<RedundantField> redundantFields = new ArrayList<RedundantField>();
    RedundantFieldFragment redundantFragment;
    /**
     * The custom field values being edited, handed to the fragment.
     */
    String redundantFieldJson;

    private CustomerApi customerApi;

    // 名片扫描
    MkxServer mkxServer;
    /**
     * The uuid of the uploaded card photo whose cards are fetched.
     */
    String cardRequest;
    Handler cardHandler;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_add);
        findTitleBarById();
        setTitleBarTitle(R.string.customer_add);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.save));
        showTitleBar();

        customerApi = new CustomerApi(context);
        scaleDictionary = DataDictionaryHelper.initDataDictionary(application, 3);
        typeDictionary = DataDictionaryHelper.initDataDictionary(application, 4);
        industryDictionary = DataDictionaryHelper.initDataDictionary(application, 6);
        initViews();

        customer = getIntent().getParcelableExtra("customer");
        if (customer != null) {
            // 编辑客户
            setTitleBarTitle(R.string.customer_edit);
            redundantFieldJson = getIntent().getStringExtra("redundantField");
            templateId = customer.getTemplateId();
            fillCustomerData();
        } else {
            Bundle extras = getIntent().getExtras();
            // getInt returns 0 for a missing key: no template, no custom fields.
            if (extras != null && extras.getInt("templateId") != 0) {
                templateId = extras.getInt("templateId");
            }
            showPhoneFragment("");
            // A scanned card brings its own address; otherwise the current position is the default.
            if (getIntent().getBooleanExtra("fromScan", false)) {
                loadScannedCard(getIntent().getStringExtra("uuid"));
            } else {
                startLocation();
            }
        }

        if (templateId != null && templateId != 0) {
            loadRedundantFields();
        } else {
            findViewById(R.id.lay_redundant_field).setVisibility(View.GONE);
        }
    }

    private void initViews() {
        findViewById(R.id.btn_save).setOnClickListener(this);
        nameEdit = (EditText) findViewById(R.id.ed_name);
        nameShortEdit = (EditText) findViewById(R.id.ed_name_short);
        dropdownView = (TextView) findViewById(R.id.tv_individual);
        dropdownView.setOnClickListener(this);
        firstSpinnerView = (TextView) findViewById(R.id.tv_scale);
        firstSpinnerView.setOnClickListener(this);
        secondSpinnerView = (TextView) findViewById(R.id.tv_type);
        secondSpinnerView.setOnClickListener(this);
        thirdSpinnerView = (TextView) findViewById(R.id.tv_industry);
        thirdSpinnerView.setOnClickListener(this);
        ratingBar = (RatingBarView) findViewById(R.id.star_rating_bar);
        ratingBar.setOnRatingChangeListener(new CustomerAddRatingListener(this));
        faxEdit = (EditText) findViewById(R.id.ed_fax);
        websiteEdit = (EditText) findViewById(R.id.ed_website);
        zipCodeEdit = (EditText) findViewById(R.id.ed_zip_code);
        addressView = (EditText) findViewById(R.id.ed_address);
        findViewById(R.id.tv_location_set).setOnClickListener(this);
        instructionEdit = (EditText) findViewById(R.id.ed_instruction);
    }

    /**
     * 将电话列表显示在联系方式上
     *
     * @param phoneJsonArrayStr Json Array String
     */
    private void showPhoneFragment(String phoneJsonArrayStr) {
        phoneFragment = new TelephoneListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneJsonArrayStr", phoneJsonArrayStr);
        bundle.putString("phoneTag", "电话");
        phoneFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, phoneFragment).commit();
    }

    /**
     * 编辑模式, 显示客户原有数据.
     */
    private void fillCustomerData() {
        customerId = customer.getId();
        nameEdit.setText(customer.getName());
        nameShortEdit.setText(customer.getNameShort());
        dropdownCode = customer.getIsIndividual();
        String[] individualOptions = resources.getStringArray(R.array.customer_type);
        if (dropdownCode > 0 && dropdownCode <= individualOptions.length) {
            dropdownView.setText(individualOptions[dropdownCode - 1]);
        }
        firstSpinnerCode = customer.getScale();
        showDictionaryName(firstSpinnerView, scaleDictionary, firstSpinnerCode);
        secondSpinnerCode = customer.getType();
        showDictionaryName(secondSpinnerView, typeDictionary, secondSpinnerCode);
        // industry holds the code of the source entry as text; the list filter sends these codes too.
        String industry = customer.getIndustry();
        if (!TextUtils.isEmpty(industry) && TextUtils.isDigitsOnly(industry)) {
            thirdSpinnerCode = Integer.parseInt(industry);
        }
        showDictionaryName(thirdSpinnerView, industryDictionary, thirdSpinnerCode);
        ratingValue = customer.getImportantDegree();
        ratingBar.setStarRatingScore(ratingValue);
        faxEdit.setText(customer.getFax());
        websiteEdit.setText(customer.getWebsite());
        zipCodeEdit.setText(customer.getZipCode());
        addressView.setText(customer.getAddress());
        instructionEdit.setText(customer.getInstruction());
        latitude = customer.getLatitude();
        longitude = customer.getLongitude();
        province = customer.getProvince();
        city = customer.getCity();
        district = customer.getDistrict();
        customer.initCustomerPhone();
        showPhoneFragment(customer.getPhone());
    }

    private void showDictionaryName(TextView view, Map<Integer, JSONObject> dictionary, int code) {
        JSONObject entry = dictionary.get(code);
        if (entry != null) {
            view.setText(entry.getString("name"));
        }
    }

    /**
     * 定位当前位置作为新客户的地址 (CustomerAddLocationListener stops the client after the fix).
     */
    private void startLocation() {
        locationClient = application.locationClient;
        locationClient.setLocOption(application.initLocationOption());
        locationClient.start();
        application.setBDLocationResponse(new CustomerAddLocationListener(this));
    }

    /**
     * The card service needs a moment after the upload, so CustomerAddDelayedTask waits before it
     * asks for the cards; the result reaches fillCardInfo through cardHandler.
     */
    private void loadScannedCard(String uuid) {
        cardRequest = uuid;
        cardHandler = new CustomerAddCardHandler(this);
        mkxServer = new MkxServer(context, new CustomerAddAuthCallback(this));
        showDialog();
        new Thread(new CustomerAddDelayedTask(this)).start();
    }

    final void fetchCards(String uuid) {
        mkxServer.getCards(uuid, new CustomerAddCardsCallback(this));
    }

    /**
     * 名片信息填入表单: the company is the customer's name (the person's name when the card has no
     * company), the numbers go to the phone list.
     */
    final void fillCardInfo(MkxCard card) {
        if (!TextUtils.isEmpty(card.getCompany())) {
            nameEdit.setText(card.getCompany());
        } else {
            nameEdit.setText(card.getName());
        }
        JSONArray phones = new JSONArray();
        if (!TextUtils.isEmpty(card.getMobile())) {
            JSONObject json = new JSONObject();
            json.put("name", "手机");
            json.put("telNum", card.getMobile().replace(" ", ""));
            phones.add(json);
        }
        if (!TextUtils.isEmpty(card.getTelephone())) {
            JSONObject json = new JSONObject();
            json.put("name", "电话");
            json.put("telNum", card.getTelephone().replace(" ", ""));
            phones.add(json);
        }
        showPhoneFragment(phones.toJSONString());
        faxEdit.setText(card.getFax());
        websiteEdit.setText(card.getWebsite());
        if (!TextUtils.isEmpty(card.getAddress())) {
            addressView.setText(card.getAddress());
        }
    }

    /**
     * 获取自定义字段
     */
    private void loadRedundantFields() {
        RedundantFieldApi redundantFieldApi = new RedundantFieldApi(context);
        try {
            showDialog();
            redundantFieldApi.getRedundantField(templateId, new CustomerAddRedundantFieldCallback(this, context));
        } catch (HttpException e) {
            e.printStackTrace();
            dismissDialog();
            findViewById(R.id.lay_redundant_field).setVisibility(View.GONE);
        }
    }

    private static final String[] FIELD_ATTRS = {"nameShort", "isIndividual", "scale", "type", "industry",
            "importantDegree", "phone", "fax", "website", "zipCode", "address", "instruction"};

    /**
     * 隐藏字段: a listed row shows only when its field has enable equal to 1. The name row is never
     * hidden.
     */
    final void applyFieldVisibility() {
        int[] ids = {R.id.lay_customer_name_short, R.id.lay_customer_individual, R.id.lay_customer_scale,
                R.id.lay_customer_type, R.id.lay_customer_industry, R.id.lay_customer_important,
                R.id.lay_customer_phone, R.id.lay_customer_fax, R.id.lay_customer_website,
                R.id.lay_customer_zip_code, R.id.lay_customer_address, R.id.lay_customer_instruction};
        JSONObject mapping = fieldMapping(ids);
        for (RedundantField field : redundantFields) {
            if (mapping.containsKey(field.getAttr())) {
                LinearLayout layout = (LinearLayout) findViewById(mapping.getIntValue(field.getAttr()));
                layout.setVisibility(field.getEnable() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 设置文字: the template's name of each field.
     */
    final void applyFieldLabels() {
        int[] ids = {R.id.tv_tag_customer_name_short, R.id.tv_tag_customer_individual, R.id.tv_tag_customer_scale,
                R.id.tv_tag_customer_type, R.id.tv_tag_customer_industry, R.id.tv_tag_customer_important,
                R.id.tv_tag_customer_phone, R.id.tv_tag_customer_fax, R.id.tv_tag_customer_website,
                R.id.tv_tag_customer_zip_code, R.id.tv_tag_customer_address, R.id.tv_tag_customer_instruction};
        JSONObject mapping = fieldMapping(ids);
        mapping.put("name", R.id.tv_tag_customer_name);
        for (RedundantField field : redundantFields) {
            if (mapping.containsKey(field.getAttr())) {
                TextView view = (TextView) findViewById(mapping.getIntValue(field.getAttr()));
                view.setText(field.getAttrName() + ":");
            }
        }
    }

    /**
     * 设置必填项提示
     */
    final void applyFieldHints() {
        int[] ids = {R.id.tv_require_customer_name_short, R.id.tv_require_customer_individual,
                R.id.tv_require_customer_scale, R.id.tv_require_customer_type, R.id.tv_require_customer_industry,
                R.id.tv_require_customer_important, R.id.tv_require_customer_phone, R.id.tv_require_customer_fax,
                R.id.tv_require_customer_website, R.id.tv_require_customer_zip_code,
                R.id.tv_require_customer_address, R.id.tv_require_customer_instruction};
        for (int i = 0; i < FIELD_ATTRS.length; i++) {
            findViewById(ids[i]).setVisibility(isFieldRequired(FIELD_ATTRS[i]) ? View.VISIBLE : View.GONE);
        }
    }

    private JSONObject fieldMapping(int[] ids) {
        JSONObject mapping = new JSONObject();
        for (int i = 0; i < FIELD_ATTRS.length; i++) {
            mapping.put(FIELD_ATTRS[i], ids[i]);
        }
        return mapping;
    }

    /**
     * 自定义字段必填
     */
    private boolean isFieldRequired(String attr) {
        for (RedundantField field : redundantFields) {
            if (field.getAttr().equals(attr) && field.getEnable() == 1 && field.getRequired() == 1) {
                return true;
            }
        }
        return false;
    }

    private String fieldName(String attr, String defaultName) {
        for (RedundantField field : redundantFields) {
            if (field.getAttr().equals(attr)) {
                return field.getAttrName();
            }
        }
        return defaultName;
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {
        switch (menuView.getId()) {
            case R.id.menu_save:
                saveCustomer(buildCustomer());
                break;
        }
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftKeyboard(this);
        switch (v.getId()) {
            case R.id.btn_save:
                saveCustomer(buildCustomer());
                break;
            case R.id.tv_individual:
                showIndividualDialog();
                break;
            case R.id.tv_scale: {
                DialogContentAdapter adapter = new DialogContentAdapter(this);
                showDictionaryDialog(fieldName("scale", "客户级别"), scaleDictionary, adapter,
                        new CustomerAddFirstSpinnerListener(this, adapter));
                break;
            }
            case R.id.tv_type: {
                DialogContentAdapter adapter = new DialogContentAdapter(this);
                showDictionaryDialog(fieldName("type", "客户类型"), typeDictionary, adapter,
                        new CustomerAddSecondSpinnerListener(this, adapter));
                break;
            }
            case R.id.tv_industry: {
                DialogContentAdapter adapter = new DialogContentAdapter(this);
                showDictionaryDialog(fieldName("industry", "客户来源"), industryDictionary, adapter,
                        new CustomerAddThirdSpinnerListener(this, adapter));
                break;
            }
            case R.id.tv_location_set:
                Intent intent = new Intent(context, SearchLocationMapActivity.class);
                if (longitude != 0 && latitude != 0) {
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                }
                startActivityForResult(intent, 1016);
                break;
        }
    }

    private ListView buildDialogList() {
        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final int padding8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        listView.setPadding(0, padding8, 0, padding8);
        return listView;
    }

    /**
     * Enabled entries of a data dictionary; the listener stores the picked entry's code.
     */
    private void showDictionaryDialog(String title, Map<Integer, JSONObject> dictionary, DialogContentAdapter adapter,
                                      AdapterView.OnItemClickListener listener) {
        List<JSONObject> dataList = new ArrayList<>(dictionary.values());
        DataDictionaryHelper.filterDisableData(dataList);
        adapter.setList(dataList, true);
        ListView listView = buildDialogList();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(listener);

        dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle(title).setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 客户性质选择对话框 (企业客户 / 个人客户).
     */
    private void showIndividualDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this, R.layout.item_dialog_content_view_list,
                R.id.tv_item_name, resources.getStringArray(R.array.customer_type));
        ListView listView = buildDialogList();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new CustomerAddDropdownItemListener(this, adapter));

        dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle(fieldName("isIndividual", "客户性质"))
                .setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && data != null && requestCode == 1016) {
            addressView.setText(data.getStringExtra("address"));
            province = data.getStringExtra("province");
            city = data.getStringExtra("city");
            district = data.getStringExtra("district");
            latitude = data.getDoubleExtra("latitude", 0);
            longitude = data.getDoubleExtra("longitude", 0);
        }
    }

    /**
     * 构建保存实体.
     */
    private Customer buildCustomer() {
        Customer bean = new Customer();
        bean.setId(customerId);
        if (templateId != null) {
            bean.setTemplateId(templateId);
        }
        bean.setName(nameEdit.getText().toString().trim());
        bean.setNameShort(nameShortEdit.getText().toString());
        bean.setIsIndividual(dropdownCode);
        bean.setScale(firstSpinnerCode);
        bean.setType(secondSpinnerCode);
        bean.setIndustry(thirdSpinnerCode > 0 ? String.valueOf(thirdSpinnerCode) : "");
        bean.setImportantDegree(ratingValue);
        bean.setPhone(phoneFragment.getPhoneList());
        bean.setFax(faxEdit.getText().toString());
        bean.setWebsite(websiteEdit.getText().toString());
        bean.setZipCode(zipCodeEdit.getText().toString());
        bean.setAddress(addressView.getText().toString());
        bean.setInstruction(instructionEdit.getText().toString());
        bean.setProvince(province);
        bean.setCity(city);
        bean.setDistrict(district);
        bean.setLatitude(latitude);
        bean.setLongitude(longitude);
        if (customer != null) {
            bean.setCountry(customer.getCountry());
        }
        return bean;
    }

    /**
     * 校验: the name always, the other fields when the template makes them required. One toast
     * for the first failing rule.
     */
    private boolean validateCustomer(Customer bean) {
        String missing = null;
        if (TextUtils.isEmpty(bean.getName())) {
            toaster.showToast(R.string.require_customer_name);
            return false;
        } else if (isFieldRequired("nameShort") && TextUtils.isEmpty(bean.getNameShort())) {
            missing = fieldName("nameShort", "简称");
        } else if (isFieldRequired("isIndividual") && bean.getIsIndividual() <= 0) {
            missing = fieldName("isIndividual", "客户性质");
        } else if (isFieldRequired("scale") && bean.getScale() <= 0) {
            missing = fieldName("scale", "客户级别");
        } else if (isFieldRequired("type") && bean.getType() <= 0) {
            missing = fieldName("type", "客户类型");
        } else if (isFieldRequired("industry") && TextUtils.isEmpty(bean.getIndustry())) {
            missing = fieldName("industry", "客户来源");
        } else if (isFieldRequired("importantDegree") && bean.getImportantDegree() <= 0) {
            missing = fieldName("importantDegree", "重要程度");
        } else if (isFieldRequired("phone") && (TextUtils.isEmpty(bean.getPhone()) || bean.getPhone().equals("[]"))) {
            missing = fieldName("phone", "电话");
        } else if (isFieldRequired("fax") && TextUtils.isEmpty(bean.getFax())) {
            missing = fieldName("fax", "传真");
        } else if (isFieldRequired("website") && TextUtils.isEmpty(bean.getWebsite())) {
            missing = fieldName("website", "网址");
        } else if (isFieldRequired("zipCode") && TextUtils.isEmpty(bean.getZipCode())) {
            missing = fieldName("zipCode", "邮编");
        } else if (isFieldRequired("address") && TextUtils.isEmpty(bean.getAddress())) {
            missing = fieldName("address", "地址");
        } else if (isFieldRequired("instruction") && TextUtils.isEmpty(bean.getInstruction())) {
            missing = fieldName("instruction", "备注");
        }
        if (missing != null) {
            toaster.showToast("请填写" + missing);
            return false;
        }
        return true;
    }

    /**
     * 保存客户: one call adds (id 0) or modifies.
     */
    private void saveCustomer(Customer bean) {
        if (!validateCustomer(bean)) {
            return;
        }
        String redundantValue = "";
        if (redundantFragment != null) {
            redundantValue = redundantFragment.getRedundantFieldValue();
            // 还存在必填项未填写,返回
            if (TextUtils.isEmpty(redundantValue)) {
                return;
            }
        }
        showDialog();
        try {
            customerApi.addOrModifyCustomer(redundantValue, bean, new CustomerAddSaveCallback(this, context));
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    @Override
    protected void onDestroy() {
        if (locationClient != null && locationClient.isStarted()) {
            locationClient.stop();
        }
        super.onDestroy();
    }
}
