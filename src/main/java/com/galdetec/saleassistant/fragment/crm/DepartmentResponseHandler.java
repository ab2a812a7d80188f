/*
 * Fills the department tree of KnowledgeCategoryFragment from a successful response. The base
 * class's success handling runs first, then the parsed department_list goes both into the
 * fragment's departments field and into its departmentAdapter.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

class DepartmentResponseHandler extends SessionResponseHandler {
        final KnowledgeCategoryFragment fragment;

        DepartmentResponseHandler(KnowledgeCategoryFragment fragment, Context context) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public void updateViewOnSuccess(String response, JSONObject retObject) {
            super.updateViewOnSuccess(response, retObject);
            // A missing department_list field stores null in the fragment, and that null is then
            // handed on to the adapter.
            fragment.departments = JSON.parseArray(retObject.getString("department_list"), OrganizationUnit.class);
            try {
                fragment.departmentAdapter.setDataList(fragment.departments, true);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            }
        }
    }
