/*
 * Form for creating a knowledge entry from a title, a summary, content, and attachments collected
 * by an embedded fragment. The title-bar save menu and the save button both build an entity from
 * the current field values and pass it to saveKnowledge. saveKnowledge validates the three text
 * fields, shows the progress dialog, and sends the entity through KnowledgeApi with one shared
 * KnowledgeAddCallback. The dialog is dismissed here only when sending throws an HttpException.
 */
package com.galdetec.saleassistant.activity.crm;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.KnowledgeBaseEntity;
import com.galdetec.saleassistant.fragment.crm.KnowledgeAddAttachmentFragment;
import com.galdetec.saleassistant.api.KnowledgeApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

public class KnowledgeAddActivity extends ActivityBase implements View.OnClickListener {

    public static String logTag = KnowledgeDetailActivity.class.getSimpleName();
    private KnowledgeApi knowledgeApi;
    private EditText titleEdit;
    private EditText contentEdit;
    private EditText summaryEdit;
    private Button saveButton;
    /**
     * Created as a field initializer, before initActivityView runs, and reused for every save
     * attempt.
     */
    private SessionResponseHandler responseHandler = new KnowledgeAddCallback(this, this);

    private KnowledgeAddAttachmentFragment attachmentFragment;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowledge_add);
        findTitleBarById();
        setTitleBarTitle(R.string.knowledge_base);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu,
                resources.getString(R.string.ensure));
        showTitleBar();
        initViews();
    }

    private void initViews() {
        knowledgeApi = new KnowledgeApi(context);
        titleEdit = (EditText) findViewById(R.id.ed_title);
        contentEdit = (EditText) findViewById(R.id.ed_content);
        summaryEdit = (EditText) findViewById(R.id.ed_summary);
        saveButton = (Button) findViewById(R.id.btn_save);
        saveButton.setOnClickListener(this);
        // 附件相关配置
        attachmentFragment = new KnowledgeAddAttachmentFragment();
        // The attachment fragment is added into frame_container; buildKnowledgeEntity later asks
        // it for the attachment list, so it must be in place before any save.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.frame_container, attachmentFragment).commit();
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            case R.id.menu_save:
                // The entity is built as an argument before saveKnowledge validates, so field
                // values and attachments are read even when validation then fails.
                saveKnowledge(buildKnowledgeEntity(), responseHandler);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_save:
                saveKnowledge(buildKnowledgeEntity(), responseHandler);
                break;
            default:
                break;
        }
    }

    /**
     * 添加/修改知识
     */
    private void saveKnowledge(KnowledgeBaseEntity entity, com.loopj.android.http.ResponseHandlerInterface handler) {
        // Invalid input shows a toast and returns without a dialog or a request.
        if (validateInput()) {
            showDialog();
            try {
                knowledgeApi.addOrModifyKnowledge(entity, handler);
            } catch (HttpException e) {
                // The request never left, so the dialog shown just before is closed here, followed
                // by a network error toast.
                dismissDialog();
                Logger.e(logTag, e.getLocalizedMessage());
                toaster.showToast(R.string.network_exception);
            }
        }
    }

    private KnowledgeBaseEntity buildKnowledgeEntity() {
        KnowledgeBaseEntity entity = new KnowledgeBaseEntity();
        // The attachments arrive as a JSON string from the fragment and are stored on the entity
        // unchanged.
        String attachmentListJson = attachmentFragment.getAttachmentList();
        String title = titleEdit.getText().toString();
        String summary = summaryEdit.getText().toString();
        String content = contentEdit.getText().toString();
        entity.setTitle(title);
        entity.setSummary(summary);
        entity.setContent(content);
        // Text values are stored exactly as typed, without trimming.
        entity.setAttachmentList(attachmentListJson);

        return entity;
    }

    /**
     * 验证输入
     */
    private boolean validateInput() {
        boolean result = true;

        // Fields are checked in order title, summary, content, and only the first empty one is
        // reported. TextUtils.isEmpty treats only a zero-length string as empty, so a title of "
        // " passes.
        if (TextUtils.isEmpty(titleEdit.getText().toString())) {
            toaster.showLongToast("请输入标题");
            result = false;
        } else if (TextUtils.isEmpty(summaryEdit.getText().toString())) {
            toaster.showLongToast("请输入摘要");
            result = false;
        } else if (TextUtils.isEmpty(contentEdit.getText().toString())) {
            toaster.showLongToast("请输入内容");
            result = false;
        }

        return result;
    }
}
