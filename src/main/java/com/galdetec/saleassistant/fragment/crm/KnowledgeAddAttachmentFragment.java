/*
 * Lets the user build a list of knowledge attachments. Rows are first restored from the
 * fileListJson argument; new files come from the system file chooser, are checked for existence
 * and size, and are uploaded through FileUploader with a progress dialog shown. The upload result
 * reaches handleUploadResult as a Message through the static dispatchUploadResult, and a
 * successful result adds a row. Each row carries its AttachmentInfo as a tag, so the container's
 * children are the only list state, and getAttachmentArray reads it back as JSON.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.TimeUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.FileUploader;
import com.galdetec.saleassistant.entity.im.AttachmentInfo;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.UploadMessageSender;
import com.galdetec.saleassistant.media.ImageUtils;

import java.io.File;

public class KnowledgeAddAttachmentFragment extends BaseFragment implements View.OnClickListener {
	public static String TAG = KnowledgeAddAttachmentFragment.class.getSimpleName();

	/**
	 * JSON array of already attached files, taken from the arguments; it stays null when no
	 * arguments were given.
	 */
	private String fileListJson;

	private LinearLayout attachContainer;
	private Handler handler;
	/**
	 * Created on first use in addAttachmentView, because the inflater passed to initFragmentView
	 * is not kept.
	 */
	private LayoutInflater inflater;
	private ProgressDialog progressDialog; //进度框
	private FileUploader uploader;

	/**
	 * 供上传结果Handler回调，转交上传返回的消息
	 */
	static void dispatchUploadResult(KnowledgeAddAttachmentFragment fragment, Message msg) {
		fragment.handleUploadResult(msg);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle bundle = getArguments();
		if (bundle != null) {
			fileListJson = bundle.getString("fileListJson");
		}
	}

	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_knowledge_add_attachment, null);
		// The handler must exist before initViews, because the uploader's UploadMessageSender is
		// built around it.
		initHandler();
		initViews();
		// Must run after initViews, since addAttachmentView adds rows to attachContainer.
		loadAttachmentsFromJson();
		return fragmentView;
	}


	private void initHandler() {
		handler = new UploadResultHandler(this);
	}

	private void initViews() {
		uploader = new FileUploader(getActivity(), new UploadMessageSender(handler));

		progressDialog = new ProgressDialog(getActivity());

		fragmentView.findViewById(R.id.lay_add_item).setOnClickListener(this);
		//用于盛放附件的容器
		attachContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_attach_container);
	}

	private void loadAttachmentsFromJson() {
		// A null or empty argument adds no rows.
		if (!TextUtils.isEmpty(fileListJson)) {
			try {
				JSONArray fileArray = JSON.parseArray(fileListJson);
				for (int i = 0; i < fileArray.size(); i++) {
					JSONObject fileObject = fileArray.getJSONObject(i);
					String attachIndex = fileObject.getString("attachIndex");
					String filename = fileObject.getString("filename");
					String ext = fileObject.getString("ext");
					String size = fileObject.getString("size");

					//去除单位K
					if (size.contains("K")) {
						// Every K is removed, so "120K" becomes "120" and is stored as 120.
						size = size.replace("K", "");
					}

					int intSize = 0;
					try {
						intSize = Integer.parseInt(size);
					} catch (NumberFormatException e) {
						// Input such as "1.5" or "" cannot be parsed as an int and becomes 0, so
						// the row is still shown.
						intSize = 0;
					}

					addAttachmentView(buildAttachment(attachIndex, filename, ext, intSize));
				}
			} catch (JSONException e) {
				// A malformed element stops the loop and is only logged; rows added before it stay
				// on screen.
				Logger.e(TAG, e.toString());
			}
		}
	}

	/**
	 * 处理文件上传的返回结果
	 */
	private void handleUploadResult(Message msg) {
		// The dialog is dismissed first so that it closes on every outcome, failures included.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}

		// msg.obj is read as the response body and msg.arg1 as the response code; an empty body
		// counts as a failed upload.
		String responseInfo = (String) msg.obj;
		Logger.e(TAG, "上传附件完成返回数据: " + responseInfo);
		if (TextUtils.isEmpty(responseInfo)) {
			toaster.showLongToast("上传失败");
			return;
		}

		try {
			// The tips are only written to the log; the user sees just a toast or the new row.
			final StringBuffer replyTips = new StringBuffer();
			replyTips.append("响应码：").append(msg.arg1).append("\n");
			replyTips.append("响应信息：").append(responseInfo).append("\n");
			replyTips.append("耗时：").append(TimeUtils.getRequestTime()).append("秒");

			Logger.e(TAG, "上传附件完成响应信息: " + replyTips);

			JSONObject responseObj = JSON.parseObject(responseInfo);
			// The file details sit under "ret"; a body that parses to null or has no "ret" counts
			// as a failure.
			JSONObject fileObj = responseObj == null ? null : responseObj.getJSONObject("ret");
			if (fileObj == null) {
				toaster.showLongToast("上传失败");
				return;
			}
			String fileIndex = fileObj.getString("fileIndex");
			String fileName = fileObj.getString("fileName");
			String ext = fileObj.getString("ext");
			// getIntValue gives 0 when size is missing.
			int size = fileObj.getIntValue("size");

			// The server size is in bytes and is stored as it is; the list and detail format it.
			addAttachmentView(buildAttachment(fileIndex, fileName, ext, size));
		} catch (JSONException e) {
			toaster.showLongToast("上传失败");
		}
	}

	/**
	 * Writes the same four keys that loadAttachmentsFromJson reads, so the string can be passed
	 * back in as fileListJson.
	 */
	public String getAttachmentList() {
		return getAttachmentArray().toJSONString();
	}

	/**
	 * Builds the array from the on-screen rows in display order, so removed rows are left out.
	 * Every child must be a LinearLayout tagged with an AttachmentInfo, or the casts fail. Size is
	 * written as the byte count string.
	 */
	public JSONArray getAttachmentArray() {
		int childCount = attachContainer.getChildCount();
		JSONArray fileArray = new JSONArray();
		for (int i = 0; i < childCount; i++) {
			JSONObject fileObject = new JSONObject();
			LinearLayout childView = (LinearLayout) attachContainer.getChildAt(i);
			AttachmentInfo attachment = (AttachmentInfo) childView.getTag();
			fileObject.put("size", attachment.getSize());
			fileObject.put("filename", attachment.getFilename());
			fileObject.put("ext", attachment.getExt());
			fileObject.put("attachIndex", attachment.getAttachIndex());
			fileArray.add(fileObject);
		}
		return fileArray;
	}


	/**
	 * 添加一个附件视图项
	 *
	 * @param attachment 包含相关内容的内容项
	 */
	private void addAttachmentView(AttachmentInfo attachment) {
		if (inflater == null) {
			inflater = LayoutInflater.from(getActivity());
		}
		LinearLayout itemContainer = (LinearLayout) inflater.inflate(R.layout.lay_add_attachment, null);
		// getAttachmentArray reads this tag to rebuild the list.
		itemContainer.setTag(attachment);
		attachContainer.addView(itemContainer);

		TextView tvDelItem = (TextView) itemContainer.findViewById(R.id.tv_delete_tel);
		tvDelItem.setOnClickListener(this);
		// The delete button's tag is its own row, so onClick can remove exactly that row.
		tvDelItem.setTag(itemContainer);

		TextView tvName = (TextView) itemContainer.findViewById(R.id.tv_name);
		tvName.setText(attachment.getFilename());

		TextView tvSize = (TextView) itemContainer.findViewById(R.id.tv_size);
		tvSize.setText(attachment.getSize());
		// The size is set but the view is hidden, so only the name is shown.
		tvSize.setVisibility(View.GONE);
	}

	private AttachmentInfo buildAttachment(String attachIndex, String fileName, String ext, int size) {
		AttachmentInfo attachment = new AttachmentInfo();
		attachment.setAttachIndex(attachIndex);
		attachment.setExt(ext);
		attachment.setFilename(fileName);
		// The size is kept as a decimal string; for example, 2048 becomes "2048".
		attachment.setSize("" + size);
		return attachment;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.lay_add_item:  //添加附件
				openFilePicker();
				break;
			case R.id.tv_delete_tel: //移除一个附件
				LinearLayout layout = (LinearLayout) v.getTag();
				attachContainer.removeView(layout);
				break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		Activity activity = getActivity();
		// Only an OK result for the request code used in openFilePicker is handled; a cancelled
		// pick does nothing.
		if (resultCode == activity.RESULT_OK && requestCode == 1035) {
			if (data != null) {
				Uri uri = data.getData();
				// resolveFilePath shows its own toast and returns null when it rejects a file, so
				// nothing more is needed here.
				String filePath = resolveFilePath(uri);
				if (!TextUtils.isEmpty(filePath)) {
					Logger.e(TAG, "======================================选择附件的路径: " + filePath);
					uploadAttachment(filePath);
				}
			}
		}
	}

	/**
	 * 从文件管理器中选取文件
	 */
	private void openFilePicker() {
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("*/*");
		//CATEGORY_OPENABLE:筛选,只显示可以"打开"的结果,如文件(包括图片、音频等)、联系人(返回联系人的URI)等
		intent.addCategory(Intent.CATEGORY_OPENABLE);
		startActivityForResult(intent, 1035);
	}

	/**
	 * 解析文件的本地路径并检查文件是否合乎要求
	 */
	private String resolveFilePath(Uri uri) {
		String filePathString = ImageUtils.getFilePathFromUri(getActivity(), uri);
		if (TextUtils.isEmpty(filePathString)) {
			toaster.showLongToast("文件不存在");
			return null;
		}

		File file = new File(filePathString);
		// Rejects a missing file, and any file longer than 10485760 bytes (10 × 1024 × 1024),
		// which matches the 10M message; a file of exactly that length passes, since the test is
		// strictly greater.
		if (file == null || !file.exists()) {
			toaster.showLongToast("文件不存在");
		} else if (file.length() > 10485760L) {
			toaster.showLongToast("文件不能大于10M");
		} else {
			return filePathString;
		}
		return null;
	}

	/**
	 * 上传文件
	 *
	 * @param filePathString 上传的文件的本地路径
	 */
	private void uploadAttachment(String filePathString) {
		progressDialog.setMessage("正在上传附件...");
		// The user cannot close the dialog; only handleUploadResult or onDestroy dismiss it.
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();

		uploader.uploadFile(filePathString, "file");
	}

	@Override
	public void onDestroy() {
		// The dialog is dismissed before super.onDestroy so that it does not outlive the fragment.
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		super.onDestroy();
	}
}
