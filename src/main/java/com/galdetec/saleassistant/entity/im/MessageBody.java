package com.galdetec.saleassistant.entity.im;

import android.os.Parcelable;

/**
 * 消息的所有内容总接口类
 */
public abstract class MessageBody implements Parcelable {
}
