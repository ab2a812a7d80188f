package com.galdetec.saleassistant.activity.crm;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.MediaStore;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.activity.platform.ExecutorSelectActivity;
import com.galdetec.saleassistant.fragment.crm.ContactListFragment;
import com.galdetec.saleassistant.helper.ContactAddPopMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.StoragePaths;

import java.io.File;
import java.util.ArrayList;

import cn.meldetro.uploadSdk.MkxServer;

/**
 * 联系人: 联系人列表(ContactListFragment)及其搜索/筛选栏, 右上角添加菜单(新建、从通讯录导入、扫描名片).
 * <p>
 * 以 "intent_tag" 2001 打开时为选择联系人(CustomerVisitAddActivity), 选中的联系人由列表以 "selectedContact"
 * 返回; 同时传入的 "customerId" 限定所属客户.
 */
public class ContactListActivity extends SwipeBackActivity implements PopMenuClickListener, View.OnClickListener {

    private ContactListFragment listFragment;
    private ContactAddPopMenu addPopMenu;

    /**
     * 名片扫描上传服务
     */
    MkxServer server;
    /**
     * 当前名片照片已重试上传的次数, 由 ContactListUploadCallback 计数
     */
    int scanCount = 0;
    private File cardImageFile;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_contact_list);
        findTitleBarById();
        setTitleBarTitle(resources.getStringArray(R.array.crm_menu_titles)[1]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
        showTitleBar();
        // ContactListFragment 在有 contact:add 权限时显示
        findViewById(R.id.menu_add).setVisibility(View.INVISIBLE);

        findViewById(R.id.tv_structure_selection).setOnClickListener(this);

        initScanServer();
        addPopMenu = new ContactAddPopMenu(this, true);
        addPopMenu.setOnPopMenuClickListener(this);

        listFragment = new ContactListFragment();
        listFragment.setArguments(buildListArguments());
        getSupportFragmentManager().beginTransaction().add(R.id.frame_container, listFragment).commit();
    }

    /**
     * 列表参数即本界面的 extras. 选择联系人时尚未选定客户(customerId 为 0)则不按客户限定.
     */
    private Bundle buildListArguments() {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("customerId")) {
            Object customerId = extras.get("customerId");
            if (customerId == null || Integer.valueOf(0).equals(customerId)) {
                extras.remove("customerId");
            }
        }
        return extras;
    }

    private void initScanServer() {
        server = new MkxServer(context, new ContactListAuthCallback(this));
        server.setUploadCallback(new ContactListUploadCallback(this));
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            case R.id.menu_add:
                addPopMenu.showPop(titleBar);
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_structure_selection: // 部门员工筛选
                Intent intent = new Intent(context, ExecutorSelectActivity.class);
                intent.putExtra("title", "筛选");
                intent.putExtra("showSearch", false);
                startActivityForResult(intent, 1014);
                break;
        }
    }

    @Override
    public void onPopMenuClick(View v) {
        switch (v.getId()) {
            case R.id.tv_contact_add: // 新建联系人
                startActivityForResult(new Intent(context, ContactAddActivity.class), 1027);
                break;
            case R.id.tv_contact_from: // 从手机通讯录导入
                startActivityForResult(new Intent(Intent.ACTION_PICK, ContactsContract.Contacts.CONTENT_URI), 1028);
                break;
            case R.id.tv_contact_scan: // 扫描名片
                openCamera();
                break;
        }
    }

    /**
     * 拍摄名片; 照片在 onActivityResult 中上传到名片服务, 之后由 ContactListUploadCallback 处理.
     */
    private void openCamera() {
        if (!FileUtils.checkExternalStorageExists()) {
            toaster.showLongToast(R.string.sd_card_does_not_exist);
            return;
        }
        File dir = new File(FileUtils.getSDRoot() + File.separator + StoragePaths.temporaryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cardImageFile = new File(dir, "Contact_Card_" + System.currentTimeMillis() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cardImageFile));
        startActivityForResult(intent, 1029);
    }

    /**
     * 读取所选通讯录联系人的姓名、电话和邮箱, 交给新建联系人界面.
     */
    private void importLocalContact(Uri contactUri) {
        String contactId = null;
        String name = null;
        Cursor cursor = getContentResolver().query(contactUri,
                new String[]{ContactsContract.Contacts._ID, ContactsContract.Contacts.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                contactId = cursor.getString(0);
                name = cursor.getString(1);
            }
            cursor.close();
        }
        if (contactId == null) {
            toaster.showToast("读取联系人失败");
            return;
        }

        ArrayList<String> phoneList = new ArrayList<String>();
        Cursor phoneCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER},
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + "=?", new String[]{contactId}, null);
        if (phoneCursor != null) {
            while (phoneCursor.moveToNext()) {
                phoneList.add(phoneCursor.getString(0));
            }
            phoneCursor.close();
        }

        String email = null;
        Cursor emailCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI,
                new String[]{ContactsContract.CommonDataKinds.Email.ADDRESS},
                ContactsContract.CommonDataKinds.Email.CONTACT_ID + "=?", new String[]{contactId}, null);
        if (emailCursor != null) {
            if (emailCursor.moveToFirst()) {
                email = emailCursor.getString(0);
            }
            emailCursor.close();
        }

        Intent intent = new Intent(context, ContactAddActivity.class);
        intent.putExtra("fromLocal", true);
        intent.putExtra("contactName", name);
        intent.putExtra("email", email);
        intent.putStringArrayListExtra("phoneList", phoneList);
        startActivityForResult(intent, 1027);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case 1027: // 新建(或导入)联系人完成
            case 1013: // 扫描名片添加完成
                listFragment.refreshList();
                break;
            case 1028:
                if (data != null && data.getData() != null) {
                    importLocalContact(data.getData());
                }
                break;
            case 1029:
                if (cardImageFile != null && cardImageFile.exists()) {
                    scanCount = 0;
                    server.uploadImage(cardImageFile.getAbsolutePath());
                }
                break;
            case 1014:
                if (data == null) {
                    break;
                }
                // 只保留新选的条件: 页签 1 为部门(取第一个 id), 其他为员工 id 数组
                listFragment.setFilterDepartmentId(null);
                listFragment.setFilterStaffIds("");
                int currentTab = data.getIntExtra("currentTab", 0);
                JSONArray idArray = JSON.parseObject(data.getStringExtra("selectedExecutors")).getJSONArray("ids");
                if (currentTab == 1) {
                    listFragment.setFilterDepartmentId(idArray.getInteger(0));
                } else {
                    listFragment.setFilterStaffIds(idArray.toJSONString());
                }
                listFragment.doSelection();
                break;
            default:
                break;
        }
    }
}
