/*
 * Shows the signed-in staff member's profile and lets the user change the avatar, a header
 * background stored on the device, and the sex, then save name, avatar and sex to the server.
 * Avatar images come from the gallery (request 1040) or the camera (request 1039).
 * onActivityResult resolves a file path, and uploadAvatar compresses and uploads it. The reply
 * reaches handleUploadResult through uploadHandler, which stores the returned file index in the
 * avatar view's tag. Nothing is saved until saveUserInfo reads that tag, the name text and the sex
 * field. Background images (request 1041) are only compressed and written to a fixed local file,
 * never uploaded.
 */
package com.galdetec.saleassistant.activity.mine;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.android.common.utils.TimeUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.FileUploader;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.PicSelectPopup;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.helper.UploadMessageSender;
import com.galdetec.saleassistant.media.ImageUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 个人设置
 */
public class PersonalSettingActivity extends ActivityBase
        implements View.OnClickListener, PopMenuClickListener {

    public static String TAG = PersonalSettingActivity.class.getSimpleName();

    private ImageView avatarView;
    private FileUploader imageUploadService;
    private UserApi userService;
    private TextView realnameText, mobileText, departmentText, positionText;
    TextView sexText;
    /**
     * Indexed by the staff sex value minus one: sex 1 shows "男" and sex 2 shows "女".
     */
    private String[] sexNames = {"男", "女"};
    /**
     * Current staff taken from the application; its avatar, name, mobile, department id, position
     * and sex fill the screen, and its mobile also names the uploaded avatar.
     */
    private Staff staff;

    private SessionResponseHandler changeInfoHandler;
    ImageView bgView;
    /**
     * Shown only while an avatar upload runs, and dismissed by handleUploadResult or onDestroy.
     */
    private ProgressDialog progressDialog3;
    private PicSelectPopup avatarPopMenu;
    // 上传图片完成消息Handler
    private Handler uploadHandler;
    /**
     * 第三方应用返回的图片Uri
     */
    private Uri imageUri;
    /**
     * 图片路径
     */
    private String imagePath, avatarUrl, realname;
    String bgImagePath;
    /**
     * Sex value sent by saveUserInfo; it stays 0 when the staff has no positive sex recorded, so 0
     * is sent unless something else assigns it.
     */
    int sex;
    me.drakeet.materialdialog.MaterialDialog sexDialog;
    /**
     * Keyed by department id; looked up with staff.getDepId() to show the department name.
     */
    private Map<Integer, OrganizationUnit> departmentMap;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_personal_setting);

        findTitleBarById();
        setTitleBarTitle(R.string.personal_info);

        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.save));

        showTitleBar();

        // initHandler must run before initViews, because initViews builds the FileUploader around
        // uploadHandler; in the reverse order the sender would be given a null handler.
        initHandler();
        initViews();
    }

    private void initViews() {
        userService = new UserApi(context);
        // 上传图片
        imageUploadService = new FileUploader(context, new UploadMessageSender(uploadHandler));

        initResponseHandler();
        // 初始化当前员工信息
        staff = application.getCurStaff();
        // 初始化组织信息
        departmentMap = application.getDepartmentMap();

        bgView = (ImageView) findViewById(R.id.iv_avatar_bg);
        bgView.setOnClickListener(this);
        // bgImagePath uses the same file name that handleBackgroundUri writes to. Without external
        // storage the file is missing, so the default background shows.
        bgImagePath = FileUtils.getSDRoot() + File.separator + StoragePaths.imagePath
                + File.separator + "avatar_bg_image.jpg";

        Picasso.with(this)
                .load(new File(bgImagePath))
                .resize(720, 300)
                .error(R.drawable.bg_city)
                .into(bgView);

        avatarView = (ImageView) findViewById(R.id.iv_head_img);
        realnameText = (TextView) findViewById(R.id.tv_realname);
        mobileText = (TextView) findViewById(R.id.tv_mobile);
        departmentText = (TextView) findViewById(R.id.tv_department);
        positionText = (TextView) findViewById(R.id.tv_position);
        sexText = (TextView) findViewById(R.id.tv_sex);

        // Stays empty when the staff's department id has no entry in departmentMap.
        String depName = "";
        if (departmentMap.get(staff.getDepId()) != null) {
            depName = departmentMap.get(staff.getDepId()).getName();
        }

        if (!TextUtils.isEmpty(staff.getAvatar())) {
            avatarView.setTag(staff.getAvatar());
            // The tag keeps the avatar URL unchanged, so saving without a new upload sends the
            // existing avatar back; only the Picasso request gets the extra query string.
            Picasso.with(context)
                    .load(staff.getAvatar() + "?v=2015")
                    .placeholder(R.drawable.default_product_thumbnail)
                    .error(R.drawable.default_product_thumbnail)
                    .resize(100, 100)
                    .centerCrop()
                    .into(avatarView);
        }
        realnameText.setText(staff.getRealname());
        mobileText.setText(staff.getMobile());
        departmentText.setText(depName);
        positionText.setText(staff.getPosition());
        // Only positive values are shown by name, e.g. 2 reads sexNames[1]; zero or less leaves
        // the sex field at 0 and shows "未填".
        if (staff.getSex() > 0) {
            sex = staff.getSex();
            sexText.setText(sexNames[staff.getSex() - 1]);
        } else {
            sexText.setText("未填");
        }

        findViewById(R.id.ll_sex).setOnClickListener(this);
        findViewById(R.id.btn_save).setOnClickListener(this);
        findViewById(R.id.iv_head_img).setOnClickListener(this);
        mobileText.setOnClickListener(this);
        departmentText.setOnClickListener(this);
        positionText.setOnClickListener(this);

        // Popup that offers camera or gallery; its item clicks come back to onPopMenuClick.
        avatarPopMenu = new PicSelectPopup(this);
        avatarPopMenu.setOnPopMenuClickListener(this);

        progressDialog3 = new ProgressDialog(this);
    }

    private void initHandler() {
        uploadHandler = new UploadHandler(this);
    }

    /**
     * msg.obj holds the response body as a string and msg.arg1 the response code, which is only
     * logged. The body must be JSON whose "ret" object holds "fileIndex"; that value replaces the
     * avatar tag, so the next save sends the index instead of a URL. A missing "ret" or a body
     * that fails to parse shows "上传失败" and keeps the old tag.
     */
    void handleUploadResult(Message msg) {
        if (progressDialog3 != null && progressDialog3.isShowing()) {
            progressDialog3.dismiss();
        }
        String result = (String) msg.obj;
        Logger.e(TAG, "上传图片完成返回数据: " + result);
        try {
            JSONObject json = JSON.parseObject(result);
            JSONObject ret = json == null ? null : json.getJSONObject("ret");
            if (ret == null) {
                toaster.showLongToast("上传失败");
                return;
            }
            String fileIndex = ret.getString("fileIndex");
            String responseInformation = new StringBuilder()
                    .append("响应码：").append(msg.arg1).append("\n")
                    .append("响应信息：").append(result).append("\n")
                    .append("耗时：").append(TimeUtils.getRequestTime()).append("秒")
                    .toString();
            Logger.e(TAG, "上传图片完成响应信息: " + responseInformation);

            avatarView.setTag(fileIndex);

            // Shows the local picked file rather than the compressed copy or a server URL, so the
            // new avatar appears without another download.
            Picasso.with(context)
                    .load(new File(imagePath))
                    .resize(100, 100)
                    .centerCrop()
                    .placeholder(R.drawable.default_product_thumbnail)
                    .error(R.drawable.default_product_thumbnail)
                    .into(avatarView);
        } catch (JSONException e) {
            toaster.showLongToast("上传失败");
        }
    }

    private void initResponseHandler() {
        changeInfoHandler = new PersonalSettingSaveHandler(this, this);
    }


    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            case R.id.menu_save:
                saveUserInfo();
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveUserInfo();
                break;

            case R.id.iv_head_img:
                KeyboardUtils.hideSoftKeyboard(this);
                avatarPopMenu.showPop(titleBar);
                break;

            case R.id.iv_avatar_bg:
                showBackgroundDialog();
                break;

            case R.id.ll_sex:
                KeyboardUtils.hideSoftKeyboard(this);
                showSexDialog();
                break;
        }
    }

    @Override
    public void onPopMenuClick(View view) {
        switch (view.getId()) {
            case R.id.tv_take_photo:
                takePhoto();
                break;
            case R.id.tv_pick_photo:
                // Request code 0 becomes 1040 in pickImage, which onActivityResult treats as an
                // avatar pick.
                pickImage(0);
                break;
        }
    }

    private void showBackgroundDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(
                this);
        builder.setTitle("更改背景图");
        builder.setMessage("您可以自定义背景啦～");
        builder.setPositiveButton("选择图片",
                new PersonalSettingConfirmListener(this));

        builder.setNegativeButton("恢复默认",
                new ClearAvatarListener(this));

        builder.show();
    }

    // 选择图片
    void pickImage(int requestCode) {
        // The result code is the argument plus 1040: 0 gives 1040 (avatar) and 1 gives 1041
        // (background), matching the branches in onActivityResult.
        Intent intent = new Intent();
        intent.setType("image/*");
        intent.setAction(Intent.ACTION_GET_CONTENT);
        startActivityForResult(intent, requestCode + 1040);
    }

    /**
     * 拍照获取图片
     */
    private void takePhoto() {
        //执行拍照前，应该先判断SD卡是否存在
        if (FileUtils.checkExternalStorageExists()) {
            // The camera writes to one fixed file in the temporary directory, overwritten on every
            // shot; onActivityResult rebuilds the same path for request 1039.
            File dir = new File(FileUtils.getSDRoot() + File.separator + StoragePaths.temporaryPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File pic = new File(dir, "Local_Temp_Img_File_Name.jpg");
            Uri uri = Uri.fromFile(pic);
            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            takePictureIntent.putExtra("orientation", 0);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            startActivityForResult(takePictureIntent, 1039);
        } else {
            toaster.showLongToast("内存卡不存在");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled or failed results are ignored for all three request codes.
        if (resultCode == RESULT_OK) {
            if (requestCode == 1040) {
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                    handleAvatarUri();
                } else {
                    toaster.showToast("选择图片文件出错");
                }
            } else if (requestCode == 1041) {
                if (data != null && data.getData() != null) {
                    imageUri = data.getData();
                    handleBackgroundUri();
                } else {
                    toaster.showToast("选择图片文件出错");
                }
            } else if (requestCode == 1039) {
                // If external storage is gone when the camera returns, the photo is dropped
                // without a message.
                if (FileUtils.checkExternalStorageExists()) {
                    File file = new File(FileUtils.getSDRoot() + File.separator +
                            StoragePaths.temporaryPath + File.separator + "Local_Temp_Img_File_Name.jpg");

                    String url = null;
                    try {
                        // Inserting the photo into the media store yields a content Uri that goes
                        // through handleAvatarUri like a gallery pick, including the extension
                        // check; an empty result uploads the file path directly.
                        url = MediaStore.Images.Media.insertImage(getContentResolver(),
                                file.getAbsolutePath(), null, null);
                        if (TextUtils.isEmpty(url)) {
                            imagePath = file.getAbsolutePath();
                            uploadAvatar();
                        } else {
                            imageUri = Uri.parse(url);
                            handleAvatarUri();
                        }

                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                        toaster.showToast("图片获取失败");
                    }
                }
            }
        }
    }

    private void handleBackgroundUri() {
        imagePath = ImageUtils.getImagePathFromUri(context, imageUri);
        // Only names ending in .png, .PNG, .jpg or .JPG pass; e.g. "a.jpeg" or "a.Jpg" is rejected
        // with a toast.
        if (!TextUtils.isEmpty(imagePath) &&
                (imagePath.endsWith(".png") || imagePath.endsWith(".PNG") ||
                        imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG"))) {

            Bitmap bitmap = ImageUtils.getCompressPic(imagePath);
            if (bitmap == null) {
                toaster.showToast("选择图片文件出错");
                return;
            }
            String filePath = StoragePaths.imagePath;
            File file = new File(bgImagePath);
            // The old background is removed before the compressed bitmap is written under the same
            // name, "avatar_bg_image.jpg".
            if (file.exists()) {
                file.delete();
            }

            Logger.i("xyz", "bgImg path " +
                    FileUtils.writeBitmapBackPath(bitmap, filePath, "avatar_bg_image.jpg"));

            // skipMemoryCache is needed because the path never changes, so Picasso would otherwise
            // reuse the bitmap it cached for the old file.
            Picasso.with(this)
                    .load(new File(bgImagePath))
                    .skipMemoryCache()
                    .resize(720, 300)
                    .error(R.drawable.bg_city)
                    .into(bgView);
            // Recycled after the Picasso call, since Picasso decodes the file itself and not this
            // bitmap.
            bitmap.recycle();
        } else {
            toaster.showToast("选择图片文件格式不正确，必须为png或jpg");
        }
    }

    private void handleAvatarUri() {
        imagePath = ImageUtils.getImagePathFromUri(context, imageUri);
        // Same extension rule as handleBackgroundUri; a passing path stays in imagePath, which
        // uploadAvatar reads.
        if (!TextUtils.isEmpty(imagePath) &&
                (imagePath.endsWith(".png") || imagePath.endsWith(".PNG") ||
                        imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG"))) {
            // 上传图片
            uploadAvatar();
        } else {
            toaster.showToast("选择图片文件格式不正确，必须为png或jpg");
        }
    }

    private void uploadAvatar() {
        // 上传图片
        Bitmap bitmap = ImageUtils.getCompressPic(imagePath);
        if (bitmap == null) {
            toaster.showLongToast("上传图片失败");
            return;
        }
        // The compressed copy is named by the current time in milliseconds, so each upload gets a
        // new temporary file; the bitmap is recycled once written.
        String filePath = FileUtils.writeBitmapBackPath(bitmap, StoragePaths.temporaryPath, new Date().getTime() + ".jpg");
        bitmap.recycle();
        progressDialog3.setMessage("正在上传头像...");
        progressDialog3.setCanceledOnTouchOutside(false);
        progressDialog3.show();
        // The server path is built from the staff mobile, e.g. mobile "12345" gives
        // "xbb/avatar/12345.jpg" where File.separator is "/".
        String webPath = "xbb/avatar" + File.separator + staff.getMobile() + ".jpg";

        // An empty path means the compressed copy was not written, so the original picked file is
        // uploaded instead.
        if (!TextUtils.isEmpty(filePath)) {
            Logger.e(TAG, "===============================================压缩图片路径" + filePath);
            imageUploadService.uploadImage(filePath, webPath);
        } else {
            imageUploadService.uploadImage(imagePath, webPath);
        }
    }

    private void showSexDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                this, R.layout.item_dialog_content_view_list, R.id.tv_item_name);
        adapter.add("男");
        adapter.add("女");

        ListView listView = new ListView(this);
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // 8 dp converted to pixels for this screen, e.g. 16 px at density 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources
                .getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(adapter);
        // The listener gets the adapter, whose positions 0 and 1 hold "男" and "女" in the same
        // order as sexNames.
        listView.setOnItemClickListener(new PersonalSettingItemClickListener(this, adapter));
        sexDialog = new me.drakeet.materialdialog.MaterialDialog(this).setTitle("性别").setContentView(listView);
        sexDialog.setCanceledOnTouchOutside(true);
        sexDialog.show();
    }

    /**
     * 保存用户信息
     **/
    private void saveUserInfo() {
        realname = realnameText.getText().toString().trim();
        // The avatar value is the tag: the stored avatar URL, a file index after a successful
        // upload, or "" when neither exists.
        if (avatarView.getTag() == null) {
            avatarUrl = "";
        } else {
            avatarUrl = avatarView.getTag().toString().trim();
        }
        requestChangeUserInfo(realname, avatarUrl, sex, changeInfoHandler);
    }

    /**
     * 请求保存修改 用户信息
     **/
    private void requestChangeUserInfo(String realname,
                                       String avatarUrl,
                                       Integer sex,
                                       com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        // The progress dialog is shown before the request; on HttpException it is dismissed here
        // and a network toast is shown.
        showDialog();
        try {
            userService.changeUserInfo(realname, avatarUrl, sex, responseHandler);
        }
        catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before the activity is destroyed, so a dialog left open by an unfinished
        // upload does not outlive its window.
        if (progressDialog3 != null && progressDialog3.isShowing()) {
            progressDialog3.dismiss();
        }
        super.onDestroy();
    }
}
