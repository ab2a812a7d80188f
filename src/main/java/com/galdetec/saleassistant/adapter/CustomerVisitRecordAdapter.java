/*
 * Binds customer visit records to list rows, reusing row views through a CustomerVisitViewHolder
 * kept in the view tag. Each row gets staff, time, customer, address and visit-way text. The memo
 * goes to two text views whose switching is driven by ContentLineCountChecker and
 * ExpandCollapseClickListener. The thumbnail strip is rebuilt from a JSON array of image
 * addresses. Voice notes are looked up as local files named after the last segment of the record's
 * voice path: a present file gets a duration label and a VoicePlayer, and an absent one is
 * reported to the VoiceDownloadListener so the caller can fetch it.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.helper.VoicePlayer;

import java.io.File;

/**
 * 拜访记录列表适配器
 */
public class CustomerVisitRecordAdapter extends BaseListAdapter<CustomerVisit> {

    /** 图片缩略图大小 */
    private int thumbnailSize;
    /** 图片缩略图边距 */
    private int thumbnailPadding;

    /**
     * Optional; when null, rows whose voice file is missing are left with no duration and no click
     * handler.
     */
    private VoiceDownloadListener voiceDownloadListener;


    public CustomerVisitRecordAdapter(Context context) {
        super(context);
        // 64dp converted to pixels for the current density; at density 2.0 this is 128 px, and the
        // padding below becomes 16 px.
        this.thumbnailSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 64,
                context.getResources().getDisplayMetrics());
        this.thumbnailPadding = thumbnailSize / 8;
    }


    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CustomerVisitViewHolder holder;
        // The holder is built only when a row is first inflated; recycled rows get their view
        // lookups back from the tag.
        if (view == null) {
            holder = new CustomerVisitViewHolder();
            view = inflater.inflate(R.layout.item_customer_visit_record_list, null);
            holder.staffNameView = (TextView) view.findViewById(R.id.tv_staff_name);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.contentView = (TextView) view.findViewById(R.id.tv_content);
            holder.allContentView = (TextView) view.findViewById(R.id.tv_all_content);
            holder.optionView = (TextView) view.findViewById(R.id.tv_option);
            holder.photoContainer = (LinearLayout) view.findViewById(R.id.lay_photo_container);
            holder.voiceContainer = (LinearLayout) view.findViewById(R.id.lay_voice_container);
            holder.voiceLengthView = (TextView) view.findViewById(R.id.tv_voice_length);
            holder.voicePlayView = (ImageView) view.findViewById(R.id.iv_voice_play);
            holder.visitTypeView = (TextView) view.findViewById(R.id.tv_visit_type);
            holder.customerNameView = (TextView) view.findViewById(R.id.tv_customer_name);
            holder.addressView = (TextView) view.findViewById(R.id.tv_address);
            holder.textContainer = (FrameLayout) view.findViewById(R.id.lay_text_content);
            view.setTag(holder);
        } else {
            holder = (CustomerVisitViewHolder) view.getTag();
        }

        CustomerVisit customerVisit = (CustomerVisit) getItem(position);

        holder.staffNameView.setText(customerVisit.getStaffName());

        holder.timeView.setText(DateUtils.getString(customerVisit.getAddTime(), DateUtils.TIME_FORMAT));
        holder.customerNameView.setText(customerVisit.getCustomerName());
        holder.addressView.setText(customerVisit.getAddress());
        // Only a visit way of 2 gets the phone-visit label; null or any other value falls through
        // to the in-person label.
        if (customerVisit.getVisitWay() != null && customerVisit.getVisitWay().intValue() == 2) {
            holder.visitTypeView.setText("[电话拜访]");
        } else {
            holder.visitTypeView.setText("[当面拜访]");
        }

        // An empty or null memo hides the whole text block; both text views are still set below,
        // so a recycled row's old text is replaced.
        if (TextUtils.isEmpty(customerVisit.getMemo())) {
            holder.textContainer.setVisibility(View.GONE);

        } else {
            holder.textContainer.setVisibility(View.VISIBLE);
        }

        holder.allContentView.setText(customerVisit.getMemo());
        holder.contentView.setText(customerVisit.getMemo());

        // 内容控件初始化后行数回调
        holder.contentView.post(new ContentLineCountChecker(this, holder));

        // 更新TextView文字显示状态
        holder.optionView.setOnClickListener(new ExpandCollapseClickListener(this, holder));

        // 增加图片显示
        addImages(customerVisit.getImages(), holder.photoContainer);

        if (!FileUtils.checkExternalStorageExists()) {
            holder.voiceContainer.setVisibility(View.GONE);

        } else if (TextUtils.isEmpty(customerVisit.getVideo())) {
            // 没有语音内容的数据项隐藏语音播放按钮
            holder.voiceContainer.setVisibility(View.GONE);

        } else {
            // 如果语音文件已经下载完成则显示时长，和播放监听事件
            holder.voiceContainer.setVisibility(View.VISIBLE);
            // Reached only when storage exists and the voice path is non-empty, which
            // getVoiceFileName needs.
            File voiceFile = getVoiceFile(position);
            if (voiceFile.exists()) {
                String filePath = voiceFile.getAbsolutePath();
                // 获取语音时长
                int voiceLength = FileUtils.getAmrDuration(filePath) / 1000;
                holder.voiceLengthView.setText(voiceLength + "\"");
                VoicePlayer voicePlayer = new VoicePlayer(context, filePath, holder.voicePlayView);
                // A new player is attached on every bind, replacing the one left on a recycled
                // row.
                holder.voiceContainer.setOnClickListener(voicePlayer);

            } else {
                holder.voiceLengthView.setText("");
                // Clears the player left by a recycled row, so a tap cannot play the previous
                // record's audio.
                holder.voiceContainer.setOnClickListener(null);
                // 语音文件未下载，调用监听事件开始下载
                if (voiceDownloadListener != null) {
                    // Fires on every bind of this row while the file is absent, so the listener
                    // may be called more than once for the same position.
                    voiceDownloadListener.onVoiceDownload(position);
                }
            }
        }
        return view;
    }


    /**
     * 增加多图显示
     * 
     * @param customerVisitJson 图片地址的json数组字符串
     * @param photoContainer 图片容器
     */
    private void addImages(String customerVisitJson, LinearLayout photoContainer) {
        // 清空图片
        photoContainer.removeAllViews();
        // The container was emptied first because rows are recycled; with an empty string it stays
        // empty.
        if (!TextUtils.isEmpty(customerVisitJson)) {
            try {

                JSONArray images = JSON.parseArray(customerVisitJson);

                for (int i = 0; i < images.size(); i++) {
                    String imageUrl = images.getString(i);
                    addImage(imageUrl, photoContainer);
                }
            } catch (JSONException e) {
                // A string that is not a JSON array fails in parseArray before any image is added,
                // so the row shows no thumbnails.
                Logger.e(e.getLocalizedMessage());
            }

        }
    }


    /**
     * 增加图片显示
     * 
     * @param imageUrl 图片地址
     * @param photoContainer 图片容器
     */
    private void addImage(String imageUrl, LinearLayout photoContainer) {
        // Blank entries in the array are skipped.
        if (!TextUtils.isEmpty(imageUrl)) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(thumbnailSize, thumbnailSize);
            imageView.setLayoutParams(layoutParams);
            // Padding only on the top and right spaces thumbnails apart while each cell stays
            // thumbnailSize square.
            imageView.setPadding(0, thumbnailPadding, thumbnailPadding, 0);
            photoContainer.addView(imageView);
            // Picasso loads asynchronously, scaled and center-cropped to the square; the
            // placeholder and the error image are the same default drawable.
            Picasso.with(context) //
                    .load(imageUrl) //
                    .resize(thumbnailSize, thumbnailSize) //
                    .centerCrop() //
                    .placeholder(R.drawable.default_product_thumbnail) //
                    .error(R.drawable.default_product_thumbnail) //
                    .into(imageView);
            // 添加点击事件，放大显示图片
            imageView.setOnClickListener(new ShowBigImageClickListener(this, imageUrl));
        }
    }


    /**
     * 根据语音文件名称获取客户交流数据项位置
     *
     * @param voiceName 语音文件名称
     * @return 交流数据项位置
     */
    public Integer getPositionByVoiceName(String voiceName) {
        // Linear scan that returns the first matching position, or null when none matches. Callers
        // must check for null before unboxing. Items without a voice path are skipped.
        for (int i = 0; i < getCount(); i++) {
            // The emptiness check must come first, because getVoiceFileName dereferences the path.
            if (!TextUtils.isEmpty(((CustomerVisit) getItem(i)).getVideo())
                    && getVoiceFileName(i).equals(voiceName)) {
                return i;
            }
        }
        return null;
    }


    /**
     * 获取客户交流数据项里语音记录下载后的文件名称
     *
     * @param position 客户交流数据项位置
     * @return 语音文件名称
     */
    public String getVoiceFileName(int position) {
        CustomerVisit customerVisit = (CustomerVisit) getItem(position);
        String filePath = customerVisit.getVideo();
        // Takes the text after the last slash, e.g. "x/y/z.amr" gives "z.amr"; with no slash,
        // lastIndexOf is -1 and the whole path is returned. The item's voice path must be
        // non-null.
        return filePath.substring(filePath.lastIndexOf("/") + 1, filePath.length());
    }


    /**
     * 获取语音文件
     * 
     * @param position 客户交流数据项位置
     * @return 语音文件
     */
    public File getVoiceFile(int position) {
        String voiceFileName = getVoiceFileName(position);

        // 创建保存语音目录
        String storagePath = StoragePaths.voicePath;
        // The directory is the SD root joined with StoragePaths.voicePath; it is created on
        // demand, and the mkdirs result is not checked.
        File voiceDir = new File(FileUtils.getSDRoot() + File.separator + storagePath);
        if (!voiceDir.exists()) {
            voiceDir.mkdirs();
        }
        // The returned File may not exist yet; callers test exists().
        return new File(voiceDir, voiceFileName);
    }


    /**
     * Replaces any earlier listener; pass null to stop download requests.
     */
    public void setOnVoiceDownloadListener(VoiceDownloadListener voiceDownloadListener) {
        this.voiceDownloadListener = voiceDownloadListener;
    }
}
