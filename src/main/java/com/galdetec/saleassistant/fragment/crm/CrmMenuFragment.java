package com.galdetec.saleassistant.fragment.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.crm.ContactAddActivity;
import com.galdetec.saleassistant.activity.crm.ContactListActivity;
import com.galdetec.saleassistant.activity.crm.ContractListActivity;
import com.galdetec.saleassistant.activity.crm.CustomerListActivity;
import com.galdetec.saleassistant.activity.crm.KnowledgeListActivity;
import com.galdetec.saleassistant.activity.crm.PaymentListActivity;
import com.galdetec.saleassistant.activity.crm.ProductListActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceListActivity;
import com.galdetec.saleassistant.activity.crm.ShowHtmlActivity;
import com.galdetec.saleassistant.activity.crm.TargetManageActivity;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.widget.OnMenuItemClickListener;
import com.galdetec.saleassistant.widget.TopMenuItemView;

import java.util.Map;

/**
 * CRM菜单. Shown as the CRM tab of MainActivity, or added under the platform menu by
 * PlatformMenuFragment.
 */
public class CrmMenuFragment extends BaseFragment implements OnMenuItemClickListener {

    private TopMenuItemView customerItem;
    private TopMenuItemView contactItem;
    private TopMenuItemView contactAddItem;
    private TopMenuItemView saleChanceItem;
    private TopMenuItemView contractItem;
    private TopMenuItemView paymentItem;
    private TopMenuItemView productItem;
    private TopMenuItemView knowledgeItem;
    private TopMenuItemView targetItem;
    private TopMenuItemView biItem;

    /**
     * Parallel arrays: menuItems, menuIds, menuIcons, the crm_menu_titles array and the activity's
     * CRM permission keys are all indexed by the same position, so order and length (ten) must
     * match.
     */
    private TopMenuItemView[] menuItems = {customerItem, contactItem, contactAddItem, saleChanceItem,
            contractItem, paymentItem, productItem, knowledgeItem, targetItem, biItem};
    private int[] menuIds = {R.id.crm_menu_customer, R.id.crm_menu_contact, R.id.crm_menu_contact_add,
            R.id.crm_menu_sale_chance, R.id.crm_menu_contract, R.id.crm_menu_payment, R.id.crm_menu_product,
            R.id.crm_menu_knowledge, R.id.crm_menu_target, R.id.crm_menu_bi};
    private int[] menuIcons = {R.drawable.icon_customer_manage, R.drawable.icon_platform_address_book,
            R.drawable.selector_add_person_btn_normal, R.drawable.icon_sale_chance, R.drawable.icon_contract_order,
            R.drawable.icon_back_manage, R.drawable.default_product_thumbnail, R.drawable.ic_file_text,
            R.drawable.icon_marka, R.drawable.ic_report_chatdata};

    private String[] menuTitles;

    private Map<String, Permission> permissionMap;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_crm, null);

        menuTitles = resources.getStringArray(R.array.crm_menu_titles);
        permissionMap = application.getPermissionMap();

        setupMenuItems();
        return fragmentView;
    }

    private void setupMenuItems() {
        String[] permissions = ((MainActivity) getActivity()).getCrmMenuPermissions();
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i] = (TopMenuItemView) fragmentView.findViewById(menuIds[i]);
            menuItems[i].setItemData(menuIds[i], menuIcons[i], menuTitles[i], R.drawable.icon_right_arrow);
            menuItems[i].setOnMenuItemClickListener(this);
            //权限判断
            if (!permissionMap.containsKey(permissions[i])) {
                menuItems[i].setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onMenuItemClick(View itemView) {
        switch (itemView.getId()) {
            case R.id.crm_menu_customer:
                startActivity(new Intent(getActivity(), CustomerListActivity.class));
                break;
            case R.id.crm_menu_contact:
                startActivity(new Intent(getActivity(), ContactListActivity.class));
                break;
            case R.id.crm_menu_contact_add:
                startActivity(new Intent(getActivity(), ContactAddActivity.class));
                break;
            case R.id.crm_menu_sale_chance:
                startActivity(new Intent(getActivity(), SaleChanceListActivity.class));
                break;
            case R.id.crm_menu_contract:
                startActivity(new Intent(getActivity(), ContractListActivity.class));
                break;
            case R.id.crm_menu_payment:
                startActivity(new Intent(getActivity(), PaymentListActivity.class));
                break;
            case R.id.crm_menu_product:
                startActivity(new Intent(getActivity(), ProductListActivity.class));
                break;
            case R.id.crm_menu_knowledge:
                startActivity(new Intent(getActivity(), KnowledgeListActivity.class));
                break;
            case R.id.crm_menu_target:
                startActivity(new Intent(getActivity(), TargetManageActivity.class));
                break;
            case R.id.crm_menu_bi:
                // ShowHtmlActivity shows "title" in its title bar and hands "url" to CrmBiWebFragment.
                Intent intent = new Intent(getActivity(), ShowHtmlActivity.class);
                intent.putExtra("title", menuTitles[9]);
                intent.putExtra("url", AppPreferences.getInstance(getActivity()).getCenterServer() + "salesBiEcharts.htm");
                startActivity(intent);
                break;
        }
    }
}
