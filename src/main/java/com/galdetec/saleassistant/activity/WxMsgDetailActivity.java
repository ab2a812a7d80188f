package com.galdetec.saleassistant.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.View;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.tencent.tauth.Tencent;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.ColorUtils;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.api.WxMsgApi;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.WxMsgEntity;
import com.galdetec.saleassistant.fragment.dynamic.WebPageFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.ClipboardHelper;
import com.galdetec.saleassistant.helper.IndexedDropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.wxapi.QqUiListener;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 微营销详情
 */
public class WxMsgDetailActivity extends ActivityBase implements
        PopMenuClickListener {

    public static String TAG = WxMsgDetailActivity.class.getSimpleName();

    LinearLayout avatarLayout;
    GridLayout avatarGrid;
    private int avatarWidth;
    private int avatarHeight;

    private TextView titleView;
    private TextView timeView;
    TextView unReadCountView;
    private TextView readCountView;
    private TextView sharedCountView;
    TextView unReadTitleView;
    private TextView notificationView;

    WxMsgEntity announcement;
    List<Staff> unReadStaffs;

    private IndexedDropDownMenu popMenu;
    private String[] shareItems;

    private Fragment contentFragment;
    private String sourceUrl;
    private WxMsgApi msgApi;
    private SessionResponseHandler msgCallback;
    String shareUrl;
    String shareTitle;
    String shareSummary;

    private String shareImageUrl;
    public static Integer sharedMsgId;
    private QqUiListener qqShareListener;
    private Tencent tencent;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_wx_msg_detail);
        findTitleBarById();

        Intent intent = getIntent();
        setTitleBarTitle(intent.getStringExtra("title"));
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_share, R.drawable.ic_more_selector, "");
        showTitleBar();

        initViews();

        shareItems = resources
                .getStringArray(R.array.web_view_share_array);

        ArrayList<Integer> iconIds = new ArrayList<Integer>();
        iconIds.add(R.drawable.ic_wechat_popupmenu);
        iconIds.add(R.drawable.ic_moments_popupmenu);
        iconIds.add(R.drawable.ic_copy_popupmenu);
        iconIds.add(R.drawable.ic_browser_popupmenu);
        iconIds.add(R.drawable.ic_qq_popupmenu);

        popMenu = new IndexedDropDownMenu(this, shareItems, iconIds);
        popMenu.setOnPopMenuClickListener(this);
    }

    private void initViews() {
        initCallback();

        Intent intent = getIntent();

        announcement = (WxMsgEntity) intent.getParcelableExtra("announcement");
        unReadStaffs = intent.getParcelableArrayListExtra("unReadStaffs");
        Integer msgId = intent.getIntExtra("msgId", 0);
        Integer depId = intent.getIntExtra("depId", 0);

        timeView = (TextView) findViewById(R.id.tv_announcement_time);
        titleView = (TextView) findViewById(R.id.tv_announcement_title);

        unReadCountView = (TextView) findViewById(R.id.unReadCount_textView);
        readCountView = (TextView) findViewById(R.id.readCount_textView);
        sharedCountView = (TextView) findViewById(R.id.sharedCount_textView);

        unReadTitleView = (TextView) findViewById(R.id.unReadTitle_textView);

        notificationView = (TextView) findViewById(R.id.notification_textView);
        notificationView.setText("提醒");
        notificationView.setOnClickListener(new WxMsgRemindOnClickListener(this));

        avatarGrid = (GridLayout) findViewById(R.id.gridLayout);
        avatarLayout = (LinearLayout) findViewById(R.id.avatar_linearLayout);

        if (application.getPermissionMap().containsKey("wxMsgSendStatistics:view")) {
            avatarLayout.setVisibility(View.VISIBLE);
            unReadCountView.setVisibility(View.VISIBLE);
        }

        if (announcement != null && unReadStaffs != null) {

            showAnnouncement();

            if (avatarLayout.getVisibility() == View.VISIBLE) {
                showUnReadStaffs(unReadStaffs);
            }
        } else {
            if (msgId.intValue() != 0) {
                loadMsgSendDetail(msgId, depId, msgCallback);
            }
        }
    }

    private void initCallback() {

        msgCallback = new UnsharedStaffCallback(this, this);
    }

    final void showAnnouncement() {
        if (announcement != null) {
            sourceUrl = announcement.getSourceUrl();
            showContent(announcement.getContent());

            titleView.setText(StringUtils.pass(announcement.getTitle()));
            timeView.setText(DateUtils.getString(announcement.getAddTime().intValue()));
            sharedCountView.setText("被分享 "
                    + StringUtils.pass0(announcement.getShareCount()));
            readCountView.setText("已阅读 "
                    + StringUtils.pass0(announcement.getHits()));
        }
    }

    void showUnReadStaffs(List<Staff> staffs) {
        if (staffs != null && staffs.size() >= 1) {
            float density = resources.getDisplayMetrics().density;
            int totalWidth = (int) (AppPreferences.getInstance(context).getPreferenceScreenWidth()
                    - 8 * density);
            avatarWidth = totalWidth / 5;
            avatarHeight = avatarWidth + (int) (24 * density);

            int unReadCount = staffs.size();
            for (Staff staff : staffs) {
                addAvatar(staff);

                // Past nine avatars with more than ten staffs, end with a "more" item.
                if (avatarGrid.getChildCount() > 8
                        && unReadCount > 10) {
                    View item = getLayoutInflater().inflate(
                            R.layout.item_avatar_name, null);

                    ImageView avatarImage = (ImageView) item
                            .findViewById(R.id.imageView);
                    TextView nameText = (TextView) item
                            .findViewById(R.id.textView);

                    Picasso.with(context)
                            .load(R.drawable.ic_more_normal)
                            .into(avatarImage);
                    nameText.setText("查看更多");

                    avatarGrid.addView(item, avatarWidth, avatarHeight);

                    item.setOnClickListener(new RemoveViewOnClickListener(this, item));

                    break;
                }
            }
        }
    }

    void addAvatar(Staff staff) {
        View item = getLayoutInflater().inflate(R.layout.item_avatar_name,
                null);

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
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            case R.id.menu_share:
                popMenu.showPop(titleBar);
                break;
        }
    }

    @Override
    public void onPopMenuClick(View view) {
        if (announcement != null) {
            AppPreferences appState = AppPreferences.getInstance(context);
            shareUrl = appState.getCenterServer()
                    + "mobile/wx/msg.html?msgId=" + announcement.getId();
            shareTitle = announcement.getTitle();
            shareSummary = StringUtils.pass(announcement.getDescription());
            shareImageUrl = StringUtils.pass(announcement.getPicUrl());

            switch ((Integer) view.getTag()) {
                case 0: // 微信
                    sharedMsgId = announcement.getId();
                    Picasso.with(context).load(shareImageUrl).centerCrop().resize(100, 100).into(new ShareBitmapTarget(this, 0));
                    break;
                case 1: // 朋友圈
                    sharedMsgId = announcement.getId();
                    Picasso.with(context).load(shareImageUrl).centerCrop().resize(100, 100).into(new ShareBitmapTarget(this, 1));
                    break;
                case 2: // 复制链接
                    ClipboardHelper.copy(this, shareUrl);
                    toaster.showToast("复制成功");
                    break;
                case 3: // 浏览器
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setData(Uri.parse(shareUrl));
                    startActivity(intent);
                    break;
                case 4: // QQ好友
                    sharedMsgId = announcement.getId();
                    tencent = Tencent
                            .createInstance("YOUR_QQ_APP_ID", getApplicationContext());
                    qqShareListener = new QqUiListener();
                    Bundle bundle = new Bundle();
                    bundle.putString("targetUrl", shareUrl);
                    bundle.putString("title", shareTitle);
                    if (!StringUtils.isEmpty(shareImageUrl, true)) {
                        bundle.putString("imageUrl", shareImageUrl);
                    }

                    bundle.putString("summary", shareSummary);
                    bundle.putString("appName", "销帮帮");
                    tencent.shareToQQ(this, bundle, qqShareListener);
                    break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);

        if (tencent != null) {
            tencent.onActivityResult(requestCode, resultCode, data);
            Logger.i("xyz qq", " " + requestCode + " " + resultCode);
            msgApi = new WxMsgApi(this);

            if (sharedMsgId != null) {
                try {
                    msgApi.share(sharedMsgId, new SessionResponseHandler(this));
                } catch (HttpException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showContent(String content) {
        FragmentManager fm = getSupportFragmentManager();
        contentFragment = fm.findFragmentById(R.id.fragment_container);

        if (contentFragment == null) {
            contentFragment = new WebPageFragment();
            Bundle bundle = new Bundle();
            if (!StringUtils.isEmpty(announcement.getTargetUrl(), true)) {
                bundle.putString("url", announcement.getTargetUrl());
            } else {
                bundle.putString("content", content);
            }
            contentFragment.setArguments(bundle);
            fm.beginTransaction()
                    .replace(R.id.fragment_container, contentFragment).commitAllowingStateLoss();
        }
    }

    private void loadMsgSendDetail(Integer msgId, Integer depId, com.loopj.android.http.ResponseHandlerInterface callback) {
        WxMsgApi api = new WxMsgApi(context);
        if (!isFinishing()) {
            showDialog();
        }
        try {
            api.getMsgSendDetail(msgId, depId, callback);
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }
}
