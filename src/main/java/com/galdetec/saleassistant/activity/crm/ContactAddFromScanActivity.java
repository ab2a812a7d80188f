package com.galdetec.saleassistant.activity.crm;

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
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.android.common.voice.CallUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;
import com.galdetec.saleassistant.api.ContactApi;
import com.galdetec.saleassistant.fragment.crm.TelephoneListFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;
import com.galdetec.saleassistant.widget.RatingBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

import cn.meldetro.uploadSdk.MkxCard;
import cn.meldetro.uploadSdk.MkxServer;

/**
 * 扫描名片添加联系人: extra "uuid" 为名片照片在名片服务中的编号. 等待识别(ContactScanLoader)后取回名片
 * (ScanDataCallback → UiHandler → fillCard), 用户核对后以 contact/item/scan.do 保存, 成功时 RESULT_OK.
 */
public class ContactAddFromScanActivity extends ActivityBase implements View.OnClickListener {

    public static String TAG = ContactAddFromScanActivity.class.getSimpleName();

    // uiHandler 的消息: 取到名片(obj 为 MkxCard) / 未取到名片
    static final int SCAN_PAGE_SIZE = 1;
    static final int SCAN_TIMEOUT_MS = 0;

    // 客户类别选项: 第二项把姓名作为客户名称
    private String[] individualOptions = {"企业联系人", "个人客户"};

    String uuid;
    MkxServer server;
    UiHandler uiHandler;

    me.drakeet.materialdialog.MaterialDialog dialog;

    EditText nameEdit;
    EditText companyEdit;
    private EditText jobEdit;
    private EditText emailEdit;
    private EditText addressEdit;
    EditText memoEdit;
    private RatingBarView importantRating;
    private TelephoneListFragment phoneFragment;

    // 客户类别(企业/个人), 1 起
    TextView individualView;
    int importantDegree = 1;
    // 联系人级别, 数据字典的 code
    TextView levelView;
    int levelId;
    // 重要程度(星级)
    int typeId;
    // 客户类型, 1 起
    TextView customerTypeView;
    int individualId;
    // 客户规模, 1 起
    TextView scaleView;
    int scaleId;

