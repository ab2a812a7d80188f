/*
 * Shows one staff member's schedules for a chosen day beneath a month calendar that can be swapped
 * for a week-day fragment. Picking a date, flipping a month or returning from another screen sets
 * currentDate and requests page 1 of at most 100 schedules through ScheduleApi.
 * handleScheduleResponse fills the adapter, caches page 1, writes the entities to the local
 * database through scheduleDao and arms alarms for those still due. Scrolling to the end of a full
 * page asks for the next page, guarded by hasMore. Dragging or tapping the close image switches
 * between the calendar and the week view.
 */
package com.galdetec.saleassistant.activity.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDrawable;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.OnMonthChangedListener;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.activity.crm.ColleagueSelectSeePerformanceActivity;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.adapter.ScheduleListAdapter;
import com.galdetec.saleassistant.api.ScheduleApi;
import com.galdetec.saleassistant.db.DaoMaster;
import com.galdetec.saleassistant.db.DaoSession;
import com.galdetec.saleassistant.db.UpgradeOpenHelper;
import com.galdetec.saleassistant.db.dao.ScheduleDao;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.fragment.platform.WeekDayFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.IndexedDropDownMenu;
import com.galdetec.saleassistant.helper.PopMenuClickListener;
import com.galdetec.saleassistant.helper.ScheduleAlarmManager;
import com.galdetec.saleassistant.widget.ConfirmSendDialog;
import com.galdetec.saleassistant.widget.calendar.DateDecorator;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpException;

/**
 * Acts as the listener for its own list, calendar, close-image touches and popup menu, so all of
 * those events land on the methods below and share the paging and touch fields.
 */
public class ScheduleListActivity extends SwipeBackActivity implements View.OnTouchListener, AbsListView.OnScrollListener, AdapterView.OnItemClickListener, OnDateSelectedListener, OnMonthChangedListener, PopMenuClickListener {

    public static String TAG = ScheduleListActivity.class.getSimpleName();

    private Point screenSize;

    MaterialCalendarView    calendarView ;
    WeekDayFragment         weekDayFragment;
    /**
     * Thirty-six zero entries made by initDays and handed to the week-day fragment each time it is
     * shown.
     */
    ArrayList<Integer>      days;

    @Bind(R.id.fragmentContainer)   FrameLayout mWeekDayContainerLayout;
    @Bind(R.id.close_imageView)     ImageView   mCloseIv;

    ListView listView;
    private TextView scheduleNumTv;
    private TextView dateTv;
    private ScheduleListAdapter scheduleAdapter;
    private ScheduleApi scheduleApi;
    private  SessionResponseHandler listCallback;
    SessionResponseHandler timeCallback;
    private IndexedDropDownMenu popMenuHelper;
    /**
     * Page of the last list request, starting at 1; a page-1 response replaces the list and the
     * cache, while later pages are added without clearing.
     */
    int page = 1;
    /**
     * Cleared before each next-page request and whenever the last page held fewer than 100 rows,
     * which stops onScroll from asking again.
     */
    private boolean hasMore = true;
    /**
     * showWeekDayView opens the week view only while this holds an entry and hasSchedules is true;
     * resetState empties it.
     */
    JSONArray scheduleArray = new JSONArray();      //日程时间数据

    private DateDecorator dateDecorator = new DateDecorator();
    private int pageIndex = 1;
    int currentDate;
    int startX;                     //记录上一次触摸屏幕的X坐标.
    int startY;                     //记录上一次触摸屏幕的Y坐标.
    boolean flagX = true;           //表示listView是否处于顶部
    private boolean flagY;          //表示listView是否处于低层
    boolean flagV = true;           //表示是否需要重新获取日程安排时间
    boolean hasSchedules;           //当月是否有日程安排

    /**
     * Null until a subordinate is picked; passed as it is to every list request, so the chosen
     * staff stays in effect for later dates.
     */
    Integer staffId;
    private Staff curStaff;

    @OnClick(R.id.close_imageView)
    void closeIv() {
        toggleWeekDayView();
    }

    @BindDrawable(R.drawable.arrow_up)      Drawable  mUpDrawable;
    @BindDrawable(R.drawable.arrow_down)    Drawable  mDownDrawable;

