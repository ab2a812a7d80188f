/*
 * Screen for creating or editing a customer visit record. When a "customerVisit" extra is present
 * the fields are filled from it; otherwise they are seeded from an optional customer or contact
 * extra and a saved memo draft, and a location request is started. Customer, contact, opportunity
 * and map location are picked in child screens, and their results come back through
 * onActivityResult by request code. Picked or captured images are compressed and uploaded, and
 * each returned fileIndex becomes the tag of a thumbnail row that collectImagesJson later gathers.
 * Saving builds a fresh visit from the current fields and sends it through the visit API with one
 * shared callback, but only when a customer name is shown.
 */
package com.galdetec.saleassistant.activity.platform;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.LocationClient;
import com.squareup.picasso.Picasso;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.android.common.utils.TimeUtils;
import com.galdetec.android.common.voice.VoiceRecorder;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.activity.crm.ContactListActivity;
import com.galdetec.saleassistant.activity.crm.CustomerSelectActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceSelectActivity;
import com.galdetec.saleassistant.activity.crm.SearchLocationMapActivity;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.entity.Permission;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.helper.DraftWatcher;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.helper.UploadMessageSender;
import com.galdetec.saleassistant.helper.VoicePlayer;
import com.galdetec.saleassistant.media.ImageUtils;
import com.galdetec.saleassistant.api.CustomerVisitApi;
import com.galdetec.saleassistant.api.FileUploader;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.Map;

import org.apache.http.HttpException;

/**
 * 新增或修改拜访记录界面
 */
