/*
 * Turns a list of chat Message objects into list rows, and starts sends and downloads while it
 * binds them. getItemViewType and inflateRow both key on content type, direction and a "#buz"
 * prefix on text, so a recycled row keeps the layout its holder was built for. getView fills a
 * MessageViewHolder once per new row, then sets the timestamp, sender name, avatar and receipt
 * views, and hands the row to one bind method per content type. The bind methods act on each
 * message's status: status 0 on a sent message starts sendMsgInBackground, and status 0 on a
 * received picture, voice or video message starts a download. State changes go through
 * setMessageStatusById, which edits the shared list in place, refreshes the list and asks the
 * hosting ImChatActivity to store the message, so the context must be that activity.
 */
package com.galdetec.saleassistant.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.soldarex.sdk.message.MessageService;
import com.soldarex.sdk.message.OutgoingMessage;
import com.soldarex.sdk.download.MXDownload;
import com.squareup.picasso.Picasso;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.android.common.utils.SmileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.im.ImChatActivity;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.im.Message;
import com.galdetec.saleassistant.media.ImageUtils;
import com.galdetec.saleassistant.media.TimeFormatter;

import java.io.File;
import java.util.List;

/**
 * Adapter for one chat screen. Direction 2 picks the row_received_* layouts and any other
 * direction picks the row_sent_* layouts. Content types 0 to 4 are text (or a "#buz" business
 * card), picture, voice, video and file.
 */
public class ChatMessageAdapter extends BaseAdapter {

    static final String TAG = ChatMessageAdapter.class.getSimpleName();

    /**
     * Cast to ImChatActivity in several places, so it must be that activity.
     */
    Context context;
    private LayoutInflater inflater;
    /**
     * Kept by reference with no copy, so clear() and setMessageStatusById change the caller's own
     * list.
     */
    private List<Message> messages;
    /**
     * One downloader shared by every received picture, voice and video row.
     */
    MXDownload downloader;
    /**
     * Indexed by business type minus one, so types 1 to 8 map to indexes 0 to 7. For example, type
     * 3 uses index 2. This array length is also the upper bound that bindBusinessMessage checks.
     */
    private int[] typeIcons = {R.drawable.ic_report_chatdata, R.drawable.ic_visit_chatdata,
            R.drawable.ic_contract_chatdata, R.drawable.ic_chance_chatdata,
            R.drawable.ic_approval_chatdata, R.drawable.ic_custom_chatdata,
            R.drawable.ic_task_chatdata, R.drawable.ic_schedule_chatdata};