    /**
     * Does nothing while the close image still has an animation attached. weekDayVisible is true
     * while the calendar is shown, so true opens the week view and false returns to the calendar.
     */
    void toggleWeekDayView(){
        if (mCloseIv.getAnimation() != null) {
            Log.i("xyz", "animation not nul nul nul");
            return;
        }
        if (weekDayVisible) {
            showWeekDayView();
        } else {
            showCalendarView();
        }

    }

    /**
     * Falls back to the calendar when the month has no schedule data, so the week view opens only
     * when such data is present.
     */
    void showWeekDayView(){
        if (!hasSchedules || scheduleArray.size() < 1) {
            showCalendarView();
            return;
        }
        showWeekDayFragment();
        calendarView.setVisibility(View.GONE);
        mWeekDayContainerLayout.setVisibility(View.VISIBLE);
        mCloseIv.setImageDrawable(mDownDrawable);
        weekDayVisible = false;
    }

    void showCalendarView(){
        calendarView.setVisibility(View.GONE);
        calendarView.setVisibility(View.VISIBLE);
        mWeekDayContainerLayout.setVisibility(View.GONE);
        mCloseIv.setImageDrawable(mUpDrawable);
        weekDayVisible = true;
    }


    /**
     * Order matters here. Binding must come before mCloseIv is used in initCloseTouch, and
     * currentDate must be set before the date label is filled. initDatabase must run before
     * initListView, because the cached response shown there is saved through scheduleDao.
     */
    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_schedule_list);
        ButterKnife.bind(this);
        curStaff = application.getCurStaff();
        initDays();

        //头部设置
        findTitleBarById();
        setTitleBarTitle(getResources().getStringArray(R.array.platform_menu_titles)[6]);
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn,"");
        // A staff member with no subordinates who is not a boss gets a direct add button; anyone
        // else gets a menu that also offers viewing subordinates.
        if (curStaff.getHasSub() == 0 && curStaff.getIsBoss() == 0) {
            addTitleBarRightMenu(R.id.menu_add, R.drawable.selector_add_btn,"");
        } else {
            addTitleBarRightMenu(R.id.menu_edit, R.drawable.selector_kb_menu, "");
        }
        showTitleBar();

        //当前日期
        currentDate = DateUtils.getInt();

        initDatabase(context, "xbb", null);
        initListView();
        initCalendarView();
        initPopMenu();

    }

    /**
     * Opens the named database for writing and keeps the connection, master, session and schedule
     * DAO in fields for saveSchedules.
     */
    private void initDatabase(Context context, String name, SQLiteDatabase.CursorFactory cursorFactory) {
        UpgradeOpenHelper helper = new UpgradeOpenHelper(context, name, cursorFactory);
        database = helper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        scheduleDao = daoSession.getScheduleDao();
    }

    private void initPopMenu() {
        // onPopMenuClick matches these exact labels, so a label changed here must be changed there
        // as well.
        popMenuHelper = new IndexedDropDownMenu(this, new String[] {"新建日程", "查看下属"});
        popMenuHelper.setOnPopMenuClickListener(this);
    }

    /**
     * Starts on today and limits navigation to 1 January 1970 through 31 December 2037; Calendar
     * months count from zero, so 0 is January and 11 is December. The decorator added here is the
     * one updateDate points at the selected date.
     */
    private void initCalendarView() {
        calendarView = (MaterialCalendarView) findViewById(R.id.calendarView);
        calendarView.setTopbarVisible(true);
        calendarView.setOnDateChangedListener(this);
        calendarView.setOnMonthChangedListener(this);
        Calendar c = Calendar.getInstance();
        calendarView.setSelectedDate(c.getTime());
        c.set(1970,0,1);

        calendarView.state().edit().setMinimumDate(c.getTime()).commit();
        c.set(2037,11,31);
        calendarView.state().edit().setMaximumDate(c.getTime()).commit();

        calendarView.addDecorator(dateDecorator);

        CalendarDay date = calendarView.getCurrentDate();
        date.describeContents();
    }




    /**
     * Builds the list and its network callbacks, then draws the cached page 1 under the key that
     * handleScheduleResponse writes, so the last fetched list appears before any request.
     * scheduleNumTv must be found before that call, because the call writes to it.
     */
    private void initListView() {
        scheduleApi = new ScheduleApi(context);
        initListCallback();
        initTimeCallback();
        initCloseTouch();
        scheduleNumTv = (TextView) findViewById(R.id.tv_schedule_num);
        dateTv = (TextView) findViewById(R.id.tv_format_date);
        dateTv.setText(DateUtils.getString(currentDate, DateUtils.DATE_FORMAT) + " " +DateUtils.getString(currentDate,DateUtils.WEEKDAY_FORMAT));
        listView = (ListView) findViewById(R.id.lv_schedule);


        scheduleAdapter = new ScheduleListAdapter(this);
        listView.setAdapter(scheduleAdapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        bindTouchListener(listView);

       JSONObject jsonObject = CacheManager.getInstance(context).getCacheData("ScheduleList.CH");
       if (jsonObject != null) {
           handleScheduleResponse(jsonObject);
       }

    }

    private void initListCallback() {
        listCallback = new ScheduleListCallback(this, this);
    }

    private void initTimeCallback() {
        timeCallback = new ScheduleTimeListCallback(this, this);
    }

    /**
     * The fragment is created and added to the container only once; later calls just pass it the
     * current days and date.
     */
    private void showWeekDayFragment() {
        if (weekDayFragment != null){
            weekDayFragment.setScheduleTime(days,currentDate,0);
            return;

        }
        weekDayFragment = WeekDayFragment.newInstance(days,currentDate,0);
        getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.fragmentContainer, weekDayFragment)
                .commit();
    }

    /**
     * Records the screen size, routes the close image's touches to onTouch, and queues a runnable
     * to run on the UI thread once the current work finishes.
     */
    private void initCloseTouch() {
        screenSize = new Point();
        getWindowManager().getDefaultDisplay().getSize(screenSize);
        mCloseIv.setOnTouchListener(this);
        mCloseIv.post(new ScheduleListLayoutRunnable(this));
    }

    /**
     * Selects the date in the calendar and runs the same path as a tap, which updates currentDate
     * and requests page 1.
     */
    public void dateChanged(Date date) {
        CalendarDay day = CalendarDay.from(date);
        calendarView.setSelectedDate(day);
        onDateChanged(calendarView, day);

    }

    /**
     * Adds each offset to its own edge, so the view can grow or shrink: a view spanning 100 to 300
     * with b = 20 becomes 100 to 320.
     */
    void layoutView(View view, int l, int t, int r, int b) {
        view.layout(view.getLeft() + l, view.getTop() + t, view.getRight() + r, view.getBottom() + b);
    }

    /**
     * Shifts both edges by the same amount and keeps the size: a view spanning 100 to 300 with dy
     * = 20 becomes 120 to 320.
     */
    void moveView(View view, int dx, int dy) {
        int x = view.getLeft() + dx;
        int y = view.getTop() + dy;
        int r = view.getRight() + dx;
        int b = view.getBottom() + dy;
        view.layout(x, y, r, b);
    }


    /**
     * A drag step is applied only while the close image's new bottom would stay below maxTop.
     */
    int maxTop;
    int minTop;
    /**
     * Stays TOUCH_MODE_NONE until the first move of a gesture, then stays fixed for the rest of
     * that gesture.
     */
    int touchMode = 0;
    boolean weekDayVisible = true;

    int rawTouchY, rawTouchX;

    /**
     * Returning false lets the close image's click listener still fire on a plain tap, and that
     * listener toggles the view. A gesture in TOUCH_MODE_X returns true on ACTION_UP, so it
     * toggles here and the click never sees the up event, which avoids a second toggle.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch(event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                rawTouchX = (int) event.getRawX();
                rawTouchY = (int) event.getRawY();
                startX = rawTouchX ;
                startY = rawTouchY ;

                touchMode = TOUCH_MODE_NONE;
                break;

            case MotionEvent.ACTION_MOVE:
                int dx = (int) event.getRawX() - startX;
                int dy = (int) event.getRawY() - startY;
                int newBottom = v.getBottom() + dy;
                if (touchMode == TOUCH_MODE_NONE) {
                    // Comparing squares compares magnitudes without abs: dx = 5 and dy = 12 give
                    // 25 < 144, so mode Y; a tie such as 10 and 10 gives mode X.
                    touchMode = dx * dx < dy * dy ? TOUCH_MODE_Y : TOUCH_MODE_X;
                }

                // In this mode the close image moves by dy, the calendar's bottom and the list's
                // top move by dy, and the week container moves by a third of it, so dy = 9 moves
                // it 3. Integer division truncates, so dy = -4 gives -1.
                if (touchMode != TOUCH_MODE_Y) {
                    if (newBottom < maxTop) {
                        moveView(v, 0, dy);
                        layoutView(calendarView, 0,0, 0,dy);
                        layoutView(mWeekDayContainerLayout, 0, dy/3, 0, dy/3);
                        layoutView(listView, 0, dy, 0 ,0);
                    }
                    // The start point advances only in this branch, so in TOUCH_MODE_Y dx and dy
                    // keep measuring from the ACTION_DOWN point.
                    startX = (int) event.getRawX();
                    startY = (int) event.getRawY();
                }
                break;

            case MotionEvent.ACTION_UP:
                if (touchMode == TOUCH_MODE_X) {
                    toggleWeekDayView();
                    return true;
                }
                break;
        }

        return false;
    }

    private void bindTouchListener(View v) {
        v.setOnTouchListener(new ScheduleListTouchListener(this));
    }

    /**
     * Gesture modes held in touchMode.
     */
    private static final int TOUCH_MODE_NONE = 0;
    private static final int  TOUCH_MODE_X = 1;
    private static final int TOUCH_MODE_Y = 2;


    /**
     * Moves currentDate by offset days only when the result stays in the same month; otherwise it
     * leaves currentDate alone, and both paths return it. From the 31st of a month, offset 1
     * crosses into the next month and changes nothing. Only the month field is compared, not the
     * year.
     */
    int shiftDate(int offset) {
        Calendar calendar = Calendar.getInstance();
        Date date = DateUtils.getDate(currentDate);
        calendar.setTime( date);
        int month = calendar.get(Calendar.MONTH);

        calendar.add(Calendar.DATE, offset);
        int month1 = calendar.get(Calendar.MONTH);

        if ( month == month1){
            currentDate = DateUtils.getInt(calendar.getTime());
            return currentDate;
        }

        return currentDate;
    }

    /**
     * Turns the response's schedule_list array into entities and shows totalCount. A page-1
     * response also becomes the cached copy and clears the adapter first. A page of 100 or more
     * rows leaves hasMore true, while 37 rows sets it false.
     */
    void handleScheduleResponse(JSONObject response) {
        JSONArray schedulesJSONArray = response.getJSONArray("schedule_list");
        List<ScheduleEntity> data = JSON.parseArray(schedulesJSONArray.toJSONString(),ScheduleEntity.class);

        scheduleNumTv.setText("今日日程：" + response.getIntValue("totalCount"));
        if (page == 1) {
            CacheManager.getInstance(context).setCacheData(response,"ScheduleList.CH");
            scheduleAdapter.clear();
        }
        scheduleAdapter.setList(data, true);
        Logger.e(TAG,"listSize-------------------------->" + data.size());
        int listSize = data.size();
        //判断是否还有更多数据
        if (listSize < 100) {
            hasMore = false;
        } else {
            hasMore = true;
        }

        // Storing and arming run on every page, including the cached page replayed at start-up.
        saveSchedules(data);
        scheduleAlarms(data);


    }


    private ScheduleDao scheduleDao;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    private DaoSession daoSession;

    /**
     * insertOrReplace overwrites a stored row with the same key, so fetching a schedule again
     * updates it rather than adding a second row; a null list is ignored.
     */
    private void saveSchedules(List<ScheduleEntity> data) {
        if (data == null) {
            return;
        }
        for (ScheduleEntity schedule : data) {
            scheduleDao.insertOrReplace(schedule);
        }

    }

    /**
     * Arms an alarm only when the entity's notify time is now or later, so past notifications are
     * skipped. Calendar.getInstance is called for each entity, so "now" moves forward during the
     * loop.
     */
    private void scheduleAlarms(List<ScheduleEntity> data) {
        if (data == null) {
            return;
        }

        ScheduleAlarmManager alarmManager = ScheduleAlarmManager.getInstance();

        for (ScheduleEntity entity : data) {
            if (alarmManager.getNotifyTime(entity).compareTo(Calendar.getInstance()) >= 0) {
                alarmManager.startAlarm(entity, context);
            }
        }

    }





    /**
     * Picks the action from the clicked row's label text, which must match the labels given in
     * initPopMenu.
     */
    @Override
    public void onPopMenuClick(View view) {
        String itemName = ((TextView)view.findViewById(R.id.tv_item_name)).getText().toString();
        if (itemName.equals("新建日程")) {
            startActivityForResult(new Intent(context, ScheduleAddActivity.class), NIF_ADD_SCHEDULE);
        } else if (itemName.equals("查看下属")) {
            startActivityForResult(new Intent(context, ColleagueSelectSeePerformanceActivity.class), SELECT_PART_SEARCH_JOURNAL);
        }
    }

    /**
     * menu_add exists only for staff without subordinates and menu_edit only for everyone else;
     * the popup is anchored on the title bar.
     */
    @Override
    public void handleTitleBarMenuClickEvent(View v) {
        if (v.getId() == R.id.menu_add) {
            startActivityForResult(new Intent(context, ScheduleAddActivity.class), NIF_ADD_SCHEDULE);
        } else if (v.getId() == R.id.menu_edit && popMenuHelper != null) {
            popMenuHelper.showPop(titleBar);
        }
    }

    /**
     * When the screen was started with isSelectBusiness set, a tap offers the schedule through a
     * confirm dialog instead of opening it. Otherwise sourceType picks the target: 2 opens the
     * contract and 3 the received task, each by refId. Any other value opens the schedule detail
     * for a result, so an OK return reloads page 1.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ScheduleEntity scheduleEntity = (ScheduleEntity) scheduleAdapter.getItem(position);
        if (getIntent().getBooleanExtra("isSelectBusiness", false)) {
            ConfirmSendDialog dialog = new ConfirmSendDialog(context, scheduleEntity);
            dialog.setOnDialogPositiveButtonClickListener(new ScheduleSelectListener(this, scheduleEntity));
            dialog.showDialog();
            return;
        }
        //　先判断当前项的类型，再跳转，传递
        int sourceType = scheduleEntity.getSourceType();
        Intent intent = new Intent();
        if (2 == sourceType) {     //  合同
            intent.setClass(context, ContractDetailActivity.class);
            intent.putExtra("contractId", scheduleEntity.getRefId());
            startActivity(intent);
        } else if (sourceType == 3) {              //  接收任务
            intent.setClass(context, TaskReceiveDetailActivity.class);
            intent.putExtra("taskId", scheduleEntity.getRefId());
            startActivity(intent);
        } else {        //  自建日程
            intent.setClass(context, ScheduleDetailActivity.class);
            intent.putExtra("schedule", scheduleEntity);
            startActivityForResult(intent, NIF_VIEW_SCHEDULE);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Requests the next page when at least 100 rows are loaded, the last row is visible and
        // hasMore holds. hasMore is cleared first because onScroll fires again and again while the
        // end stays visible. For example, if page 1 returns 100 rows, showing row 100 requests
        // page 2.
        if (totalItemCount >= 100 && firstVisibleItem + visibleItemCount == totalItemCount && hasMore) {     //  在加载数据时，防止第二次加载
            hasMore = false;
            page++ ;
            Logger.e(TAG,"page-------------------------->" + page);
            Logger.e(TAG,"pageSize-------------------------->" + 100);
            requestScheduleList(staffId, currentDate, page, 100, listCallback);

        }

        //判断 listView 当前多少个item
        if (visibleItemCount < 1) {
            flagX = true;
            flagY = true;
        }
        // With the first row visible, flagX is true only if that row's top is not above the list's
        // top edge, and flagY keeps its value. Otherwise flagY is true only when the last row is
        // visible and its bottom equals the list's bottom, and flagX keeps its value.
        if (visibleItemCount > 0 && firstVisibleItem == 0) {
            if (view.getChildAt(0).getTop() >= 0) {
                flagX = true;
            } else {
                flagX = false;
            }
        } else if (totalItemCount > 0 && view.getLastVisiblePosition() == totalItemCount - 1) {
            int lastBottom = view.getBottom();
            int itemBottom = view.getChildAt(view.getChildCount() - 1).getBottom();
            if (lastBottom == itemBottom) {
                flagY = true;
            }
        } else {
            flagY = false;
        }
    }
    /**
     * Request codes for the screens started from here, checked in onActivityResult.
     */
    private static final int NIF_ADD_SCHEDULE = 1024;
    private static final int SELECT_PART_SEARCH_JOURNAL = 1049;
    private static final int NIF_VIEW_SCHEDULE = 1062;

    /**
     * 重新加载第一页数据
     */
    private void reloadFirstPage() {
        // hasMore is not touched here; the page-1 response sets it from its row count.
        page = 1;
        requestScheduleList(staffId, currentDate, page, 100, listCallback);
    }

    /**
     * Only RESULT_OK is handled. Adding needs returned data and viewing does not; both reset the
     * week-view data and reload page 1 of the current date. Picking a subordinate retitles the
     * screen and makes that staff id apply to every later request.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if ((requestCode == NIF_ADD_SCHEDULE && null != data) || requestCode ==NIF_VIEW_SCHEDULE) {
            //添加或查看日程后刷新
            if (requestCode == NIF_ADD_SCHEDULE) {
                // The added schedule is stored and armed now, whatever day is on screen.
                List<ScheduleEntity> added = Collections.singletonList((ScheduleEntity) data.getParcelableExtra("schedule"));
                saveSchedules(added);
                scheduleAlarms(added);
            }
            resetState();
            reloadFirstPage();
        } else if (requestCode == SELECT_PART_SEARCH_JOURNAL && null != data) {
            Staff staff = data.getParcelableExtra("staff");
            setTitleBarTitle(staff.getRealname()+"的日程");
            staffId = staff.getId();
            resetState();
            reloadFirstPage();
        }
    }

    /**
     * Clears the month's schedule data, so showWeekDayView falls back to the calendar until that
     * data is filled again.
     */
    private void resetState() {
        flagV = true;
        scheduleArray.clear();
        hasSchedules = false;
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay day, boolean selected) {
        onDateChanged(widget, day);
    }

    public void onDateChanged(MaterialCalendarView widget, CalendarDay day) {
        // 点击某天
        updateDate(widget, day.getDate());


    }

    @Override
    public void onMonthChanged(MaterialCalendarView widget, CalendarDay day) {
        //翻页
        //获取翻到的月份的 日历
        resetState();
        Calendar calendar = day.getCalendar();
        //获取今天
        Calendar calendar2 = Calendar.getInstance();
        int month = calendar.get(Calendar.MONTH);
        int month2 = calendar2.get(Calendar.MONTH);
        Date date;
        // The year and month are compared. For today's month the selection goes to today,
        // otherwise to the date of the flipped-to day.
        if (month == month2 && calendar.get(Calendar.YEAR) == calendar2.get(Calendar.YEAR)) {
            //当前时间
            date = calendar2.getTime();
        } else {
            //不是同月，使用翻到的月份的时间
            date = calendar.getTime();
        }
        widget.setSelectedDate(date);
        updateDate(widget, date);
    }

    /**
     * The decorator gets the new date before invalidateDecorators so that the redraw marks it.
     * page goes back to 1, so the response clears the adapter and replaces the cached copy.
     */
    private void updateDate(MaterialCalendarView widget, Date date) {

        dateDecorator.setDate(date);
        currentDate = DateUtils.getInt(date);
        widget.invalidateDecorators();
        dateTv.setText(DateUtils.getString(currentDate, DateUtils.DATE_FORMAT) + " " +DateUtils.getString(currentDate,DateUtils.WEEKDAY_FORMAT));
        page = 1;
        requestScheduleList(staffId, currentDate, page, 100, listCallback);
    }

    /**
     * 初始化有日程的天数标记
     */
    final void initDays(){
        // One zero per slot, 36 in all.
        days = new ArrayList<>();
        for (int i= 0;i<36;i++){
            days.add(0);
        }
    }

    /**
     * On an HttpException, a failed page beyond the first is rolled back: if page 3 fails, the
     * field goes back to 2 and hasMore to true, so the next scroll to the end retries. The
     * parameter shadows the field, hence this.page.
     */
    private void requestScheduleList(Integer staffId, int scheduleTime, int page, int pageSize, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            scheduleApi.scheduleList(staffId, scheduleTime, page, pageSize, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG,e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            if (page > 1) {
                this.page = page - 1;
                hasMore = true;
            }
        }

    }

    /**
     * Handles errors the same way as requestScheduleList, without the paging rollback.
     */
    void requestScheduleTime(Integer staffId, int time, com.loopj.android.http.ResponseHandlerInterface responseHandler){
        try {
            scheduleApi.getScheduleTime(staffId, time,responseHandler);
        }catch (HttpException e){
            Logger.e(TAG,e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }



}
