/*
 * Shows one contact's detail screen: phone rows with call buttons, level, address, QQ, email and
 * memo. The contact passed in the arguments is drawn at once, and then a detail request is sent
 * through ContactApi. ContactDetailHandler receives the reply, replaces the contact field and
 * calls showContact again. Tapping a row's call icon dials that row's number through CallUtils.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.voice.CallUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.ContactApi;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;

import java.util.Map;

import org.apache.http.HttpException;

/**
 * 联系人的详情
 */
public class ContactDetailFragment extends BaseFragment implements View.OnClickListener {
    public static String TAG = ContactDetailFragment.class.getSimpleName();
    /**
     * Shared with ContactDetailHandler, which overwrites it with the server's copy before
     * redrawing.
     */
    Contact contact;
    private TextView levelView;   //联系人级别
    private TextView addressView; // 地址
    private TextView qqView;      // qq
    private TextView emailView;   // 邮件
    private TextView memoView;    // 备注
    /**
     * Maps an integer key to a dictionary entry whose name is shown as the contact's level; it is
     * read in showContact.
     */
    private Map<Integer, JSONObject> dictionary;
    private LayoutInflater inflater;
    private LinearLayout telephoneContainer; //电话列表
    private ContactApi contactApi;
    private SessionResponseHandler contactHandler;  //更新界面

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Needs arguments that hold a Parcelable Contact under "contact"; initViews reads its id
        // right away.
        contact = getArguments().getParcelable("contact");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_contact_detail, null);
        // Kept because addTelephoneItem inflates rows later, including when the handler redraws
        // after the reply.
        this.inflater = inflater;
        initViews();
        return fragmentView;
    }

    private void initViews() {
        // The order below matters: the API and handler must exist before loadContactDetail, and
        // the dictionary and views must be found before showContact uses them.
        contactApi = new ContactApi(getActivity());

        initHandler();
        dictionary = DataDictionaryHelper.initDataDictionary(application, 5);
        telephoneContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_telephone_container);
        levelView = (TextView) fragmentView.findViewById(R.id.tv_level);
        addressView = (TextView) fragmentView.findViewById(R.id.tv_address);
        qqView = (TextView) fragmentView.findViewById(R.id.tv_qq);
        emailView = (TextView) fragmentView.findViewById(R.id.tv_email);
        memoView = (TextView) fragmentView.findViewById(R.id.tv_memo);

        // Drawing the argument copy first fills the screen while the request is pending; the reply
        // then redraws with fuller data.
        showContact();
        loadContactDetail(contact.getId(), contactHandler);
    }

    /**
     * 获取详情
     */
    private void initHandler() {
        contactHandler = new ContactDetailHandler(this, getActivity());
    }

    final void showContact() {
        // showContact runs at least twice, once from initViews and once from the handler, so old
        // phone rows are removed to keep them from being duplicated.
        telephoneContainer.removeAllViews();
        // getPhone is expected to hold JSON array text whose objects carry "name" and "telNum";
        // each object becomes one row.
        JSONArray phoneJSONArray = JSON.parseArray(contact.getPhone());
        for (int i = 0; i < phoneJSONArray.size(); i++) {
            JSONObject phoneJSONObject = phoneJSONArray.getJSONObject(i);
            addTelephoneItem(phoneJSONObject.getString("name"), phoneJSONObject.getString("telNum"));
        }
        // A level of 0 or below, or one missing from the dictionary, leaves the level view's text
        // as it was.
        if (contact.getLevel() > 0) {
            JSONObject linkmanTypeJSONObject = dictionary.get(contact.getLevel());
            if (linkmanTypeJSONObject != null) {
                levelView.setText(linkmanTypeJSONObject.getString("name"));
            }
        }
        addressView.setText(contact.getAddress());
        qqView.setText(contact.getQq());
        emailView.setText(contact.getEmail());
        memoView.setText(contact.getMemo());
    }

    /**
     * The reply is delivered to the handler; only an HttpException thrown while sending is handled
     * here, by logging it and showing a network error toast.
     */
    private void loadContactDetail(Integer contactId, com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            contactApi.getContactDetail(contactId, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_call:
                // addTelephoneItem stores the row's number TextView as the icon's tag, so the
                // number is read from the screen at click time.
                TextView telTextView = (TextView) v.getTag();
                String telNumber = telTextView.getText().toString().trim();
                CallUtils.onCallPhone(getActivity(), telNumber);
                break;
        }
    }

    private void addTelephoneItem(String name, String phone) {
        LinearLayout telContainer = (LinearLayout) inflater.inflate(R.layout.lay_contact_detail_telephone_item, null);
        TextView telLabelView = (TextView) telContainer.findViewById(R.id.tel_label);
        TextView telTextView = (TextView) telContainer.findViewById(R.id.tv_telephone);
        ImageView callImageView = (ImageView) telContainer.findViewById(R.id.iv_call);
        // The tag links this icon to its own number view, which lets one onClick serve every row.
        callImageView.setTag(telTextView);
        callImageView.setOnClickListener(this);
        telLabelView.setText(name + ":");
        telTextView.setText(phone);
        telephoneContainer.addView(telContainer);
    }
}