    private Map<Integer, JSONObject> levelDictionary;
    private ContactApi contactApi;
    private SessionResponseHandler saveHandler;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_add_from_scan);
        findTitleBarById();
        setTitleBarTitle(R.string.customer_scan_card);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.save));
        showTitleBar();

        uuid = getIntent().getStringExtra("uuid");

        contactApi = new ContactApi(context);
        saveHandler = new ContactAddHandler(this, this);
        levelDictionary = DataDictionaryHelper.initDataDictionary(application, 5);

        initViews();
        showPhoneFragment("");

        uiHandler = new UiHandler(this);
        server = new MkxServer(context, new ServerAuthCallback(this));
        // 识别需要时间, 等待后再取名片
        showDialog();
        new Thread(new ContactScanLoader(this)).start();
    }

    private void initViews() {
        nameEdit = (EditText) findViewById(R.id.ed_name);
        companyEdit = (EditText) findViewById(R.id.ed_company);
        jobEdit = (EditText) findViewById(R.id.ed_job);
        emailEdit = (EditText) findViewById(R.id.ed_email);
        addressEdit = (EditText) findViewById(R.id.ed_address);
        memoEdit = (EditText) findViewById(R.id.ed_contact_memo);

        individualView = (TextView) findViewById(R.id.tv_individual);
        individualView.setText(individualOptions[importantDegree - 1]);
        individualView.setOnClickListener(this);
        levelView = (TextView) findViewById(R.id.tv_level);
        levelView.setOnClickListener(this);
        customerTypeView = (TextView) findViewById(R.id.tv_customer_type);
        customerTypeView.setOnClickListener(this);
        scaleView = (TextView) findViewById(R.id.tv_scale);
        scaleView.setOnClickListener(this);

        importantRating = (RatingBarView) findViewById(R.id.star_rating_bar_important);
        importantRating.setOnRatingChangeListener(new RatingChangeListener(this));

        findViewById(R.id.btn_save).setOnClickListener(this);
    }

    private void showPhoneFragment(String phoneJsonArrayStr) {
        phoneFragment = new TelephoneListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("phoneJsonArrayStr", phoneJsonArrayStr);
        bundle.putString("phoneTag", "手机");
        phoneFragment.setArguments(bundle);
        // 名片可能在界面转入后台后才取回
        getSupportFragmentManager().beginTransaction().replace(R.id.frame_container, phoneFragment).commitAllowingStateLoss();
    }

    /**
     * 向名片服务取 uuid 对应的名片, 结果交给 ScanDataCallback. 由 ContactScanLoader 在后台线程调用.
     */
    final void loadCardByUuid(String uuid) {
        server.getCards(uuid, new ScanDataCallback(this));
    }

    /**
     * 用识别出的名片填写表单, 然后让用户选择客户类别.
     */
    final void fillCard(MkxCard card) {
        if (isFinishing()) {
            return;
        }
        nameEdit.setText(card.getName());
        companyEdit.setText(card.getCompany());
        jobEdit.setText(card.getTitle());
        emailEdit.setText(card.getEmail());
        addressEdit.setText(card.getAddress());

        String[] telTypes = resources.getStringArray(R.array.customer_telephone_type_array);
        JSONArray phones = new JSONArray();
        addPhone(phones, telTypes[0], card.getMobile());
        addPhone(phones, telTypes[1], card.getTelephone());
        addPhone(phones, telTypes[3], card.getFax());
        showPhoneFragment(phones.toJSONString());

        showIndividualDialog();
    }

    private void addPhone(JSONArray phones, String name, String number) {
        if (!TextUtils.isEmpty(number)) {
            JSONObject json = new JSONObject();
            json.put("name", name);
            json.put("telNum", number.replace(" ", ""));
            phones.add(json);
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {
        switch (menuView.getId()) {
            case R.id.menu_save:
                saveContact();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftKeyboard(this);
        switch (v.getId()) {
            case R.id.btn_save:
                saveContact();
                break;
            case R.id.tv_individual:
                showIndividualDialog();
                break;
            case R.id.tv_level:
                showLevelDialog();
                break;
            case R.id.tv_customer_type:
                showOptionDialog("客户类型", dictionaryNames(4), true);
                break;
            case R.id.tv_scale:
                showOptionDialog("客户规模", dictionaryNames(3), false);
                break;
        }
    }

    /**
     * 数据字典的全部名称, 按字典顺序(选项的位置加 1 即保存的值).
     */
    private List<String> dictionaryNames(int type) {
        List<String> names = new ArrayList<String>();
        for (JSONObject json : DataDictionaryHelper.initDataDictionary(application, type).values()) {
            names.add(json.getString("name"));
        }
        return names;
    }

    private ListView createDialogList() {
        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        final int padding8 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        listView.setPadding(0, padding8, 0, padding8);
        return listView;
    }

    private void showDialogWith(String title, ListView listView) {
        dialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle(title).setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    private void showIndividualDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.item_dialog_content_view_list, R.id.tv_item_name, individualOptions);
        ListView listView = createDialogList();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ScanItemClickListener(this, adapter));
        showDialogWith("客户类别", listView);
    }

    private void showOptionDialog(String title, List<String> options, boolean customerType) {
        ArrayAdapter<String> adapter = new ArrayAdapter<>(this,
                R.layout.item_dialog_content_view_list, R.id.tv_item_name, options);
        ListView listView = createDialogList();
        listView.setAdapter(adapter);
        if (customerType) {
            listView.setOnItemClickListener(new CustomerTypeItemClickListener(this, adapter));
        } else {
            listView.setOnItemClickListener(new CustomerScaleItemClickListener(this, adapter));
        }
        showDialogWith(title, listView);
    }

    private void showLevelDialog() {
        List<JSONObject> dataList = new ArrayList<>(levelDictionary.values());
        DataDictionaryHelper.filterDisableData(dataList);
        DialogContentAdapter adapter = new DialogContentAdapter(this);
        adapter.setList(dataList, true);
        ListView listView = createDialogList();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LevelItemClickListener(this, adapter));
        showDialogWith("级别", listView);
    }

    private boolean validate(String name, String company, String email) {
        boolean validated = false;
        if (TextUtils.isEmpty(name)) {
            toaster.showToast(R.string.require_contact_name);
        } else if (TextUtils.isEmpty(company)) {
            toaster.showToast(R.string.please_connect_customer_for_contact);
        } else if (!TextUtils.isEmpty(email) && !CallUtils.isEmail(email)) {
            toaster.showToast(R.string.require_invalidate_email);
        } else {
            validated = true;
        }
        return validated;
    }

    private void saveContact() {
        String name = nameEdit.getText().toString().trim();
        String company = companyEdit.getText().toString().trim();
        String email = emailEdit.getText().toString().trim();
        if (!validate(name, company, email)) {
            return;
        }
        showDialog();
        try {
            contactApi.scanAddContact(name, phoneFragment.getPhoneList(), company,
                    jobEdit.getText().toString(), email, addressEdit.getText().toString(),
                    levelId, typeId, individualId, scaleId, importantDegree,
                    memoEdit.getText().toString(), saveHandler);
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }
}
