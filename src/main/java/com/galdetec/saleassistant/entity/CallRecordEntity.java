package com.galdetec.saleassistant.entity;

/**
 * One call made to a contact. addTime is in Unix seconds.
 */
public class CallRecordEntity {

    private int addTime;

    public int getAddTime() {
        return addTime;
    }

    public void setAddTime(int addTime) {
        this.addTime = addTime;
    }
}
