/*
 * Builds the workbench menu from nine fixed items, plus a CRM menu fragment added below them when
 * permissions allow. Five parallel arrays and the permission keys from MainActivity share one
 * index, so item i uses the i-th view id, divider id, title, icon and permission key. An item
 * whose key is missing from the application's permission map is hidden along with its divider.
 * Clicks arrive through OnMenuItemClickListener and open one activity per item.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.MainActivity;
import com.galdetec.saleassistant.activity.platform.AddressBookActivity;
import com.galdetec.saleassistant.activity.platform.AnnouncementListActivity;
import com.galdetec.saleassistant.activity.platform.ApproveListActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitActivity;
import com.galdetec.saleassistant.activity.platform.MyTeamActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleListActivity;
import com.galdetec.saleassistant.activity.platform.SignListActivity;
import com.galdetec.saleassistant.activity.platform.TaskListActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportListActivity;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.fragment.crm.CrmMenuFragment;
import com.galdetec.saleassistant.widget.OnMenuItemClickListener;
import com.galdetec.saleassistant.widget.TopMenuItemView;

import java.util.Map;

public class PlatformMenuFragment extends BaseFragment implements OnMenuItemClickListener {

    private TopMenuItemView myTeamItem;
    private TopMenuItemView addressBookItem;
    private TopMenuItemView customerVisitItem;
    private TopMenuItemView signItem;
    private TopMenuItemView approveItem;
    private TopMenuItemView taskItem;
    private TopMenuItemView scheduleItem;
    private TopMenuItemView workReportItem;
    private TopMenuItemView announcementItem;


    /**
     * Holds nulls until setupMenuItems stores each view it finds in the matching slot.
     */
    private TopMenuItemView[] menuItems = {myTeamItem, addressBookItem,
            customerVisitItem, signItem, approveItem, taskItem, scheduleItem, workReportItem, announcementItem};
    private int[] menuIds = {R.id.platform_menu_my_team, R.id.platform_menu_address_book, R.id.platform_menu_customer_visit,
            R.id.platform_menu_sign, R.id.platform_menu_approve, R.id.platform_menu_task, R.id.platform_menu_schedule,
            R.id.platform_menu_work_report, R.id.platform_menu_announcement};

    /**
     * 0 marks an item without its own divider; hiding the address book item, for example, hides no
     * divider.
     */
    private int[] dividerIds = {R.id.platform_menu_team_divider, 0, 0, 0, R.id.platform_menu_approve_divider,
            R.id.platform_menu_task_divider, R.id.platform_menu_schedule_divider, 0, R.id.platform_menu_announcement_divider};

    private String[] menuTitles;
    private int[] menuIcons = {R.drawable.icon_platform_my_team, R.drawable.icon_platform_address_book,
            R.drawable.icon_platform_customer_visit, R.drawable.icon_platform_sign_in, R.drawable.icon_platform_approve,
            R.drawable.icon_platform_task, R.drawable.icon_platform_schedule, R.drawable.icon_platform_work_report,
            R.drawable.icon_platform_announcement};

    private Map<String, Permission> permissionMap;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_platform, null);

        // Titles and the permission map must be loaded before setupMenuItems indexes them.
        menuTitles = resources.getStringArray(R.array.platform_menu_titles);
        permissionMap = application.getPermissionMap();

        setupMenuItems();
        setupCrmFragment();
        return fragmentView;
    }

    private void setupMenuItems() {
        for (int i = 0; i < menuItems.length; i++) {
            menuItems[i] = (TopMenuItemView) fragmentView.findViewById(menuIds[i]);
            menuItems[i].setItemData(menuIds[i], menuIcons[i], menuTitles[i], R.drawable.icon_right_arrow);
            menuItems[i].setOnMenuItemClickListener(this);
            //权限判断
            if (!permissionMap.containsKey(((MainActivity) getActivity()).getPlatformMenuPermissions()[i])) {
                menuItems[i].setVisibility(View.GONE);
                if (dividerIds[i] != 0) {
                    fragmentView.findViewById(dividerIds[i]).setVisibility(View.GONE);
                }
            }

        }

    }

    /**
     * CRM菜单采用Fragment动态添加进来。
     */
    private void setupCrmFragment() {
        // The CRM menu needs both permission keys and is skipped when more than ten entries would
        // be visible, e.g. 6 platform plus 5 CRM gives 11 and no CRM fragment.
        if (permissionMap.containsKey("CRM:view") && permissionMap.containsKey("workbench:view")) {
            if (countVisibleMenus() > 10) {
                return;
            }
            CrmMenuFragment crmMenuFragment = new CrmMenuFragment();
            // The fragment is added through the activity's fragment manager into this layout's
            // container, and the bottom divider is then hidden.
            getActivity().getSupportFragmentManager().beginTransaction()
                    .add(R.id.frame_platform_container, crmMenuFragment).commit();
            fragmentView.findViewById(R.id.bottom_divider).setVisibility(View.GONE);
        }
    }

    /**
     * Counts the keys from both the CRM and platform permission arrays that are present in the
     * map; it counts keys, not visible views.
     */
    private int countVisibleMenus() {
        int crm = 0, platform = 0;
        for (int i = 0; i < ((MainActivity) getActivity()).getCrmMenuPermissions().length; i++) {
            if (permissionMap.containsKey(((MainActivity) getActivity()).getCrmMenuPermissions()[i])) {
                crm++;
            }
        }
        for (int i = 0; i < ((MainActivity) getActivity()).getPlatformMenuPermissions().length; i++) {
            if (permissionMap.containsKey(((MainActivity) getActivity()).getPlatformMenuPermissions()[i])) {
                platform++;
            }
        }
        return crm + platform;
    }

    @Override
    public void onMenuItemClick(View itemView) {
        // The item views were found by the ids in menuIds, so those ids choose which activity is
        // opened.
        switch (itemView.getId()) {
            case R.id.platform_menu_my_team:
                startActivity(new Intent(getActivity(), MyTeamActivity.class));
                break;
            case R.id.platform_menu_address_book:
                startActivity(new Intent(getActivity(), AddressBookActivity.class));
                break;
            case R.id.platform_menu_customer_visit:
                startActivity(new Intent(getActivity(), CustomerVisitActivity.class));
                break;
            case R.id.platform_menu_sign:
                startActivity(new Intent(getActivity(), SignListActivity.class));
                break;
            case R.id.platform_menu_approve:
                startActivity(new Intent(getActivity(), ApproveListActivity.class));
                break;
            case R.id.platform_menu_task:
                startActivity(new Intent(getActivity(), TaskListActivity.class));
                break;
            case R.id.platform_menu_schedule:
                startActivity(new Intent(getActivity(), ScheduleListActivity.class));
                break;
            case R.id.platform_menu_work_report:
                startActivity(new Intent(getActivity(), WorkReportListActivity.class));
                break;
            case R.id.platform_menu_announcement:
                startActivity(new Intent(getActivity(), AnnouncementListActivity.class));
                break;
        }
    }
}
