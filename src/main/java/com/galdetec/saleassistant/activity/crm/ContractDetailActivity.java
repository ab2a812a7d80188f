/*
 * An Android screen showing one contract. It reads contractId, staffId and an isFromIm flag from
 * the intent, then sends two asynchronous requests, one for the contract detail and one for its
 * products, each answered by a callback object that is given this activity. Package-visible fields
 * such as contract, opportunityProducts, payments, extraFields and redundantFieldList hold the
 * loaded data that the menu and click handlers check before acting. A title-bar menu offers
 * editing, when permitted and not opened from chat, and internal forwarding. An edit returns
 * through request 1009 and reloads both requests. Fields defined by a template can hide detail
 * rows and rename their labels.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.api.ContractApi;
import com.galdetec.saleassistant.api.ProductApi;
import com.galdetec.saleassistant.api.RedundantFieldApi;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.ContractOpportunityProductEntity;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.entity.Payment;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.fragment.crm.CommentLikeFragment;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldDetailFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;
import com.galdetec.saleassistant.helper.DropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

public class ContractDetailActivity extends ActivityBase implements View.OnClickListener, PopMenuClickListener {

    public static String TAG = ContractDetailActivity.class.getSimpleName();

    private SessionResponseHandler contractHandler;

    private SessionResponseHandler productsHandler;

    private TextView nameView;
    private TextView contractNoView;
    private TextView customerNameView;
    private TextView amountView;
    private TextView signTimeView;
    private TextView signPersonView;
    private TextView contractTypeView;
    private TextView levelView;
    private TextView seeProductOrderView;
    TextView productView;
    private TextView payMethodView;
    private TextView sendButton;

    CommentLikeFragment messageFragment;

    /**
     * Dictionary 2, keyed by contract type id; each entry's "name" string is shown. statusDataMap
     * below is dictionary 1, keyed by status.
     */
    private Map<Integer, JSONObject> contractTypes;

    private Map<Integer, JSONObject> statusDataMap;

    /**
     * Template field data. Editing sends it on as a JSON string, and templates load only when it
     * is non-null.
     */
    JSONObject extraFields;

    private Integer templateId;

    RedundantFieldDetailFragment detailFragment;

    List<LikeEntity> likes;

    /**
     * True when the screen was opened from chat. It hides the message input bar and blocks
     * editing.
     */
    boolean fromIm;

    private DropDownMenu popMenu;

    /**
     * 员工ID
     */
    private int staffId;

    int contractId;

    ContractEntity contract;

    List<ContractOpportunityProductEntity> opportunityProducts;

    List<Payment> payments;

    List<CommentEntity> comments;

    /**
     * Starts true and is set false once an edit has returned and a reload is started.
     */
    boolean firstLoad = true;

    /**
     * Indexed by payMethod - 1, so 1 maps to the first entry and 5 to the last. bindContract
     * leaves the view unchanged for 0 or less.
     */
    private String[] payMethodNames = {"网银转账", "现金", "支票", "电汇", "承兑汇票"};

    List<RedundantField> redundantFieldList = new ArrayList<RedundantField>();

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contract_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.contract_detail);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_more, R.drawable.ic_more_selector, "");
        showTitleBar();
        // Hidden at first; bindViews makes it visible again unless the screen was opened from
        // chat.
        findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);
        fromIm = getIntent().getBooleanExtra("isFromIm", false);
        contractId = getIntent().getIntExtra("contractId", 0);
        /** 员工ID */
        staffId = getIntent().getIntExtra("staffId", 0);
        bindViews();
    }

    private void bindViews() {
        // The dictionaries are loaded before any request, since binding the contract looks up type
        // and status names in them.
        contractTypes = DataDictionaryHelper.initDataDictionary(application, 2);
        statusDataMap = DataDictionaryHelper.initDataDictionary(application, 1);
        createContractHandler();
        createProductsHandler();
        nameView = (TextView) findViewById(R.id.tv_name);
        contractNoView = (TextView) findViewById(R.id.tv_contract_no);
        customerNameView = (TextView) findViewById(R.id.tv_customer_name);
        amountView = (TextView) findViewById(R.id.tv_amount);
        signTimeView = (TextView) findViewById(R.id.tv_sign_time);
        signPersonView = (TextView) findViewById(R.id.tv_sign_person);
        contractTypeView = (TextView) findViewById(R.id.tv_contract_type);
        levelView = (TextView) findViewById(R.id.iv_level);
        payMethodView = (TextView) findViewById(R.id.tv_pay_method);
        productView = (TextView) findViewById(R.id.tv_product);
        seeProductOrderView = (TextView) findViewById(R.id.tv_see_product_order);
        seeProductOrderView.setOnClickListener(this);
        sendButton = (TextView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);
        if (fromIm) {
            findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);
            findViewById(R.id.lay_leave_message_bottom_input).setVisibility(View.GONE);
        } else {
            findViewById(R.id.menu_more).setVisibility(View.VISIBLE);
        }
        // Both requests go out back to back with separate handlers, so they may complete in either
        // order. The products request uses offset 1.
        loadContractDetail(contractId, contractHandler);
        loadSelectedProducts(staffId, contractId, 1, productsHandler);
    }

    private void createProductsHandler() {
        productsHandler = new ContractDetailProductListCallback(this, context);
    }

    private void createContractHandler() {
        contractHandler = new ContractDetailCallback(this, this);
    }

    /**
     * Editing needs the "contract:update" permission, the screen not opened from chat, and either
     * the current staff owning the contract or manageSub == 1 on that permission. For example,
     * staff 7 viewing a contract owned by staff 9 with manageSub 0 gets false. The contract field
     * must already be set.
     */
    private boolean canEditContract() {
        Map<String, Permission> permissionMap = application.getPermissionMap();
        if (permissionMap.containsKey("contract:update")) {
            Permission permission = permissionMap.get("contract:update");
            if ((application.getCurStaff().getId().equals(contract.getStaffId()) ||
                    permission.getManageSub() == 1) && !fromIm) {
                return true;
            }
        }
        return false;
    }

    /**
     * The text and drawable lists are kept parallel. The edit entry is added first and only when
     * permitted, while forwarding is always present.
     */
    private void createPopMenu() {
        List<String> popText = new ArrayList<String>();
        ArrayList<Integer> popDrawable = new ArrayList<Integer>();
        if (canEditContract()) {
            popText.add("编辑");
            popDrawable.add(R.drawable.ic_edit_msg);
        }
        popText.add("内部转发");
        popDrawable.add(R.drawable.ic_yichat_msg);
        popMenu = new DropDownMenu(
                this,
                popText,
                popDrawable);
        popMenu.setOnPopMenuClickListener(this);
    }

    /**
     * Matches the tag text against the labels used in createPopMenu. Editing does nothing until
     * the contract, payments and products have all loaded, and its result comes back as request
     * 1009.
     */
    @Override
    public void onPopMenuClick(View v) {
        String tag = v.getTag().toString();
        if (tag.equals("编辑")) {
            if (contract != null && payments != null && opportunityProducts != null) {
                Intent intent = new Intent(this, ContractAddActivity.class);
                intent.putExtra("redundantField", JSON.toJSONString(extraFields));
                intent.putExtra("contract", contract);
                intent.putParcelableArrayListExtra("paymentList", new ArrayList<Payment>(payments));
                // Sends the products in the same map shape ContractAddProductActivity reads as
                // "selectedProductMap".
                intent.putExtra("selectedProductMap", buildSelectedProductMap());
                startActivityForResult(intent, 1009);
            }
        } else if (tag.equals("内部转发")) {
            if (contract != null) {
                Intent intent = new Intent(context, RecentConversationActivity.class);
                intent.putExtra("businessData", contract);
                startActivity(intent);
            }
        }
    }

    /**
     * Builds the pop menu and fills the views. The status lookup reads the field this.contract,
     * not the parameter, so the field must be set before this runs.
     */
    void bindContract(ContractEntity contract) {
        createPopMenu();
        if (contract != null) {
            nameView.setText(contract.getName());
            contractNoView.setText(contract.getContractNo());
            customerNameView.setText(contract.getCustomerName());
            // The amount is shown with two decimals, followed by the unit string.
            amountView
                    .setText(new DecimalFormat("0.00").format(contract.getAmount())
                            + resources
                            .getString(R.string.predict_money_unit));
            signTimeView.setText(DateUtils.getDateString(contract.getSignTime()));
            signPersonView.setText(contract.getSignPerson());
            // A type of 0 or less, or one missing from the dictionary, leaves the type view
            // unchanged.
            if (contract.getType() > 0) {
                JSONObject dd = contractTypes.get(contract.getType());
                if (dd != null)  contractTypeView.setText(dd.getString("name"));
            }
            contract.getStatus();
            JSONObject dd = statusDataMap.get(this.contract.getStatus());
            if (dd != null) levelView.setText(dd.getString("name"));
            int payMethod = contract.getPayMethod();
            if (payMethod > 0) {
                payMethodView.setText(payMethodNames[payMethod - 1]);
            }
            loadTemplateIfNeeded();
        }
    }

    /**
     * Template fields load only when both the contract and extraFields are present; a null or 0
     * templateId means there is no template to load.
     */
    private void loadTemplateIfNeeded() {
        if (contract != null && extraFields != null) {
            templateId = contract.getTemplateId();
            if (templateId != null && templateId != 0) {
                loadRedundantFields();
            }
        }
    }

    /**
     * Builds a plain-text summary of name, status (only when the status is in the dictionary),
     * customer and signer, one per line. It needs contract to be set.
     */
    public String getContractInfo() {
        JSONObject dd = statusDataMap.get(this.contract.getStatus());
        StringBuilder builder = new StringBuilder();
        builder.append("合同名称:" + contract.getName());
        if (dd != null) builder.append("\n状态:" + dd.getString("name"));
        builder.append("\n客户公司:" + contract.getCustomerName() + "\n签订人:"
                + contract.getSignPerson());
        return builder.toString();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // The chat part is set up once the detail has loaded.
                if (messageFragment != null) {
                    messageFragment.sendMessageContent();
                }
                break;
            case R.id.tv_see_product_order:
                // Both the contract and its products must have loaded first; the amount is passed
                // as a double.
                if (opportunityProducts != null && contract != null) {
                    Intent intent = new Intent(context, ProductOrderDetailActivity.class);
                    intent.putExtra("selectedProductMap", buildSelectedProductMap());
                    intent.putExtra("discount", contract.getDiscount());
                    intent.putExtra("otherCharge", contract.getOtherCharge());
                    intent.putExtra("amount", contract.getAmount().doubleValue());
                    startActivity(intent);
                }
                break;
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        switch (v.getId()) {
            case R.id.menu_more:
                // popMenu stays null until bindContract has run, so earlier taps do nothing.
                if (popMenu != null) {
                    popMenu.showPop(titleBar);
                }
                break;
        }
    }

    /**
     * Turns each contract product line into a ProductType keyed by product id. If two lines share
     * a product id, the later one replaces the earlier.
     */
    private HashMap<Integer, ProductType> buildSelectedProductMap() {
        HashMap<Integer, ProductType> productMap = new HashMap<Integer, ProductType>();
        for (ContractOpportunityProductEntity entity : opportunityProducts) {
            ProductType product = new ProductType();
            product.setCompanyId(entity.getCompanyId());
            product.setId(entity.getProductId());
            product.setProductNum(entity.getProductNum());
            product.setName(entity.getProductName());
            product.setPrice(entity.getPrice());
            product.setSpecification(entity.getSpec());
            product.setCategoryId(entity.getCategoryId());
            product.setThumbnail(entity.getThumbnail());
            productMap.put(product.getId(), product);
        }
        return productMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1009:
                // Takes the edited contract from the result, then sends both requests again to
                // refresh the rest of the screen.
                if (resultCode == RESULT_OK && data != null) {
                    firstLoad = false;
                    contract = data.getParcelableExtra("contract");
                    loadContractDetail(contractId, contractHandler);
                    loadSelectedProducts(staffId, contractId, 1, productsHandler);
                }
                break;
        }
    }

    /**
     * Shows the progress dialog before sending and dismisses it here only when the request cannot
     * be sent.
     */
    private void loadContractDetail(Integer contractId, com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            showDialog();
            ContractApi api = new ContractApi(context);
            api.getContractDetail(contractId, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            dismissDialog();
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * Unlike the contract request, this one shows no progress dialog.
     */
    private void loadSelectedProducts(int staffId, int contractId, int offset,
                                      com.loopj.android.http.ResponseHandlerInterface handler) {
        ProductApi api = new ProductApi(context);
        try {
            api.getSelectedProducts(staffId, contractId, offset, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * The dialog opens before the request; if sending fails, the stack trace is printed and the
     * dialog closed, with no toast.
     */
    private void loadRedundantFields() {
        RedundantFieldApi redundantFieldApi = new RedundantFieldApi(context);
        try {
            showDialog();
            redundantFieldApi.getRedundantField(templateId, new ContractDetailRedundantFieldCallback(this, context));
        } catch (HttpException e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * Builds an attr-to-row-layout map from two parallel arrays, then shows each row whose
     * template field has enable == 1 and hides the others. Attributes not in the map are ignored.
     * For example, an "amount" field with enable 0 hides lay_2.
     */
    final void applyFieldVisibility() {
        String[] attrs = {"contractNo", "amount", "signTime", "type", "status", "signPerson", "payMethod"};
        // Must stay the same length and in the same order as attrs, because entries are paired by
        // index.
        int[] fieldLayoutIds = {R.id.lay_1, R.id.lay_2, R.id.lay_3, R.id.lay_4, R.id.lay_5, R.id.lay_6, R.id.lay_7};
        JSONObject fieldLayoutIdMap = new JSONObject();
        int length = attrs.length;
        for (int i = 0; i < length; i++) {
            fieldLayoutIdMap.put(attrs[i], fieldLayoutIds[i]);
        }
        for (RedundantField field : redundantFieldList) {
            if (fieldLayoutIdMap.containsKey(field.getAttr())) {
                LinearLayout layout = (LinearLayout) findViewById(fieldLayoutIdMap.getIntValue(field.getAttr()));
                if (field.getEnable() == 1) {
                    layout.setVisibility(View.VISIBLE);
                } else {
                    layout.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Replaces a row's label with the field's attrName plus a colon. This attribute set differs
     * from applyFieldVisibility: it includes customerId but not status, and tv_tag7 is not mapped.
     * For example, an attrName for "signTime" ends up on tv_tag5.
     */
    final void applyFieldLabels() {
        String[] attrs = {"contractNo", "customerId", "amount", "signTime", "type", "signPerson", "payMethod"};
        int[] fieldViewIds = new int[]{R.id.tv_tag2, R.id.tv_tag3, R.id.tv_tag4, R.id.tv_tag5, R.id.tv_tag6, R.id.tv_tag8, R.id.tv_tag9};
        JSONObject fieldViewIdMap = new JSONObject();
        int length = attrs.length;
        for (int i = 0; i < length; i++) {
            fieldViewIdMap.put(attrs[i], fieldViewIds[i]);
        }
        for (RedundantField field : redundantFieldList) {
            if (fieldViewIdMap.containsKey(field.getAttr())) {
                TextView tv = (TextView) findViewById(fieldViewIdMap.getIntValue(field.getAttr()));
                tv.setText(field.getAttrName() + ":");
            }
        }
    }

}
