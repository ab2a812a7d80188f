/*
 * Declares a single callback that receives a member's list position.
 */
package com.galdetec.saleassistant.adapter;

/**
 * 删除成员接口
 */
public interface OnDeleteMemberListener {

    void OnDeleteMemberClick(int position);
}
