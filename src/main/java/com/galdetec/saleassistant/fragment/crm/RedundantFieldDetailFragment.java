/*
 * Shows a read-only list of custom fields. The arguments supply the field definitions and a JSON
 * string holding their values, and onCreate reads both. initFragmentView then inflates one
 * name/value row into the container for each field that is both redundant and enabled.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.util.List;

public class RedundantFieldDetailFragment extends BaseFragment {


    /**
     * Container that receives one inflated row for each field that is shown.
     */
    private LinearLayout contentLayout;
    private List<RedundantField> redundantFields;
    /**
     * Null when the argument string is missing or empty; rows then show field names with no
     * values.
     */
    private JSONObject redundantValues;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            redundantFields = bundle.getParcelableArrayList("redundant_filed_list");
            String redundantField = bundle.getString("redundantField");
            if (!TextUtils.isEmpty(redundantField)) {
                redundantValues = JSON.parseObject(redundantField);
            }
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_redundant_field_detail, null);
        contentLayout = (LinearLayout) fragmentView.findViewById(R.id.lay_field_item_container);
        addEnabledFields();
        return fragmentView;
    }

    /**
     * 将redundantFields中预留的且启用的字段添加到视图中
     */
    private void addEnabledFields() {
        for (RedundantField redundantField : redundantFields) {
            // Both flags must equal 1; for example, a redundant field with enable 0 gets no row.
            if (redundantField.getIsRedundant() == 1 && redundantField.getEnable() == 1) {
                addFieldItem(redundantField);
            }
        }
    }

    /**
     * 将预留字段添加到视图中
     *
     * @param redundantField
     */
    private void addFieldItem(RedundantField redundantField) {
        LinearLayout fieldItemContent = (LinearLayout) View.inflate(getActivity(), R.layout.lay_redundant_field_detail_item, null);
        // The row is attached before its texts are set; the same TextView objects are filled in
        // either way.
        contentLayout.addView(fieldItemContent);
        TextView fieldName = (TextView) fieldItemContent.findViewById(R.id.tv_tag);
        TextView fieldValue = (TextView) fieldItemContent.findViewById(R.id.tv_content);
        fieldName.setText(redundantField.getAttrName() + ":");
        if (redundantValues != null) {
            // Looks up the value by the field's attr key; getString returns null for a missing
            // key, which leaves the text empty.
            fieldValue.setText(redundantValues.getString(redundantField.getAttr()));
        }
    }

}
