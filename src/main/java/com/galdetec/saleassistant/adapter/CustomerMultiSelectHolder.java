/*
 * Holds one multi-select row's header, name and check box views, plus the adapter given to the
 * constructor; only the check box is public.
 */
package com.galdetec.saleassistant.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

public class CustomerMultiSelectHolder {
    TextView header;
    TextView name;
    public CheckBox checkBox;
    final CustomerMultiSelectAdapter adapter;

    public CustomerMultiSelectHolder(CustomerMultiSelectAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
