/*
 * Shows one customer visit and lets its author edit or forward it. initActivityView reads the
 * intent extras, binds the views and starts an asynchronous detail request through
 * CustomerVisitApi with a CustomerVisitDetailCallback. fillVisitData renders the visit held in the
 * visit field and rebuilds the pop-up menu. It also starts a silent download of any voice
 * attachment into a local voice folder, and a DownloadCompleteReceiver listens for finished
 * downloads only between onResume and onPause. The edit screen is launched for a result, and a
 * returned visit replaces the field and is rendered again through fillVisitData.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.squareup.picasso.Picasso;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.activity.im.RecentConversationActivity;
import com.galdetec.saleassistant.api.CustomerVisitApi;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.crm.CommentLikeFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.AttachmentDownloadHelper;
import com.galdetec.saleassistant.helper.DropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.helper.VoicePlayer;

import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 
 * 客户拜访详情
 * 
 */
public class CustomerVisitDetailActivity extends ActivityBase implements OnClickListener,PopMenuClickListener {
	public static String logTag = CustomerVisitDetailActivity.class.getSimpleName();

    /**
     * The visit being displayed, which is null until a loaded or edited visit is stored; most
     * handlers test it or require it.
     */
    CustomerVisit visit;
    List<CommentEntity> comments;
    List<LikeEntity> likes;
    
	private TextView titleView;
    private TextView customerNameView;
    private TextView contactView;
    private TextView opportunityView;
    private LinearLayout photoContainer;
    private TextView timeView;
    private TextView memoView;
    private TextView addressView;
    private LinearLayout voiceContainer;
    private TextView voiceLengthView;
    private ImageView voicePlayView;
    private VoicePlayer voicePlayer;
	private AttachmentDownloadHelper attachmentDownloader;
    private DownloadCompleteReceiver downloadReceiver;
    /**
     * Local file the voice attachment is downloaded to: the voice folder under the storage root
     * plus the last path segment of the remote URL.
     */
    File videoFile;
	CommentLikeFragment messageSendFragment;
	/**
	 * Local voice path handed to the edit screen; fillVisitData resets it to an empty string when
	 * the visit has no voice.
	 */
	String localVoicePath;
	private TextView sendButton;
	
	private Staff currentStaff;
	private int visitId;
	/**
	 * True when the screen was opened from a conversation, which hides the more menu and the
	 * message input and disables editing.
	 */
	boolean isFromIm;
    
    private SessionResponseHandler visitLoadCallback;
	private DropDownMenu popMenu;
	
