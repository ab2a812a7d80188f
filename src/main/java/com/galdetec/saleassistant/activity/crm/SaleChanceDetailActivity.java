/*
 * Shows one sales opportunity in read-only form and offers editing and internal forwarding from
 * the title-bar menu. The intent supplies isFromIm, opportunityId and staffId. initViews then
 * sends a detail request and a selected-products request, each with a callback object built around
 * this activity. showOpportunity fills the views, rebuilds the menu from canEdit and finally calls
 * loadTemplateIfNeeded, which requests the template's custom fields once both opportunity and
 * redundantJson are set. applyFieldVisibility and applyFieldLabels apply the resulting
 * redundantFields to rows and labels, and a successful edit returns under request code 1007 so
 * both requests are sent again.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.entity.BaseResult;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.ContractOpportunityProductEntity;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.entity.OpportunityPartnerEntity;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.ProductType;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.SalesStage;
import com.galdetec.saleassistant.fragment.crm.CommentLikeFragment;
import com.galdetec.saleassistant.fragment.crm.RedundantFieldDetailFragment;
import com.galdetec.saleassistant.helper.DropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.api.ProductApi;
import com.galdetec.saleassistant.api.RedundantFieldApi;
import com.galdetec.saleassistant.api.SaleOpportunityApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.RatingBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 机会详情页面
 *
 */
