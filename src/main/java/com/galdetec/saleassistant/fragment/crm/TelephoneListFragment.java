package com.galdetec.saleassistant.fragment.crm;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.TelephoneTypeSelectActivity;
import com.galdetec.saleassistant.fragment.BaseFragment;

/**
 * 电话号码列表: 每行一个电话类型(如"手机")和号码, 点击类型可重新选择(TelephoneTypeSelectActivity).
 * 参数 "phoneJsonArrayStr" 为 [{"name":类型,"telNum":号码}] 形式的 JSON 数组文本, "phoneTag" 为新增行的默认类型.
 * getPhoneList() 以同样的形式返回当前填写的号码.
 */
public class TelephoneListFragment extends BaseFragment implements View.OnClickListener {

    private String phoneJsonStr;
    private String defaultTag;

    private LinearLayout telContainer;
    private LayoutInflater inflater;
    // 正在选择类型的行
    private LinearLayout typeTargetRow;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneJsonStr = bundle.getString("phoneJsonArrayStr");
            defaultTag = bundle.getString("phoneTag");
        }
        if (TextUtils.isEmpty(defaultTag)) {
            defaultTag = "手机";
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_add_phone_name, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        telContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_telephone_container);
        fragmentView.findViewById(R.id.lay_add_tel).setOnClickListener(this);

        if (!TextUtils.isEmpty(phoneJsonStr)) {
            JSONArray jsonArray = JSON.parseArray(phoneJsonStr);
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    addPhoneRow(TextUtils.isEmpty(name) ? defaultTag : name, jsonObject.getString("telNum"));
                }
            }
        }
        // 没有号码时给出一个空行供填写
        if (telContainer.getChildCount() == 0) {
            addPhoneRow(defaultTag, null);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_add_tel:
                addPhoneRow(defaultTag, null);
                break;
            case R.id.tv_delete_tel:
                telContainer.removeView((LinearLayout) view.getTag());
                break;
            case R.id.tv_name:
                // 选择电话类型, 结果在 onActivityResult 中写回这一行
                typeTargetRow = (LinearLayout) view.getTag();
                startActivityForResult(new Intent(getActivity(), TelephoneTypeSelectActivity.class), 1026);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1026 && resultCode == Activity.RESULT_OK && data != null && typeTargetRow != null) {
            String telephoneTag = data.getStringExtra("telephoneTag");
            if (!TextUtils.isEmpty(telephoneTag)) {
                ((TextView) typeTargetRow.findViewById(R.id.tv_name)).setText(telephoneTag);
            }
        }
    }

    /**
     * 添加一行电话, 行内的删除、类型控件以该行为 tag.
     */
    private void addPhoneRow(String tag, String num) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getActivity());
        }
        LinearLayout phoneRow = (LinearLayout) inflater.inflate(R.layout.item_phone_name, null);
        telContainer.addView(phoneRow);

        TextView deleteView = (TextView) phoneRow.findViewById(R.id.tv_delete_tel);
        deleteView.setOnClickListener(this);
        deleteView.setTag(phoneRow);

        TextView typeView = (TextView) phoneRow.findViewById(R.id.tv_name);
        typeView.setText(tag);
        typeView.setOnClickListener(this);
        typeView.setTag(phoneRow);

        // 此处不从通讯录选号码
        phoneRow.findViewById(R.id.tv_from_contact).setVisibility(View.GONE);

        EditText phoneEdit = (EditText) phoneRow.findViewById(R.id.ed_phone);
        if (num != null) {
            phoneEdit.setText(num);
        }
        phoneEdit.requestFocus();
    }

    /**
     * 当前填写的号码, 形如 [{"name":"手机","telNum":"13800000000"}]; 空号码的行不计入, 全空时为 "[]".
     */
    public String getPhoneList() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < telContainer.getChildCount(); i++) {
            View phoneRow = telContainer.getChildAt(i);
            String phone = ((EditText) phoneRow.findViewById(R.id.ed_phone)).getText().toString().replace(" ", "");
            if (TextUtils.isEmpty(phone)) {
                continue;
            }
            JSONObject json = new JSONObject();
            json.put("name", ((TextView) phoneRow.findViewById(R.id.tv_name)).getText().toString());
            json.put("telNum", phone);
            jsonArray.add(json);
        }
        return jsonArray.toJSONString();
    }
}
