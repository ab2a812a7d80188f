/*
 * Builds an edit form for extra fields whose definitions come in the fragment arguments, then
 * turns the entered values back into a JSON string. onCreate sorts the definitions and parses any
 * earlier values. View creation adds one row for each enabled redundant field of type 1, 2 or 3,
 * and tags each row with its field. Type 3 rows show a tappable text that opens a dialog of
 * choices, while types 1 and 2 show an edit box. getRedundantFieldValue walks the tagged rows to
 * check required fields and build the result.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.RedundantField;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.util.Collections;
import java.util.List;

public class RedundantFieldFragment extends BaseFragment implements View.OnClickListener{

    private List<RedundantField> fields;
    private LinearLayout fieldContainer;
    /**
     * This is the dialog currently shown. OptionItemClickListener dismisses it after a pick.
     */
    me.drakeet.materialdialog.MaterialDialog dialog;
    /**
     * Holds earlier values keyed by field attr, or null when none were passed. When it is null,
     * text fields show the init value as a hint instead.
     */
    private JSONObject savedValues;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            fields = bundle.getParcelableArrayList("redundant_filed_list");
            // Sorting happens once, before any rows exist, so rows appear in order of descending
            // sort value.
            Collections.sort(fields, new RedundantFieldSortComparator(this));
            String savedFieldValues = bundle.getString("redundantField");
            if (!TextUtils.isEmpty(savedFieldValues)) {
                savedValues = JSON.parseObject(savedFieldValues);
            }
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_redundant_field_edit, null);
        fieldContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_field_item_container);
        addRedundantFields();
        return fragmentView;
    }

    private void addRedundantFields() {
        for (RedundantField field : fields) {
            // Only fields flagged both redundant and enabled (value 1) get a row. Other fields are
            // neither shown nor included in the result.
            if (field.getIsRedundant() == 1 && field.getEnable() == 1) {
                addFieldIfVisible(field);
            }
        }
    }

    private void addFieldIfVisible(RedundantField field){
        switch (field.getFieldType()){
            case 1:
            case 2:
            case 3:
                addFieldItem(field);
                break;

        }
    }

    private void addFieldItem(RedundantField field) {
        LinearLayout fieldItemLayout = (LinearLayout) View.inflate(getActivity(),R.layout.lay_redundant_field_edit_item,null);
        fieldContainer.addView(fieldItemLayout);
        // getRedundantFieldValue uses this tag to find the field definition behind each child row.
        fieldItemLayout.setTag(field);

        TextView tvFieldName = (TextView) fieldItemLayout.findViewById(R.id.tv_tag);
        EditText edFieldValue = (EditText) fieldItemLayout.findViewById(R.id.ed_content);
        TextView tvFieldSpinnerSelect = (TextView) fieldItemLayout.findViewById(R.id.tv_content);
        TextView tvRequired = (TextView) fieldItemLayout.findViewById(R.id.tv_necessary);

        tvFieldName.setText(field.getAttrName() + ":");
        // Type 3 is a choice field. The edit box is hidden and the text view opens the options
        // dialog. The field is also set as the text view's tag so that showOptionsDialog can read
        // it.
        if (field.getFieldType() == 3) {
            edFieldValue.setVisibility(View.GONE);
            tvFieldSpinnerSelect.setVisibility(View.VISIBLE);
            tvFieldSpinnerSelect.setOnClickListener(this);
            tvFieldSpinnerSelect.setTag(field);
            if (savedValues != null) {
                tvFieldSpinnerSelect.setText(savedValues.getString(field.getAttr()));
            }
        } else {
            edFieldValue.setVisibility(View.VISIBLE);
            tvFieldSpinnerSelect.setVisibility(View.GONE);
            if (savedValues != null) {
                edFieldValue.setText(savedValues.getString(field.getAttr()));
            } else {
                // With no saved values, the init value is used only as a hint, so it never becomes
                // the entered text.
                edFieldValue.setHint(field.getInitValue());
            }
            // Type 1 is forced to a single line. Type 2 keeps the layout's line setting.
            if (field.getFieldType() == 1) {
                edFieldValue.setSingleLine(true);
            }
        }

        if (field.getRequired() == 1) {
            tvRequired.setVisibility(View.VISIBLE);
        } else {
            tvRequired.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_content:
                KeyboardUtils.hideSoftKeyboard(getActivity());
                showOptionsDialog(view);
                break;
        }
    }

    private void showOptionsDialog(View clickedView) {
        RedundantField field = (RedundantField)clickedView.getTag();
        // For choice fields, the init value holds the options separated by "|". For example,
        // "A|B|C" gives three rows: A, B and C. The pipe is escaped because split takes a regular
        // expression.
        String[] contents = field.getInitValue().split("\\|");
        ArrayAdapter<String> dialogAdapter = new ArrayAdapter<>(getActivity(),
                R.layout.item_dialog_content_view_list, R.id.tv_item_name, contents);
        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // This is 8 dp of top and bottom padding converted to pixels for the current density. At a
        // density of 2.0 it gives 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(dialogAdapter);
        listView.setOnItemClickListener(new OptionItemClickListener(this,clickedView,dialogAdapter));
        // The new dialog replaces the field, so the item listener dismisses this one.
        dialog = new me.drakeet.materialdialog.MaterialDialog(getActivity()).setTitle(field.getAttrName()).setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    /**
     * Returns the values as a JSON object string keyed by attr. If a required field is empty, it
     * shows a toast and returns null. For example, a type 1 field a holding "x" and an optional,
     * empty type 3 field b give an object with a:"x" and b:"".
     */
    public String getRedundantFieldValue() {
        String redundantValue = "";
        JSONObject redundantObject = new JSONObject();
        int childCount = fieldContainer.getChildCount();
        for (int index = 0; index < childCount; index++) {
            LinearLayout childLayout = (LinearLayout) fieldContainer.getChildAt(index);
            RedundantField field = (RedundantField) childLayout.getTag();
            String key = field.getAttr();
            int fieldType = field.getFieldType();
            String value;
            // Choice rows are read from the text view and text rows from the edit box. The first
            // empty required field ends the walk, so later fields are not checked.
            if (fieldType == 3) {
                TextView tvFieldSpinnerSelect = (TextView) childLayout.findViewById(R.id.tv_content);
                value = tvFieldSpinnerSelect.getText().toString();
                if (field.getRequired() == 1 && TextUtils.isEmpty(value)) {
                    toaster.showToast("请选择" + field.getAttrName());
                    return null;
                }
            } else if (fieldType == 1 || fieldType == 2) {
                EditText edFieldValue = (EditText) childLayout.findViewById(R.id.ed_content);
                value = edFieldValue.getText().toString();
                if (field.getRequired() == 1 && TextUtils.isEmpty(value)) {
                    toaster.showToast("请输入" + field.getAttrName());
                    return null;
                }
            } else {
                // This branch is never reached, because only types 1 to 3 get rows.
                value = "";
            }
            redundantObject.put(key, value);
        }
        redundantValue = JSON.toJSONString(redundantObject);
        return redundantValue;
    }

}
