package com.galdetec.saleassistant.activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Looks up company names as the user types, so the drop-down offers matching companies.
 */
class CompanyNameTextWatcher implements TextWatcher {
    final RegisterWithCompanyActivity activity;

    CompanyNameTextWatcher(RegisterWithCompanyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        String name = s.toString().trim();
        // Any non-blank change sends one search; CompanyListCallback fills the suggestions.
        if (name.length() >= 1) {
            activity.searchCompany(name, activity.searchCallback);
        }
    }
}