    /**
     * Creates the inflater and downloader once, for use by every row this adapter builds.
     */
    public ChatMessageAdapter(Context context, List<Message> messages) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.messages = messages;
        this.downloader = new MXDownload();
    }

    /**
     * Redraws the rows after the shared list or its messages change.
     */
    public void refresh() {
        notifyDataSetChanged();
    }

    /**
     * Empties the list passed to the constructor, not a copy, and then redraws.
     */
    public void clear() {
        if (messages != null) {
            messages.clear();
            refresh();
        }
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public Message getItem(int position) {
        return this.messages.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is the id, so ids shift when messages are inserted above.
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Twelve slots match the view types 0 to 11 that getItemViewType can return for content
        // types 0 to 4.
        return 12;
    }

    @Override
    public int getItemViewType(int position) {
        // Each type is even for a sent row and odd for a received row (direction 2), so every
        // content type has two layouts. For example, a received voice message (content type 2)
        // gets 5.
        Message message = this.messages.get(position);

        int type;
        if (message.getContentType() == 0) {
            // Text that starts with "#buz" uses the business-card layout, types 10 and 11, and not
            // the plain text layout.
            if (message.getContent().startsWith("#buz")) {
                type = message.getDirect() == 2 ? 11 : 10;
            } else {
                type = message.getDirect() == 2 ? 1 : 0;
            }
        } else if (message.getContentType() == 1) {
            type = message.getDirect() == 2 ? 3 : 2;
        } else if (message.getContentType() == 2) {
            type = message.getDirect() == 2 ? 5 : 4;
        } else if (message.getContentType() == 3) {
            type = message.getDirect() == 2 ? 7 : 6;
        } else if (message.getContentType() == 4) {
            type = message.getDirect() == 2 ? 9 : 8;
        } else {
            type = -1;
        }

        return type;
    }

    /**
     * For a new row, inflates the layout for the message type and looks up only the views that
     * layout has. Fields of the holder that the type does not use stay null, so each bind method
     * must touch only the fields its own type filled. On reuse, the holder comes back from the
     * view tag. This depends on getItemViewType giving ListView a row of the same type.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MessageViewHolder viewHolder;
        Message message = getItem(position);

        if (convertView == null) {
            viewHolder = new MessageViewHolder();
            convertView = inflateRow(message);
            // This branch test must match inflateRow and getItemViewType. Otherwise findViewById
            // would search a layout that lacks these ids.
            if (message.getContentType() == 0) {
                if (message.getContent().startsWith("#buz")) {
                    // Only business rows have a label, an icon and a clickable bubble.
                    // bindBusinessMessage uses all three.
                    viewHolder.labelText = ((TextView) convertView.findViewById(R.id.tv_business_from));
                    viewHolder.arrowIcon = ((ImageView) convertView.findViewById(R.id.iv_business_type_icon));
                    viewHolder.bubbleLayout = ((LinearLayout) convertView.findViewById(R.id.lay_content));
                }
                viewHolder.textHeader = ((TextView) convertView.findViewById(R.id.timestamp));
                viewHolder.progressBar = ((ProgressBar) convertView.findViewById(R.id.pb_sending));
                viewHolder.sendIcon = ((ImageView) convertView.findViewById(R.id.msg_status));
                viewHolder.avatar = ((ImageView) convertView.findViewById(R.id.iv_userhead));
                // For text rows this field is the message body, not a status line, and
                // bindTextMessage writes the content into it.
                viewHolder.statusText = ((TextView) convertView.findViewById(R.id.tv_chatcontent));
                viewHolder.nameText = ((TextView) convertView.findViewById(R.id.tv_userid));
                viewHolder.titleText = ((TextView) convertView.findViewById(R.id.tv_ack));
                viewHolder.subtitleText = ((TextView) convertView.findViewById(R.id.tv_delivered));
            } else if (message.getContentType() == 1) {
                viewHolder.textHeader = ((TextView) convertView.findViewById(R.id.timestamp));
                viewHolder.thumbnail = ((ImageView) convertView.findViewById(R.id.iv_sendPicture));

                viewHolder.avatar = ((ImageView) convertView.findViewById(R.id.iv_userhead));
                viewHolder.statusText = ((TextView) convertView.findViewById(R.id.percentage));
                viewHolder.progressBar = ((ProgressBar) convertView.findViewById(R.id.progressBar));
                // 重发按钮
                viewHolder.sendIcon = ((ImageView) convertView.findViewById(R.id.msg_status));
                viewHolder.nameText = ((TextView) convertView.findViewById(R.id.tv_userid));
                viewHolder.titleText = ((TextView) convertView.findViewById(R.id.tv_ack));
                viewHolder.subtitleText = ((TextView) convertView.findViewById(R.id.tv_delivered));
            } else if (message.getContentType() == 2) {
                viewHolder.textHeader = ((TextView) convertView.findViewById(R.id.timestamp));
                viewHolder.thumbnail = ((ImageView) convertView.findViewById(R.id.iv_voice));
                viewHolder.avatar = ((ImageView) convertView.findViewById(R.id.iv_userhead));
                viewHolder.statusText = ((TextView) convertView.findViewById(R.id.tv_length));
                viewHolder.progressBar = ((ProgressBar) convertView.findViewById(R.id.pb_sending));
                viewHolder.sendIcon = ((ImageView) convertView.findViewById(R.id.msg_status));
                viewHolder.unreadIcon = ((ImageView) convertView.findViewById(R.id.iv_unread_voice));
                viewHolder.nameText = ((TextView) convertView.findViewById(R.id.tv_userid));
                viewHolder.titleText = ((TextView) convertView.findViewById(R.id.tv_ack));
                viewHolder.subtitleText = ((TextView) convertView.findViewById(R.id.tv_delivered));
            } else if (message.getContentType() == 3) {
                viewHolder.textHeader = ((TextView) convertView.findViewById(R.id.timestamp));
                viewHolder.thumbnail = ((ImageView) convertView.findViewById(R.id.chatting_content_iv));
                viewHolder.avatar = ((ImageView) convertView.findViewById(R.id.iv_userhead));
                viewHolder.statusText = ((TextView) convertView.findViewById(R.id.percentage));
                viewHolder.progressBar = ((ProgressBar) convertView.findViewById(R.id.progressBar));
                viewHolder.sendIcon = ((ImageView) convertView.findViewById(R.id.msg_status));
                viewHolder.detailText = ((TextView) convertView.findViewById(R.id.chatting_size_iv));
                viewHolder.timeText = ((TextView) convertView.findViewById(R.id.chatting_length_iv));
                viewHolder.errorIcon = ((ImageView) convertView.findViewById(R.id.chatting_status_btn));
                viewHolder.contentLayout = (LinearLayout) convertView.findViewById(R.id.container_status_btn);
                viewHolder.nameText = ((TextView) convertView.findViewById(R.id.tv_userid));
                viewHolder.titleText = ((TextView) convertView.findViewById(R.id.tv_ack));
                viewHolder.subtitleText = ((TextView) convertView.findViewById(R.id.tv_delivered));
            } else if (message.getContentType() == 4) {
                viewHolder.textHeader = ((TextView) convertView.findViewById(R.id.timestamp));
                viewHolder.avatar = ((ImageView) convertView.findViewById(R.id.iv_userhead));
                viewHolder.fileNameText = ((TextView) convertView.findViewById(R.id.tv_file_name));
                viewHolder.extraText = ((TextView) convertView.findViewById(R.id.tv_file_size));
                viewHolder.progressBar = ((ProgressBar) convertView.findViewById(R.id.pb_sending));
                viewHolder.sendIcon = ((ImageView) convertView.findViewById(R.id.msg_status));
                viewHolder.noteText = ((TextView) convertView.findViewById(R.id.tv_file_state));
                viewHolder.bubbleLayout = ((LinearLayout) convertView.findViewById(R.id.ll_file_container));
                viewHolder.statusText = ((TextView) convertView.findViewById(R.id.percentage));
                viewHolder.nameText = ((TextView) convertView.findViewById(R.id.tv_userid));
                viewHolder.titleText = ((TextView) convertView.findViewById(R.id.tv_ack));
                viewHolder.subtitleText = ((TextView) convertView.findViewById(R.id.tv_delivered));
            }
            // Stores the holder so that a later reuse of this row skips every findViewById call.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (MessageViewHolder) convertView.getTag();
        }

        // 第一条消息需要设置时间戳
        if (position == 0) {
            viewHolder.textHeader.setText(TimeFormatter.getTimestampString(DateUtils.getDate(message.getMsgTime())));
            viewHolder.textHeader.setVisibility(View.VISIBLE);
        } else {
            // A row shows its own time only when its message is not close in time to the one
            // above. A run of quick messages therefore shows one timestamp, at the top of the run.
            if (TimeFormatter.isCloseEnough(
                    DateUtils.getLong(message.getMsgTime().intValue()),
                    DateUtils.getLong(messages.get(position - 1).getMsgTime().intValue()))) {
                viewHolder.textHeader.setVisibility(View.GONE);
            } else {
                viewHolder.textHeader.setText(TimeFormatter.getTimestampString(DateUtils.getDate(message.getMsgTime())));
                viewHolder.textHeader.setVisibility(View.VISIBLE);
            }
        }

        // Sender names appear only on received messages when chatType is 2. The branch for
        // chatType 1 hides the name so that a recycled row does not keep one.
        if (message.getDirect() == 2) {
            if (message.getChatType() == 2) {
                viewHolder.nameText.setVisibility(View.VISIBLE);
                viewHolder.nameText.setText(message.getFromName());
            } else {
                viewHolder.nameText.setVisibility(View.GONE);
            }
        }

        // Without an avatar URL the image is cleared, so a recycled row does not keep the previous
        // sender's face.
        if (!TextUtils.isEmpty(message.getFromAvatar())) {
            Picasso.with(context)
                    .load(message.getFromAvatar() + "?v=2015")
                    .placeholder(R.drawable.default_avatar)
                    .into(viewHolder.avatar);
        } else {
            viewHolder.avatar.setImageBitmap(null);
        }

        // Read and delivered markers apply only to sent messages with chatType 1. They use
        // INVISIBLE instead of GONE so the row layout does not shift.
        if (message.getDirect() == 1) {
            if (message.getChatType() == 1) {
                // An acked message shows only the ack marker. Otherwise the delivered marker shows
                // if the message is delivered, and neither shows if it is not.
                if (message.getIsAcked()) {
                    viewHolder.titleText.setVisibility(View.VISIBLE);
                    viewHolder.subtitleText.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.titleText.setVisibility(View.INVISIBLE);
                    if (message.getIsDelivered()) {
                        viewHolder.subtitleText.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.subtitleText.setVisibility(View.INVISIBLE);
                    }
                }
            }
        }
        // Status 3 marks a failed send. Here, tapping the status icon sends the message again.
        if (message.getDirect() == 1 && message.getStatus() == 3) {
            viewHolder.sendIcon.setOnClickListener(new ResendClickListener(this, message));
        }

        // Content type 0 splits again on the "#buz" prefix, the same test used in getItemViewType
        // and inflateRow, so a business row always gets the business binder.
        switch (message.getContentType()) {
            case 0:
                if (message.getContent().startsWith("#buz")) {
                    bindBusinessMessage(message, viewHolder);
                } else {
                    bindTextMessage(message, viewHolder);
                }
                break;
            case 1:
                bindPictureMessage(message, viewHolder);
                break;
            case 2:
                bindVoiceMessage(message, viewHolder);
                break;
            case 3:
                bindVideoMessage(message, viewHolder);
                break;
            case 4:
                bindFileMessage(message, viewHolder);
        }

        return convertView;
    }

    /**
     * Inflates with a null parent, so the root layout's parameters come from the list. Any content
     * type outside 1 to 4 falls to the text layouts.
     */
    private View inflateRow(Message message) {
        View convertView;
        switch (message.getContentType()) {
            case 1:
                if (message.getDirect() == 2) {
                    convertView = inflater.inflate(R.layout.row_received_picture, null);
                } else {
                    convertView = inflater.inflate(R.layout.row_sent_picture, null);
                }
                break;
            case 2:
                if (message.getDirect() == 2) {
                    convertView = inflater.inflate(R.layout.row_received_voice, null);
                } else {
                    convertView = inflater.inflate(R.layout.row_sent_voice, null);
                }
                break;
            case 3:
                if (message.getDirect() == 2) {
                    convertView = inflater.inflate(R.layout.row_received_video, null);
                } else {
                    convertView = inflater.inflate(R.layout.row_sent_video, null);
                }
                break;
            case 4:
                if (message.getDirect() == 2) {
                    convertView = inflater.inflate(R.layout.row_received_file, null);
                } else {
                    convertView = inflater.inflate(R.layout.row_sent_file, null);
                }
                break;
            // Content type 0, and any unknown type, lands here. The "#buz" test picks between the
            // business-card and plain text layouts.
            default:
                if (message.getContent().startsWith("#buz")) {
                    convertView = message.getDirect() == 2 ? inflater.inflate(R.layout.row_received_business, null) : inflater.inflate(R.layout.row_sent_business, null);
                } else {
                    convertView = message.getDirect() == 2 ? inflater.inflate(R.layout.row_received_message, null) : inflater.inflate(R.layout.row_sent_message, null);
                }
        }
        return convertView;
    }

    /**
     * Reads a business message as a type digit and a JSON body, then shows a summary line, a
     * source label and a type icon. Any content too short, out of range or unparsable is shown as
     * plain text instead, through bindTextMessage.
     */
    private void bindBusinessMessage(Message message, final MessageViewHolder viewHolder) {
        String content = message.getContent();
        // Fewer than 9 characters cannot hold the prefix, the type digit and a body of at least
        // two characters starting at index 7.
        if (content.length() < 9) {
            bindTextMessage(message, viewHolder);
            return;
        }

        // The type is the single character at index 5, and the body is everything from index 7 to
        // the end. For a 20-character content, the type is character 5 and the body is characters
        // 7 to 19. Characters 4 and 6 are skipped.
        String type = content.substring(5, 6);
        String data = content.substring(7, content.length());

        try {
            // A non-digit throws NumberFormatException. A "0" passes the length check but indexes
            // -1 and throws. Both cases land in the catch below. So only types 1 to 8 go on.
            int number = Integer.valueOf(type);
            if (number > typeIcons.length) {
                bindTextMessage(message, viewHolder);
                return;
            }
            // The icon is set before the body is parsed. A parse failure below still falls back to
            // the text binding.
            viewHolder.arrowIcon.setImageResource(typeIcons[number - 1]);
        } catch (Exception e) {
            bindTextMessage(message, viewHolder);
            return;
        }

        // Both values stay empty if no branch below matches. After the range check above, every
        // type from 1 to 8 has a branch.
        String mData = "";
        String from = "";

        try {
        if (type.equals("1")) {
            WorkReportEntity report = JSON.parseObject(data, WorkReportEntity.class);
            mData = report.getStaffName() + "的" + report.getTitle();
            from = "工作报告业务消息";
        }

        if (type.equals("2")) {
            CustomerVisit customerVisit = JSON.parseObject(data, CustomerVisit.class);
            mData = customerVisit.getStaffName() + "拜访" + customerVisit.getCustomerName();
            from = "客户拜访业务消息";
        }

        if (type.equals("3")) {
            ContractEntity contractEntity = JSON.parseObject(data, ContractEntity.class);
            mData = contractEntity.getName();
            from = "合同订单业务消息";
        }

        if (type.equals("4")) {
            SaleOpportunity saleOpportunity = JSON.parseObject(data, SaleOpportunity.class);
            mData = saleOpportunity.getName();
            from = "销售机会业务消息";
        }

        if (type.equals("5")) {
            Approval approval = JSON.parseObject(data, Approval.class);
            mData = approval.getStaffName() + "的工作审批";
            from = "工作审批业务消息";
        }

        if (type.equals("6")) {
            Customer customer = JSON.parseObject(data, Customer.class);
            // With no staff name, only the customer's name is shown. Otherwise the staff name and
            // the customer name are joined with a fixed Chinese phrase.
            mData = TextUtils.isEmpty(customer.getStaffName()) ? customer.getName() : customer.getStaffName() + "的客户" + customer.getName();
            from = "客户业务消息";
        }

        // Types 7 and 8 keep mData empty when the JSON parses to null. For the other types a null
        // result, and for any type malformed JSON, shows the message as plain text.
        if (type.equals("7")) {
            TaskEntity entity = JSON.parseObject(data, TaskEntity.class);
            if (entity != null) {
                mData = entity.getContent();
            }
            from = "任务业务消息";
        }

        if (type.equals("8")) {
            ScheduleEntity entity = JSON.parseObject(data, ScheduleEntity.class);
            if (entity != null) {
                mData = entity.getContent();
            }
            from = "日程业务消息";
        }
        } catch (Exception e) {
            bindTextMessage(message, viewHolder);
            return;
        }

        // For business rows, statusText holds the summary line, and labelText holds the label for
        // the source type.
        viewHolder.statusText.setText(mData);
        viewHolder.labelText.setText(from);

        // The tap listener gets the raw type digit and the JSON body, not the parsed object.
        viewHolder.bubbleLayout.setOnClickListener(new MessageDetailClickListener(this, type, data));

        // A received message with chatType 1 that is not yet acked triggers a read receipt through
        // the activity. It is then marked status 2, acked and delivered, so later binds do not
        // send the receipt again.
        if (message.getDirect() == 2) {
            if (message.getChatType() == 1) {
                if (!message.getIsAcked()) {
                    ((ImChatActivity) context).sendMessageRead(message.getMessageId(), message.getUid());
                    setMessageStatusById(message.getMessageId(), 2, true, true, message.getPath());
                }
            }
        }

        // Sent-message status rules: 0 starts the send, 1 shows progress, 2 hides both indicators,
        // and 3 shows the resend icon.
        if (message.getDirect() == 1) {
            switch (message.getStatus()) {
                case 0:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    // sendMsgInBackground moves the status to 1 first, so the redraw it triggers
                    // does not send the message a second time.
                    sendMsgInBackground(message, viewHolder);
                    break;
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Renders the text with emoticon spans, sends a read receipt for unacked received messages
     * with chatType 1, and shows the send state of sent messages.
     */
    private void bindTextMessage(Message message, MessageViewHolder viewHolder) {
        String content = message.getContent();
        Spannable span = SmileUtils.getSmiledText(context, content);
        viewHolder.statusText.setText(span, TextView.BufferType.SPANNABLE);

        if (message.getDirect() == 2) {
            if (message.getChatType() == 1) {
                if (!message.getIsAcked()) {
                    ((ImChatActivity) context).sendMessageRead(message.getMessageId(), message.getUid());
                    // Marking the message acked here is what stops later binds of this row from
                    // repeating the read receipt.
                    setMessageStatusById(message.getMessageId(), 2, true, true, message.getPath());
                }
            }
        }

        if (message.getDirect() == 1) {
            switch (message.getStatus()) {
                case 0:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    sendMsgInBackground(message, viewHolder);
                    break;
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.VISIBLE);
                    break;
                // Any status outside 0 to 3 is shown like a failed send, with the resend icon
                // visible.
                default:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Shows the local file if there is one. For a received message with status 0, it starts the
     * download once, and the handler updates this holder when the download completes.
     */
    private void bindPictureMessage(Message message, final MessageViewHolder viewHolder) {
        String path = message.getPath();
        if (!TextUtils.isEmpty(path)) {
            Picasso.with(context).load(new File(path))
                    .error(R.drawable.pic_liepicture)
                    .placeholder(R.drawable.default_image)
                    .into(viewHolder.thumbnail);
        } else {
            // A recycled row would otherwise keep the previous picture when there is no local
            // path, or get a picture that a load still pending for it brings in later.
            Picasso.with(context).cancelRequest(viewHolder.thumbnail);
            viewHolder.thumbnail.setImageResource(R.drawable.default_image);
        }

        // The listener keeps the path as it was at bind time. A path set later by a finished
        // download reaches the listener only after the row is bound again.
        viewHolder.thumbnail.setOnClickListener(new ImageClickListener(this, message, path));

        if (message.getDirect() == 2) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.GONE);
            // Setting status 1 before starting the download stops the redraws caused by
            // notifyDataSetChanged from starting a second download for the same message.
            if (message.getStatus() == 0) {
                message.setStatus(1);
                viewHolder.thumbnail.setImageResource(R.drawable.default_image);
                ImageMessageHandler handler = new ImageMessageHandler(this, viewHolder);
                // The message content is passed to the downloader as the remote source. The
                // callback gets both the message and a handler tied to this row's holder.
                downloader.download(message.getContent(), new ImageDownloadCallback(this, handler, message));
            }
        } else {
            // Unlike the other binders, this switch also hides the percentage text for every known
            // status. Unknown statuses leave the views as they were.
            switch (message.getStatus()) {
                case 0:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    sendMsgInBackground(message, viewHolder);
                    break;
                case 1:
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.VISIBLE);
                    break;
                default:
            }
        }
    }

    /**
     * Shows the clip length, wires the play listener, and resets the speaker icon unless this
     * message is the one playing. It also shows the unread dot and starts downloads or sends based
     * on status.
     */
    private void bindVoiceMessage(final Message message, final MessageViewHolder viewHolder) {
        // Integer division truncates the value returned for the path, so 3500 becomes 3 and shows
        // as 3".
        int length = FileUtils.getAmrDuration(message.getPath()) / 1000;
        viewHolder.statusText.setText(length + "\"");
        // The listener gets the unread icon so it can change that icon itself. The context must be
        // an Activity.
        viewHolder.thumbnail.setOnClickListener(new VoiceMessageClickListener(message, viewHolder.thumbnail, viewHolder.unreadIcon, this, (Activity) context));
        // Reset the voice icon unless this message is the one currently playing
        if (((ImChatActivity) context).chatTarget == null
                || !((ImChatActivity) context).chatTarget.equals(message.getMessageId())
                || !VoiceMessageClickListener.isPlaying) {
            if (message.getDirect() == 2)
                viewHolder.thumbnail.setImageResource(R.drawable.chatfrom_voice_playing);
            else
                viewHolder.thumbnail.setImageResource(R.drawable.chatto_voice_playing);
        }
        // Received clips hide the progress bar and the length text. The unread dot shows until the
        // message is acked, and it uses INVISIBLE to keep its space.
        if (message.getDirect() == 2) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.GONE);
            if (message.getIsAcked()) {
                viewHolder.unreadIcon.setVisibility(View.INVISIBLE);
            } else {
                viewHolder.unreadIcon.setVisibility(View.VISIBLE);
            }
            if (message.getStatus() == 0) {
                // Without external storage, no download starts and the status stays 0. A later
                // bind tries again.
                if (FileUtils.checkExternalStorageExists()) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    // Status 1 set here blocks repeat downloads of this clip when the row is bound
                    // again.
                    message.setStatus(1);
                    VoiceMessageHandler handler = new VoiceMessageHandler(this, viewHolder);
                    downloader.download(message.getContent(), new VoiceDownloadCallback(this, message, handler));
                }
            }
        } else {
            switch (message.getStatus()) {
                case 0:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    sendMsgInBackground(message, viewHolder);
                    break;
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * When the local file exists, shows its thumbnail, duration and size. Otherwise shows a
     * placeholder with zero length and zero size. It then wires the play or download button and
     * runs the same status logic as the other media types.
     */
    private void bindVideoMessage(final Message message, final MessageViewHolder viewHolder) {
        String path = message.getPath();
        if (FileUtils.checkFilePathExists(path)) {
            Bitmap bitmap = ImageUtils.getVideoThumbnail(path, 3);
            viewHolder.thumbnail.setImageBitmap(bitmap);

            // The value returned here is passed on as milliseconds to toTimeByMillisecond.
            int length = FileUtils.getAmrDuration(path);
            viewHolder.timeText.setText(TimeFormatter.toTimeByMillisecond(length));
            File file = new File(path);
            viewHolder.detailText.setText(FileUtils.formatFileSize(file.length()));
        } else {
            viewHolder.thumbnail.setImageResource(R.drawable.app_panel_video_icon);
            viewHolder.timeText.setText(TimeFormatter.toTimeByMillisecond(0));
            viewHolder.detailText.setText(FileUtils.formatFileSize(0L));
        }

        // The button image is reset on every bind, so a recycled row does not keep another video's
        // state.
        viewHolder.errorIcon.setImageResource(R.drawable.video_download_btn_nor);
        viewHolder.errorIcon.setOnClickListener(new VideoClickListener(this, message, path));

        if (message.getDirect() == 2) {
            viewHolder.progressBar.setVisibility(View.GONE);
            viewHolder.statusText.setVisibility(View.GONE);
            // A received video with status 0 starts the download only if external storage exists,
            // and it sets status 1 first so a redraw does not start it again. Without storage, the
            // status stays 0 so a later bind can try.
            if (message.getStatus() == 0) {
                if (FileUtils.checkExternalStorageExists()) {
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.statusText.setVisibility(View.GONE);
                    message.setStatus(1);
                    VideoMessageHandler handler = new VideoMessageHandler(this, viewHolder);
                    downloader.download(message.getContent(), new VideoDownloadCallback(this, message, handler));
                }
            }
        } else {
            switch (message.getStatus()) {
                case 0:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    sendMsgInBackground(message, viewHolder);
                    break;
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Shows a file's name and size from disk when the local file exists. Otherwise a received
     * message takes the name from the "fileName" key in its JSON content. It then sets the
     * downloaded or not-downloaded note for received rows, or the send state for sent rows.
     */
    private void bindFileMessage(Message message, final MessageViewHolder viewHolder) {
        String path = message.getPath();
        File file = new File(path);
        // When the file exists, the name and size come from the file itself for both directions.
        if (file != null && file.exists()) {
            viewHolder.fileNameText.setText(file.getName());
            viewHolder.extraText.setText(FileUtils.formatFileSize(file.length()));
        } else {
            if (message.getDirect() == 2) {
                try {
                    // Size is left blank here because only the file name is read from the JSON.
                    JSONObject jsonObject = JSON.parseObject(message.getContent());
                    viewHolder.fileNameText.setText(jsonObject.getString("fileName"));
                    viewHolder.extraText.setText("");
                } catch (JSONException e) {
                    viewHolder.fileNameText.setText("");
                    viewHolder.extraText.setText("");
                    // Clears the click listener and sets the note for this row before returning.
                    viewHolder.bubbleLayout.setOnClickListener(null);
                    viewHolder.noteText.setText(R.string.did_not_download);
                    return;
                }
            }
        }

        // The listener gets the File object even when it does not exist yet, along with the
        // holder, so it can act on this row.
        viewHolder.bubbleLayout.setOnClickListener(new MessageFileClickListener(this, file, message, viewHolder));

        // For received rows, the note depends only on whether the local file exists now, not on
        // the message status.
        if (message.getDirect() == 2) {
            if (file != null && file.exists()) {
                viewHolder.noteText.setText(R.string.have_downloaded);
            } else {
                viewHolder.noteText.setText(R.string.did_not_download);
            }
        } else {
            switch (message.getStatus()) {
                case 0:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    sendMsgInBackground(message, viewHolder);
                    break;
                case 1:
                    viewHolder.progressBar.setVisibility(View.VISIBLE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 2:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.GONE);
                    break;
                case 3:
                    viewHolder.progressBar.setVisibility(View.GONE);
                    viewHolder.sendIcon.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Marks the message as sending, clears its ack and delivered flags, and stores it before
     * handing a packet to the message service. The holder argument is not used.
     */
    public void sendMsgInBackground(Message message, MessageViewHolder holder) {
        // Done before sending, so the redraw this causes sees status 1, and the status-0 branches
        // of the binders do not call this method again.
        setMessageStatusById(message.getMessageId(), 1, false, false, message.getPath());

        MessageService sdk = MessageService.getInstance();
        // canAck is false only when chatType is 1. It is written into the packet's isGroup field.
        boolean canAck = message.getChatType() == 1 ? false : true;

        // Covers content types 0 to 4, the same range the bind methods handle.
        switch (message.getContentType()) {
            case 0:
                sdk.sendMessage(createTextPacket(message, canAck));
                break;
            case 1:
                sdk.sendMessage(createPicturePacket(message, canAck));
                break;
            case 2:
                sdk.sendMessage(createVoicePacket(message, canAck));
                break;
            case 3:
                sdk.sendMessage(createVideoPacket(message, canAck));
                break;
            case 4:
                sdk.sendMessage(createFilePacket(message, canAck));
                break;
        }
    }

    /**
     * Text packets carry the content itself. The media builders below send the local path instead.
     */
    private OutgoingMessage createTextPacket(Message message, boolean canAck) {
        OutgoingMessage msg = new OutgoingMessage();
        msg.uid = message.getUid();
        msg.messageId = message.getMessageId();
        msg.content = message.getContent();
        msg.contentType = 0;
        msg.flag = 0;
        msg.isGroup = canAck;
        return msg;
    }

    /**
     * Picture, voice, video and file packets differ only in contentType, and each sends the
     * message's local path with no content.
     */
    private OutgoingMessage createPicturePacket(Message message, boolean canAck) {
        OutgoingMessage msg = new OutgoingMessage();
        msg.uid = message.getUid();
        msg.messageId = message.getMessageId();
        msg.contentType = 1;
        msg.flag = 0;
        msg.path = message.getPath();
        msg.isGroup = canAck;
        return msg;
    }

    private OutgoingMessage createVoicePacket(Message message, boolean canAck) {
        OutgoingMessage msg = new OutgoingMessage();
        msg.uid = message.getUid();
        msg.messageId = message.getMessageId();
        msg.contentType = 2;
        msg.flag = 0;
        msg.path = message.getPath();
        msg.isGroup = canAck;
        return msg;
    }

    private OutgoingMessage createVideoPacket(Message message, boolean canAck) {
        OutgoingMessage msg = new OutgoingMessage();
        msg.uid = message.getUid();
        msg.messageId = message.getMessageId();
        msg.contentType = 3;
        msg.flag = 0;
        msg.path = message.getPath();
        msg.isGroup = canAck;
        return msg;
    }

    private OutgoingMessage createFilePacket(Message message, boolean canAck) {
        OutgoingMessage msg = new OutgoingMessage();
        msg.uid = message.getUid();
        msg.messageId = message.getMessageId();
        msg.contentType = 4;
        msg.flag = 0;
        msg.path = message.getPath();
        msg.isGroup = canAck;
        return msg;
    }

    /**
     * Updates the first message whose id matches, redraws the list, and asks the activity to store
     * the changed message. If no id matches, nothing changes.
     */
    public void setMessageStatusById(String messageId, int status, boolean isAcked, boolean isDelivered, String path) {
        for (Message message : this.messages) {
            // Ids are compared with equals. Only the first match is changed, because the method
            // returns right after it.
            if (!message.getMessageId().equals(messageId)) {
                continue;
            } else {
                message.setStatus(status);
                // Sent messages (direction 1) keep their own path. Any other message takes the
                // given path, with null stored as an empty string.
                if (message.getDirect() != 1) {
                    message.setPath(path == null ? "" : path);
                }
                message.setIsAcked(isAcked);
                message.setIsDelivered(isDelivered);
                // Redrawing here can cause getView to run again. Each status-0 branch that calls
                // this method first moves the status off 0, or sets it after, so that work is not
                // repeated.
                notifyDataSetChanged();

                ((ImChatActivity) context).updateMessageInDB(message);
                // Returns after the first match, so later entries with the same id are left
                // unchanged.
                return;
            }
        }
    }
}
