/*
 * Shows a searchable, paged list of knowledge-base entries with pull-to-refresh and a category
 * menu that slides in from the right. Setup first shows the cached list stored under
 * "KnowledgeList.CH", then fetches live data through requestKnowledgeList, which hands results to
 * the response handler built in initResponseHandler. showKnowledgeList turns a result's
 * "knowLegeBase_list" array into adapter rows. Search, refresh, category picks and scrolling to
 * the end all share the fields page, hasMore, keyword, the three category ids, useCache and
 * offlineMode. Each of them sets these fields before it calls requestKnowledgeList.
 */
package com.galdetec.saleassistant.activity.crm;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.adapter.KnowledgeListAdapter;
import com.galdetec.saleassistant.app.AppPreferences;
import com.galdetec.saleassistant.entity.KnowledgeBaseEntity;
import com.galdetec.saleassistant.fragment.crm.KnowledgeCategoryFragment;
import com.galdetec.saleassistant.fragment.crm.KnowledgeCategoryListener;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.api.KnowledgeApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.util.List;

import org.apache.http.HttpException;

/**
 * 知识库
 */
public class KnowledgeListActivity extends SwipeBackActivity implements View.OnClickListener, View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, KnowledgeCategoryListener, PtrHandler {

    public static String TAG = KnowledgeListActivity.class.getSimpleName();

    private ListView listView;

    private KnowledgeListAdapter adapter;

    /**
     * 当前页
     */
    int page = 1;
    /**
     * 是否有更多数据
     */
    private boolean hasMore = true;

    SessionResponseHandler responseHandler;

    private KnowledgeApi knowledgeApi;

    // 刷新
    PtrFrameLayout refreshLayout;

    // 搜索框
    EditText searchEditText;
    // 清除搜索框按钮
    ImageButton clearSearchButton;
    // 查询关键字
    String keyword;

    private KnowledgeCategoryFragment categoryFragment;
    /**
     * 知识分类
     */
    Integer firstCategoryId;
    Integer secondCategoryId;
    Integer thirdCategoryId;

    private FrameLayout categoryMenuLayout;

    LinearLayout contentLayout;

    boolean categoryMenuOpen = true;
    /**
     * When true, a page-1 result is written to the "KnowledgeList.CH" cache; filtered or
     * cleared-search results set it false so they don't overwrite the default cached list.
     */
    boolean useCache = true;

