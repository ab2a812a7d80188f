/*
 * Edits a list of contact phone rows, each with a name label, a phone field, a delete button and a
 * pick-from-contacts button. onCreate reads the starting JSON from the arguments, and initViews
 * turns it into rows through addPhoneRow. Every row's buttons carry the row itself as their view
 * tag, so the one onClick handler knows which row to remove or fill. A contact pick stores its row
 * in contactTargetRow, and onActivityResult writes the chosen number and name back into that row.
 * getPhoneList reads the phone fields back out in display order.
 */
package com.galdetec.saleassistant.fragment.dynamic;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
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
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class PhoneListFragment extends BaseFragment implements View.OnClickListener{

    /**
     * Filled from the arguments "phoneJsonArrayStr" and "name"; both are empty strings when no
     * arguments were passed.
     */
    private String phoneJsonStr,name;
    private LinearLayout telContainer;
    private LayoutInflater inflater;
    private LinearLayout addTelButton;
    /**
     * Row whose pick-from-contacts button was pressed last; onActivityResult fills this row.
     */
    private LinearLayout contactTargetRow;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            phoneJsonStr = bundle.getString("phoneJsonArrayStr");
            name = bundle.getString("name");
        } else {
            // An empty string makes initViews skip parsing, so the list starts with no rows.
            phoneJsonStr = "";
            name = "";
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_add_phone_name, null);
        initViews();
        return fragmentView;
    }

    private void initViews(){
        telContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_telephone_container);
        addTelButton = (LinearLayout) fragmentView.findViewById(R.id.lay_add_tel);
        addTelButton.setOnClickListener(this);
        // Expects an array of objects with "name" and "telNum"; for example
        // [{"name":"A","telNum":"123"},{"name":"B"}] gives one row, because entries missing either
        // value are skipped.
        if (!TextUtils.isEmpty(phoneJsonStr)) {
            JSONArray jsonArray = JSON.parseArray(phoneJsonStr);
            if (jsonArray != null && jsonArray.size() > 0) {
                for (int i = 0; i < jsonArray.size(); i++) {
                    JSONObject jsonObject = jsonArray.getJSONObject(i);
                    String name = jsonObject.getString("name");
                    String phone = jsonObject.getString("telNum");
                    // add phone row with data
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(phone)) {
                        addPhoneRow(name, phone);
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View view){
        // The delete and contact cases read the row from the view tag set in addPhoneRow.
        switch (view.getId()){
            case R.id.lay_add_tel:
                addPhoneRow(null, null);
                break;
            case R.id.tv_delete_tel:
                LinearLayout row = (LinearLayout) view.getTag();
                telContainer.removeView(row);
                break;
            case R.id.tv_from_contact:
                contactTargetRow = (LinearLayout) view.getTag();
                Intent intent = new Intent(Intent.ACTION_PICK, ContactsContract.CommonDataKinds.Phone.CONTENT_URI);
                // Request code 1001 must match the check in onActivityResult.
                startActivityForResult(intent, 1001);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a result without data leaves every row unchanged.
        if (resultCode != Activity.RESULT_OK || null == data) {
            return;
        }
        if (requestCode == 1001) {
            TextView tv_name;
            EditText et_phone;
            Uri contactData = data.getData();
            String[] projection = new String[] { ContactsContract.CommonDataKinds.Phone.NUMBER };
            String[] nameProjection = new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME };
            // The picked contact URI is queried twice, once for the number and once for the
            // display name. An empty result from either query returns early, closing the cursors
            // opened so far.
            Cursor phoneCursor = getActivity().getContentResolver().query(contactData, projection, null, null, null);
            if (phoneCursor.getCount() == 0) {
                phoneCursor.close();
                return;
            }
            Cursor nameCursor = getActivity().getContentResolver().query(contactData, nameProjection, null, null, null);
            if (nameCursor.getCount() == 0) {
                nameCursor.close();
                phoneCursor.close();
                return;
            }
            phoneCursor.moveToFirst();
            nameCursor.moveToFirst();
            String phoneNum = phoneCursor.getString(0);
            String phoneName = nameCursor.getString(0);
            phoneCursor.close();
            nameCursor.close();
            // Only non-empty values overwrite the row, so a contact without a name keeps whatever
            // label the row already had.
            if (contactTargetRow != null) {
                tv_name = (TextView) contactTargetRow.findViewById(R.id.tv_name);
                et_phone = (EditText) contactTargetRow.findViewById(R.id.ed_phone);
                if (!StringUtils.isEmpty(phoneName)){
                    tv_name.setText(phoneName);
                }
                if (!StringUtils.isEmpty(phoneNum)){
                    et_phone.setText(phoneNum);
                }
            }
        }
    }

    private void addPhoneRow(String name, String num) {
        TextView btn_delete;
        EditText et_phone;
        TextView tv_name, btn_contact;
        // The field is set only here, from the activity, and reused for later rows.
        if (inflater == null) {
            inflater = LayoutInflater.from(getActivity());
        }
        // The row is added to the container before its children are wired, and each child is
        // tagged with this row so delete removes exactly this one.
        LinearLayout phoneRow = (LinearLayout) inflater.inflate(R.layout.item_phone_name, null);
        telContainer.addView(phoneRow);
        btn_delete = (TextView) phoneRow.findViewById(R.id.tv_delete_tel);
        btn_delete.setOnClickListener(this);
        btn_delete.setTag(phoneRow);
        tv_name = (TextView) phoneRow.findViewById(R.id.tv_name);
        tv_name.setTag(phoneRow);
        tv_name.setText(name);
        btn_contact = (TextView) phoneRow.findViewById(R.id.tv_from_contact);
        btn_contact.setOnClickListener(this);
        btn_contact.setTag(phoneRow);
        et_phone = (EditText) phoneRow.findViewById(R.id.ed_phone);
        et_phone.setTag(phoneRow);
        et_phone.setText(num);

        // Focus moves to the new row's phone field. Rows restored in initViews do this too, which
        // leaves focus on the last restored row.
        et_phone.setFocusable(true);
        et_phone.setFocusableInTouchMode(true);
        et_phone.requestFocus();
        et_phone.requestFocusFromTouch();
    }

    /**
     * Returns only phone numbers, with spaces removed, in List.toString form; names are left out.
     * For example, rows holding "138 0000" and "139" give "[1380000, 139]", and an empty field
     * adds an empty entry, as in "[, 139]". The same values are also logged as a JSON array.
     */
    public String getPhoneList(){
        int num = telContainer.getChildCount();
        JSONArray jsonArray = new JSONArray();
        List<String> phoneList = new ArrayList<>();
        for (int i = 0; i < num; i++) {
            LinearLayout phoneRow = (LinearLayout) telContainer.getChildAt(i);
            EditText phoneEdit = (EditText) phoneRow.findViewById(R.id.ed_phone);
            String phone = phoneEdit.getText().toString().replace(" ", "");
            jsonArray.add(phone);
            phoneList.add(phone);
        }
        Logger.i("xyz", phoneList.toString());
        Logger.i("xyz array.toJSONString ", jsonArray.toJSONString());
        return phoneList.toString();
    }
}
