package com.galdetec.saleassistant.adapter;

import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 拜访记录项内容
 */
public class CustomerVisitViewHolder {

    /** 客户拜访时间 */
    TextView timeView;
    /** 拜访人员名称 */
    TextView staffNameView;
    /** 拜访方式 */
    TextView visitTypeView;
    /** 客户名称 */
    TextView customerNameView;
    /** 拜访地址 */
    TextView addressView;
    /** 文字内容容器 */
    FrameLayout textContainer;
    /** 文字内容 */
    TextView contentView;
    /** 全文内容 */
    TextView allContentView;
    /** 操作：全部展开/收起 */
    TextView optionView;
    /** 图片容器 */
    LinearLayout photoContainer;
    /** 录音 */
    public LinearLayout voiceContainer;
    /** 语音时长 */
    public TextView voiceLengthView;
    /** 语音播放按钮 */
    public ImageView voicePlayView;

}
