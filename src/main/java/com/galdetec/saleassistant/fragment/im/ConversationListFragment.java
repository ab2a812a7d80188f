/*
 * Lists the current staff member's chat conversations (type null or 0) from the local greenDAO
 * database, newest first, and opens a tapped one in ImChatActivity together with content that the
 * host activity was started with. The database is opened in initData when the view is built and
 * closed in onDestroyView. A tap starts the chat only when the host intent has extras: either a
 * businessData parcelable, which is forwarded as is, or a data URI whose file exists and is at
 * most 5 MB. Otherwise nothing starts, or a toast explains why the file was rejected.
 */
package com.galdetec.saleassistant.fragment.im;

import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.bingoogolapple.androidcommon.adapter.BGAOnRVItemClickListener;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.im.ImChatActivity;
import com.galdetec.saleassistant.adapter.RecentConversationAdapter;
import com.galdetec.saleassistant.db.DaoMaster;
import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.db.UpgradeOpenHelper;
import com.galdetec.saleassistant.db.dao.ConversationDao;
import com.galdetec.saleassistant.entity.im.Conversation;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.media.ImageUtils;
import com.galdetec.saleassistant.widget.DividerItemDecoration;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ConversationListFragment extends BaseFragment implements BGAOnRVItemClickListener {
    private RecyclerView recyclerView;
    private RecentConversationAdapter adapter;
    private DaoMaster daoMaster;
    private DaoSession daoSession;
    private ConversationDao conversationDao;
    private SQLiteDatabase database;

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        // Inflated with a null parent, so layout params from the container are not applied to the
        // root view.
        fragmentView = inflater.inflate(R.layout.fragment_recent_conversation, null);
        initRecyclerView();
        initData();
        return fragmentView;
    }

    private void initRecyclerView() {
        recyclerView = (RecyclerView) fragmentView.findViewById(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DividerItemDecoration(context));

        adapter = new RecentConversationAdapter(recyclerView);
        // Item taps on the adapter are routed to onRVItemClick below.
        adapter.setOnRVItemClickListener(this);
        recyclerView.setAdapter(adapter);
    }

    private void initData() {
        // Opens the database named xbb through the upgrade helper; the handle is kept in a field
        // so onDestroyView can close it.
        database = new UpgradeOpenHelper(getActivity(), "xbb", null)
                .getWritableDatabase();

        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        conversationDao = daoSession.getConversationDao();

        QueryBuilder<Conversation> conversationQueryBuilder = conversationDao
                .queryBuilder();
        // Only rows owned by the current staff are loaded, sorted by lastTouchTime descending;
        // getCurStaff() is dereferenced directly, so a current staff must exist here.
        conversationQueryBuilder.where(ConversationDao.Properties.ownerStaffId
                .eq(application.getCurStaff().getId()));
        conversationQueryBuilder
                .orderDesc(ConversationDao.Properties.lastTouchTime);
        List<Conversation> conversations = conversationQueryBuilder.list();
        List<Conversation> usualConversation = new ArrayList<>();
        for (Conversation conversation : conversations) {
            // Keeps the query order while dropping other types, e.g. rows typed [0, null, 5] yield
            // the first two in the same order.
            if (conversation.getType() == null || conversation.getType().equals(0)) {
                usualConversation.add(conversation);
            }
        }
        // The adapter receives only the filtered list, so adapter positions match
        // usualConversation indexes.
        adapter.setDatas(usualConversation);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the open in initData; nulling the field makes a repeated call a no-op until
        // the view is built again.
        if (database != null) {
            database.close();
            database = null;
        }
    }

    @Override
    public void onRVItemClick(ViewGroup parent, View view, int position) {
        Conversation conversation = adapter.getItem(position);
        Integer type = conversation.getType();
        // Repeats the type filter from initData before opening a chat.
        if (type == null || type.equals(0)) {
            Intent intent = new Intent(getActivity(), ImChatActivity.class);
            // isGroup equal to 1 selects chatType 2, and any other value selects 1; isGroup must
            // be non-null here.
            if (conversation.getIsGroup().equals(1)) {
                intent.putExtra("chatType", 2);
            } else {
                intent.putExtra("chatType", 1);
            }
            intent.putExtra("conversation", conversation);

            // Content comes from the intent that started the host activity; with no extras on it,
            // the tap does nothing.
            Intent dataIntent = getActivity().getIntent();
            if (dataIntent != null) {
                Bundle extras = dataIntent.getExtras();
                if (extras != null) {
                    // businessData takes priority: when it is present, the data URI is not
                    // examined.
                    if (extras.getParcelable("businessData") != null) {
                        intent.putExtra("businessData", (Parcelable) extras.getParcelable("businessData"));
                        startActivity(intent);
                    } else {
                        // An empty path means getFilePath has already shown a toast, so the chat
                        // is not started.
                        String filePath = getFilePath(dataIntent.getData());
                        if (!TextUtils.isEmpty(filePath)) {
                            intent.putExtra("filePath", filePath);
                            startActivity(intent);
                        }
                    }
                }
            }
        }
    }

    /**
     * Resolves the URI to a local path and checks the file, returning null after a toast when the
     * path is empty, the file is missing, or it is larger than 5242880 bytes (5 × 1024 × 1024); a
     * file of exactly 5242880 bytes passes.
     */
    private String getFilePath(Uri mUri) {
        String filePath = ImageUtils.getFilePathFromUri(context, mUri);
        if (TextUtils.isEmpty(filePath)) {
            toaster.showLongToast("文件不存在");
            return null;
        } else {
            File file = new File(filePath);
            if (file == null || !file.exists()) {
                toaster.showLongToast("文件不存在");
                return null;
            } else {
                // 文件不能超过 5M
                if (file.length() > 5242880L) {
                    toaster.showLongToast("文件不能大于5M");
                    return null;
                } else {
                    return filePath;
                }
            }
        }
    }
}
