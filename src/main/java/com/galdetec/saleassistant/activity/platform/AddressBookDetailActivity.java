/*
 * Shows one address-book entry. The entry passed in the intent under "addressBook" is drawn at
 * once by fillDetail, then a detail request for its id is sent with AddressBookDetailCallback as
 * handler. fillDetail redraws from the addressBook field each time it runs. Each phone in the
 * entry's mobile JSON array becomes a row with a call icon, and tapping an icon dials the number
 * held in its tag.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.voice.CallUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.AddressBookApi;
import com.galdetec.saleassistant.entity.AddressBook;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

/**
 * 通讯录详情
 */
public class AddressBookDetailActivity extends ActivityBase implements View.OnClickListener {
    public static String TAG = AddressBookDetailActivity.class.getSimpleName();

    /**
     * Must be present in the intent, because initViews reads its id for the request.
     */
    AddressBook addressBook;
    private SessionResponseHandler detailCallback;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_book_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.employee_detail);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();
        addressBook = getIntent().getParcelableExtra("addressBook");

        initViews();
    }

    private ImageView avatarView;
    private TextView nameView;
    private TextView departmentView;
    private TextView positionView;
    private TextView numberView;
    private LinearLayout phoneContainer;
    private TextView emailView;
    private TextView qqView;
    private TextView weixinView;
    private TextView addressView;

    private void initViews() {
        // The callback is created before the request that passes it on.
        createCallback();

        avatarView = (ImageView) findViewById(R.id.iv_employee_head);
        nameView = (TextView) findViewById(R.id.tv_name);
        departmentView = (TextView) findViewById(R.id.tv_depart);
        positionView = (TextView) findViewById(R.id.tv_position);
        numberView = (TextView) findViewById(R.id.tv_no);
        phoneContainer = (LinearLayout) findViewById(R.id.lay_staff_telephone_container);
        emailView = (TextView) findViewById(R.id.tv_email);
        qqView = (TextView) findViewById(R.id.tv_qq);
        weixinView = (TextView) findViewById(R.id.tv_weixin);
        addressView = (TextView) findViewById(R.id.tv_address);

        // The intent's copy is drawn first, so the screen is filled before the request answers.
        fillDetail();

        requestDetail(addressBook.getId(), detailCallback);

    }

    private void createCallback() {
        detailCallback = new AddressBookDetailCallback(this, this);
    }

    final void fillDetail() {
        if (addressBook != null) {
            // The avatar is loaded only when a URL is set, with the default head shown while
            // loading and on error. With no URL the image view keeps its layout image.
            if (!TextUtils.isEmpty(addressBook.getAvatar())) {
                Picasso.with(context).load(addressBook.getAvatar()).
                        error(R.drawable.default_user_head).placeholder(R.drawable.default_user_head).into(avatarView);
            }
            nameView.setText(addressBook.getName());
            departmentView.setText(addressBook.getDepartment());
            positionView.setText(addressBook.getPosition());
            emailView.setText(addressBook.getEmail());
            qqView.setText(addressBook.getQq());
            weixinView.setText(addressBook.getWeixin());
            addressView.setText(addressBook.getAddress());

            // The rows are cleared before being added, so a repeated call redraws the phones
            // instead of appending to them.
            phoneContainer.removeAllViews();
            if (!TextUtils.isEmpty(addressBook.getMobile())) {
                // mobile holds a JSON array of objects with "name" and "telNum". For example,
                // [{"name":"Office","telNum":"123"}] gives the label "Office:" and the number
                // "123".
                JSONArray phoneJsonArray = JSON.parseArray(addressBook.getMobile());
                LinearLayout phoneItem = null;
                TextView label, number;
                ImageView telephone;
                JSONObject jsonObject;
                String name = "";
                String phone = "";
                LayoutInflater inflater = LayoutInflater.from(context);
                for (int i = 0; i < phoneJsonArray.size(); i++) {
                    // Inflated with a null parent, so layout_* attributes on the row's root are
                    // not applied.
                    phoneItem = (LinearLayout) inflater.inflate(R.layout.lay_addressbook_detail_telephone_item, null);
                    label = (TextView) phoneItem.findViewById(R.id.tv_label);
                    number = (TextView) phoneItem.findViewById(R.id.tv_tel);
                    telephone = (ImageView) phoneItem.findViewById(R.id.iv_telephone);

                    jsonObject = phoneJsonArray.getJSONObject(i);
                    // A missing name gives an empty label with no colon. A missing number gives an
                    // empty string, which onClick then ignores.
                    name = jsonObject.getString("name") == null ? "" : jsonObject.getString("name") + ":";
                    phone = jsonObject.getString("telNum") == null ? "" : jsonObject.getString("telNum");
                    label.setText(name);
                    number.setText(phone);
                    // The number is kept in the icon's tag, which onClick reads back.
                    telephone.setTag(phone);
                    telephone.setOnClickListener(this);
                    phoneContainer.addView(phoneItem);
                }
            }
        }
    }

    /**
     * No title-bar menu click is acted on in this screen.
     */
    @Override
    public void handleTitleBarMenuClickEvent(View view) {

    }

    @Override
    public void onClick(View v) {
        // Every row's call icon shares one id, so all phone taps go through this case.
        switch (v.getId()) {
            case R.id.iv_telephone:
                String phone = v.getTag().toString();
                if (!TextUtils.isEmpty(phone)) {
                    CallUtils.onCallPhone(context, phone);
                }
                break;
            default:
                break;
        }
    }

    private void requestDetail(Integer id, com.loopj.android.http.ResponseHandlerInterface detailCallback) {
        AddressBookApi addressBookRequest = new AddressBookApi(context);
        // The progress dialog is shown before the request. On HttpException it is closed with a
        // toast.
        showDialog();
        try {
            // Only HttpException is caught here, and other exceptions propagate out of initViews.
            addressBookRequest.getAddressBookDetial(id, detailCallback);
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }
}
