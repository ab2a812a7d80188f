package com.galdetec.saleassistant.fragment.crm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ShowBigImageActivity;
import com.galdetec.saleassistant.api.FileUploader;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.PicSelectPopup;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.helper.UploadMessageSender;
import com.galdetec.saleassistant.media.ImageUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.Date;

/**
 * 添加照片: 从相册选取或拍照, 压缩后上传(API/xbbPublic/upload.do), 以上传返回的 fileIndex 显示和保存.
 * 参数 "imageList" 为已有图片的 JSON 数组文本; getPhotoList()/getPhotoArray() 返回当前的图片列表.
 */
public class AddPhotoFragment extends BaseFragment implements View.OnClickListener, View.OnLongClickListener,
        PopMenuClickListener {
    public static String TAG = AddPhotoFragment.class.getSimpleName();

    private String imageListJson;

    private LinearLayout photoContainer;
    private PicSelectPopup picSelectPopup;
    private ProgressDialog progressDialog;
    private Handler uploadHandler;
    private int thumbnailSize;
    // 拍照时相机写入的文件
    private File cameraFile;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            imageListJson = bundle.getString("imageList");
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_add_photo, null);
        initViews();
        showImages(imageListJson);
        return fragmentView;
    }

    private void initViews() {
        uploadHandler = new UploadHandler(this);
        progressDialog = new ProgressDialog(getActivity());
        thumbnailSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65,
                resources.getDisplayMetrics());

        photoContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_photo_container);
        fragmentView.findViewById(R.id.tv_add_photo).setOnClickListener(this);

        picSelectPopup = new PicSelectPopup(getActivity());
        picSelectPopup.setOnPopMenuClickListener(this);
    }

    private void showImages(String images) {
        if (!TextUtils.isEmpty(images)) {
            try {
                JSONArray jsonArray = JSON.parseArray(images);
                for (int i = 0; jsonArray != null && i < jsonArray.size(); i++) {
                    addPhotoView(jsonArray.getString(i));
                }
            } catch (JSONException e) {
                Logger.e(TAG, e.toString());
            }
        }
    }

    /**
     * 当前图片列表的 JSON 数组文本, 没有图片时为 "[]".
     */
    public String getPhotoList() {
        return getPhotoArray().toJSONString();
    }

    /**
     * 当前图片列表, 按显示顺序; 每张图片的地址存放在它的视图 tag 中.
     */
    public JSONArray getPhotoArray() {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < photoContainer.getChildCount(); i++) {
            jsonArray.add(photoContainer.getChildAt(i).getTag().toString());
        }
        return jsonArray;
    }

    private void addPhotoView(String path) {
        if (TextUtils.isEmpty(path)) {
            return;
        }
        View parentView = LayoutInflater.from(getActivity()).inflate(R.layout.lay_product_add_photo, null);
        photoContainer.addView(parentView);
        parentView.setTag(path);

        ImageView deletePhotoView = (ImageView) parentView.findViewById(R.id.iv_delete_photo);
        deletePhotoView.setVisibility(View.GONE);
        deletePhotoView.setTag(parentView);
        deletePhotoView.setOnClickListener(this);

        ImageView photoImage = (ImageView) parentView.findViewById(R.id.iv_photo);
        photoImage.setTag(parentView);
        Picasso.with(getActivity())
                .load(path)
                .resize(thumbnailSize, thumbnailSize)
                .centerCrop()
                .placeholder(R.drawable.default_product_thumbnail)
                .error(R.drawable.default_product_thumbnail).into(photoImage);
        photoImage.setOnClickListener(this);
        photoImage.setOnLongClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_add_photo:
                picSelectPopup.showPop(fragmentView);
                break;
            case R.id.iv_photo:
                View parentView = (View) view.getTag();
                View deletePhotoView = parentView.findViewById(R.id.iv_delete_photo);
                // 处于可删除状态时点击取消删除, 否则查看大图
                if (deletePhotoView.getVisibility() == View.VISIBLE) {
                    deletePhotoView.setVisibility(View.GONE);
                } else {
                    Intent intent = new Intent(getActivity(), ShowBigImageActivity.class);
                    intent.putExtra("imageUrl", parentView.getTag().toString());
                    startActivity(intent);
                }
                break;
            case R.id.iv_delete_photo:
                photoContainer.removeView((View) view.getTag());
                break;
        }
    }

    @Override
    public boolean onLongClick(View view) {
        if (view.getId() == R.id.iv_photo) {
            // 长按切换删除按钮
            View deletePhotoView = ((View) view.getTag()).findViewById(R.id.iv_delete_photo);
            deletePhotoView.setVisibility(deletePhotoView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE);
        }
        return true;
    }

    @Override
    public void onPopMenuClick(View v) {
        switch (v.getId()) {
            case R.id.tv_pick_photo:
                pickImage();
                break;
            case R.id.tv_take_photo:
                takePhoto();
                break;
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, 1031);
    }

    private void takePhoto() {
        if (!FileUtils.checkExternalStorageExists()) {
            toaster.showLongToast(R.string.sd_card_does_not_exist);
            return;
        }
        File dir = new File(FileUtils.getSDRoot() + File.separator + StoragePaths.temporaryPath);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        cameraFile = new File(dir, "Photo_" + new Date().getTime() + ".jpg");
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(cameraFile));
        startActivityForResult(intent, 1032);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (requestCode == 1031) {
            if (data == null || data.getData() == null) {
                toaster.showToast("选择图片文件出错");
                return;
            }
            String imagePath = ImageUtils.getImagePathFromUri(getActivity(), data.getData());
            if (TextUtils.isEmpty(imagePath)) {
                toaster.showToast("选择图片文件出错");
            } else {
                uploadCompressedImage(imagePath);
            }
        } else if (requestCode == 1032) {
            if (cameraFile != null && cameraFile.exists()) {
                uploadCompressedImage(cameraFile.getAbsolutePath());
            } else {
                toaster.showToast("图片获取失败");
            }
        }
    }

    /**
     * 压缩后上传; 压缩图片写入失败时上传原图.
     */
    private void uploadCompressedImage(String imagePath) {
        Bitmap bitmap = ImageUtils.getCompressPic(imagePath);
        if (bitmap == null) {
            toaster.showLongToast("上传图片失败");
            return;
        }
        String compressedPath = FileUtils.writeBitmapBackPath(bitmap, StoragePaths.temporaryPath,
                new Date().getTime() + ".jpg");
        bitmap.recycle();

        progressDialog.setMessage("正在上传照片...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // 上传器的监听是全局单例的, 所以在每次上传前重新指向本 Fragment (同一界面可能有多个照片 Fragment)
        FileUploader uploader = new FileUploader(getActivity(), new UploadMessageSender(uploadHandler));
        uploader.uploadImage(TextUtils.isEmpty(compressedPath) ? imagePath : compressedPath);
    }

    /**
     * 上传完成: 返回 {"ret":{"fileIndex":...}}, fileIndex 即图片地址.
     */
    private void handleUploadResult(Message msg) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        String body = (String) msg.obj;
        Logger.e(TAG, "上传图片完成返回数据: " + body);
        try {
            JSONObject response = TextUtils.isEmpty(body) ? null : JSON.parseObject(body);
            JSONObject ret = response == null ? null : response.getJSONObject("ret");
            String fileIndex = ret == null ? null : ret.getString("fileIndex");
            if (TextUtils.isEmpty(fileIndex)) {
                toaster.showLongToast("上传失败");
            } else {
                addPhotoView(fileIndex);
            }
        } catch (JSONException e) {
            toaster.showLongToast("上传失败");
        }
    }

    @Override
    public void onDestroy() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * 接收上传消息(见 UploadMessageSender), 只处理 what 1: 服务器的返回.
     */
    static class UploadHandler extends Handler {
        final AddPhotoFragment fragment;

        UploadHandler(AddPhotoFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1 && fragment.isAdded()) {
                fragment.handleUploadResult(msg);
            }
        }
    }
}
