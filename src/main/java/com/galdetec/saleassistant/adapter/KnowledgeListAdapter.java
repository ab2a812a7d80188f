/*
 * Binds knowledge-base entries to list rows that show time, uploader, category name and details of
 * the entry's first attachment. Each entry's attachment list arrives as a JSON string and is
 * parsed again every time its row is bound. Only the first element of that list is shown.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.KnowledgeBaseEntity;
import com.galdetec.saleassistant.entity.im.AttachmentInfo;
import com.galdetec.saleassistant.helper.FileIconHelper;

import java.util.List;

/**
 * 知识库Adapter
 */
public class KnowledgeListAdapter extends BaseListAdapter<KnowledgeBaseEntity> {

    public KnowledgeListAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        KnowledgeViewHolder holder;
        // New rows get a KnowledgeViewHolder stored in the view's tag, and recycled rows reuse it.
        // Because of this, every view below is set on each call so no value from the previous
        // entry remains.
        if (convertView == null) {
            holder = new KnowledgeViewHolder(this);

            convertView = inflater.inflate(R.layout.item_knowlege_list, null);
            holder.iconView = (ImageView) convertView.findViewById(R.id.iv_document_icon);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.sizeView = (TextView) convertView.findViewById(R.id.tv_size);
            holder.categoryView = (TextView) convertView.findViewById(R.id.tv_category);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            holder.userNameView = (TextView) convertView.findViewById(R.id.tv_user_name);

            convertView.setTag(holder);
        } else {
            holder = (KnowledgeViewHolder) convertView.getTag();
        }

        KnowledgeBaseEntity knowledgeBase = (KnowledgeBaseEntity) getItem(position);

        holder.timeView.setText(DateUtils.getString(knowledgeBase.getAddTime(),
                DateUtils.DATE_PATTERN));

        holder.userNameView.setText("来自 " + knowledgeBase.getUploadStaffName());
        holder.categoryView.setText(knowledgeBase.getName());

        // A null parse result or an empty array takes the no-attachment branch below.
        List<AttachmentInfo> attachmentList = JSON.parseArray(knowledgeBase.getAttachmentList(), AttachmentInfo.class);

        AttachmentInfo attachmentInfo = null;
        if (attachmentList != null && attachmentList.size() > 0) {
            attachmentInfo = attachmentList.get(0);
        }
        // Without an attachment, the row shows no name, a size of "0", and the icon FileIconHelper
        // returns for an empty extension.
        if (attachmentInfo == null) {
            holder.nameView.setText(null);
            holder.sizeView.setText("0");
            holder.iconView.setImageResource(FileIconHelper.getDocumentIcon(""));
        } else {

            long fileSize = 0;
            // A size that cannot be parsed as a long is logged and shown as 0, so one bad entry
            // does not stop the row from binding. For example, size "2048" passes 2048 to
            // formatFileSize.
            try {
                fileSize = Long.parseLong(attachmentInfo.getSize());
            } catch (Exception e) {
                e.printStackTrace();
                Logger.e("KnowledgeAdapter.class", "知识库文件attachment.getFilename()的size显示错误！！");
            }

            holder.nameView.setText(attachmentInfo.getFilename());
            holder.sizeView.setText(FileUtils.formatFileSize(fileSize));
            holder.iconView.setImageResource(FileIconHelper.getDocumentIcon(attachmentInfo.getExt()));
        }

        return convertView;
    }
}