    /**
     * 是否是离线模式
     */
    private boolean offlineMode = false;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_knowlege_list);
        findTitleBarById();
        setTitleBarTitle(getResources().getStringArray(R.array.crm_menu_titles)[7]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        addTitleBarRightMenu(R.id.menu_what, R.drawable.selector_kb_menu, "");
        addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn, "");
        showTitleBar();

        initViews();
        initContent();
    }

    private void initViews() {
        searchEditText = (EditText) findViewById(R.id.tv_search_chance);
        clearSearchButton = (ImageButton) findViewById(R.id.btn_clear_search);
        clearSearchButton.setOnClickListener(this);

        searchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s != null && s.length() > 0) {
                    searchEditText.post(new Runnable() {
                        @Override
                        public void run() {
                            if (clearSearchButton.getVisibility() != View.VISIBLE) {
                                clearSearchButton.setVisibility(View.VISIBLE);
                            }
                        }
                    });

                }

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        searchEditText.setOnEditorActionListener(new KnowledgeListEditorListener(this));
    }

    private void initContent() {
        knowledgeApi = new KnowledgeApi(context);

        initResponseHandler();

        findViewById(R.id.tv_structure_selection).setVisibility(View.GONE);
        findViewById(R.id.tv_select).setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.listview);
        adapter = new KnowledgeListAdapter(this);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        listView.setOnTouchListener(this);

        refreshLayout = (PtrFrameLayout) findViewById(R.id.store_house_ptr_frame);
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context);
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // Schedules a KnowledgeListRefreshRunnable on the refresh layout 100 ms after setup.
        refreshLayout.postDelayed(new KnowledgeListRefreshRunnable(this), 100);

        contentLayout = (LinearLayout) findViewById(R.id.lay_knowledge_content);
        categoryMenuLayout = (FrameLayout) findViewById(R.id.lay_category_menu);
        FrameLayout.LayoutParams categoryMenuLayoutParams = (FrameLayout.LayoutParams) categoryMenuLayout.getLayoutParams();
        // Integer division runs before the multiply, so the menu takes about two thirds of the
        // screen, e.g. 1080 / 3 * 2 = 720 and 1081 / 3 * 2 = 720.
        int categoryMenuWidth = AppPreferences.getInstance(context).getPreferenceScreenWidth() / 3 * 2;
        categoryMenuLayoutParams.width = categoryMenuWidth;
        categoryMenuLayout.setLayoutParams(categoryMenuLayoutParams);
        categoryFragment = new KnowledgeCategoryFragment();
        getSupportFragmentManager().beginTransaction().add(R.id.lay_category_menu, categoryFragment).commit();
        // categoryMenuOpen starts true, so this near-instant 10 ms toggle moves the menu by a full
        // screen width to the right, off screen.
        toggleCategoryMenu(findViewById(R.id.menu_what), 10);

        // Shows the last cached first page right away, before any network result arrives; nothing
        // is shown if the cache is empty.
        JSONObject knowledgeJSONObject = CacheManager.getInstance(context).getCacheData("KnowledgeList.CH");
        showKnowledgeList(knowledgeJSONObject);
    }

    private void initResponseHandler() {
        responseHandler = new KnowledgeListCallback(this, this);
    }

    /**
     * A null result is ignored. For page 1 it saves the result to the cache when useCache allows,
     * empties the adapter and ends the pull-to-refresh animation. Later pages are just added
     * through setList. The page size is 10, so a page with fewer rows means the end was reached: 7
     * rows set hasMore false, while exactly 10 rows keep it true and allow one more request.
     */
    void showKnowledgeList(JSONObject resultJson) {
        if (resultJson != null) {


            List<KnowledgeBaseEntity> knowledgeList = JSON.parseArray(resultJson.getString("knowLegeBase_list"), KnowledgeBaseEntity.class);
            // 如果是刷新、首次加载
            if (page == 1) {
                if (useCache) {
                    CacheManager.getInstance(context).setCacheData(resultJson, "KnowledgeList.CH");
                }

                adapter.clear();
                refreshLayout.refreshComplete();
            }

            adapter.setList(knowledgeList, true);
            if (knowledgeList.size() < 10) {
                hasMore = false;
            } else {
                hasMore = true;
            }
        }
    }

    /**
     * 点击添加或显示菜单
     *
     * @param view
     */
    @Override
    public void handleTitleBarMenuClickEvent(View view) {
        // Request code 1018 is matched again in onActivityResult to refresh the list after an
        // entry is added.
        if (view.getId() == R.id.menu_add) {
            Intent addKnowledgeIntent = new Intent(context, KnowledgeAddActivity.class);
            startActivityForResult(addKnowledgeIntent, 1018);
        } else if (view.getId() == R.id.menu_what) {
            toggleCategoryMenu(view, 150);
        }
    }

    private void toggleCategoryMenu(final View menuView, int duration) {
        // Chooses the target from categoryMenuOpen: open slides the menu a full screen width to
        // the right, out of view, and closed slides it back to 0. The flag itself is not changed
        // here.
        int translateX = categoryMenuOpen ? AppPreferences.getInstance(context).getPreferenceScreenWidth() : 0;

        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(categoryMenuLayout, "translationX", translateX).setDuration(duration);

        objectAnimator.start();
        // Listeners are attached just after start; the menu button and the fade of the content are
        // driven from these listener objects.
        objectAnimator.addListener(new KnowledgeListAnimatorListener(this, menuView));
        objectAnimator.addUpdateListener(new KnowledgeListAlphaUpdateListener(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1018) {
                // Only a successful return from the add screen reloads the list, after a 100 ms
                // delay.
                refreshLayout.postDelayed(new KnowledgeListDelayedRefresh(this), 100);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        KnowledgeBaseEntity knowledgeBaseEntity = (KnowledgeBaseEntity) adapter.getItem(position);
        Intent detailIntent = new Intent(context, KnowledgeDetailActivity.class);
        detailIntent.putExtra("knowledge", knowledgeBaseEntity);
        startActivity(detailIntent);

    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (!offlineMode) {
            // Needs a full first page (at least 10 rows), the last row on screen, and hasMore. For
            // example, 10 rows with first visible 4 and 6 visible gives 4 + 6 = 10, which requests
            // page 2. hasMore is cleared first because onScroll fires many times while the bottom
            // stays in view; showKnowledgeList or the error path in requestKnowledgeList sets it
            // again.
            if (totalItemCount >= 10 && (firstVisibleItem + visibleItemCount == totalItemCount) && hasMore) {
                hasMore = false;

                page++;
                requestKnowledgeList(keyword, firstCategoryId, secondCategoryId, thirdCategoryId, page, 10, null, responseHandler);
            }
        }


    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // 检测是否可以刷新，如果listview（content）只有第一条item在头部时才可以刷新
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // 刷新数据
        keyword = null;
        // A refresh drops the search text and every category filter, so page 1 is the unfiltered
        // list and useCache lets it replace the cache.
        searchEditText.setText(null);
        firstCategoryId = null;
        secondCategoryId = null;
        thirdCategoryId = null;
        page = 1;
        useCache = true;
        requestKnowledgeList(keyword, firstCategoryId, secondCategoryId, thirdCategoryId, page, 10, null, responseHandler);
        if (categoryFragment != null) {
            // Also clears the selection in the category fragment so it matches the now-unfiltered
            // list.
            categoryFragment.clearSelectedStatus();
        }
    }

    /**
     * 点击listview (content)时如果分类菜单打开，则关闭分类菜单
     *
     * @param view
     * @param event
     * @return
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                if (categoryMenuOpen) {
                    // Simulates tapping the category menu button so lifting a finger on the list
                    // closes the menu.
                    findViewById(R.id.menu_what).performClick();
                }
                break;
        }
        // Returning the flag consumes every touch while the menu is open, so the list neither
        // scrolls nor handles item clicks until the menu is closed.
        return categoryMenuOpen;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_clear_search:
                keyword = null;
                // The category filters are kept, and useCache is false so a filtered result does
                // not overwrite the default cached list.
                searchEditText.setText(null);
                page = 1;
                useCache = false;
                requestKnowledgeList(keyword, firstCategoryId, secondCategoryId, thirdCategoryId, page, 10, null, responseHandler);
                break;
        }
    }

    /**
     * 点击回退按钮时关闭分类菜单
     *
     * @param keyCode
     * @param event
     * @return
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handleResult;
        // Checking a repeat count of 0 means only the first event of a held Back key closes the
        // menu. When the menu is closed, Back falls through to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && categoryMenuOpen) {
            findViewById(R.id.menu_what).performClick();
            handleResult = true;
        } else {
            handleResult = super.onKeyDown(keyCode, event);
        }
        return handleResult;
    }

    @Override
    public void onKnowledgeCategoryClick(Integer firstCategoryId, Integer secondCategoryId, Integer thirdCategoryId) {
        this.firstCategoryId = firstCategoryId;
        this.secondCategoryId = secondCategoryId;
        this.thirdCategoryId = thirdCategoryId;
        // 关闭分类列表
        if (categoryMenuOpen) {
            findViewById(R.id.menu_what).performClick();
        }

        // All three ids null selects the downloaded offline list instead of a network request.
        if (firstCategoryId == null && secondCategoryId == null && thirdCategoryId == null) {
            showCachedKnowledgeList();
        } else {
            // A first-level id of 0 is sent as no first-level filter. For example, (0, null, null)
            // goes to the network path and ends up requesting with all three categories null and
            // useCache false.
            if (firstCategoryId != null && firstCategoryId.equals(0)) {
                this.firstCategoryId = null;
            }
            useCache = false;
            page = 1;
            requestKnowledgeList(keyword, this.firstCategoryId, this.secondCategoryId, this.thirdCategoryId, page, 10, null, responseHandler);
        }

    }

    /**
     * Empties the list before loading, so if nothing has been saved under
     * "DownloadedKnowledgeList.CH" the list stays empty. offlineMode stops scroll paging on this
     * local list.
     */
    private void showCachedKnowledgeList() {
        adapter.clear();
        offlineMode = true;
        JSONObject knowledgeListJSONObject = CacheManager.getInstance(context).getCacheData("DownloadedKnowledgeList.CH");
        if (knowledgeListJSONObject != null) {
            List<KnowledgeBaseEntity> knowledgeList = JSON.parseArray(knowledgeListJSONObject.getString("knowLegeBase_list"), KnowledgeBaseEntity.class);
            adapter.setList(knowledgeList, true);
        }
    }

    /**
     * The page parameter shadows the field. When the API throws HttpException, a page-1 request
     * only ends the refresh animation. A later page rolls the field back and sets hasMore true so
     * the next scroll retries, e.g. a failed page 3 leaves page at 2.
     */
    final void requestKnowledgeList(String keyword, Integer firstCategory, Integer secondCategory, Integer thirdCategory, Integer page,Integer pageSize, Integer sourceId, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        offlineMode = false;
        try {
            knowledgeApi.getKnowledgeList(keyword, firstCategory, secondCategory, thirdCategory, page,pageSize, sourceId, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            if (page == 1) {
                refreshLayout.refreshComplete();
            } else {
                this.page = page - 1;
                hasMore = true;
            }
        }
    }
}
