/*
 * Shows one knowledge entry passed as the "knowledge" extra, together with its first attachment,
 * and lets the user download, delete or open that file. initViews loads the cached list of
 * downloaded entries and requests the entry's details through KnowledgeDetailCallback.
 * showKnowledgeDetail fills the views from knowledge, and refreshDownloadState shows whether the
 * attachment file exists in the attachment directory. Tapping the download area toggles state: an
 * existing file is deleted and the entry removed from the cache, otherwise a download is started
 * and its id stored. The completion receiver is registered only between onResume and onPause.
 */
package com.galdetec.saleassistant.activity.crm;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.android.common.utils.NetworkHelper;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.CommentEntity;
import com.galdetec.saleassistant.entity.KnowledgeBaseEntity;
import com.galdetec.saleassistant.entity.LikeEntity;
import com.galdetec.saleassistant.entity.im.AttachmentInfo;
import com.galdetec.saleassistant.fragment.crm.CommentLikeFragment;
import com.galdetec.saleassistant.helper.AttachmentDownloadHelper;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.FileIconHelper;
import com.galdetec.saleassistant.helper.FileOpenHelper;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.api.KnowledgeApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.apache.http.HttpException;

public class KnowledgeDetailActivity extends ActivityBase implements View.OnClickListener {
    public static String logTag = KnowledgeDetailActivity.class.getSimpleName();
    /**
     * Read from the "knowledge" extra. initViews calls getId on it at once, so the extra must be
     * present.
     */
    KnowledgeBaseEntity knowledge;
    /**
     * The first element of the entry's attachment list, or null when that list is empty. Download,
     * open and state refresh all do nothing while it is null.
     */
    private AttachmentInfo attachment;
    private SessionResponseHandler responseHandler;
    private ImageView downloadIcon;
    private TextView downloadedText;
    private LinearLayout fileLayout;
    private ImageView documentIcon;
    private TextView titleText;
    private TextView sizeText;
    private TextView categoryText;
    private TextView contentText;
    private TextView sendButton;
    private AttachmentDownloadHelper downloader;
    /**
     * 下载完成提示
     */
    private KnowledgeDetailDownloadReceiver downloadReceiver;
    /** The attachment download this screen started; -1 before any. */
    long downloadId = -1;

