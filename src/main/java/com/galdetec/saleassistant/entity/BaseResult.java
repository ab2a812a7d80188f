package com.galdetec.saleassistant.entity;

/**
 * Old-style reply: result tells success, content is JSON text holding the payload.
 */
public class BaseResult {

    private boolean result;
    private String content;

    public boolean isResult() {
        return result;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
