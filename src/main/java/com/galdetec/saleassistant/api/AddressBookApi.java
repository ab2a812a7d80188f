/*
 * Builds fastjson parameter objects for address-book requests and posts them, with the caller's
 * response handler, through the inherited postWithUidAndToken. The three calls list entries, save
 * an entry, or fetch one entry's detail. Each method fills a fresh JSONObject and hands it off at
 * once. The save and detail calls pass an extra true flag that the list call leaves out.
 */
package com.galdetec.saleassistant.api;

import org.apache.http.HttpException;
import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.saleassistant.entity.AddressBook;

/**
 * @描述 通讯录相关api请求
 */
public class AddressBookApi extends BaseApi {

    public AddressBookApi(Context context) {
        super(context);
    }

    /**
     * @param addressBookVersion 通讯录版本号
     */
    public void addressBookList(String addressBookVersion, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        // Both flags are fixed at 0, so the version string is the only value the caller controls
        // in this request.
        params.put("ifPaging", 0);
        params.put("isForced", 0);
        params.put("addressBookVersion", addressBookVersion);
        postWithUidAndToken("API/xbb/addressBook/list.do", params, handler);
    }

    /**
     * @param addressBook 名片信息，包含id字段
     */
    public void addOrModifyAddressBook(AddressBook addressBook, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        params.put("name", addressBook.getName());
        params.put("mobile", addressBook.getMobile());
        params.put("department", addressBook.getDepartment());
        params.put("position", addressBook.getPosition());
        params.put("email", addressBook.getEmail());
        params.put("qq", addressBook.getQq());
        params.put("address", addressBook.getAddress());
        params.put("weixin", addressBook.getWeixin());
        // Adding and modifying share this one endpoint and parameter set. The entity's id is
        // therefore the only field that can tell the two cases apart.
        params.put("id", addressBook.getId());
        postWithUidAndToken("API/xbb/addressBook/item.do", params, handler, true);
    }

    public void getAddressBookDetial(Integer addressBookId, ResponseHandlerInterface handler) throws HttpException {
        JSONObject params = new JSONObject();
        // Only the boxed id is sent, so a null argument is put into the map as given.
        params.put("addressBookId", addressBookId);
        postWithUidAndToken("API/xbb/addressBook/get.do", params, handler, true);
    }
}
