/*
 * Lists the product category groups passed in the categoryGroupList extra and returns the tapped
 * one to the caller in the categoryGroup extra with RESULT_OK. ProductTypeSelectActivity starts it
 * with request code 1010 to choose a parent type for a new category.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.ProductCategoryGroupAdapter;
import com.galdetec.saleassistant.entity.ProductCategoryGroup;

import java.util.ArrayList;

/**
 * 父级别产品目录
 */
public class ProductParentTypeSelectActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    private ListView listView;
    private ProductCategoryGroupAdapter parentTypeAdapter;
    private ArrayList<ProductCategoryGroup> categoryGroups;

    @Override
    public void initActivityView(Bundle args) {
        setContentView(R.layout.activity_product_parent_type_select);
        findTitleBarById();
        setTitleBarTitle(R.string.product_parent_type_select);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        // The groups come only from the intent; nothing is loaded from the network here.
        categoryGroups = getIntent().getParcelableArrayListExtra("categoryGroupList");

        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        parentTypeAdapter = new ProductCategoryGroupAdapter(context);
        listView.setAdapter(parentTypeAdapter);
        parentTypeAdapter.setList(categoryGroups, true);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menu) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The chosen group is returned whole as a parcelable and the screen closes at once.
        ProductCategoryGroup group = (ProductCategoryGroup) parentTypeAdapter.getItem(position);
        Intent intent = new Intent();
        intent.putExtra("categoryGroup", group);
        setResult(RESULT_OK, intent);
        finish();
    }
}
