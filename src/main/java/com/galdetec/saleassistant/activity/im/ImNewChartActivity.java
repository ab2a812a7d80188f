/*
 * Lets the user pick a colleague or a chat route to start a conversation, possibly carrying data
 * from the launching intent. Contacts come from TeamApi, filtered by searchKeyword, into a
 * PeopleSelectAdapter whose ListView has a header with invite and chat-type rows. Tapping a
 * colleague builds a one-to-one Conversation and opens ImChatActivity, while the header rows open
 * other pickers. Every forward follows the same precedence: launched from the main new-chat entry,
 * then a businessData extra, otherwise a file from the intent's data URI that must pass
 * resolveFilePath or the screen closes.
 */
package com.galdetec.saleassistant.activity.im;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.adapter.PeopleSelectAdapter;
import com.galdetec.saleassistant.api.InviteApi;
import com.galdetec.saleassistant.api.TeamApi;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.media.ImageUtils;

import java.io.File;

import org.apache.http.HttpException;

/**
 * 选择成员页面
 */
public class ImNewChartActivity extends ActivityBase implements View.OnClickListener, AdapterView.OnItemClickListener {

    public static String SIMPLE_NAME = ImNewChartActivity.class.getSimpleName();
    private Staff currentStaff;

    private ListView chatListView;
    PeopleSelectAdapter staffAdapter;

    private TeamApi teamApi;
    SessionResponseHandler contactsHandler;

