/*
 * Shows the file attachments carried in a JSON argument as a list of rows; each row can open a
 * copy already on the device or start a download. onCreate parses the "redundantField" argument,
 * and initFragmentView builds the download helper and receiver, then renderFiles adds one row per
 * entry of the "value" JSON array. Each row's right-hand area carries its JSON entry as the view
 * tag, which onClick passes to openOrDownload. Both the row status and the open path look in the
 * attachment folder on external storage for the server filename or its .jpeg variant. The
 * download-complete receiver is registered only between onResume and onPause.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.DownloadManager;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.AttachmentDownloadHelper;
import com.galdetec.saleassistant.helper.FileOpenHelper;
import com.galdetec.saleassistant.helper.StoragePaths;

import java.io.File;
import java.io.IOException;

/**
 * 文件附件
 */
public class FileDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Parsed from the "redundantField" argument and left null when there are no arguments;
     * renderFiles then fails inside its catch and shows no rows.
     */
    private JSONObject fieldData;

    LinearLayout fileContainer;
    private AttachmentDownloadHelper downloader;
    private FileDownloadCompleteReceiver downloadReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();
        if (bundle != null) {
            fieldData = JSON.parseObject(bundle.getString("redundantField"));
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
                                 Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_redundant_field_file_detail, null);
        fileContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_custom_approve_file_item_container);
        downloader = new AttachmentDownloadHelper(getActivity(), "文件下载");
        // onResume and onPause test this for null before registering or unregistering it.
        downloadReceiver = new FileDownloadCompleteReceiver(this);
        renderFiles();
        return fragmentView;
    }

    final void renderFiles() {
        // Any failure, such as null fieldData, a missing "value" or malformed JSON, is caught and
        // printed; rows added before the failure stay on screen.
        try {
            String json = fieldData.getString("value");
            JSONArray fileArr = JSONArray.parseArray(json);
            for (int i = 0; i < fileArr.size(); i++) {
                JSONObject file = fileArr.getJSONObject(i);
                addFileItem(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void addFileItem(JSONObject fileItem) {
        LinearLayout item = (LinearLayout) View.inflate(getActivity(), R.layout.lay_custom_approve_field_show_file_detail_item, null);
        fileContainer.addView(item);

        String filename = fileItem.getString("filename");
        String attachIndex = fileItem.getString("attachIndex");

        ((TextView) item.findViewById(R.id.tv_name)).setText(filename);

        ImageView iconDownload = (ImageView) item.findViewById(R.id.icon_download);
        TextView complete = (TextView) item.findViewById(R.id.tv_complete);

        FrameLayout layRight = (FrameLayout) item.findViewById(R.id.right_lay);
        layRight.setOnClickListener(this);
        // The whole JSON entry is stored as the tag so that onClick can tell which file was
        // tapped.
        layRight.setTag(fileItem);
        updateFileStatus(iconDownload, complete, fileItem);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.right_lay:
                openOrDownload((JSONObject) view.getTag());
                break;
        }
    }

    private void updateFileStatus(ImageView iconDownload, TextView complete, JSONObject fileItem) {
        // Without external storage nothing is changed, and the icons keep the layout's default
        // visibility.
        if (FileUtils.checkExternalStorageExists() && fileItem != null) {
            String path = FileUtils.getSDRoot() + File.separator + StoragePaths.attachmentPath;
            File file = null;
            String filename = fileItem.getString("filename");
            String fileName2 = toDownloadName(filename);

            // A name that resolves outside the folder counts as not downloaded; otherwise either
            // the server name or its .jpeg form counts as present.
            if (isInsideFolder(path, filename)
                    && ((file = new File(path, filename)).exists() || (file = new File(path, fileName2)).exists())) {
                iconDownload.setVisibility(View.GONE);
                complete.setVisibility(View.VISIBLE);
            } else {
                iconDownload.setVisibility(View.VISIBLE);
                complete.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 下载后的文件名和服务器返回的可能不一致 (.jpg->.jpeg), convert
     */
    private String toDownloadName(String filename) {
        // Only an exact lowercase "jpg" suffix is rewritten: "a.jpg" becomes "a.jpeg", while
        // "a.JPG", "a.png" and "readme" come back unchanged.
        int dotIndex = filename.lastIndexOf(".");
        if (dotIndex < 0) {
            return filename;
        }
        String prefix = filename.substring(0, dotIndex);
        String suffix = filename.substring(dotIndex + 1);
        return suffix.equals("jpg") ? (prefix + ".jpeg") : filename;
    }

    /**
     * Canonical paths resolve ".." and links, so "../x" under "/sd/att" yields "/sd/x", which
     * lacks the "/sd/att/" prefix and is rejected; the appended separator also rejects a sibling
     * such as "/sd/attic/x". A null name or an I/O error also returns false.
     */
    private boolean isInsideFolder(String dir, String name) {
        if (name == null) {
            return false;
        }
        try {
            String base = new File(dir).getCanonicalPath();
            String target = new File(dir, name).getCanonicalPath();
            return target.startsWith(base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }


    private void openOrDownload(JSONObject fileItem) {
        if (FileUtils.checkExternalStorageExists() && fileItem != null) {
            final String attachmentPath = StoragePaths.attachmentPath;
            String filename = fileItem.getString("filename");

            File file;
            // check path
            String path = FileUtils.getSDRoot() + File.separator + attachmentPath;
            // The folder is created before the containment check and before any download is
            // directed into it.
            if (!(file = new File(path)).exists()) {
                file.mkdirs();
            }
            if (!isInsideFolder(path, filename)) {
                return;
            }
            // if exists, open
            if (new File(path, filename).exists()) {
                Intent openFileIntent = FileOpenHelper.openFile(new File(path, filename).getAbsolutePath());
                startActivity(openFileIntent);
            } else {
                String downloadFile = toDownloadName(filename);
                File f = new File(path, downloadFile);
                if (f.exists()) {
                    Intent openFileIntent = FileOpenHelper.openFile(f.getAbsolutePath());
                    startActivity(openFileIntent);
                } else {
                    // download
                    String attachIndex = fileItem.getString("attachIndex");
                    if (TextUtils.isEmpty(attachIndex)) {
                        toaster.showToast("下载链接不存在");
                    } else {
                        // The download is requested under the server's filename, not the .jpeg
                        // form.
                        downloader.downAttachment(attachIndex, attachmentPath, filename);
                    }
                }
            }

        }
    }

    @Override
    public void onResume() {
        // Registration is paired with the unregister in onPause, so completion broadcasts reach
        // the receiver only while the fragment is resumed.
        if (downloadReceiver != null)
            getActivity().registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        super.onResume();
    }

    @Override
    public void onPause() {
        if (downloadReceiver != null)
            getActivity().unregisterReceiver(downloadReceiver);
        super.onPause();
    }

}
