/*
 * Sets up a group selection list under the standard title bar with a back button. It hides the two
 * header views and fills GroupSelectAdapter with placeholder entries instead of group data.
 */
package com.galdetec.saleassistant.activity.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.GroupSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 群组页面
 */
public class ImGroupSelectActivity extends ActivityBase {

    public static String SIMPLE_NAME = ImGroupSelectActivity.class.getSimpleName();

    private ListView groupListView;
    private GroupSelectAdapter groupAdapter;


    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_im_group_select);
        findTitleBarById();
        setTitleBarTitle(R.string.im_group_select);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        bindViews();
    }


    private void bindViews() {
        // These two views come from a shared layout and are not used on this screen.
        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        findViewById(R.id.tv_select).setVisibility(View.GONE);

        groupListView = (ListView) findViewById(R.id.lv_group);
        groupAdapter = new GroupSelectAdapter(context);
        groupListView.setAdapter(groupAdapter);


        // The adapter receives five empty-string entries and true as setList's second argument, so
        // the list holds placeholders only.
        List<Object> list = new ArrayList<Object>();
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        list.add("");
        groupAdapter.setList(list, true);
    }


    @Override
    public void handleTitleBarMenuClickEvent(View menu) {}

}
