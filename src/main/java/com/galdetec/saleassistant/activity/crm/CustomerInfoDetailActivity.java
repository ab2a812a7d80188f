package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.CustomerApi;
import com.galdetec.saleassistant.api.RedundantFieldApi;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.fragment.crm.CustomerContactFragment;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldDetailFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;
import com.galdetec.saleassistant.widget.ScrollEdgeListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 客户详细资料: every field of the customer (opened with the "customer" extra by
 * CustomerDetailActivity and by a customer card in a chat), its custom fields, its trace and its
 * contacts. The contacts page in as the scroll view reaches its bottom.
 * <p>
 * The trace reply is read as "trace_list", an array of {"content", "addTime" (seconds),
 * "staffName"}, like the other list replies.
 */
public class CustomerInfoDetailActivity extends ActivityBase implements View.OnClickListener {

    public static String TAG = CustomerInfoDetailActivity.class.getSimpleName();

    Customer customer;
    private Integer customerId;
    /**
     * The customer's custom field values, from the detail reply's "redundantField".
     */
    JSONObject templateData;
    List<RedundantField> redundantFields = new ArrayList<RedundantField>();
    RedundantFieldDetailFragment relatedFragment;
    CustomerContactFragment organizationFragment;

    ImageView expandArrow;
    private View infoBody;
    private ScrollView scrollView;
    private LinearLayout traceContainer;

