/*
 * Lists customers under alphabetical group headers, with a check box on each row, and keeps the
 * selection in a map from row position to checked state. generateSetSortLettersByChineseCharacters
 * gives each customer a group key before display. getView then shows a header only where that key
 * changes from the row above, and it reads or seeds the selection map. The map is a static field,
 * so every instance shares one map, and each new instance or clearSelectedStatus call replaces it.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.helper.PinyinHelper;

import java.util.HashMap;
import java.util.List;

public class CustomerMultiSelectAdapter extends IndexedListAdapter {
    /**
     * Keyed by list position, not by customer id; a position has an entry only after getView has
     * drawn it or a caller has put one.
     */
    private static HashMap<Integer, Boolean> selectedItemMap = null;

    public CustomerMultiSelectAdapter(Context context) {
        super(context);

        selectedItemMap = new HashMap<>();
    }

    public HashMap<Integer, Boolean> getSelectedItemMap() {
        return selectedItemMap;
    }

    /**
     * Replacing the map instead of setting entries to false lets getView seed every row again; the
     * refresh then redraws each visible check box unchecked.
     */
    public void clearSelectedStatus() {
        selectedItemMap = new HashMap<>();
        notifyDataSetChanged();
    }

    // pinyinType 0 sorts by the pinyin of the name, 1 by the name itself
    @Override
    public void generateSetSortLettersByChineseCharacters(PinyinHelper pinyinHelper, int pinyinType,
                                                           List<IndexLetter> customerList) {
        // Every element must be a Customer or the cast throws. With type 0, a spelling starting
        // with 'w' gives "W" and one starting with a digit gives "#". A null or empty result, or a
        // pinyinType other than 0 or 1, also gives "#".
        for (IndexLetter object : customerList) {
            String letters = "";
            if (pinyinType == 0) {
                letters = pinyinHelper.getSelling(((Customer) object).getName());
            } else if (pinyinType == 1) {
                letters = ((Customer) object).getName();
            }

            if (!TextUtils.isEmpty(letters)) {
                if (pinyinType == 0) {
                    String lettersFirst = letters.substring(0, 1).toUpperCase();
                    if (lettersFirst.matches("[A-Z]")) {
                        object.setSortLetters(lettersFirst.toUpperCase());
                    } else {
                        object.setSortLetters("#");
                    }
                } else if (pinyinType == 1) {
                    object.setSortLetters(letters);
                }
            } else {
                object.setSortLetters("#");
            }
        }
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        CustomerMultiSelectHolder holder;

        if (convertView == null) {
            holder = new CustomerMultiSelectHolder(this);

            convertView = inflater.inflate(R.layout.item_customer_multi_select_list, null);

            holder.header = (TextView) convertView.findViewById(R.id.tv_header);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.checkBox = (CheckBox) convertView.findViewById(R.id.cb_select);

            convertView.setTag(holder);
        } else {
            holder = (CustomerMultiSelectHolder) convertView.getTag();
        }

        Customer customer = (Customer) getItem(position);
        // Begin InexLatter Initialization
        String sortLetters = customer.getSortLetters();

        // A header shows on row 0 and wherever the key differs from the previous row's: keys A, A,
        // B give headers on rows 0 and 2. A null key hides it except on row 0, and an empty key
        // always hides it.
        if (position != 0 && (sortLetters == null ||
            sortLetters.equals(((Customer) getItem(position - 1)).getSortLetters()))) {
            holder.header.setVisibility(View.GONE);
        } else if ("".equals(sortLetters)) {
            holder.header.setVisibility(View.GONE);
        } else {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(sortLetters);
        }
        // End InexLatter Initialization

        holder.name.setText(customer.getName());

        // An unseen position defaults to unchecked, so the Boolean unboxed below is never null.
        if (getSelectedItemMap().get(position) == null) {
            getSelectedItemMap().put(position, false);
        }
        holder.checkBox.setChecked(getSelectedItemMap().get(position));

        return convertView;
    }
}
