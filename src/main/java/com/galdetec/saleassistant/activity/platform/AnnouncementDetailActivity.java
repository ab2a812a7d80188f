package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.ColorUtils;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.AnnouncementApi;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.AnnouncementEntity;
import com.galdetec.saleassistant.entity.Staff;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.apache.http.HttpException;

/**
 * 公告详情. Opened with the int extra "announcementId" (announcement list, message list, push);
 * loads announcement/item.do, which also gives the read count and the staff who have not read it.
 */
public class AnnouncementDetailActivity extends ActivityBase {

	public static String TAG = AnnouncementDetailActivity.class.getSimpleName();

	private TextView titleView;
	private TextView sourceView;
	private TextView timeView;
	private TextView contentView;
	TextView readCountView;
	TextView unReadCountView;
	TextView unReadTitleView;
	/** Section with the unread title, the remind button and the avatar grid. */
	LinearLayout unReadLayout;
	GridLayout avatarGrid;
	private int avatarWidth;
	private int avatarHeight;

	AnnouncementEntity announcement;
	List<Staff> unReadStaffs;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_announcement_detail);
		findTitleBarById();
		setTitleBarTitle(R.string.announcement_detail);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		showTitleBar();
		initViews();
		int announcementId = getIntent().getIntExtra("announcementId", 0);
		if (announcementId != 0) {
			loadAnnouncement(announcementId);
		}
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.tv_announcement_title);
		sourceView = (TextView) findViewById(R.id.tv_announcement_source);
		timeView = (TextView) findViewById(R.id.tv_announcement_time);
		contentView = (TextView) findViewById(R.id.tv_announcement_summary);
		readCountView = (TextView) findViewById(R.id.readCount_textView);
		unReadCountView = (TextView) findViewById(R.id.unReadCount_textView);
		unReadTitleView = (TextView) findViewById(R.id.unReadTitle_textView);
		unReadLayout = (LinearLayout) findViewById(R.id.avatar_linearLayout);
		avatarGrid = (GridLayout) findViewById(R.id.gridLayout);

		TextView notificationView = (TextView) findViewById(R.id.notification_textView);
		notificationView.setText("提醒");
		notificationView.setOnClickListener(new AnnouncementDetailClickListener(this));

		// Five avatars a row, each with its name under it.
		float density = resources.getDisplayMetrics().density;
		int totalWidth = (int) (AppPreferences.getInstance(context).getPreferenceScreenWidth() - 8 * density);
		avatarWidth = totalWidth / 5;
		avatarHeight = avatarWidth + (int) (24 * density);
	}

	private void loadAnnouncement(int announcementId) {
		AnnouncementApi api = new AnnouncementApi(context);
		showDialog();
		try {
			api.annoucementItem(announcementId, new AnnouncementDetailCallback(this, this));
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
			dismissDialog();
		}
	}

	/**
	 * 显示公告内容
	 */
	final void fillAnnouncement() {
		if (announcement != null) {
			titleView.setText(StringUtils.pass(announcement.getTitle()));
			sourceView.setText(StringUtils.pass(announcement.getSource()));
			if (announcement.getAddTime() != null) {
				timeView.setText(DateUtils.getString(announcement.getAddTime().intValue()));
			}
			contentView.setText(StringUtils.pass(announcement.getSummary()));
		}
	}

	/**
	 * Shows the unread staff. With more than ten, nine are shown and a "查看更多" item adds the rest.
	 */
	final void bindAvatarGrid(List<Staff> staffs) {
		avatarGrid.removeAllViews();
		if (staffs == null) {
			return;
		}
		for (Staff staff : staffs) {
			fillStaff(staff);
			if (avatarGrid.getChildCount() > 8 && staffs.size() > 10) {
				View item = getLayoutInflater().inflate(R.layout.item_avatar_name, null);
				ImageView avatarImage = (ImageView) item.findViewById(R.id.imageView);
				TextView nameText = (TextView) item.findViewById(R.id.textView);
				Picasso.with(context).load(R.drawable.ic_more_normal).into(avatarImage);
				nameText.setText("查看更多");
				avatarGrid.addView(item, avatarWidth, avatarHeight);
				item.setOnClickListener(new AnnouncementUnreadClickListener(this, item));
				break;
			}
		}
	}

	/**
	 * 添加一个未阅读人员的头像
	 */
	final void fillStaff(Staff staff) {
		View item = getLayoutInflater().inflate(R.layout.item_avatar_name, null);
		ImageView avatarImage = (ImageView) item.findViewById(R.id.imageView);
		TextView nameText = (TextView) item.findViewById(R.id.textView);
		if (!StringUtils.isEmpty(staff.getAvatar(), true)) {
			Picasso.with(context).load(staff.getAvatar())
					.placeholder(ColorUtils.getRandomNobleColor())
					.into(avatarImage);
		} else {
			avatarImage.setImageDrawable(ColorUtils.getRandomNobleColor());
		}
		nameText.setText(staff.getRealname());
		avatarGrid.addView(item, avatarWidth, avatarHeight);
	}

	@Override
	public void handleTitleBarMenuClickEvent(View menuView) {
	}
}