    CommentLikeFragment commentFragment;
    /**
     * downloadedKnowledgeList is null when the cache has no entry, and in that case deleting a
     * file leaves the cache untouched.
     */
    List<CommentEntity> comments;
    List<LikeEntity> likes;
    List<KnowledgeBaseEntity> downloadedKnowledgeList;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge_detail);
        findTitleBarById();
        setTitleBarTitle(R.string.knowledge_base_detail);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        showTitleBar();

        knowledge = getIntent().getParcelableExtra("knowledge");
        downloader = new AttachmentDownloadHelper(context);
        downloadReceiver = new KnowledgeDetailDownloadReceiver(this);
        initViews();
    }

    private void initViews() {
        initResponseHandler();
        documentIcon = (ImageView) this.findViewById(R.id.iv_document_icon);
        titleText = (TextView) this.findViewById(R.id.tv_name);
        sizeText = (TextView) this.findViewById(R.id.tv_size);
        categoryText = (TextView) this.findViewById(R.id.tv_category);
        contentText = (TextView) this.findViewById(R.id.tv_content);

        fileLayout = (LinearLayout) this.findViewById(R.id.file_linearLayout);
        fileLayout.setOnClickListener(this);
        this.findViewById(R.id.right_lay).setOnClickListener(this);
        downloadIcon = (ImageView) this.findViewById(R.id.icon_download);
        downloadedText = (TextView) this.findViewById(R.id.tv_complete);

        sendButton = (TextView) this.findViewById(R.id.btn_send);
        sendButton.setOnClickListener(this);

        // The cache key and the "knowLegeBase_list" field name must match the ones
        // downloadAttachment writes back after a delete.
        JSONObject jsonObject = CacheManager.getInstance(context).getCacheData(
                "DownloadedKnowledgeList.CH");
        if (jsonObject != null) {
            downloadedKnowledgeList = JSON.parseArray(
                    jsonObject.getString("knowLegeBase_list"),
                    KnowledgeBaseEntity.class);
        }

        // Only the id of the passed entry is sent. The progress dialog stays up until something
        // outside this method dismisses it, unless sending fails.
        loadKnowledgeDetail(knowledge.getId(), responseHandler);
    }

    private void initResponseHandler() {
        responseHandler = new KnowledgeDetailCallback(this, this);
    }

    /**
     * 显示知识详情，并将图标和状态同步
     */
    final void showKnowledgeDetail() {
        if (knowledge != null) {
            categoryText.setText(knowledge.getName());
            contentText.setText("说明：\n" + knowledge.getContent());

            String attachmentListStr = knowledge.getAttachmentList();
            // "[{}]" is treated as an empty list, so a blank attachment object is never selected.
            // attachmentListStr must not be null here.
            if (attachmentListStr.equals("[{}]")) {
                attachmentListStr = "[]";
            }
            List<AttachmentInfo> attachmentList = JSON.parseArray(attachmentListStr,
                    AttachmentInfo.class);
            if (attachmentList != null && attachmentList.size() > 0) {
                // Only the first attachment is used. If the list is empty, the field keeps
                // whatever value it already had.
                attachment = attachmentList.get(0);
            }
            if (attachment == null) {
                // No attachment: the name is cleared, the size shows "0", and the icon is chosen
                // for an empty extension. The download indicators are left as they are.
                titleText.setText(null);
                sizeText.setText("0");
                documentIcon.setImageResource(FileIconHelper.getDocumentIcon(""));
            } else {
                long size = 0;
                try {
                    // The size arrives as a string. A null or non-numeric value keeps size at 0
                    // and is logged, so the view shows the formatted size of 0.
                    size = Long.parseLong(attachment.getSize());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.e("KnowledgeAdapter.class", "知识库文件attachment.getFilename()的size显示错误！！");
                }
                titleText.setText(attachment.getFilename());
                sizeText.setText(FileUtils.formatFileSize(size));
                documentIcon.setImageResource(FileIconHelper.getDocumentIcon(attachment.getExt()));
                refreshDownloadState();
            }
        }
    }

    /**
     * 根据本地文件状态，显示文件下载状态
     */
    final void refreshDownloadState() {
        // Without external storage neither indicator is changed.
        if (FileUtils.checkExternalStorageExists()) {
            if (attachment != null) {
                File file = resolveAttachmentFile(StoragePaths.attachmentPath,
                        attachment.getFilename());
                // A null result from resolveAttachmentFile is treated like a missing file, so the
                // download icon is shown.
                if (file != null && file.exists()) {
                    downloadIcon.setVisibility(View.GONE);
                    downloadedText.setVisibility(View.VISIBLE);
                } else {
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadedText.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_lay:
                // Storage and network are both checked before downloadAttachment, even when the
                // tap would only delete an existing local file.
                if (!FileUtils.checkExternalStorageExists()) {
                    toaster.showToast("内存卡不存在或不可用");
                    return;
                }
                if (!NetworkHelper.isAvailable(context)) {
                    toaster.showToast("网络不可用");
                    return;
                }
                downloadAttachment();
                break;
            case R.id.file_linearLayout:
                // Opening has no checks of its own here; openAttachment does nothing unless the
                // file exists.
                openAttachment();
                break;
            case R.id.btn_send:
                if (commentFragment != null) {
                    // commentFragment may not be set yet, in which case the send tap is ignored.
                    commentFragment.sendMessageContent();
                }
                break;
            default:
                break;
        }
    }

    /**
     * 加载知识详情
     */
    private void loadKnowledgeDetail(Integer knowledgeId, com.loopj.android.http.ResponseHandlerInterface handler) {
        // The dialog is shown before sending; here it is closed only when sending throws.
        showDialog();
        try {
            new KnowledgeApi(context).getKnowledgeDetail(knowledgeId, handler);
        } catch (HttpException e) {
            Logger.e(logTag, e.getLocalizedMessage());
            dismissDialog();
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 下载文件（已下载时删除本地文件）
     */
    private void downloadAttachment() {
        if (FileUtils.checkExternalStorageExists()) {
            if (attachment != null) {
                final String path = StoragePaths.attachmentPath;
                final String fileName = attachment.getFilename();
                // The attachment directory is created first, so the download has a target folder.
                File dir = new File(FileUtils.getSDRoot() + File.separator + path);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File file = resolveAttachmentFile(path, fileName);
                // Null means the file name resolves outside the attachment directory, e.g.
                // "../a.pdf". Nothing is deleted or downloaded in that case.
                if (file == null) {
                    return;
                }
                if (file.exists()) {
                    // The tap toggles state: an existing file is deleted and the indicators reset.
                    // The entry is removed from the cached list using KnowledgeBaseEntity
                    // equality, and the cache is rewritten under the same key and field name that
                    // initViews reads.
                    file.delete();
                    downloadIcon.setVisibility(View.VISIBLE);
                    downloadedText.setVisibility(View.GONE);
                    if (downloadedKnowledgeList != null) {
                        downloadedKnowledgeList.remove(knowledge);
                        JSONObject jsonObject = new JSONObject();
                        jsonObject.put("knowLegeBase_list",
                                JSON.toJSONString(downloadedKnowledgeList));
                        CacheManager.getInstance(context).setCacheData(jsonObject,
                                "DownloadedKnowledgeList.CH");
                    }
                } else {
                    String downloadUrl = attachment.getAttachIndex();
                    // An attachment without an index has nothing to download, so only a toast is
                    // shown.
                    if (TextUtils.isEmpty(downloadUrl)) {
                        toaster.showToast("下载链接不存在");
                    } else {
                        showDialog();
                        // The dialog is shown, and the id returned for the new download replaces
                        // downloadId.
                        downloadId = downloader.downAttachment(attachment.getAttachIndex(), path,
                                fileName);
                    }
                }
            }
        }
    }

    private void openAttachment() {
        if (FileUtils.checkExternalStorageExists()) {
            if (attachment != null) {
                final String path = StoragePaths.attachmentPath;
                final String fileName = attachment.getFilename();
                File file = resolveAttachmentFile(path, fileName);
                // The file must already exist inside the attachment directory. Otherwise the tap
                // does nothing, and the intent is built from the file's absolute path.
                if (file != null && file.exists()) {
                    Intent intent = FileOpenHelper.openFile(file.getAbsolutePath());
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * 获取附件目录下的文件，文件不在附件目录内时返回 null
     */
    private File resolveAttachmentFile(String path, String fileName) {
        File dir = new File(FileUtils.getSDRoot() + File.separator + path);
        File file = new File(dir, fileName);
        try {
            // The separator is appended so that a sibling folder sharing the prefix does not
            // match. For example, with dir "/sd/att", "/sd/attX/f" fails because it does not start
            // with "/sd/att/".
            String dirPath = dir.getCanonicalPath() + File.separator;
            if (file.getCanonicalPath().startsWith(dirPath)) {
                return file;
            }
        } catch (IOException e) {
            // If canonical paths cannot be resolved, the error is logged and null is returned,
            // which callers treat as having no usable file.
            Logger.e(logTag, e.getLocalizedMessage());
        }
        return null;
    }

    @Override
    protected void onResume() {
        // Listens for DownloadManager completion broadcasts. The receiver is released in
        // onPause.
        if (downloadReceiver != null) { // 动态 注册广播接收者
            IntentFilter intentFilter = new IntentFilter(
                    DownloadManager.ACTION_DOWNLOAD_COMPLETE);
            registerReceiver(downloadReceiver, intentFilter);
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (downloadReceiver != null) {
            // This balances the registration in onResume, so completion broadcasts reach this
            // screen only while it is in the foreground.
            unregisterReceiver(downloadReceiver);
        }
        super.onPause();
    }
}