    private CustomerApi customerApi;
    private ScrollEdgeListener edgeListener;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_info_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.customer_detail_info);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_person_btn, "");
        showTitleBar();
        // Adding a contact to this customer needs contact:add.
        if (!application.getPermissionMap().containsKey("contact:add")) {
            findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);
        }

        customer = getIntent().getParcelableExtra("customer");
        customerId = customer.getId();
        customerApi = new CustomerApi(context);

        initViews();
        fillCustomerInfo();
        initContactFragment();

        loadCustomerDetail();
        loadTraces();
    }

    private void initViews() {
        expandArrow = (ImageView) findViewById(R.id.iv_expand_arrow);
        expandArrow.setOnClickListener(this);
        findViewById(R.id.lay_customer_header).setOnClickListener(this);
        infoBody = findViewById(R.id.lay_customer_info_body);
        traceContainer = (LinearLayout) findViewById(R.id.lay_trace_list);

        scrollView = (ScrollView) findViewById(R.id.sv_customer_info);
        edgeListener = new CustomerInfoLoadMoreListener(this);
        scrollView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                View content = scrollView.getChildAt(0);
                if (content == null) {
                    return;
                }
                int scrollY = scrollView.getScrollY();
                if (scrollY + scrollView.getHeight() >= content.getHeight()) {
                    edgeListener.onBottom();
                } else if (scrollY == 0) {
                    edgeListener.onTop();
                }
            }
        });
    }

    private void initContactFragment() {
        organizationFragment = new CustomerContactFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("customerId", customerId);
        organizationFragment.setArguments(bundle);
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_contact_container, organizationFragment).commit();
    }

    public ScrollView getScrollView() {
        return scrollView;
    }

    /**
     * 显示客户资料. Also asks for the template's custom fields once the detail reply has set
     * templateData.
     */
    final void fillCustomerInfo() {
        ((TextView) findViewById(R.id.tv_customer_name)).setText(customer.getName());
        setInfo(R.id.tv_info_name_short, customer.getNameShort());
        String[] individualOptions = resources.getStringArray(R.array.customer_type);
        int individual = customer.getIsIndividual();
        setInfo(R.id.tv_info_individual, individual > 0 && individual <= individualOptions.length
                ? individualOptions[individual - 1] : "");
        setInfo(R.id.tv_info_scale, dictionaryName(3, customer.getScale()));
        setInfo(R.id.tv_info_type, dictionaryName(4, customer.getType()));
        String industry = customer.getIndustry();
        setInfo(R.id.tv_info_industry, !TextUtils.isEmpty(industry) && TextUtils.isDigitsOnly(industry)
                ? dictionaryName(6, Integer.parseInt(industry)) : industry);
        String[] degrees = resources.getStringArray(R.array.important_degree);
        int degree = customer.getImportantDegree();
        setInfo(R.id.tv_info_important, degree > 0 && degree <= degrees.length ? degrees[degree - 1] : "");
        setInfo(R.id.tv_info_phone, phoneText(customer.getPhone()));
        setInfo(R.id.tv_info_fax, customer.getFax());
        setInfo(R.id.tv_info_website, customer.getWebsite());
        setInfo(R.id.tv_info_zip_code, customer.getZipCode());
        setInfo(R.id.tv_info_address, customer.getAddress());
        setInfo(R.id.tv_info_instruction, customer.getInstruction());
        setInfo(R.id.tv_info_staff, customer.getStaffName());

        Integer templateId = customer.getTemplateId();
        if (templateData != null && templateId != null && templateId != 0) {
            loadRedundantFields(templateId);
        }
    }

    private void setInfo(int viewId, String text) {
        ((TextView) findViewById(viewId)).setText(text == null ? "" : text);
    }

    private String dictionaryName(int type, int code) {
        Map<Integer, JSONObject> dictionary = DataDictionaryHelper.initDataDictionary(application, type);
        JSONObject entry = dictionary.get(code);
        return entry == null ? "" : entry.getString("name");
    }

    /**
     * One line a number of the phone JSON array ([{"name","telNum"}]); a plain number is shown as
     * it is.
     */
    private String phoneText(String phone) {
        if (TextUtils.isEmpty(phone) || !phone.trim().startsWith("[")) {
            return phone;
        }
        JSONArray phones = JSONArray.parseArray(phone);
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < phones.size(); i++) {
            JSONObject item = phones.getJSONObject(i);
            if (text.length() > 0) {
                text.append("\n");
            }
            text.append(item.getString("name")).append(": ").append(item.getString("telNum"));
        }
        return text.toString();
    }

    private static final String[] FIELD_ATTRS = {"nameShort", "isIndividual", "scale", "type", "industry",
            "importantDegree", "phone", "fax", "website", "zipCode", "address", "instruction"};

    /**
     * 根据定制字段的可见性，显示/隐藏对应字段控件.
     */
    final void applyFieldVisibility() {
        int[] ids = {R.id.lay_info_name_short, R.id.lay_info_individual, R.id.lay_info_scale, R.id.lay_info_type,
                R.id.lay_info_industry, R.id.lay_info_important, R.id.lay_info_phone, R.id.lay_info_fax,
                R.id.lay_info_website, R.id.lay_info_zip_code, R.id.lay_info_address, R.id.lay_info_instruction};
        JSONObject mapping = fieldMapping(ids);
        for (RedundantField field : redundantFields) {
            if (mapping.containsKey(field.getAttr())) {
                LinearLayout lay = (LinearLayout) findViewById(mapping.getIntValue(field.getAttr()));
                lay.setVisibility(field.getEnable() == 1 ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * 为名称TextView设置定制名字.
     */
    final void applyFieldLabels() {
        int[] ids = {R.id.tv_tag_info_name_short, R.id.tv_tag_info_individual, R.id.tv_tag_info_scale,
                R.id.tv_tag_info_type, R.id.tv_tag_info_industry, R.id.tv_tag_info_important, R.id.tv_tag_info_phone,
                R.id.tv_tag_info_fax, R.id.tv_tag_info_website, R.id.tv_tag_info_zip_code,
                R.id.tv_tag_info_address, R.id.tv_tag_info_instruction};
        JSONObject mapping = fieldMapping(ids);
        for (RedundantField field : redundantFields) {
            if (mapping.containsKey(field.getAttr())) {
                TextView txt = (TextView) findViewById(mapping.getIntValue(field.getAttr()));
                txt.setText(field.getAttrName() + ":");
            }
        }
    }

    private JSONObject fieldMapping(int[] ids) {
        JSONObject mapping = new JSONObject();
        for (int i = 0; i < FIELD_ATTRS.length; i++) {
            mapping.put(FIELD_ATTRS[i], ids[i]);
        }
        return mapping;
    }

    private void loadCustomerDetail() {
        showDialog();
        try {
            customerApi.getCustomerDetail(customerId, new CustomerInfoDetailCallback(this, context));
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    private void loadRedundantFields(int templateId) {
        RedundantFieldApi api = new RedundantFieldApi(context);
        try {
            showDialog();
            api.getRedundantField(templateId, new RedundantFieldCallback(this, context));
        } catch (HttpException e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * 客户动态: the first 20 entries.
     */
    private void loadTraces() {
        try {
            customerApi.getCustomerTraceList(customerId, 1, 20, new TraceResponseHandler(this, context));
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    final void showTraces(JSONArray traces) {
        traceContainer.removeAllViews();
        for (int i = 0; i < traces.size(); i++) {
            JSONObject trace = traces.getJSONObject(i);
            StringBuilder text = new StringBuilder();
            Integer addTime = trace.getInteger("addTime");
            if (addTime != null && addTime > 0) {
                text.append(DateUtils.getString(addTime, DateUtils.DATE_TIME_FORMAT)).append(" ");
            }
            if (!TextUtils.isEmpty(trace.getString("staffName"))) {
                text.append(trace.getString("staffName")).append(" ");
            }
            text.append(trace.getString("content") == null ? "" : trace.getString("content"));
            TextView row = new TextView(this);
            row.setText(text.toString());
            traceContainer.addView(row);
        }
        findViewById(R.id.tv_trace_title).setVisibility(traces.size() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_expand_arrow:
            case R.id.lay_customer_header:
                // 展开/收起客户资料
                if (infoBody.getVisibility() == View.VISIBLE) {
                    infoBody.setVisibility(View.GONE);
                    expandArrow.setImageResource(R.drawable.arrow_down);
                } else {
                    infoBody.setVisibility(View.VISIBLE);
                    expandArrow.setImageResource(R.drawable.arrow_up);
                }
                break;
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menuView) {
        switch (menuView.getId()) {
            case R.id.menu_add:
                // 为该客户添加联系人
                Intent intent = new Intent(context, ContactAddActivity.class);
                intent.putExtra("customer", customer);
                startActivityForResult(intent, 1024);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 1024 && organizationFragment != null) {
            organizationFragment.refreshList();
        }
    }

    /**
     * Shows the trace entries of the reply.
     */
    static class TraceResponseHandler extends SessionResponseHandler {
        final CustomerInfoDetailActivity activity;

        TraceResponseHandler(CustomerInfoDetailActivity activity, Context context) {
            super(context);
            this.activity = activity;
        }

        @Override
        public void updateViewOnSuccess(String msg, JSONObject response) {
            JSONArray traces = response.getJSONArray("trace_list");
            activity.showTraces(traces == null ? new JSONArray() : traces);
        }
    }
}