public class SaleChanceDetailActivity extends ActivityBase implements
        View.OnClickListener, PopMenuClickListener {

    public static String TAG = SaleChanceDetailActivity.class.getSimpleName();

    private TextView nameView;// 机会名称.
    private TextView companyView;// 客户名称.
    private TextView priceView;// 预估金额.
    private TextView timeView;// 预计成交时间.
    private TextView winView;// 赢单率.
    private TextView partnerView;// 合作伙伴.
    private TextView competitorView;// 竞争对手.
    TextView productView;// 售卖产品.
    private TextView decisionMakerView;// 客户决策人.
    private TextView seeProductOrderView;// 查看已选产品.
    private TextView stageView;// 机会阶段.
    private RatingBarView ratingBar;// 重要程度
    private TextView sendButton;

    // 当前机会实体对象
    SaleOpportunity opportunity;
    /**
     * Partner entries of the opportunity; the edit screen opens only once this, opportunity and
     * productList are all non-null.
     */
    List<OpportunityPartnerEntity> partnerList;
    /**
     * Products already chosen for the opportunity, turned into a map by buildProductMap; it must
     * be non-null before either the edit screen or the product-order screen opens.
     */
    List<ContractOpportunityProductEntity> productList;
    List<CommentEntity> commentList;// 评论列表
    List<LikeEntity> likeList;// 点赞列表

    // 请求回调
    private SessionResponseHandler saleChanceCallback;
    private SessionResponseHandler productCallback;

    /**
     * Stays null until it is assigned, and the send button does nothing while it is null.
     */
    CommentLikeFragment chatFragment;

    /**
     * Stage lookup keyed by salesStageId, taken from the application in initViews; a missing key
     * leaves the stage text as it was.
     */
    private Map<Integer, SalesStage> salesStageMap;

    /**
     * Custom-field data; loadTemplateIfNeeded does nothing while it is null, and the edit screen
     * receives it serialised with fastjson.
     */
    JSONObject redundantJson;

    /**
     * Template id copied from the opportunity just before the custom-field request; a null or 0
     * value means no request is sent.
     */
    private Integer templateId;

    RedundantFieldDetailFragment opportunityFragment;

    /**
     * True when the page was opened from a chat: it hides the more menu and the bottom input, and
     * canEdit then refuses editing.
     */
    boolean isFromIm;

    private DropDownMenu popMenu;
    /**
     * Both ids are read from the intent with default 0 and reused for every reload.
     */
    private int staffId;
    private int opportunityId;
    /**
     * Starts true and is set to false only in onActivityResult, after a successful edit.
     */
    boolean firstLoad = true;

    /**
     * Custom fields of the current template; the list starts empty, so both apply methods do
     * nothing until it is filled.
     */
    List<RedundantField> redundantFields = new ArrayList<RedundantField>();

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_sale_chance_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.sale_chance_detail);
        addTitleBarLeftMenu(R.id.menu_back,
                R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_more, R.drawable.ic_more_selector, "");
        showTitleBar();

        // The more menu starts hidden; initViews shows it again unless the page came from a chat.
        findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);

        // The extras are read before initViews because it uses all three to decide visibility and
        // to send the first requests.
        isFromIm = getIntent().getBooleanExtra("isFromIm", false);
        opportunityId = getIntent().getIntExtra("opportunityId", 0);
        staffId = getIntent().getIntExtra("staffId", 0);

        initViews();
    }

    /**
     * Looks up the views, wires the click listeners and sends the first two requests; the
     * callbacks are created first because both requests take them.
     */
    private void initViews() {
        // 获取阶段列表
        salesStageMap = application.getSalesStageMap();
        // 初始化回调
        initSaleChanceCallback();
        // 初始化已选产品列表回调
        initProductCallback();
        // 列表控件
        nameView = (TextView) findViewById(R.id.tv_name);
        companyView = (TextView) findViewById(R.id.tv_company);
        priceView = (TextView) findViewById(R.id.tv_price);
        timeView = (TextView) findViewById(R.id.tv_time);
        winView = (TextView) findViewById(R.id.tv_win);
        partnerView = (TextView) findViewById(R.id.tv_partener);
        competitorView = (TextView) findViewById(R.id.tv_compier);
        productView = (TextView) findViewById(R.id.tv_product);
        stageView = (TextView) findViewById(R.id.tv_stage);
        ratingBar = (RatingBarView) findViewById(R.id.rb_important);
        decisionMakerView = (TextView) findViewById(R.id.tv_decision_maker);
        seeProductOrderView = (TextView) findViewById(R.id.tv_see_product_order);
        seeProductOrderView.setOnClickListener(this);

        // 发送按钮
        sendButton = (TextView) findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        if (isFromIm) {
            findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);
            findViewById(R.id.lay_leave_message_bottom_input).setVisibility(
                    View.GONE);
        } else {
            findViewById(R.id.menu_more).setVisibility(View.VISIBLE);
        }
        // 获取机会信息
        loadSaleChanceDetail(opportunityId, saleChanceCallback);
        loadSelectedProducts(staffId, opportunityId, 0, productCallback);
    }

    // 购买的产品列表的回调
    private void initProductCallback() {
        productCallback = new ProductCallback(this, context);
    }

    // 机会详情回调.
    private void initSaleChanceCallback() {
        saleChanceCallback = new SaleChanceCallback(this, context);
    }

    /**
     * 判断当前员工是否有机会的编辑权限
     */
    private boolean canEdit(SaleOpportunity opportunity) {
        // Editing needs the salesOpportunity:update permission plus either ownership (the current
        // staff id equals the opportunity's staffId) or manageSub equal to 1. A chat launch then
        // cancels it, and without the permission key the result stays false.
        Map<String, Permission> map = application.getPermissionMap();
        boolean editPermission = false;
        if (map.containsKey("salesOpportunity:update")) {
            Permission permission = map.get("salesOpportunity:update");
            editPermission = (application.getCurStaff().getId().equals(opportunity.getStaffId()) ||
                    permission.getManageSub() == 1) ? true : false;

            if (isFromIm) {
                editPermission = false;
            }
        }
        int stageId = opportunity.getSalesStageId();
        // Stage ids 3, 4 and 5 block editing whatever the permission: the owner holding the update
        // permission sees Edit at stage 2 but not at stage 4.
        if (stageId == 3 || stageId == 4 || stageId == 5) {
            editPermission = false;
        }
        return editPermission;
    }

    /**
     * 初始化点击按钮菜单
     */
    private void initPopMenu(SaleOpportunity opportunity) {
        // items and drawables are parallel lists, so each label must be added together with its
        // icon; Edit is listed only when canEdit allows it, while internal forwarding is always
        // listed.
        List<String> items = new ArrayList<String>();
        ArrayList<Integer> drawables = new ArrayList<Integer>();
        if (canEdit(opportunity)) {
            items.add("编辑");
            drawables.add(R.drawable.ic_edit_msg);
        }

        items.add("内部转发");
        drawables.add(R.drawable.ic_yichat_msg);

        // The menu is rebuilt on every showOpportunity call, so it follows the latest canEdit
        // result.
        popMenu = new DropDownMenu(this, items, drawables);
        popMenu.setOnPopMenuClickListener(this);
    }

    @Override
    public void onPopMenuClick(View v) {
        // Branches on the tag text, which must match the labels added in initPopMenu exactly.
        String tag = v.getTag().toString();
        if (tag.equals("编辑")) {
            // Edit opens only after the detail and product data have both filled their fields.
            if (opportunity != null && partnerList != null && productList != null) {
                Intent intent = new Intent(this, SaleChanceAddActivity.class);
                intent.putExtra("redundantField", JSON.toJSONString(redundantJson));
                intent.putExtra("opportunity", opportunity);
                intent.putParcelableArrayListExtra("partnerList",
                        new ArrayList<OpportunityPartnerEntity>(partnerList));
                intent.putExtra("selectedProductMap", buildProductMap());
                // Request code 1007 is the code that onActivityResult reloads on.
                startActivityForResult(intent, 1007);
            }
        } else if (tag.equals("内部转发")) {
            if (opportunity != null) {
                Intent intent = new Intent(context, RecentConversationActivity.class);
                intent.putExtra("businessData", opportunity);
                startActivity(intent);
            }
        }
    }

    /**
     * 显示机会信息
     *
     * @param opportunity 机会
     * @param list        合作伙伴列表
     */
    void showOpportunity(SaleOpportunity opportunity,
                                 List<OpportunityPartnerEntity> list) {
        // Two fixed decimals: an estimate of 12345.6 shows as 12345.60元.
        DecimalFormat df = new DecimalFormat("0.00");
        // The parameter shadows the field. Only the parameter is drawn here, but
        // loadTemplateIfNeeded at the end reads the field, which must already hold the same
        // opportunity.
        if (opportunity != null) {
            //初始化弹出按钮
            initPopMenu(opportunity);
            // 机会名称
            nameView.setText(opportunity.getName());
            // 客户名称
            companyView.setText(opportunity.getCustomerName());
            // 预估成交金额
            priceView.setText(df.format(opportunity.getEstimateAmount()) + "元");
            // 预计成交时间
            timeView.setText(DateUtils.getDateString(opportunity
                    .getEstimateEndTime()));
            // 赢单率
            winView.setText(TextUtils.isEmpty(opportunity.getEstimateWinRate()) ? ""
                    : opportunity.getEstimateWinRate() + "%");
            // 竞争对手
            competitorView.setText(opportunity.getCompetitor());
            // 阶段名称
            SalesStage sta = salesStageMap.get(opportunity
                    .getSalesStageId());
            // An unknown stage id leaves the previous stage text in place.
            if (sta != null) {
                stageView.setText(sta.getStageName());
            }
            // 重要程度
            ratingBar.setStarRatingScore(opportunity.getImportantDegree());
            // 决策人
            decisionMakerView.setText(opportunity.getDecisionMaker());
        }
        // Each partner name is followed by a space, so partners A and B give "A B "; a null list
        // leaves the partner text unchanged.
        if (list != null) {
            StringBuilder builder = new StringBuilder();
            for (OpportunityPartnerEntity entity : list) {
                builder.append(entity.getCustomerName()).append(" ");
            }
            // 合作伙伴
            partnerView.setText(builder.toString());
        }

        // 加载定制模板字段信息
        loadTemplateIfNeeded();

    }

    /**
     * 加载定制模板字段信息，依赖opportunity对象.
     */
    private void loadTemplateIfNeeded() {
        // Runs after every display, reads the field rather than the displayed parameter, and does
        // nothing until both values are set.
        if (opportunity != null && redundantJson != null) {
            // 当前机会定制模板ID.
            templateId = opportunity.getTemplateId();
            // A null or 0 template id skips the custom-field request.
            if (templateId != null && templateId != 0) {
                // 获得该机会模板的可见/不可见字段(字段名+回显名).
                loadRedundantFields();
            }
        }
    }

    // 标题栏点击.
    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        switch (v.getId()) {
            case R.id.menu_more:
                // popMenu stays null until showOpportunity has run with an opportunity, so earlier
                // taps are ignored.
                if (popMenu != null)
                    popMenu.showPop(titleBar);
                break;
            default:
                break;
        }
    }

    /**
     * 将产品产品列表转化为ProductType的map对象
     */
    private HashMap<Integer, ProductType> buildProductMap() {
        // The map is keyed by product id. An empty list gives an empty map, and two entries with
        // the same product id leave only the later one. productList must be non-null, and both
        // callers check it first.
        HashMap<Integer, ProductType> productMap = new HashMap<Integer, ProductType>();
        for (ContractOpportunityProductEntity item : productList) {
            ProductType type = new ProductType();
            type.setCompanyId(item.getCompanyId());
            type.setId(item.getProductId());
            type.setProductNum(item.getProductNum());
            type.setName(item.getProductName());
            type.setPrice(item.getPrice());
            type.setSpecification(item.getSpec());
            type.setCategoryId(item.getCategoryId());
            type.setThumbnail(item.getThumbnail());
            productMap.put(type.getId(), type);
        }
        return productMap;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        switch (requestCode) {
            case 1007:
                // Only a confirmed result carrying data is handled. The returned opportunity is
                // stored, then detail and products are both requested again.
                if (resultCode == RESULT_OK && intent != null) {
                    opportunity = (SaleOpportunity) intent.getParcelableExtra("opportunity");
                    firstLoad = false;
                    loadSaleChanceDetail(opportunityId, saleChanceCallback);
                    loadSelectedProducts(staffId, opportunityId, 0, productCallback);
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_send:
                // The chat part is set up once the detail has loaded.
                if (chatFragment != null) {
                    chatFragment.sendMessageContent();
                }
                break;
            case R.id.tv_see_product_order:
                // Opens only when products and opportunity are both loaded; the discount, other
                // charge and estimate amount travel with the product map.
                if (productList != null && opportunity != null) {
                    Intent intent = new Intent(context, ProductOrderDetailActivity.class);
                    intent.putExtra("selectedProductMap", buildProductMap());
                    intent.putExtra("discount", opportunity.getDiscount());
                    intent.putExtra("otherCharge", opportunity.getOtherCharge());
                    intent.putExtra("amount", opportunity.getEstimateAmount());
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }

    /**
     * 获取当前机会的文字信息
     */
    public String getOpportunityInfo() {
        // Needs a loaded opportunity and throws on null. It builds four newline-separated lines:
        // name, stage, customer company and staff name.
        return "机会名称:" + opportunity.getName() + "\n" +
                "阶段:" + opportunity.getSalesStage() + "\n" +
                "客户公司:" + opportunity.getCustomerName() + "\n" +
                "签订员工:" + opportunity.getStaffName();
    }

    // 发起网络请求.
    private void loadSaleChanceDetail(Integer id, com.loopj.android.http.ResponseHandlerInterface saleChanceCallback) {
        // The loading dialog is shown before sending, and only the failure path here dismisses it.
        showDialog();
        try {
            new SaleOpportunityApi(context).getSaleChanceDetail(id, saleChanceCallback);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            dismissDialog();
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 获取购买记录列表(机会已选购的产品)
     */
    private void loadSelectedProducts(int staffId, int opportunityId,
                                      int sort, com.loopj.android.http.ResponseHandlerInterface productCallback) {
        // Unlike the detail request, this one shows no dialog; a send failure only logs and shows
        // a toast.
        ProductApi api = new ProductApi(context);
        try {
            api.getSelectedProducts(staffId, opportunityId, sort,
                    productCallback);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 加载当前机会的定制字段.
     */
    private void loadRedundantFields() {
        RedundantFieldApi api = new RedundantFieldApi(context);
        try {
            showDialog();
            // The callback receives this activity. On a send failure the stack trace is printed
            // and the dialog closed, with no toast.
            api.getRedundantField(templateId, new SaleChanceDetailRedundantFieldCallback(this, context));
        } catch (HttpException e) {
            e.printStackTrace();
            dismissDialog();
        }
    }

    /**
     * 根据定制字段的可见性，显示/隐藏对应字段控件.
     */
    final void applyFieldVisibility() {
        // attrs and ids are parallel, so attrs[i] maps to ids[i] ("competitor" to lay_7, for
        // example); both arrays must keep the same length and order.
        String[] attrs = new String[]{"salesStageId", "decisionMaker",
                "estimateEndTime", "importantDegree", "estimateWinRate",
                "parternerId", "competitor"};
        int[] ids = new int[]{R.id.lay_1, R.id.lay_2, R.id.lay_3,
                R.id.lay_4, R.id.lay_5, R.id.lay_6, R.id.lay_7};


        // A fastjson object serves as the name-to-id map, and getIntValue reads the id back.
        JSONObject mapping = new JSONObject();
        for (int i = 0; i < attrs.length; i++) {
            mapping.put(attrs[i], ids[i]);
        }

        // Only fields whose attr appears in the map are touched. An enable value of 1 shows the
        // row and any other value hides it with GONE; rows with no matching field keep their
        // current state.
        for (RedundantField field : redundantFields) {
            if (mapping.containsKey(field.getAttr())) {
                LinearLayout lay = (LinearLayout) findViewById(mapping.getIntValue(field.getAttr()));
                if (field.getEnable() == 1) {
                    lay.setVisibility(View.VISIBLE);
                } else {
                    lay.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 为名称TextView设置定制名字；名称为字段回显名.
     */
    final void applyFieldLabels() {
        // Uses the same parallel-array scheme as applyFieldVisibility but for label TextViews, and
        // the key sets differ. customerId and estimateAmount get labels only, salesStageId gets a
        // visibility rule only, and the partner key is "parterner" here against "parternerId"
        // there.
        String[] attrs = new String[]{"customerId", "estimateAmount",
                "decisionMaker", "estimateEndTime", "importantDegree",
                "estimateWinRate", "parterner", "competitor"};
        int[] ids = new int[]{R.id.tv_tag2, R.id.tv_tag3,
                R.id.tv_tag5, R.id.tv_tag6, R.id.tv_tag7, R.id.tv_tag8,
                R.id.tv_tag9, R.id.tv_tag10};

        JSONObject mapping = new JSONObject();
        for (int i = 0; i < attrs.length; i++) {
            mapping.put(attrs[i], ids[i]);
        }

        for (RedundantField field : redundantFields) {
            if (mapping.containsKey(field.getAttr())) {
                TextView txt = (TextView) findViewById(mapping.getIntValue(field.getAttr()));
                // The label becomes the field's display name plus a colon: attrName Budget on
                // estimateAmount sets tv_tag3 to "Budget:".
                txt.setText(field.getAttrName() + ":");
            }
        }
    }

}
