/*
 * Turns a successful knowledge-category response into the rows of the owning
 * KnowledgeCategoryFragment's category list, by parsing the kbCategory_list field of the info
 * object into KnowledgeCategory items.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.entity.KnowledgeCategory;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.List;

class CategoryResponseHandler extends SessionResponseHandler {
        final KnowledgeCategoryFragment fragment;

        CategoryResponseHandler(KnowledgeCategoryFragment fragment, Context context) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public void updateViewOnSuccess(String response, JSONObject infoObject) {
            List<KnowledgeCategory> categories = JSON.parseArray(infoObject.getString("kbCategory_list"), KnowledgeCategory.class);
            // When the field is absent, fastjson returns null here and the list already on screen
            // stays as it is.
            if (categories != null) {
                fragment.categoryAdapter.setList(categories, true);
            }
        }
    }