public class CustomerVisitAddActivity extends ActivityBase implements View.OnClickListener,
		View.OnLongClickListener {

	/* log 标签 */
	public static String TAG = CustomerVisitAddActivity.class.getSimpleName();
	/* 联系人名称 */
	private TextView contactNameView;
	/* 客户名称 */
	private TextView companyNameView;
	/* 商机名称 */
	private TextView saleChanceView;
	/* 沟通内容 */
	EditText memoEdit;
	/* 拜访方式 */
	private Spinner visitWaySpinner;
	/* 方式数组 */
	private String[] visitWays = { "当面拜访", "电话拜访" };
	/* 拜访方式值 1.当面拜访 2.电话拜访 */
	int visitWay = 1;
	/* 附加图片上传返回的url地址列表 */
	private LinearLayout photoContainer;
	/* 录制语音 */
	private LinearLayout recordButton;
	/* 选择图片 */
	private LinearLayout pickImageButton;
	/* 拍摄图片 */
	private LinearLayout takePhotoButton;
	/* 语音容器 */
	private LinearLayout voiceContainer;
	/* 语音时长 */
	private TextView voiceLengthView;
	/* 语音播放 */
	private ImageView voicePlayView;
	/* 删除语音 */
	private ImageView deleteVoiceView;
	/* 图片URI */
	private Uri imageUri;
	/* 图片路径 */
	private String imagePath;
	/* 语音路径 */
	String voicePath;
	/* 图片上传 */
	FileUploader imageUploader;
	/* icon大小 */
	private int thumbnailSize;
	/* 进度条 */
	ProgressDialog progressDialog4;
	/* 上传附件类型 */
	String mediaType;
	/* 上传图片handler */
	private Handler uploadHandler;
	/* 语音播放 */
	VoicePlayer voicePlayer;
	/* 地址信息。 */
	String address;
	/* 纬度和经度。 */
	double longitude, latitude;
	/* 位置地址。 */
	TextView addressView;
	/* 客户拜访 */
	private CustomerVisit visit;
	/* 拜访ID */
	private int visitId;
	/* 联系人ID */
	private int contactId;
	/* 客商ID */
	private int customerId;
	/* 客商拓展机会ID */
	private int opportunityId;
	/* 保存拜访结果 */
	private SessionResponseHandler saveCallback;
	/* 百度定位地图SDK。 */
	LocationClient locationClient;
	/* 视频播放地址 */
	private String videoUrl = null;
	/*
	 * ================ 录制声音 ===============
	 */
	VoiceRecorder recorder;
	/**
	 * Screen-dim wake lock created in initRecordingViews; onPause releases it only when it is
	 * held, so it must already exist before the first pause.
	 */
	PowerManager.WakeLock wakeLock;
	/* 录制界面背景 */
	View recordingContainer;
	/* 识别图片 */
	ImageView micImage;
	/* 识别提示 */
	TextView recordingHint;
	/* 识别图片集合 */
	Drawable[] recordAnimFrames;
	/* 识别handler */
	@SuppressLint("HandlerLeak")
	private Handler recordHandler = new CustomerVisitImageHandler(this);

	/**
	 * The order matters: initVisitViews and initPhotoViews look up the spinner, text views and
	 * photo container that the edit branch below writes into, so they must run before it.
	 */
	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_customer_visit_add);
		findTitleBarById();
		setTitleBarTitle(R.string.visit_add);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu,
				resources.getString(R.string.save));
		showTitleBar();

		initVisitViews();
		initPhotoViews();
		// Hides the contact and opportunity rows before any data is filled in, so a user without
		// those permissions never sees them in either mode.
		applyPermissions();
		/*
		 * 获取客户拜访对象，如果不为null，基于该对象进行修改；为null，执行新增操作。
		 */
		visit = getIntent().getParcelableExtra("customerVisit");
		if (visit != null) {
			/*
			 * 设置修改标题并赋值属性。
			 */
			setTitleBarTitle(R.string.visit_edit);
			visitId = visit.getId();
			contactId = visit.getContactId();
			customerId = visit.getCustomerId();
			opportunityId = visit.getOpportunityId();
			visitWay = visit.getVisitWay();
			// Spinner positions start at 0 while visitWay starts at 1; for example, a phone visit
			// (2) selects position 1, the second entry of visitWays.
			visitWaySpinner.setSelection(visitWay - 1, true);
			contactNameView.setText(visit.getContactName());
			companyNameView.setText(visit.getCustomerName());
			saleChanceView.setText(visit.getOpportunityName());
			memoEdit.setText(visit.getMemo());
			address = visit.getAddress();
			addressView.setText(address);
			longitude = visit.getLongitude();
			latitude = visit.getLatitude();
			videoUrl = visit.getVideo();
			// The stored images string is a JSON array of uploaded paths, and each entry becomes
			// one thumbnail row.
			showImages(visit.getImages());
			// The playable voice comes from a separate local-path extra, not from the visit's
			// video url; showVoice does nothing when this path is empty.
			voicePath = getIntent().getStringExtra("localVoicePath");
			showVoice();
			/*
			 * 编辑内容时，不需要进行定位。
			 */
		} else {
			/*
			 * 客商信息。
			 */
			Customer customer = getIntent().getParcelableExtra("customer");
			// Choosing a customer clears the contact, because the previous contact may belong to
			// another customer.
			if (customer != null) {
				customerId = customer.getId();
				companyNameView.setText(customer.getName());
				contactId = 0;
				contactNameView.setText("");
			}
			/*
			 * 联系人信息。
			 */
			Contact contact = getIntent().getParcelableExtra("contact");
			// This runs after the customer branch, so when both extras are given, the contact's
			// own customer overrides the customer extra.
			if (contact != null) {
				contactId = contact.getId();
				contactNameView.setText(contact.getName());
				customerId = contact.getCustomerId();
				companyNameView.setText(contact.getCustomerName());
			}
			/*
			 * 填充沟通内容草稿。
			 */
			memoEdit.addTextChangedListener(new DraftWatcher(context, "CustomerVisitAdd", application.getCurUser().getId()));
			// The draft is read under the same "CustomerVisitAdd" tag and user id that the
			// DraftWatcher was given. Because the watcher is attached before setText, the restored
			// text also passes through it.
			memoEdit.setText(AppPreferences.getInstance(context).
					getEditTextContent("CustomerVisitAdd", application.getCurUser().getId()));
			/*
			 * 百度定位服务。
			 */
			applyLocation();
		}
	}

	/**
	 * 初始化拜访界面。
	 */
	private void initVisitViews() {

		// The save callback is created first so that saveCallback is set before any save button
		// can be pressed.
		initSaveCallback();
		/*
		 * View
		 */
		findViewById(R.id.lay_company).setOnClickListener(this);
		findViewById(R.id.lay_contact).setOnClickListener(this);
		findViewById(R.id.lay_sale_chance).setOnClickListener(this);
		findViewById(R.id.lay_visit_way).setOnClickListener(this);
		findViewById(R.id.btn_save).setOnClickListener(this);

		/*
		 * 客户、联系人名称。
		 */
		contactNameView = (TextView) findViewById(R.id.tv_contact);
		companyNameView = (TextView) findViewById(R.id.tv_company);
		/*
		 * 商机名称
		 */
		saleChanceView = (TextView) findViewById(R.id.tv_sale_chance);
		/*
		 * 沟通内容
		 */
		memoEdit = (EditText) findViewById(R.id.tv_memo);

		/*
		 * 拜访方式。
		 */
		visitWaySpinner = (Spinner) findViewById(R.id.spinner);
		// Position 0 is a face-to-face visit and position 1 a phone visit, matching the visitWay -
		// 1 selection used in edit mode.
		visitWaySpinner.setAdapter(new ArrayAdapter<String>(
				this, R.layout.item_white_spinner_text, visitWays));
		/*
		 * Spinner选择。
		 */
		visitWaySpinner.setOnItemSelectedListener(new CustomerVisitSpinnerListener(this));
	}

	/**
	 * 初始化附件上传界面。
	 */
	private void initPhotoViews() {

		// Must run before the FileUploader is built below, because the UploadMessageSender wraps
		// uploadHandler, which would otherwise still be null.
		initUploadHandler();

		/*
		 * 初始化缩略图的尺寸
		 */
		thumbnailSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65,
				resources.getDisplayMetrics());
		/*
		 * 位置。
		 */
		addressView = (TextView) findViewById(R.id.tv_address);
		// Tapping the address opens the map picker; see the tv_address case in onClick.
		addressView.setOnClickListener(this);
		/*
		 * 图片容器
		 */
		photoContainer = (LinearLayout) findViewById(R.id.lay_photo_container);

		/*
		 * 初始化图片、语音上传功能。
		 */
		// 录音
		recordButton = (LinearLayout) findViewById(R.id.iv_record);
		// 选择图片
		pickImageButton = (LinearLayout) findViewById(R.id.iv_pick_image);
		// 拍照
		takePhotoButton = (LinearLayout) findViewById(R.id.iv_take_photo);
		/*
		 * 点击监听器。
		 */
		recordButton.setOnTouchListener(new CustomerVisitVoiceTouchListener(this));
		pickImageButton.setOnClickListener(this);
		takePhotoButton.setOnClickListener(this);
		// 语音
		voiceContainer = (LinearLayout) findViewById(R.id.lay_voice_container);
		// Hidden until showVoice finds a local voice path, or until a voice upload succeeds.
		voiceContainer.setVisibility(View.GONE);
		voiceLengthView = (TextView) findViewById(R.id.tv_voice_length);
		voicePlayView = (ImageView) findViewById(R.id.iv_voice_play);
		deleteVoiceView = (ImageView) findViewById(R.id.iv_delete_voice);
		deleteVoiceView.setOnClickListener(this);

		// Upload responses are posted as Messages through uploadHandler; handleUploadResult reads
		// the body from message.obj and the response code from message.arg1.
		imageUploader = new FileUploader(context, new UploadMessageSender(uploadHandler));
		// A single dialog is reused for every upload; it is dismissed in handleUploadResult and
		// again in onDestroy if it is still showing.
		progressDialog4 = new ProgressDialog(context);
		/*
		 * 初始化语音录制界面。
		 */
		initRecordingViews();
	}

	/**
	 * 根据权限进行处理。
	 */
	private void applyPermissions() {

		// Permissions are checked by key presence only; the Permission values are not read.
		Map<String, Permission> permissionMap = application.getPermissionMap();
		/*
		 * 联系人查看权限。
		 */
		if (!permissionMap.containsKey("contactList:view")) {
			findViewById(R.id.lay_contact).setVisibility(View.GONE);
		}
		/*
		 * 商机查看权限。
		 */
		if (!permissionMap.containsKey("salesOpportunityList:view")) {
			findViewById(R.id.lay_sale_chance).setVisibility(View.GONE);
		}
	}

	/**
	 * 开始定位请求。
	 */
	private void applyLocation() {

		// Uses the application's shared client and is called only for new visits, so in edit mode
		// locationClient stays null and onDestroy skips stopping it.
		locationClient = application.locationClient;
		/*
		 * 定位参数设置。
		 */
		locationClient.setLocOption(application.initLocationOption());
		/*
		 * 启动定位请求，设置返回监听器。
		 */
		locationClient.start();
		/*
		 * 定位结果回调重写
		 */
		application.setBDLocationResponse(new CustomerVisitLocationListener(this));
	}

	/**
	 * 初始化图片上传返回数据处理器。
	 */
	private void initUploadHandler() {

		uploadHandler = new ImageUploadHandler(this);
	}

	/**
	 * 初始化拜访保存结果处理器。
	 */
	private void initSaveCallback() {

		saveCallback = new CustomerVisitAddCallback(this, this);
	}

	/**
	 * 处理标题工具栏菜单点击事件。
	 */
	@Override
	public void handleTitleBarMenuClickEvent(View view) {

		// The title-bar save item and the in-page save button take the same path: a newly built
		// visit sent with the shared saveCallback.
		switch (view.getId()) {
		case R.id.menu_save:
			saveVisit(buildVisit(), saveCallback);
			break;
		}
	}

	/**
	 * 处理界面控件点击事件。
	 */
	@Override
	public void onClick(View view) {

		switch (view.getId()) {
		/*
		 * 保存。
		 */
		case R.id.btn_save:
			saveVisit(buildVisit(), saveCallback);
			break;
		/*
		 * 位置。
		 */
		case R.id.tv_address:
			// Passes the current coordinates so the map opens there. For a new visit with no fix
			// yet, both are still the field default of 0.0. The result returns under request code
			// 1054.
			Intent addressIntent = new Intent(context, SearchLocationMapActivity.class);
			addressIntent.putExtra("longitude", longitude);
			addressIntent.putExtra("latitude", latitude);
			startActivityForResult(addressIntent, 1054);
			break;
		/*
		 * 客商。
		 */
		case R.id.lay_company:
			openCustomerSelect();
			break;
		/*
		 * 联系人。
		 */
		case R.id.lay_contact:
			openContactSelect();
			break;
		/*
		 * 商机。
		 */
		case R.id.lay_sale_chance:
			openSaleChanceSelect();
			break;
		/*
		 * 拜访方式。
		 */
		case R.id.lay_visit_way:
			// Forwards a tap on the whole row to the spinner so that its dropdown opens.
			visitWaySpinner.performClick();
			break;
		/*
		 * 选择图片。
		 */
		case R.id.iv_pick_image:
			pickImage();
			break;
		/*
		 * 拍照。
		 */
		case R.id.iv_take_photo:
			takePhoto();
			break;
		/*
		 * 删除语音。
		 */
		case R.id.iv_delete_voice:
			// Clearing videoUrl makes buildVisit send a null video; playback is also stopped if a
			// player exists.
			voiceContainer.setVisibility(View.GONE);
			videoUrl = null;
			if (voicePlayer != null) {
				voicePlayer.stopPlayVoice();
			}
			break;
		/*
		 * 点击图片。
		 */
		case R.id.iv_photo:
			ImageView deletePhotoView;
			// Tags form a chain: the photo view's tag is its row, and the row's tag is the
			// uploaded path set in addPhotoView, which is then handed to the large-image screen.
			View parentView = (View) view.getTag();
			deletePhotoView = (ImageView) parentView.findViewById(R.id.iv_delete_photo);
			/*
			 * 如果已经处于可删除状态，改变状态；否则跳转至大图界面。
			 */
			if (deletePhotoView.getVisibility() == View.VISIBLE) {
				// A tap while the delete button is showing only hides it and does not open the
				// large image.
				deletePhotoView.setVisibility(View.GONE);
			} else {
				// 查看大图
				Intent intent;
				intent = new Intent(context, ShowBigImageActivity.class);
				intent.putExtra("imageUrl", parentView.getTag().toString());
				startActivity(intent);
			}
			break;
		/*
		 * 删除图片。
		 */
		case R.id.iv_delete_photo:
			// The delete button's tag is its row, so removing the row also drops its path from the
			// list that collectImagesJson builds.
			photoContainer.removeView((View) view.getTag());
			break;
		}
	}

	/**
	 * Toggles the row's delete button; returning true consumes the long press so no click follows
	 * it.
	 */
	@Override
	public boolean onLongClick(View view) {

		switch (view.getId()) {
		/*
		 * 长按显示删除按钮。
		 */
		case R.id.iv_photo:
			ImageView deletePhotoView;
			View parentView = (View) view.getTag();
			deletePhotoView = (ImageView) parentView.findViewById(R.id.iv_delete_photo);
			/*
			 * 如果已经处于可删除状态，改变状态；否则显示删除按钮。
			 */
			if (deletePhotoView.getVisibility() == View.VISIBLE) {
				deletePhotoView.setVisibility(View.GONE);
			} else {
				deletePhotoView.setVisibility(View.VISIBLE);
			}
			break;
		}
		return true;
	}

	/**
	 * 开启“选择商机”界面。
	 */
	private void openSaleChanceSelect() {

		Intent intent = new Intent(context, SaleChanceSelectActivity.class);
		// Opportunities are requested for the current customerId, which is 0 if no customer has
		// been chosen yet.
		intent.putExtra("customerId", customerId);
		startActivityForResult(intent, 1038);
	}

	/**
	 * 开启“选择客商”界面。
	 */
	private void openCustomerSelect() {

		Intent intent = new Intent(context, CustomerSelectActivity.class);
		startActivityForResult(intent, 1037);
	}

	/**
	 * 开启“选择联系人”界面。
	 */
	private void openContactSelect() {

		Intent intent = new Intent(context, ContactListActivity.class);
		// Sends the current customerId; the chosen contact returns under "selectedContact" with
		// request code 1036.
		intent.putExtra("intent_tag", 2001);
		intent.putExtra("customerId", customerId);
		startActivityForResult(intent, 1036);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		super.onActivityResult(requestCode, resultCode, data);
		/*
		 * 处理选择界面的返回结果。
		 */
		if (resultCode == RESULT_OK && data != null) {
			/*
			 * 选择联系人回调
			 */
			if (requestCode == 1036) {
				// A chosen contact also replaces the customer with the contact's customer and
				// clears the opportunity, so an opportunity tied to the previous customer is not
				// kept.
				Contact selectedContact = data.getParcelableExtra("selectedContact");
				contactId = selectedContact.getId();
				contactNameView.setText(selectedContact.getName());
				customerId = selectedContact.getCustomerId();
				companyNameView.setText(selectedContact.getCustomerName());
				opportunityId = 0;
				saleChanceView.setText("");
				/*
				 * 选择客商回调
				 */
			} else if (requestCode == 1037) {
				Customer customer = data.getParcelableExtra("customer");
				// Changing the customer clears both the contact and the opportunity.
				customerId = customer.getId();
				companyNameView.setText(customer.getName());
				contactId = 0;
				contactNameView.setText("");
				opportunityId = 0;
				saleChanceView.setText("");
				/*
				 * 选择商机回调
				 */
			} else if (requestCode == 1038) {
				SaleOpportunity opportunity = data.getParcelableExtra("opportunity");
				opportunityId = opportunity.getId();
				saleChanceView.setText(opportunity.getName());
				/*
				 * 地图选择位置回调。
				 */
			} else if (requestCode == 1054) {
				address = data.getStringExtra("address");
				/*
				 * 纬度和经度。
				 */
				latitude = data.getDoubleExtra("latitude", 39.963175);
				// When an extra is missing, the fixed default is used instead of the previous
				// coordinate.
				longitude = data.getDoubleExtra("longitude", 116.400244);
				/*
				 * 所在省市。
				 */
				String province = data.getStringExtra("province");
				String city = data.getStringExtra("city");
				String district = data.getStringExtra("district");
				addressView.setText(address);
			}
		}
		/*
		 * 相册选择图片返回结果
		 */
		if (resultCode == RESULT_OK) {
			// Media results are checked separately from the block above because the camera result
			// (1039) is read from the file named in takePhoto and may arrive without data, while a
			// gallery pick (1040) needs data.getData().
			if (requestCode == 1040) { // 选择相册
				if (data != null && data.getData() != null) {
					imageUri = data.getData();
					handleImageUri();
				} else {
					toaster.showToast("选择图片文件出错");
				}
				/*
				 * 拍摄图片返回结果
				 */
			} else if (requestCode == 1039) {
				// 判断是否有SD卡
				if (!FileUtils.checkExternalStorageExists()) {
					return;
				}
				// The directory and file name must match those passed to the camera in takePhoto.
				File localTempFile = new File(FileUtils.getSDRoot()
						+ File.separator
						+ StoragePaths.temporaryPath
						+ File.separator
						+ "Local_Temp_Img_File_Name.jpg");
				try {
					/*
					 * 尝试将拍摄的图片保存到系统图片文件夹中，如果保存成功，返回生成的URI，用URI进行处理；
					 * 如果返回空，直接通过本地路径进行处理。
					 */
					String url = MediaStore.Images.Media.insertImage(getContentResolver(),
							localTempFile.getAbsolutePath(), null, null);
					// When no media-store URI comes back, the temp file is uploaded directly and
					// skips the png/jpg extension check in handleImageUri.
					if (TextUtils.isEmpty(url)) {
						imagePath = localTempFile.getAbsolutePath();
						uploadCompressedImage();
					} else {
						imageUri = Uri.parse(url);
						handleImageUri();
					}
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					toaster.showToast("图片获取失败");
				}
			}
		}
	}

	/**
	 * 保存新建或修改后的拜访结果。
	 * 
	 * @param visit
	 *            客户拜访对象
	 * @param responseHandler
	 *            保存回调
	 */
	private void saveVisit(CustomerVisit visit, com.loopj.android.http.ResponseHandlerInterface responseHandler) {

		// The check looks at the displayed company name, not at customerId, so a visit is refused
		// until some customer name is shown.
		if (TextUtils.isEmpty(companyNameView.getText().toString())) {
			toaster.showToast("请先选择拜访客户");
		} else {
			// The dialog is dismissed here only when the call throws HttpException.
			showDialog();
			try {
				new CustomerVisitApi(context)
						.addOrModifyCustomerVisit(visit, responseHandler);
			} catch (HttpException e) {
				dismissDialog();
				Logger.e(TAG, e.getLocalizedMessage());
				toaster.showToast(R.string.network_exception);
			}
		}
	}

	/**
	 * 基于输入部分，构建拜访对象。
	 * 
	 * @return CustomerVisit 客户拜访对象
	 */
	private CustomerVisit buildVisit() {
		// A new object is built on every save; visitId stays 0 for a new visit because only the
		// edit branch assigns it.
		CustomerVisit visit = new CustomerVisit();
		visit.setId(visitId);
		// 客户
		visit.setCustomerId(customerId);
		// 拜访方式
		visit.setVisitWay(visitWay);
		/*
		 * 联系人。
		 */
		visit.setContactId(contactId);
		/*
		 * 商机。
		 */
		visit.setOpportunityId(opportunityId);
		/*
		 * 沟通内容。
		 */
		visit.setMemo(memoEdit.getText().toString());
		/*
		 * 语音文件。
		 */
		visit.setVideo(videoUrl);
		// 图片地址列表
		visit.setImages(collectImagesJson());
		/*
		 * 拜访位置。
		 */
		visit.setAddress(address);
		// Latitude and longitude are still 0.0 unless the edit branch or the map result (1054)
		// assigned them.
		visit.setLatitude(latitude);
		visit.setLongitude(longitude);
		return visit;
	}

	/**
	 * 处理图片或语音上传结果，根据上传类型显示图片或语音。
	 * 
	 * @param message
	 *            上传返回消息
	 */
	void handleUploadResult(Message message) {

		// The dialog is dismissed before parsing, so it closes on every outcome, including a
		// malformed body.
		if (progressDialog4 != null && progressDialog4.isShowing()) {
			progressDialog4.dismiss();
		}
		String body = (String) message.obj;
		Logger.e(TAG, "上传图片或语音完成返回数据: " + body);
		try {
			/*
			 * 返回数据处理。
			 */
			JSONObject jsonObject = JSON.parseObject(body);
			// Expects a body shaped like {"ret":{"fileIndex":...}}; an unparseable body or one
			// without "ret" ends with a failure toast.
			JSONObject jsonObject1 = jsonObject == null ? null : jsonObject.getJSONObject("ret");
			if (jsonObject1 == null) {
				toaster.showLongToast("上传失败");
				return;
			}
			String relativePath = jsonObject1.getString("fileIndex");
			String bodyInfo = "响应码：" + message.arg1 + "\n响应信息：" + body + "\n耗时："
					+ TimeUtils.getRequestTime() + "秒";
			Logger.e(TAG, "上传图片或语音完成响应信息: " + bodyInfo);
			/*
			 * 显示图片或语音。
			 */
			if (mediaType.equals("image")) {
				addPhotoView(relativePath);
			} else if (mediaType.equals("voice")) {
				videoUrl = relativePath;
				// An empty fileIndex is reported only for voice; for images, addPhotoView ignores
				// an empty path without a message.
				if (TextUtils.isEmpty(videoUrl)) {
					toaster.showToast("上传失败");
				} else {
					showVoice();
				}
			}
		} catch (JSONException e) {
			toaster.showLongToast("上传失败");
		}
	}

	/**
	 * 未语音添加控件，显示语音文件。
	 */
	private void showVoice() {

		// Length and playback use the local file at voicePath, not the uploaded videoUrl.
		if (!TextUtils.isEmpty(voicePath)) {
			// 显示音频播放界面
			voiceContainer.setVisibility(View.VISIBLE);
			// The duration is treated as milliseconds and cut to whole seconds, e.g. 5800 becomes
			// 5 and is shown as 5".
			int duration = FileUtils.getAmrDuration(voicePath) / 1000;
			voiceLengthView.setText(duration + "\"");
			// A new player is made on each call and becomes the click listener of the voice row.
			voicePlayer = new VoicePlayer(context, voicePath, voicePlayView);
			findViewById(R.id.lay_voice_view).setOnClickListener(voicePlayer);
		}
	}

	/**
	 * 未图片添加控件，显示图片。
	 * 
	 * @param images
	 */
	private void showImages(String images) {

		if (!TextUtils.isEmpty(images)) {
			try {
				// If parsing fails, the error is logged and no thumbnails are added.
				JSONArray jsonArray = JSON.parseArray(images);
				for (int i = 0; i < jsonArray.size(); i++) {
					addPhotoView(jsonArray.getString(i));
				}
			} catch (JSONException e) {
				Logger.e(TAG, e.toString());
			}
		}
	}

	/**
	 * 添加图片控件，显示图片。
	 * 
	 * @param path
	 *            图片上传返回路径
	 */
	private void addPhotoView(String path) {

		// Empty paths are skipped, so no blank row is ever added.
		if (!TextUtils.isEmpty(path)) {
			/*
			 * 容器模板。
			 */
			View parentView = LayoutInflater.from(this).inflate(
					R.layout.lay_product_add_photo, null);
			photoContainer.addView(parentView);
			// The row's tag holds the path that collectImagesJson and the large-image view read
			// back.
			parentView.setTag(path);
			/*
			 * 删除按钮。
			 */
			ImageView deletePhotoView = (ImageView) parentView
					.findViewById(R.id.iv_delete_photo);
			deletePhotoView.setTag(parentView);
			deletePhotoView.setOnClickListener(this);
			/*
			 * 显示图片。
			 */
			ImageView photoImage = (ImageView) parentView.findViewById(R.id.iv_photo);
			photoImage.setTag(parentView);
			// Loads the path into a square of thumbnailSize (65dp converted to pixels),
			// center-cropped, and shows the default thumbnail while loading and on error.
			Picasso.with(context)
					.load(path)
					.resize(thumbnailSize, thumbnailSize)
					.centerCrop()
					.placeholder(R.drawable.default_product_thumbnail)
					.error(R.drawable.default_product_thumbnail).into(photoImage);
			photoImage.setOnClickListener(this);
			photoImage.setOnLongClickListener(this);
		}
	}

	/**
	 * 收集图片json数组形式，用于上传。
	 * 
	 * @return json数组形式的图片列表
	 */
	private String collectImagesJson() {
		// The paths appear in the container's child order; an empty container yields "[]".
		JSONArray jsonArray = new JSONArray();
		for (int i = 0; i < photoContainer.getChildCount(); i++) {
			jsonArray.add(photoContainer.getChildAt(i).getTag().toString());
		}
		return jsonArray.toJSONString();
	}

	/**
	 * 仓库中选取图片。
	 */
	private void pickImage() {

		// The picked image returns as a content URI under request code 1040.
		Intent intent = new Intent();
		intent.setType("image/*");
		intent.setAction(Intent.ACTION_GET_CONTENT);
		startActivityForResult(intent, 1040);
	}

	/**
	 * 拍照。
	 */
	private void takePhoto() {

		// The fixed file name means each capture overwrites the previous temp photo; the result
		// returns under 1039.
		if (FileUtils.checkExternalStorageExists()) {
			File dir1 = new File(FileUtils.getSDRoot() + File.separator
					+ StoragePaths.temporaryPath);
			if (!dir1.exists()) {
				dir1.mkdirs();
			}
			// 把这个 文件 转为URI地址
			Uri uri = Uri.fromFile(new File(dir1, "Local_Temp_Img_File_Name.jpg"));
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra("orientation", 0);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 1039);
		} else {
			toaster.showLongToast("内存卡不存在");
		}
	}

	/**
	 * 处理图片URI，获取图片本地路径，通过路径验证图片格式，格式正确时进行图片压缩，上传。
	 */
	private void handleImageUri() {

		// Only paths ending in .png, .PNG, .jpg or .JPG pass this check; for example, "a.Jpg" or
		// "a.jpeg" is rejected.
		imagePath = ImageUtils.getImagePathFromUri(context, imageUri);
		if (!TextUtils.isEmpty(imagePath)
				&& (imagePath.endsWith(".png") || imagePath.endsWith(".PNG")
						|| imagePath.endsWith(".jpg") || imagePath.endsWith(".JPG"))) {
			uploadCompressedImage();
		} else {
			toaster.showToast("选择图片文件格式不正确，必须为png或jpg");
		}
	}

	/**
	 * 对图片进行压缩后，写入到指定地址，并使用压缩后的地址进行上传，如果压缩失败，使用原地址上传。
	 */
	private void uploadCompressedImage() {

		/*
		 * 对图片进行压缩。
		 */
		Bitmap bitmapOrg = ImageUtils.getCompressPic(imagePath);
		// A null bitmap means compression failed, and nothing is uploaded. Falling back to the
		// original path applies only when writing the compressed file fails.
		if (bitmapOrg == null) {
			toaster.showLongToast("上传图片失败");
		} else {
			/*
			 * 根据指定路径、名称，将压缩图片写入到该位置。
			 */
			String compressedImagePath = FileUtils.writeBitmapBackPath(bitmapOrg,
					StoragePaths.temporaryPath, new Date().getTime() + ".jpg");
			/*
			 * 回收bitmap，释放资源。
			 */
			bitmapOrg.recycle();

			// Not cancelable by an outside tap, so the dialog stays up until handleUploadResult or
			// onDestroy dismisses it.
			progressDialog4.setMessage("正在上传照片...");
			progressDialog4.setCanceledOnTouchOutside(false);
			progressDialog4.show();
			// 设置图片上传
			mediaType = "image";
			// 上传
			if (!TextUtils.isEmpty(compressedImagePath)) {
				Logger.e(TAG, "===============================================压缩图片路径"
						+ compressedImagePath);
				// The compressed file is named with the current millisecond time, so each upload
				// writes its own temp file.
				imageUploader.uploadImage(compressedImagePath);
			} else {
				/*
				 * 直接上传原始图片。
				 */
				imageUploader.uploadImage(imagePath);
			}
		}
	}

	/**
	 * 根据xml文件，初始化录音视图。
	 */
	private void initRecordingViews() {

		// Created here with a screen-dim level; onPause releases it only if it is held.
		wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, "xbb");

		recordingContainer = findViewById(R.id.recording_container);
		micImage = (ImageView) findViewById(R.id.mic_image);
		recordingHint = (TextView) findViewById(R.id.recording_hint);

		// Fourteen frames, ordered 01 to 14, for the microphone animation shown while recording.
		recordAnimFrames = new Drawable[] { 
				resources.getDrawable(R.drawable.record_animate_01),
				resources.getDrawable(R.drawable.record_animate_02),
				resources.getDrawable(R.drawable.record_animate_03),
				resources.getDrawable(R.drawable.record_animate_04),
				resources.getDrawable(R.drawable.record_animate_05),
				resources.getDrawable(R.drawable.record_animate_06),
				resources.getDrawable(R.drawable.record_animate_07),
				resources.getDrawable(R.drawable.record_animate_08),
				resources.getDrawable(R.drawable.record_animate_09),
				resources.getDrawable(R.drawable.record_animate_10),
				resources.getDrawable(R.drawable.record_animate_11),
				resources.getDrawable(R.drawable.record_animate_12),
				resources.getDrawable(R.drawable.record_animate_13),
				resources.getDrawable(R.drawable.record_animate_14), };

		// The recorder is given recordHandler, created with this activity, to report to.
		recorder = new VoiceRecorder(recordHandler);
	}

	@Override
	protected void onPause() {

		// A pause stops playback, releases the wake lock, discards any recording still in progress
		// and hides the overlay, so no partial clip is kept.
		if (voicePlayer != null) {
			voicePlayer.stopPlayVoice();
		}
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
		if (recorder != null && recorder.isRecording()) {
			recorder.discardRecording();
			recordingContainer.setVisibility(View.INVISIBLE);
		}
		super.onPause();
	}

	@Override
	public void onDestroy() {

		// Stops the location client only if it exists and was started, which happens only on the
		// new-visit path.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		// Dismisses an upload dialog that is still showing before the activity goes away.
		if (progressDialog4 != null && progressDialog4.isShowing()) {
			progressDialog4.dismiss();
		}
		super.onDestroy();
	}
}
