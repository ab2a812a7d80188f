package com.galdetec.saleassistant.entity.approve;

/**
 * One step of an approval's history; addTime is Unix seconds.
 */
public class ApproveProcess {

    private String content;
    private String advice;
    private int addTime;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getAdvice() {
        return advice;
    }

    public void setAdvice(String advice) {
        this.advice = advice;
    }

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }
}
