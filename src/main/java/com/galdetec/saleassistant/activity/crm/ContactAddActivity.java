/*
 * Form screen for creating or editing a customer contact and saving it through ContactApi.
 * initActivityView picks a mode from the intent. A "contact" extra means edit, and the form is
 * prefilled. "fromLocal" imports a name, email and phones from the device address book. Otherwise
 * the form starts blank. Phone numbers live in a TelephoneListFragment that is fed a JSON array
 * string. Level, sex, birthday, star ratings, the linked customer and the map location are held in
 * fields; dialogs, listener objects and onActivityResult fill them. On save, buildContact gathers
 * the fields into a Contact, validateContact checks it, and saveContact sends it with
 * ContactAddCallback as the response handler.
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
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.android.common.voice.CallUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;
import com.galdetec.saleassistant.api.ContactApi;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.TemplateEntity;
import com.galdetec.saleassistant.fragment.crm.TelephoneListFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;
import com.galdetec.saleassistant.helper.DatePickerHelper;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.RelativeCustomerPopup;
import com.galdetec.saleassistant.widget.RatingBarView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

public class ContactAddActivity extends ActivityBase implements View.OnClickListener,
        PopMenuClickListener {

    public static String TAG = ContactAddActivity.class.getSimpleName();

    //姓名
    private EditText nameEdit;
    private TextView customerText;
    //部门
    private EditText departEdit;
    //职位
    private EditText jobEdit;
    TextView levelText;
    /**
     * Dictionary key of the chosen level. 0 means none, and no level text is shown.
     */
    int level;
    /**
     * Holds whichever level or sex dialog is currently open, kept as a field rather than a local.
     */
    me.drakeet.materialdialog.MaterialDialog dialog;
    private RatingBarView importantRating;
    private RatingBarView intimateRating;
    /**
     * Star scores for importance and intimacy. They are set from the edited contact and sent as
     * they stand when the contact is built.
     */
    int importantDegree;
    int intimateDegree;
    //email
    private EditText emailEdit;
    //qq
    private EditText qqEdit;
    //地址
    private EditText addressEdit;
    private TextView locationText;
    // 性别
    TextView sexText;
    /**
     * The stored sex value is the option index plus one: 1 is "男", 2 is "女" and 0 means unset.
     */
    private String[] sexOptions = {"男", "女"};
    int sex;
    // 生日
    TextView birthText;
    /**
     * Birthday in DateUtils' integer form. 0 means not set, and the date text stays empty.
     */
    int birthDayInt;
    // 爱好
    private EditText hobbyEdit;
    // 关系
    private EditText relationEdit;
    // 备注
    private EditText memoEdit;

    private Customer customer;
    private Contact contact;

    /**
     * The map location picked on the map screen. When both coordinates are 0 it counts as no
     * location, and the map opens without a starting point.
     */
    private double longitude;
    private double latitude;
    private String province;
    private String city;
    private String district;

    /**
     * Level entries keyed by level id. Each entry's "name" is the text shown for that level.
     */
    private Map<Integer, JSONObject> levelDictionary;
    private ContactApi contactApi;
    private SessionResponseHandler contactHandler;
    /**
     * Templates used by the "add customer" popup choice. templateNames is built in the same order.
     */
    private List<TemplateEntity> templates;
    private String[] templateNames;

    private TelephoneListFragment phoneFragment;

    private RelativeCustomerPopup popMenu;

    /**
     * 默认联系人Id为0
     */
    private int contactId = 0;
    /**
     * Starting date for the birthday picker. It is null when no birthday is known.
     */
    Calendar birthCalendar = null;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_add);
        findTitleBarById();
        setTitleBarTitle(R.string.contact_add);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.save));
        showTitleBar();

        // Templates and views must exist before the intent is read, because every branch below
        // writes into views. fillContactData also looks up levelDictionary, which initViews sets.
        loadTemplates();
        initViews();
        customer = getIntent().getParcelableExtra("customer");
        // A customer passed in fixes the link: the row is disabled so the popup cannot change it.
        // In edit mode, fillContactData still overwrites this customer's id and name with those
        // stored on the contact.
        if (customer != null) {
            customerText.setText(customer.getName());
            // 已指定客户时禁用关联客户
            findViewById(R.id.lay_relative_customer).setEnabled(false);
        }

        contact = getIntent().getParcelableExtra("contact");
        if (contact != null) {
            // 修改联系人
            setTitleBarTitle(R.string.contact_edit);
            fillContactData();
            // 编辑联系人时，显示手机号列表
            showPhoneFragment(contact.getPhone());
        } else {
            boolean fromLocal = getIntent().getBooleanExtra("fromLocal", false);
            if (fromLocal) {
                // 手机通讯录导入联系人
                String name = getIntent().getStringExtra("contactName");
                String email = getIntent().getStringExtra("email");
                // Each imported number becomes a {"name":"手机","telNum":…} entry with spaces
                // removed, so "12 34" is stored as "1234".
                List<String> phoneList = getIntent().getStringArrayListExtra("phoneList");
                nameEdit.setText(name);
                emailEdit.setText(email);
                JSONArray jsonArray = new JSONArray();
                JSONObject json;
                for (String phone : phoneList) {
                    json = new JSONObject();
                    json.put("name", "手机");
                    json.put("telNum", phone.replace(" ", ""));
                    jsonArray.add(json);
                }
                showPhoneFragment(jsonArray.toJSONString());
            } else {
                // 添加一个联系人
                showPhoneFragment("");
            }
        }

    }

    /**
     * 将电话列表显示在联系方式上
     *
     * @param phoneJsonArrayStr Json Array String
     */
    private void showPhoneFragment(String phoneJsonArrayStr) {
        // A new fragment replaces whatever is in the container. buildContact reads the phones back
        // from phoneFragment, so this field must point at the fragment currently shown.
        phoneFragment = new TelephoneListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneJsonArrayStr", phoneJsonArrayStr);
        bundle.putString("phoneTag", "手机");
        phoneFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, phoneFragment).commit();
    }

    private void initViews() {
        //联系人API接口操作
        contactApi = new ContactApi(context);
        initContactHandler();

        // Loads the level entries once. The level dialog and fillContactData both read them.
        levelDictionary = DataDictionaryHelper.initDataDictionary(application, 5);

        findViewById(R.id.btn_save).setOnClickListener(this);

        // The popup offers two choices, select an existing customer or add a new one. Clicks on
        // them come back to onPopMenuClick.
        popMenu = new RelativeCustomerPopup(this);
        popMenu.setOnPopMenuClickListener(this);

        nameEdit = (EditText) findViewById(R.id.ed_name);

        customerText = (TextView) findViewById(R.id.tv_relative_customer);
        findViewById(R.id.lay_relative_customer).setOnClickListener(this);

        departEdit = (EditText) findViewById(R.id.ed_depart);
        //职位
        jobEdit = (EditText) findViewById(R.id.ed_job);

        levelText = (TextView) findViewById(R.id.tv_level);
        levelText.setOnClickListener(this);

        importantRating = (RatingBarView) findViewById(R.id.star_rating_bar_important);
        // Each rating bar has its own listener object, built with this activity.
        importantRating.setOnRatingChangeListener(new ContactAddRatingListener(this));

        emailEdit = (EditText) findViewById(R.id.ed_email);
        qqEdit = (EditText) findViewById(R.id.edit_qq);
        //地址
        addressEdit = (EditText) findViewById(R.id.ed_address);
        //地图选址
        locationText = (TextView) findViewById(R.id.tv_location_set);
        locationText.setOnClickListener(this);
        //性别
        sexText = (TextView) findViewById(R.id.tv_sex);
        sexText.setOnClickListener(this);

        birthText = (TextView) findViewById(R.id.tv_birth);
        birthText.setOnClickListener(this);

        hobbyEdit = (EditText) findViewById(R.id.ed_hobby);

        relationEdit = (EditText) findViewById(R.id.ed_relation);

        memoEdit = (EditText) findViewById(R.id.ed_contact_memo);

        intimateRating = (RatingBarView) findViewById(R.id.star_rating_bar_intimate);
        intimateRating.setOnRatingChangeListener(new ContactRatingListener(this));
    }

    /**
     * 加载模板
     */
    private void loadTemplates() {
        // Fetches the template list, then copies each name into a same-sized array in list order.
        templates = application.getSpecialTemplateList(1);
        templateNames = new String[templates.size()];
        for (int i = 0; i < templates.size(); i++) {
            templateNames[i] = templates.get(i).getName();
        }
    }

    // 初始化保存联系人的回调
    private void initContactHandler() {
        contactHandler = new ContactAddCallback(this, this);
    }

    /**
     * 显示联系人详细数据
     * 1.绑定姓名、部门、职位、重要程度、亲密度、email、qq、地址、爱好、时间关系、客户id、客户名称(如果为空，手动选择)
     * 元素填充
     */
    private void fillContactData() {
        // Reuses the customer from the intent if there is one. Otherwise it creates a customer to
        // hold the contact's customer id and name.
        if (customer == null)
            customer = new Customer();
        customer.setId(contact.getCustomerId());
        customer.setName(contact.getCustomerName());
        customerText.setText(customer.getName());
        nameEdit.setText(contact.getName());
        departEdit.setText(contact.getDepartment());
        jobEdit.setText(contact.getPosition());
        level = contact.getLevel();
        // The level name is looked up only for a positive level, because 0 means no level was
        // chosen.
        if (level > 0) {
            JSONObject json = levelDictionary.get(level);
            levelText.setText(json.getString("name"));
        }
        importantDegree = contact.getImportantDegree();
        importantRating.setStarRatingScore(importantDegree);
        intimateDegree = contact.getIntimateDegree();
        intimateRating.setStarRatingScore(intimateDegree);
        emailEdit.setText(contact.getEmail());
        qqEdit.setText(contact.getQq());
        addressEdit.setText(contact.getAddress());

        sex = contact.getSex();
        if (sex > 0) {
            // Converts the one-based stored value to an array index. For example, 2 shows
            // sexOptions[1].
            sexText.setText(sexOptions[sex - 1]);
        }

        birthDayInt = contact.getBirthDayInt();
        // A known birthday both fills the text and seeds birthCalendar, so the picker opens on
        // that date instead of its default.
        if (birthDayInt > 0) {
            birthText.setText(DateUtils.getDateString(birthDayInt));
            // 保存生日信息
            birthCalendar = Calendar.getInstance();
            birthCalendar.setTime(DateUtils.getDate(birthDayInt));
        }

        hobbyEdit.setText(contact.getHobbies());
        relationEdit.setText(contact.getRelationship());
        memoEdit.setText(contact.getMemo());
        contactId = contact.getId();
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {
        int menuId = menuView.getId();
        switch (menuId) {
            // The title-bar save does the same as the save button: build the contact, then
            // validate and send it.
            case R.id.menu_save:
                Contact contact = buildContact();
                saveContact(contact, contactHandler);
                break;
        }
    }

    /**
     * 校验联系人输入条件.
     * 1.姓名
     * 2.关联客户
     * 3.手机号
     * 4.email
     *
     * @param contact 数据
     * @return true : 验证通过; false: 验证失败.
     */
    private boolean validateContact(Contact contact) {
        // Checks run in order and stop at the first failure, showing only that toast. With an
        // empty name and no customer, only the name message appears.
        boolean validated = false;
        if (TextUtils.isEmpty(contact.getName())) {
            toaster.showToast(R.string.require_contact_name);
        } else if (contact.getCustomerId() <= 0) {
            toaster.showToast(R.string.please_connect_customer_for_contact);
        } else if (TextUtils.isEmpty(contact.getPhone()) || contact.getPhone().equals("[]")) {
            toaster.showToast(R.string.please_select_contact_phone);
        } else if (!TextUtils.isEmpty(contact.getEmail())
                && !CallUtils.isEmail(contact.getEmail())) {
            toaster.showToast(R.string.require_invalidate_email);
        } else {
            validated = true;
        }
        return validated;
    }


    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden before any click is handled, since every branch opens a
        // popup, dialog or other screen.
        KeyboardUtils.hideSoftKeyboard(this);
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_save:
                Contact contact = buildContact();
                saveContact(contact, contactHandler);
                break;
            case R.id.lay_relative_customer:
                popMenu.showPop(titleBar);
                break;
            case R.id.tv_level:
                showLevelDialog();
                break;
            case R.id.tv_location_set:
                intent = new Intent(context, SearchLocationMapActivity.class);
                // The earlier location is passed to the map only when both coordinates are
                // non-zero.
                if (longitude != 0 && latitude != 0) {
                    intent.putExtra("latitude", latitude);
                    intent.putExtra("longitude", longitude);
                }
                startActivityForResult(intent, 1016);
                break;
            case R.id.tv_sex:
                showSexDialog();
                break;
            case R.id.tv_birth:
                showDatePicker(birthCalendar);
                break;
        }
    }

    @Override
    public void onPopMenuClick(View v) {
        switch (v.getId()) {
            case R.id.tv_select:
                Intent intent = new Intent(context, CustomerSelectActivity.class);
                startActivityForResult(intent, 1000);
                break;
            case R.id.tv_add:
                //模板自定义字段提醒
                if (templates != null && templates.size() == 1 && templates.get(0).getId() == 0) {
                    startActivityForResult(new Intent(context, CustomerAddActivity.class), 1019);
                } else if (templates != null && templates.size() > 0) {
                    int templateId = templates.get(0).getId();
                    Intent intent2 = new Intent(context, CustomerAddActivity.class);
                    intent2.putExtra("templateId", templateId);
                    startActivityForResult(intent2, 1019);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        //客户选择
        if (resultCode == RESULT_OK) {
            // Request 1000 (select) and 1019 (add) both replace the linked customer with the
            // returned one.
            if (requestCode == 1000) {
                if (data != null) {
                    customer = data.getParcelableExtra("customer");
                    customerText.setText(customer.getName());
                }
            } else if (requestCode == 1019) {
                if (data != null) {
                    customer = data.getParcelableExtra("customer");
                    customerText.setText(customer.getName());
                }
            } else if (requestCode == 1016) {
                if (data != null) {
                    addressEdit.setText(data.getStringExtra("address"));
                    province = data.getStringExtra("province");
                    city = data.getStringExtra("city");
                    district = data.getStringExtra("district");
                    latitude = data.getDoubleExtra("latitude", 0);
                    longitude = data.getDoubleExtra("longitude", 0);
                }
            }
        }
    }

    /**
     * 保存联系人.
     *
     * @param contact         联系人
     * @param responseHandler 请求回调
     */
    private void saveContact(Contact contact, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        // The progress dialog is shown only after validation passes. Here it is dismissed only
        // when the request call itself throws.
        if (validateContact(contact)) {   //验证
            showDialog();
            try {
                contactApi.addOrModifyContact(contact, responseHandler);
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(TAG, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

    /**
     * 构建保存实体.
     */
    private Contact buildContact() {
        String name = nameEdit.getText().toString();
        // The phones come from the fragment as a JSON array string. validateContact treats empty
        // or "[]" as missing.
        String phone = phoneFragment.getPhoneList();
        // With no customer linked, an empty Customer is made so the reads below don't hit null.
        // validateContact's customerId <= 0 check then decides whether the form can be saved.
        if (customer == null)
            customer = new Customer();
        int customerId = customer.getId();
        String customerName = customer.getName();
        String depart = departEdit.getText().toString();
        String job = jobEdit.getText().toString();
        String email = emailEdit.getText().toString();
        String qq = qqEdit.getText().toString();
        String mailAddress = addressEdit.getText().toString();
        String hobby = hobbyEdit.getText().toString();
        String relation = relationEdit.getText().toString();
        String memo = memoEdit.getText().toString();


        Contact contact = new Contact();
        // contactId is 0 for a new contact and the existing id when editing.
        contact.setId(contactId);
        contact.setCustomerId(customerId);
        contact.setPhone(phone);
        contact.setName(name);
        contact.setDepartment(depart);
        contact.setPosition(job);
        contact.setLevel(level);
        contact.setImportantDegree(importantDegree);
        contact.setEmail(email);
        contact.setQq(qq);
        contact.setAddress(mailAddress);
        contact.setSex(sex);
        contact.setHobbies(hobby);
        contact.setBirthDayInt(birthDayInt);
        contact.setRelationship(relation);
        contact.setIntimateDegree(intimateDegree);
        contact.setMemo(memo);
        // Zip code and honorific title have no inputs on this form, so they are always sent empty.
        contact.setZipCode("");
        contact.setHonorificTitle("");
        contact.setCustomerName(customerName);

        return contact;
    }

    private void showLevelDialog() {
        // Filters a copy of the dictionary values, so levelDictionary itself keeps every entry for
        // name lookups.
        List<JSONObject> dataList = new ArrayList<>(levelDictionary.values());
        // 过滤数据
        DataDictionaryHelper.filterDisableData(dataList);
        DialogContentAdapter adapter = new DialogContentAdapter(this);
        adapter.setList(dataList, true);

        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 8 dp to pixels for the list's top and bottom padding. At a density of 2.0 this
        // is 16 px.
        final int padding8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        listView.setPadding(0, padding8, 0, padding8);
        listView.setAdapter(adapter);
        // The click listener gets this activity and the adapter, which holds only the filtered
        // rows shown.
        listView.setOnItemClickListener(new ContactLevelItemClickListener(this, adapter));

        dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("级别")
                .setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 性别选择对话框.
     */
    private void showSexDialog() {
        // The rows are the two sexOptions labels in array order, reusing the dialog item layout.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.item_dialog_content_view_list, R.id.tv_item_name, sexOptions);
        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final int padding8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        listView.setPadding(0, padding8, 0, padding8);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ContactSexItemClickListener(this, adapter));

        dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("性别")
                .setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * 显示日期选择.
     */
    public void showDatePicker(Calendar initialSelection) {
        // initialSelection is null when no birthday is set yet.
        DatePickerHelper datePickerHelper = new DatePickerHelper(context, initialSelection);
        // The picker's maximum date is passed as the formatted string DateUtils.getString returns
        // for DATE_FORMAT.
        datePickerHelper.setDatePickerMaxDate(DateUtils.getString(DateUtils.DATE_FORMAT));
        // The chosen date is handed to ContactBirthDateSetCallback, which is built with this
        // activity.
        datePickerHelper.setDateSetListener(new ContactBirthDateSetCallback(this));
        datePickerHelper.showDatePicker();
    }

}
