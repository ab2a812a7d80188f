/*
 * Mutable description of one message to send, read field by field by MessageService.sendMessage.
 * getMessageContentType maps the integer contentType, whose values are listed in the comment on
 * that field, to SMMSMessage.ContentType.
 */
package com.soldarex.sdk.message;

import com.renbevik.ssms.message.SMMSMessage;

public class OutgoingMessage {
    // contentType
    // 0: Text
    // 1: Image
    // 2: Audio
    // 3: Video
    // 4: File
    public int contentType = 0;
    public int flag = 0;
    public int duration = 0;
    public boolean isGroup = false;
    public String uid;
    public String messageId;
    public String content;
    public String path;

    /**
     * Any value outside 0 to 4, such as 7 or -1, matches no case and keeps the TEXT default.
     */
    public SMMSMessage.ContentType getMessageContentType() {
        SMMSMessage.ContentType contentType = SMMSMessage.ContentType.TEXT;
        switch (this.contentType) {
            case 0:
                contentType = SMMSMessage.ContentType.TEXT;
                break;
            case 1:
                contentType = SMMSMessage.ContentType.IMAGE;
                break;
            case 2:
                contentType = SMMSMessage.ContentType.AUDIO;
                break;
            case 3:
                contentType = SMMSMessage.ContentType.VIDEO;
                break;
            case 4:
                contentType = SMMSMessage.ContentType.FILE;
                break;
        }
        return contentType;
    }
}
