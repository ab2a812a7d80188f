/*
 * Lists the phone type labels from the customer_telephone_type_array resource. A tap returns the
 * tapped label to the caller in the "telephoneTag" extra with RESULT_OK and closes the screen.
 */
package com.galdetec.saleassistant.activity.crm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;

import java.util.Arrays;
import java.util.List;

public class TelephoneTypeSelectActivity extends ActivityBase implements AdapterView.OnItemClickListener {

    private ListView listView;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_telephone_type_select);
        findTitleBarById();

        setTitleBarTitle(R.string.customer_telephone_type);

        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        initViews();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        // Each row is inflated from item_telephone_type_select_list, and the label goes into its
        // tv_tag_name view.
        listView.setAdapter(new ArrayAdapter<>(context, R.layout.item_telephone_type_select_list, R.id.tv_tag_name, loadTypes()));
        listView.setOnItemClickListener(this);
    }

    private List<String> loadTypes() {
        String[] types = resources.getStringArray(R.array.customer_telephone_type_array);
        // Arrays.asList gives a fixed-size list backed by the array, so adding or removing items
        // through the adapter would throw UnsupportedOperationException.
        return Arrays.asList(types);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View v) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The label is read from the adapter at the tapped position, so it is exactly the resource
        // string.
        String telephoneTag = (String) listView.getAdapter().getItem(position);
        Intent data = new Intent();
        data.putExtra("telephoneTag" , telephoneTag);
        setResult(RESULT_OK , data);
        finish();
    }
}