    EditText searchEdit;
    ImageButton clearSearchButton;
    /**
     * Starts null, so the first fetch sends a null keyword. The clear-search button resets it to
     * the empty string.
     */
    String searchKeyword;
    /**
     * When true, selections open their target without forwarding business data or a shared file.
     */
    private boolean fromMainNewChat = false;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_im_new_chat);
        findTitleBarById();
        setTitleBarTitle(R.string.im_new);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        fromMainNewChat = getIntent().getBooleanExtra("from_main_new_chat", false);
        // initChatList starts the first contact fetch, and it runs before the search bar is wired.
        initChatList();
        initSearchBar();
    }

    private void initChatList() {
        teamApi = new TeamApi(context);
        currentStaff = application.getCurStaff();
        // The handler must exist before fetchContacts runs at the end of this method.
        initContactsHandler();

        LinearLayout newChartListTopLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.lay_new_chat_top, null);
        newChartListTopLayout.findViewById(R.id.lay_invite).setOnClickListener(this);
        newChartListTopLayout.findViewById(R.id.lay_all_chat).setOnClickListener(this);
        newChartListTopLayout.findViewById(R.id.lay_depart_chat).setOnClickListener(this);
        newChartListTopLayout.findViewById(R.id.lay_group_chat).setOnClickListener(this);

        chatListView = (ListView) findViewById(R.id.lv_chat);
        // The header takes list position 0, which is why onItemClick subtracts one before asking
        // the adapter for a staff. It is added before setAdapter, as older Android versions
        // require.
        chatListView.addHeaderView(newChartListTopLayout);

        staffAdapter = new PeopleSelectAdapter(this);
        chatListView.setAdapter(staffAdapter);
        chatListView.setOnItemClickListener(this);

        fetchContacts(contactsHandler);
    }

    private void initSearchBar() {
        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        findViewById(R.id.tv_select).setVisibility(View.GONE);

        searchEdit = (EditText) findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);

        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        searchEdit.setOnEditorActionListener(new ChatSearchEditListener(this));
    }

    private void initContactsHandler() {
        contactsHandler = new NewChatStaffListCallback(this, this);
    }

    @Override
    public void handleTitleBarMenuClickEvent(View menu) {}

    void shareInviteCode(String code) {
        // Without a code nothing is shared.
        if (code == null) {
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        Integer cid = application.getCurUser().getCompanyId();
        Integer uid = application.getCurUser().getId();
        // The link is the user_url resource plus a path whose query holds the current user's
        // company id, user id and the invite code.
        intent.putExtra(Intent.EXTRA_TEXT, "邀请您加入【示例应用】,请点击链接   " + this.getString(R.string.user_url) + "/mobile/invite.do?cid=" + cid + "&uid=" + uid + "&code=" + code + "  快速加入。   ");
        intent.putExtra(Intent.EXTRA_SUBJECT, "邀请加入 示例应用 ");
        startActivity(Intent.createChooser(intent, "发送邀请"));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.lay_invite:
                try {
                    InviteApi inviteApi = new InviteApi(context);
                    // Only a synchronously thrown HttpException is handled here, with a toast. Any
                    // response goes to InviteCodeCallback.
                    inviteApi.getCode(application.getCurStaff().getUserId(), application.getCurStaff().getCompanyId(), new InviteCodeCallback(this, context));
                } catch (HttpException e) {
                    e.printStackTrace();
                    toaster.showToast(R.string.network_exception);
                }
                break;
            case R.id.lay_all_chat:
                Intent intent = new Intent(context, ImNewGroupChartActivity.class);
                // Launched from the main new-chat entry: open the group picker with no extra data.
                if (fromMainNewChat) {
                    startActivity(intent);
                    break;
                }
                if (getIntent().getParcelableExtra("businessData") != null) {
                    intent.putExtra("businessData", (Parcelable) getIntent().getParcelableExtra("businessData"));
                    startActivity(intent);
                    break;
                }

                Intent sharedIntent = getIntent();
                // With neither of the cases above, a shared file is expected. If its path fails
                // validation, this screen closes instead of opening the picker.
                if (sharedIntent != null) {
                    String filePath = resolveFilePath(sharedIntent.getData());
                    if (TextUtils.isEmpty(filePath)) {
                        finish();
                    } else {
                        intent.putExtra("filePath", filePath);
                        startActivity(intent);
                    }
                }
                break;
            case R.id.lay_depart_chat:
                Intent intent2 = new Intent(context, ImDepartSelectActivity.class);
                if (fromMainNewChat) {
                    startActivity(intent2);
                    break;
                }
                if (getIntent().getParcelableExtra("businessData") != null) {
                    intent2.putExtra("businessData", (Parcelable) getIntent().getParcelableExtra("businessData"));
                    startActivity(intent2);
                    break;
                }
                Intent sharedIntent2 = getIntent();
                if (sharedIntent2 != null) {
                    String filePath = resolveFilePath(sharedIntent2.getData());
                    if (TextUtils.isEmpty(filePath)) {
                        finish();
                    } else {
                        intent2.putExtra("filePath", filePath);
                        startActivity(intent2);
                    }
                }
                break;
            case R.id.btn_clear_search:
                // Clearing both the text and the keyword, then refetching, brings back the
                // unfiltered list.
                searchEdit.setText("");
                searchKeyword = "";
                fetchContacts(contactsHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 解析来自其他app的intent含有的文件
     *
     * @param fileUrl 文件地址
     * @return 有效文件路径
     */
    private String resolveFilePath(Uri fileUrl) {
        // Returns null, after a toast, when the URI resolves to no path, the file does not exist,
        // or it is over 5 MB. For example, a 6291456-byte file exceeds 5242880 and yields null.
        String filePath = ImageUtils.getFilePathFromUri(context, fileUrl);
        if (TextUtils.isEmpty(filePath)) {
            toaster.showLongToast("文件不存在");
            filePath = null;
        } else {
            File file = new File(filePath);
            if (file != null && file.exists()) {
                if (file.length() > 5242880L) {//大于5M提示
                    toaster.showLongToast("文件不能大于5M");
                    filePath = null;
                }
            } else {
                toaster.showLongToast("文件不存在");
                filePath = null;
            }
        }
        return filePath;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Positions count the header view, so list position 1 is adapter item 0.
        Staff staff = (Staff) staffAdapter.getItem(position - 1);
        Conversation conversation = buildConversation(staff);
        Intent intent = new Intent(this, ImChatActivity.class);
        // The built conversation travels as an extra, and chatType is 1 for this one-to-one chat.
        intent.putExtra("chatType", 1);
        intent.putExtra("conversation", conversation);

        // In each successful branch the chat is opened and this picker is finished, so back
        // returns past it.
        if (fromMainNewChat) {
            startActivity(intent);
            finish();
            return;
        }
        if (getIntent().getParcelableExtra("businessData") != null) {
            intent.putExtra("businessData", (Parcelable) getIntent().getParcelableExtra("businessData"));
            startActivity(intent);
            finish();
            return;
        }

        Intent sharedIntent = getIntent();
        if (sharedIntent == null) {
            return;
        }

        String filePath = resolveFilePath(sharedIntent.getData());

        // A shared file that fails validation closes the picker without opening the chat.
        if (TextUtils.isEmpty(filePath)) {
            finish();
            return;
        }
        intent.putExtra("filePath", filePath);
        startActivity(intent);
        finish();
    }

    /**
     * 构建一个conversation
     */
    private Conversation buildConversation(Staff staff) {
        Conversation conversation = new Conversation();
        conversation.setStaffId(staff.getId());
        // The conversation's uid is the colleague's mobile and its owner is the current staff, the
        // same owner and uid pair the group detail queries filter on. Both timestamps come from
        // DateUtils.getInt at build time.
        conversation.setUid(staff.getMobile());
        conversation.setOwnerStaffId(currentStaff.getId());
        conversation.setAvatar(staff.getAvatar());
        conversation.setIsGroup(0);//是否为群组
        conversation.setIsUnread(0);//最新消息是否未读
        conversation.setLastText("");
        conversation.setName(staff.getRealname());
        conversation.setLastTouchTime(DateUtils.getInt());
        conversation.setAddTime(DateUtils.getInt());
        return conversation;
    }

    /**
     * Opens the progress dialog before the request. A thrown HttpException closes it, is logged and a
     * network toast is shown.
     */
    void fetchContacts(com.loopj.android.http.ResponseHandlerInterface handler) {
        showDialog();
        try {
            // Only the keyword varies between calls. The other filter and paging arguments are
            // fixed, and the result goes to the given handler.
            teamApi.getTeamAndColleaguesList(searchKeyword, null, null, null, null, 0, 0, 1, handler);
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(SIMPLE_NAME, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

}
