/*
 * Adapter for the knowledge-category list in KnowledgeCategoryFragment; CategoryResponseHandler
 * fills it through setList, and each row shows only the category name.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.BaseListAdapter;
import com.galdetec.saleassistant.entity.KnowledgeCategory;

class KnowledgeCategoryAdapter extends BaseListAdapter<KnowledgeCategory> {
        final KnowledgeCategoryFragment fragment;

        public KnowledgeCategoryAdapter(KnowledgeCategoryFragment fragment, Context context) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // convertView is ignored, so every call inflates a new row.
            View view = inflater.inflate(R.layout.item_knowledge_category_list, null);
            TextView categoryNameTv = (TextView) view.findViewById(R.id.tv_category_name);
            // The position indexes the list that was last passed to setList.
            KnowledgeCategory category = (KnowledgeCategory) getItem(position);
            categoryNameTv.setText(category.getName());
            return view;
        }
    }
