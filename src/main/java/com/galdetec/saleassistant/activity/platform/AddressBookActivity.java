/*
 * Shows the address book as two pager tabs, a member list and a department view, with a search box
 * above them. On start it reads the current staff and preferences, shows any cached list at once,
 * then requests the list from the server. showAddressBook draws a list from a JSON response. The
 * first call that has data builds both fragments and the pager, and later calls only pass the new
 * list to the existing fragments. Clearing the search restores the list of the fragment on the
 * current page.
 */
package com.galdetec.saleassistant.activity.platform;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.astuetz.PagerSlidingTabStrip;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.api.AddressBookApi;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.AddressBook;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.platform.AddressBookDepartmentFragment;
import com.galdetec.saleassistant.fragment.platform.AddressBookListFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.TabStripStyler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

/**
 * 通讯录
 */
public class AddressBookActivity extends SwipeBackActivity implements ViewPager.OnPageChangeListener, TextWatcher, View.OnClickListener {
    public static String TAG = AddressBookActivity.class.getSimpleName();

    Staff currentStaff;
    AppPreferences preferenceManager;

    ViewPager viewPager;
    private AddressBookPagerAdapter pagerAdapter;
    /**
     * Tab order: index 0 is the member list and index 1 the department view. Stays null until the
     * first list is shown.
     */
    Fragment[] fragments;
    CharSequence[] tabTitles;
    /**
     * Both fragments are created together in showAddressBook, and their being null is how that
     * method tells a first load from a refresh.
     */
    AddressBookListFragment memberFragment;
    AddressBookDepartmentFragment restFragment;
    private SessionResponseHandler addressBookCallback;

    /**
     * loadStaff must run before loadInitialData, because the request made there reads
     * preferenceManager and currentStaff.
     */
    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_address_book_list);
        findTitleBarById();
        // The title is the second entry of the platform menu titles array.
        setTitleBarTitle(resources.getStringArray(R.array.platform_menu_titles)[1]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
        showTitleBar();

        loadStaff();
        loadInitialData();
        bindViews();
    }

    private void loadStaff() {
        currentStaff = application.getCurStaff();
        preferenceManager = AppPreferences.getInstance(context);
    }

    private void loadInitialData() {
        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        findViewById(R.id.tv_select).setVisibility(View.GONE);
        // The callback must exist before requestAddressBook passes it to the API.
        createCallback();
        // A cached list, if present, is drawn at once so the screen has content before the network
        // reply. With no cache the pager is not built until data arrives.
        JSONObject addressBookListJson = CacheManager.getInstance(context).getCacheData("AddressBookList.CH");
        if (addressBookListJson != null) {
            showAddressBook(addressBookListJson);
        }
        requestAddressBook();
    }

    // 查询
    private ImageButton clearSearchButton;
    private EditText searchEditText;

    private void bindViews() {
        // 输入框
        clearSearchButton = (ImageButton) findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);
        searchEditText = (EditText) findViewById(R.id.tv_search_chance);
        searchEditText.addTextChangedListener(this);
        // Editor actions on the search box are handled by AddressBookSearchListener, which is
        // given this activity.
        searchEditText.setOnEditorActionListener(new AddressBookSearchListener(this));
    }

    /**
     * Page events are received but ignored. This listener is registered on the tab strip in
     * showAddressBook.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        switch (view.getId()) {
            // The add menu opens AddressBookAddActivity, and any other title-bar id does nothing
            // here.
            case R.id.menu_add:
                startActivity(new Intent(context, AddressBookAddActivity.class));
                break;
            default:
        }
    }

    private void createCallback() {
        this.addressBookCallback = new AddressBookHandler(this, this);
    }

    void showAddressBook(JSONObject response) {
        // Rendering is skipped only when "type" is present and equals 0. For example, {type:1,
        // addressBook_list:[...]} or a response with no type is drawn, while {type:0} leaves the
        // screen as it is.
        if (!response.containsKey("type") || response.getIntValue("type") != 0) {
            List<AddressBook> addressBookList = JSON.parseArray(response.getString("addressBook_list"), AddressBook.class);
            // Each AddressBook is added as an IndexLetter, the element type that the bundle and
            // setAddressBookList take.
            ArrayList<IndexLetter> indexLetters = new ArrayList<IndexLetter>();
            for (AddressBook addressBook : addressBookList) {
                indexLetters.add(addressBook);
            }


            // Both fragments null means first load: the fragments, adapter, pager and tab strip
            // are built once. Otherwise only the data is pushed to the existing fragments, so the
            // pager is never rebuilt.
            if (this.memberFragment == null && restFragment == null) {
                Bundle bundle = new Bundle();
                // Both fragments get the same bundle, so they start from the same list.
                bundle.putParcelableArrayList("addressBookList", indexLetters);

                this.memberFragment = new AddressBookListFragment();
                this.memberFragment.setArguments(bundle);

                this.restFragment = new AddressBookDepartmentFragment();
                this.restFragment.setArguments(bundle);

                tabTitles = this.resources.getStringArray(R.array.my_team_tab_type);

                this.viewPager = (ViewPager) findViewById(R.id.vp_my_team_member);

                // onClick relies on this order when it picks which fragment to restore.
                fragments = new Fragment[]{memberFragment, restFragment};

                this.pagerAdapter = new AddressBookPagerAdapter(this, getSupportFragmentManager());
                this.viewPager.setAdapter(this.pagerAdapter);

                PagerSlidingTabStrip pagerSlidingTabStrip = (PagerSlidingTabStrip) findViewById(R.id.tabs);
                TabStripStyler.customizationSetting(pagerSlidingTabStrip, this.resources);
                pagerSlidingTabStrip.setViewPager(this.viewPager);
                pagerSlidingTabStrip.setOnPageChangeListener(this);
            } else {
                memberFragment.setAddressBookList(indexLetters);
                restFragment.setAddressBookList(indexLetters);
            }
        }
    }

    /**
     * The address-book version is read from preferences by the current staff id and sent as a
     * string. An HttpException shows a network toast, and other exceptions are only printed.
     */
    private void requestAddressBook() {
        AddressBookApi addressBookRequest = new AddressBookApi(this);
        try {
            addressBookRequest.addressBookList(String.valueOf(preferenceManager.getPreferenceKeyAddressBookVersion(this.currentStaff.getId().intValue())), addressBookCallback);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_clear_search:
                // Setting empty text fires afterTextChanged, which hides this button.
                this.searchEditText.setText("");
                // viewPager is null until the first list is shown, so a clear before then only
                // empties the box. Page 0 restores the member list, and any other page restores
                // the department view.
                if (viewPager != null) {
                    if (viewPager.getCurrentItem() == 0) {
                        this.memberFragment.restoreList();
                    } else {
                        this.restFragment.restoreList();
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The clear button is visible only while the search box holds text.
        if (TextUtils.isEmpty(s.toString())) {
            this.clearSearchButton.setVisibility(View.GONE);
        } else {
            this.clearSearchButton.setVisibility(View.VISIBLE);
        }
    }
}
