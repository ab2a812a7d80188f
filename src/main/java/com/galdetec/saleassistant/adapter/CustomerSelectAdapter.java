/*
 * Lists customers by name under alphabetical group headers for selection.
 * generateSetSortLettersByChineseCharacters must run over the list first, so that each customer
 * has a group key. getView compares that key with the row above to decide whether to show a
 * header.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.helper.PinyinHelper;

import java.util.List;

public class CustomerSelectAdapter extends IndexedListAdapter {
    public CustomerSelectAdapter(Context context) {
        super(context);
    }

    // pinyinType 0 sorts by the pinyin of the name, 1 by the name itself
    @Override
    public void generateSetSortLettersByChineseCharacters(PinyinHelper pinyinHelper, int pinyinType, List<IndexLetter> customerList) {
        // Each element must be a Customer or the cast throws. Type 0 keys by the uppercased first
        // letter of the spelling when it is A to Z, and "#" otherwise. Type 1 keys by the full
        // name. An empty or null result, or any other type, gives "#".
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
    public View getView(int position, View convertView, ViewGroup parent) {
        // No holder is kept, so both views are looked up on every call, whether the row is new or
        // recycled.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_customer_select_list, null);
        }

        TextView header = (TextView) convertView.findViewById(R.id.tv_header);
        TextView name = (TextView) convertView.findViewById(R.id.tv_name);

        Customer customer = (Customer) getItem(position);
        // Begin Customer Info Initialization
        name.setText(customer.getName());
        // End Customer Info Initialization
        // Begin InexLatter Initialization
        String sortLetters = customer.getSortLetters();

        // Row 0 shows its key unless it is empty, and a later row shows its key only when it
        // differs from the row above: keys A, B, B show headers on rows 0 and 1. A null key hides
        // the header except on row 0.
        if (position != 0 && (sortLetters == null ||
            sortLetters.equals(((Customer) getItem(position - 1)).getSortLetters()))) {
            header.setVisibility(View.GONE);
        } else if ("".equals(sortLetters)) {
            header.setVisibility(View.GONE);
        } else {
            header.setVisibility(View.VISIBLE);
            header.setText(sortLetters);
        }
        // End InexLatter Initialization
        return convertView;
    }
}