	@Override
	public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_customer_visit_detail);
		findTitleBarById();
		setTitleBarTitle(R.string.visit_detail);
        addTitleBarLeftMenu(R.id.menu_back,R.drawable.selector_back_btn,"");
        addTitleBarRightMenu(R.id.menu_more,R.drawable.ic_more_selector,"");
        showTitleBar();
        findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);
        // Both extras must be read before initViews, because initViews branches on isFromIm and
        // starts the load with visitId; a missing id defaults to 0.
        isFromIm = getIntent().getBooleanExtra("isFromIm", false);
        visitId = getIntent().getIntExtra("customerVisitId", 0);
        initViews();
        initContentViews();
        attachmentDownloader = new AttachmentDownloadHelper(context);
        attachmentDownloader.setShowNotify(false);
    	// The receiver is registered in onResume and unregistered in onPause.
    	downloadReceiver = new DownloadCompleteReceiver(this);
	}

	private void initContentViews() {
		photoContainer = (LinearLayout)findViewById(R.id.lay_photo_container); 
        voiceContainer = (LinearLayout)findViewById(R.id.lay_voice_container);
        voiceContainer.setVisibility(View.GONE);
        voiceLengthView = (TextView)findViewById(R.id.tv_voice_length);
        voicePlayView = (ImageView)findViewById(R.id.iv_voice_play);
        addressView = (TextView)findViewById(R.id.tv_address);
	}
	
	private void initViews() {
		currentStaff = application.getCurStaff();
		createVisitLoadCallback();
		
		titleView = (TextView)findViewById(R.id.tv_visit_title);
		customerNameView = (TextView)findViewById(R.id.tv_customer_name);
        contactView = (TextView)findViewById(R.id.tv_contact);
        opportunityView = (TextView)findViewById(R.id.tv_opportunity);
        timeView = (TextView)findViewById(R.id.tv_time);
        memoView = (TextView)findViewById(R.id.tv_memo);
		
		sendButton = (TextView)findViewById(R.id.btn_send);
		sendButton.setOnClickListener(this);
		if(isFromIm) {
			findViewById(R.id.menu_more).setVisibility(View.INVISIBLE);
			findViewById(R.id.lay_leave_message_bottom_input).setVisibility(View.GONE);
		}else{
			findViewById(R.id.menu_more).setVisibility(View.VISIBLE);
		}
        
        // The request is asynchronous and is sent before initContentViews binds the photo, voice
        // and address views.
        loadVisitDetail(visitId,visitLoadCallback);
	}

	private void createPopMenu() { // 这是自己封装的一个PopMenu
		List<String> itemLists = new ArrayList<String>();
		ArrayList<Integer> drawables = new ArrayList<Integer>();
		// Edit is offered only when canEdit holds, so for other users the menu holds just the
		// forward item.
		if (canEdit()) {
			itemLists.add("编辑");
			drawables.add(R.drawable.ic_edit_msg);
		}
		itemLists.add("内部转发");
		drawables.add(R.drawable.ic_yichat_msg);
		popMenu = new DropDownMenu(this, itemLists, drawables);
		popMenu.setOnPopMenuClickListener(this);
	}
	
	@Override
	public void onPopMenuClick(View view) {
		if(visit == null)
			return;
		// The tag is matched against the menu labels, so it must equal the strings added in
		// createPopMenu.
		String tag = view.getTag().toString();
		if (tag.equals("编辑")) {
			Intent intent = new Intent(context,CustomerVisitAddActivity.class);
    		intent.putExtra("customerVisit", visit);
    		intent.putExtra("localVoicePath", localVoicePath);
    		// Request code 1023 is checked in onActivityResult to pick up the edited visit.
    		startActivityForResult(intent,1023);
		}else if (tag.equals("内部转发")) {
			Intent intent = new Intent(context,RecentConversationActivity.class);
			intent.putExtra("businessData",visit);
			startActivity(intent);
		}
	}
	
	private boolean canEdit() {
		// True only when the visit's staff id equals the logged-in staff's id and the screen was
		// not opened from a conversation.
		if(visit.getStaffId().equals(currentStaff.getId()) && !isFromIm)
			return true;
		return false;
	}

	/**
	 * 填充客户拜访的数据
	 */
	final void fillVisitData() {
		
		// The menu is rebuilt on every fill, so after an edit its items reflect the current visit.
		createPopMenu();
		
		if(visit == null)
			return;
		int time = visit.getAddTime();
        String date = DateUtils.getMdString(time);
		String customerName = visit.getCustomerName();
		String contactname = visit.getContactName();
		String contactposition = visit.getContactPosition();
        // The title joins the short date, the customer, then position and contact name; for
        // example, customer "A", position "Manager" and contact "X" give "<date> 拜访AManager: X".
        titleView.setText(date+" 拜访"+customerName+contactposition+": "+contactname);
        customerNameView.setText(visit.getCustomerName());
        // Department, position and name are joined, and trim removes the leading space when the
        // department is empty: "" + " " + "Manager" + ": X" becomes "Manager: X".
        String contactPosition = visit.getContactDepartment()+" "+visit.getContactPosition()+": "+visit.getContactName();
        if(TextUtils.isEmpty(visit.getContactDepartment()) && TextUtils.isEmpty(visit.getContactPosition()))
        	 contactView.setText(visit.getContactName());
        else
        	contactView.setText(contactPosition.trim());
        opportunityView.setText(visit.getOpportunityName());
        timeView.setText(DateUtils.getDateString(time));
        memoView.setText(visit.getMemo());
        addressView.setText(visit.getAddress());

        if(TextUtils.isEmpty(visit.getAddress()))
        	addressView.setVisibility(View.GONE);
        else
        	addressView.setVisibility(View.VISIBLE);

        showPhotos(visit.getImages());
        if(!TextUtils.isEmpty(visit.getVideo())){
        	String voicePrefix = StoragePaths.voicePath;
            String remoteVoicePath = visit.getVideo();
            // Keeps the text after the last slash as the file name, so ".../voice/v1.amr" becomes
            // "v1.amr".
            String attachName = remoteVoicePath.substring(remoteVoicePath.lastIndexOf("/") + 1, remoteVoicePath.length());
    		File voiceRootFile = new File(FileUtils.getSDRoot()+File.separator+voicePrefix);
    		// The folder is created before the download so the target path exists.
    		if (!voiceRootFile.exists()){
    			voiceRootFile.mkdirs();
    		}
    		videoFile = new File(voiceRootFile, attachName);
			// Notifications are turned off in initActivityView, so the download runs without a
			// system notification; completion reaches DownloadCompleteReceiver while it is
			// registered.
			attachmentDownloader.downAttachment(visit.getVideo(), voicePrefix, attachName);
        }else{
        	voiceContainer.setVisibility(View.GONE);
        	localVoicePath = "";
        }
        
	}

	private void showPhotos(String photos) {
		// Old thumbnails are cleared first so that re-rendering after an edit does not duplicate
		// them; an empty value leaves the container empty.
		photoContainer.removeAllViews();
		if(TextUtils.isEmpty(photos))
			return;
		try {
			// The images field is a JSON array of URL strings; if parsing fails the error is only
			// logged and no photos are shown.
			JSONArray photoArray = JSON.parseArray(photos);
			for(int i=0;i<photoArray.size();i++){
				addPhoto(photoArray.getString(i));
			}
		} catch (JSONException e) {
			Logger.e(logTag,e.toString());
		}
	}
	
	private void addPhoto(String image) {
		if(TextUtils.isEmpty(image))
			return;
		// 65 dp is converted to pixels for the thumbnail size, for example 130 px at a density of
		// 2.0.
		int pixels = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, resources.getDisplayMetrics());
		LayoutInflater inflater = LayoutInflater.from(this);
		View imageItemView = inflater.inflate(R.layout.lay_product_add_photo, null);
		photoContainer.addView(imageItemView);
		ImageView imageView = (ImageView)imageItemView.findViewById(R.id.iv_photo);
		imageView.setOnClickListener(this);
		// The URL is stored as the tag so that onClick can open the full-size image.
		imageView.setTag(image);
		Picasso.with(context).load(image)
	        .resize(pixels, pixels).centerCrop()
	        .placeholder(R.drawable.default_product_thumbnail)
	        .error(R.drawable.default_product_thumbnail)
	        .into(imageView);
	}

	final void showVoice(String voicePath) {
		if(TextUtils.isEmpty(voicePath))
			return;
        voiceContainer.setVisibility(View.VISIBLE);
       	// The duration is divided by 1000 with integer truncation, so 4700 becomes 4 and is shown
       	// as 4".
       	int length = FileUtils.getAmrDuration(voicePath)/1000;
        voiceLengthView.setText(length+"\"");
        voicePlayer = new VoicePlayer(context, voicePath, voicePlayView);
        // Tapping anywhere on the voice row plays the file through the new VoicePlayer.
        voiceContainer.setOnClickListener(voicePlayer);
	}
	
	
	private void createVisitLoadCallback() {
        visitLoadCallback = new CustomerVisitDetailCallback(this,this);
    }

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			// Sending is delegated to the comment fragment and does nothing while
			// messageSendFragment is null.
			if (messageSendFragment != null) {
				messageSendFragment.sendMessageContent();
			}
			break;
		case R.id.iv_photo:
			Object image = v.getTag();
			Intent intent = new Intent(context,ShowBigImageActivity.class);
			intent.putExtra("imageUrl",image.toString());
			startActivity(intent);
			break;
		default:
			break;
		}
	}

	@Override
	public void handleTitleBarMenuClickEvent(View v) {
		// popMenu stays null until fillVisitData runs, so taps before the visit loads do nothing.
		if(v.getId() == R.id.menu_more && popMenu != null)
			popMenu.showPop(titleBar);
	}
	
    /**
     * 加载拜访详情
     */
    private void loadVisitDetail(Integer id,ResponseHandlerInterface callback) {
		CustomerVisitApi api = new CustomerVisitApi(context);
		// The progress dialog is shown before the call; on HttpException this method dismisses it
		// and shows a network toast.
		showDialog();
		try {
		    api.getVisitDetail(id, callback);
		} catch (HttpException e) {
			dismissDialog();
			Logger.e(logTag, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	if(requestCode == 1023 
    			&& resultCode == RESULT_OK 
    			&& data != null){
    		// The edit screen returns the updated visit under the same "customerVisit" key it was
    		// given.
    		visit = data.getParcelableExtra("customerVisit");
    		fillVisitData();
    	}
    }
    
    /**
     * Builds a four-line text summary of customer, contact, opportunity and visiting staff, and
     * requires visit to be non-null.
     */
    public String getVisitInfo() {
    	String info = "";
    	info += "拜访客户:"+visit.getCustomerName()+"\n";
    	info += "联系人:"+visit.getContactName()+"\n";
    	info += "销售机会:"+visit.getOpportunityName()+"\n";
    	info += "拜访人"+visit.getStaffName();
    	return info;
    }
    
    @Override
    protected void onPause() {
    	if(voicePlayer != null)
    		voicePlayer.stopPlayVoice();
    	// Unregistering here pairs with registering in onResume, so the receiver is only active
    	// while the screen is in the foreground.
    	if(downloadReceiver != null)
			unregisterReceiver(downloadReceiver);
    	super.onPause();
    }
    
    @Override
    protected void onResume() {
    	if(downloadReceiver != null)
    		registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
    	super.onResume();
    }
}
