/*
 * Form screen for creating an address-book entry. initViews builds the API object, the callback,
 * the field views and the phone-number fragment. Saving, from either the title-bar save menu or
 * the save button, reads every field into a new AddressBook and validates the required ones. If
 * they pass, it sends the entry through AddressBookApi with AddressBookAddCallback as handler. The
 * department field opens a dialog that lists the names of the application's departments, and
 * AddressBookAddItemClickListener handles the picks.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.AddressBookApi;
import com.galdetec.saleassistant.entity.AddressBook;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.fragment.crm.TelephoneListFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 新建通讯录
 */
public class AddressBookAddActivity extends ActivityBase implements View.OnClickListener {
    public static String TAG = AddressBookAddActivity.class.getSimpleName();

    /**
     * Created once in initViews and reused for every save.
     */
    private AddressBookApi addressBookRequest;
    private SessionResponseHandler saveCallback;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_book_add);
        findTitleBarById();
        setTitleBarTitle(R.string.employee_add);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.save));
        showTitleBar();

        initViews();
    }

    private EditText nameEdit;
    /**
     * A plain TextView rather than an input. Tapping its layout opens the department dialog, and
     * its current text is read as the department when saving.
     */
    TextView departmentView;
    private EditText positionEdit;
    /**
     * Supplies the mobile numbers as one string. Validation treats an empty string or "[]" as no
     * phone.
     */
    private TelephoneListFragment phoneFragment;
    private EditText qqEdit;
    private EditText weixinEdit;
    private EditText emailEdit;
    private EditText addressEdit;

    private void initViews() {
        this.addressBookRequest = new AddressBookApi(context);
        createCallback();

        nameEdit = (EditText) findViewById(R.id.ed_name);
        departmentView = (TextView) findViewById(R.id.ed_department);
        positionEdit = (EditText) findViewById(R.id.ed_position);
        qqEdit = (EditText) findViewById(R.id.ed_qq);
        weixinEdit = (EditText) findViewById(R.id.ed_weixin);
        emailEdit = (EditText) findViewById(R.id.ed_email);
        addressEdit = (EditText) findViewById(R.id.ed_address);


        findViewById(R.id.lay_department).setOnClickListener(this);

        // 电话号码
        Bundle bundle = new Bundle();
        // The fragment starts with an empty phone JSON string and a fixed tag.
        bundle.putString("phoneJsonArrayStr", "");
        bundle.putString("phoneTag", "手机");
        this.phoneFragment = new TelephoneListFragment();
        this.phoneFragment.setArguments(bundle);

        // commit only schedules the transaction, so the fragment attaches later. getPhoneList is
        // called only on a later save.
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, this.phoneFragment).commit();

        findViewById(R.id.btn_save).setOnClickListener(this);
    }


    private void createCallback() {
        this.saveCallback = new AddressBookAddCallback(this, this);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            // The title-bar save and the save button take the same path, so both validate before
            // sending.
            case R.id.menu_save:
                saveAddressBook(buildAddressBook(), saveCallback);
                break;
            default:
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_department:
                showDepartmentDialog();
                break;
            case R.id.btn_save:
                saveAddressBook(buildAddressBook(), saveCallback);
                break;
            default:
        }
    }

    /**
     * A new dialog is built and stored here each time the department picker opens.
     */
    me.drakeet.materialdialog.MaterialDialog departmentDialog;

    private void showDepartmentDialog() {
        // Names follow the map's iteration order, one per entry. An empty map gives an empty list
        // in the dialog.
        List<String> dataList = new ArrayList<String>();
        Map<?, OrganizationUnit> departments = application.getDepartmentMap();
        for (Map.Entry<?, OrganizationUnit> entry : departments.entrySet()) {
            dataList.add(entry.getValue().getName());
        }
        String departmentArray[] = dataList.toArray(new String[departments.size()]);

        final ArrayAdapter adapter = new ArrayAdapter(this, R.layout.item_dialog_content_view_list, R.id.tv_item_name, departmentArray);
        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 8 dp converted to pixels for the screen density; for example, density 2.0 gives 16 px
        // top and bottom.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AddressBookAddItemClickListener(this, adapter));
        departmentDialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("选择部门").setContentView(listView);
        // Tapping outside closes the dialog without a pick.
        departmentDialog.setCanceledOnTouchOutside(true);
        departmentDialog.show();
    }

    private void saveAddressBook(AddressBook addressBook, com.loopj.android.http.ResponseHandlerInterface saveCallback) {
        if (validateAddressBook(addressBook)) {

            // The progress dialog appears only after validation passes. Only HttpException is
            // caught here, and it closes the dialog with a toast.
            showDialog();
            try {
                this.addressBookRequest.addOrModifyAddressBook(addressBook, saveCallback);
            } catch (HttpException e) {
                dismissDialog();
                Logger.e(TAG, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

    /**
     * Checks name, phone, department and position in that order and toasts only the first one
     * missing. Returns true when all four are set, and email, qq, weixin and address are optional.
     * For example, a form with a name but no phone shows only the phone message.
     */
    private boolean validateAddressBook(AddressBook addressBook) {
        boolean resultVal = false;
        if (TextUtils.isEmpty(addressBook.getName())) {
            toaster.showToast(R.string.require_address_book_name);
        } else if (TextUtils.isEmpty(addressBook.getMobile()) || addressBook.getMobile().equals("[]")) {
            toaster.showToast(R.string.please_set_address_book_telephone);
        } else if (TextUtils.isEmpty(addressBook.getDepartment())) {
            toaster.showToast(R.string.please_set_address_book_depart);
        } else if (TextUtils.isEmpty(addressBook.getPosition())) {
            toaster.showToast(R.string.please_set_address_book_position);
        } else {
            resultVal = true;
        }

        return resultVal;
    }

    /**
     * Every field is read as typed, without trimming, so text made only of spaces passes the
     * emptiness checks.
     */
    private AddressBook buildAddressBook() {
        String name = this.nameEdit.getText().toString();
        String depart = this.departmentView.getText().toString();
        String position = this.positionEdit.getText().toString();
        String qq = this.qqEdit.getText().toString();
        String weixin = this.weixinEdit.getText().toString();
        String email = this.emailEdit.getText().toString();
        String address = this.addressEdit.getText().toString();

        // The fragment's phone list string is stored unchanged as the mobile value.
        String mobiles = this.phoneFragment.getPhoneList();

        AddressBook addressBook = new AddressBook();
        addressBook.setName(name);
        addressBook.setDepartment(depart);
        addressBook.setPosition(position);
        addressBook.setEmail(email);
        addressBook.setQq(qq);
        addressBook.setAddress(address);
        addressBook.setWeixin(weixin);
        addressBook.setMobile(mobiles);

        return addressBook;
    }
}
