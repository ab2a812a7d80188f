/*
 * Groups a list of Payment objects under a string tag, with size and index helpers that read
 * straight through to that list.
 */
package com.galdetec.saleassistant.entity;

import java.util.List;

public class PaymentBundle {

    private String tag;

    private List<Payment> paymentList;

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public List<Payment> getPaymentList() {
        return paymentList;
    }

    public void setPaymentList(List<Payment> paymentList) {
        this.paymentList = paymentList;
    }

    /**
     * Requires setPaymentList to have been called first, because a null list makes this call
     * throw.
     */
    public int getPaymentListSize() {
        return paymentList.size();
    }

    public Payment getPayment(int position) {
        return paymentList.get(position);
    }

}
