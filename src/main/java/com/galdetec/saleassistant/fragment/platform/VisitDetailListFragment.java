/*
 * Shows a paged list of customer visits, loaded through CustomerVisitApi in pages of 10 and filled
 * into CustomerVisitRecordAdapter. A pull-to-refresh, started automatically 100 ms after the view
 * is built, resets to page 1 and replaces the list, while scrolling to the end of a full list
 * requests the next page and appends it; the page and hasMore fields keep these requests in order.
 * The staff filter comes from the arguments read in onCreate, and in select mode a tapped visit is
 * returned to the calling activity instead of opening its detail screen. Voice recordings are
 * downloaded on demand, and a download-complete receiver, registered in onResume and unregistered
 * in onPause, updates the matching row's duration and play action.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.adapter.CustomerVisitRecordAdapter;
import com.galdetec.saleassistant.adapter.CustomerVisitViewHolder;
import com.galdetec.saleassistant.adapter.VoiceDownloadListener;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.entity.ParamFromReportDetail;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.AttachmentDownloadHelper;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.helper.VoicePlayer;
import com.galdetec.saleassistant.api.CustomerVisitApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.ConfirmSendDialog;
import com.galdetec.saleassistant.widget.DialogPositiveListener;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.File;
import java.util.List;

import org.apache.http.HttpException;

public class VisitDetailListFragment extends BaseFragment implements AbsListView.OnScrollListener,
        AdapterView.OnItemClickListener, PtrHandler {

    public static String TAG = VisitDetailListFragment.class.getSimpleName();
    /**
     * The hosting activity, set in initFragmentView; used for system services, the adapter, the
     * API and receiver registration.
     */
    private Context context4;
    private CustomerVisitApi api;

    /**
     * One response handler shared by refresh and paging requests; what showVisits does with a
     * response depends on the page field when the response arrives.
     */
    SessionResponseHandler visitCallback;
    PtrFrameLayout refreshLayout;

    /* UI Object */
    private ListView listView;

    CustomerVisitRecordAdapter adapter;

    /**
     * JSON array string of staff ids sent with every request, e.g. "[42]"; null or empty when no
     * staff filter is passed in the arguments.
     */
    private String executorIds;

    /**
     * Current page number, starting at 1; page 1 makes the next response replace the list instead
     * of appending to it.
     */
    private int page = 1;
    /**
     * True while the last response held a full page of 10 rows, so another page may exist.
     */
    private boolean hasMore = true;
    /**
     * When true, tapping a visit returns it to the calling activity instead of opening its
     * details.
     */
    private boolean selectMode = false;

    /**
     * Report drill-down parameters from the arguments; when present they go with every list
     * request and decide the staff filter.
     */
    private ParamFromReportDetail reportParam;

    /**
     * 语音下载
     */
    private BroadcastReceiver downloadReceiver;
    /**
     * System download service, used by the receiver to look up the local file of a finished
     * download.
     */
    DownloadManager downloadManager;
    /**
     * Starts voice downloads with notifications turned off.
     */
    AttachmentDownloadHelper downloader;

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are read here, before initFragmentView, so the staff filter and select mode
        // are set before the first automatic refresh sends a request.
        readArguments();
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_visit_detail_list, null);
        context4 = getActivity();
        // Services come first so that downloader exists by the time the voice download listener
        // set in initViews can fire.
        initServices();
        initViews();
        return fragmentView;
    }

    private void initServices() {
        downloadManager = (DownloadManager) context4.getSystemService(Context.DOWNLOAD_SERVICE);
        downloader = new AttachmentDownloadHelper(context4);
        downloader.setShowNotify(false);

        // Matches a finished system download to a list row by its local file name and refreshes
        // that row's voice duration.
        downloadReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                String action = intent.getAction();
                if (action.equals(DownloadManager.ACTION_DOWNLOAD_COMPLETE)) {
                    // Defaults to -1 when the intent carries no download id.
                    long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
                    DownloadManager.Query query = new DownloadManager.Query().setFilterById(downloadId);
                    Cursor c = downloadManager.query(query);
                    if (c.moveToFirst()) {
                        int columnIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_FILENAME);
                        int uriIndex = c.getColumnIndex(DownloadManager.COLUMN_LOCAL_URI);
                        String voiceName = c.getString(columnIndex);
                        String voiceUri = c.getString(uriIndex);

                        com.orhanobut.logger.Logger.e(voiceName);
                        com.orhanobut.logger.Logger.e(voiceUri);

                        // adapter is null until initViews runs, and a null position means the
                        // finished download belongs to no listed visit, so nothing is updated.
                        if (adapter != null) {
                            Integer position = adapter.getPositionByVoiceName(voiceName);
                            if (position != null) {
                                refreshVoiceDuration(position);
                            }
                        }
                    }
                    // The cursor is closed whether or not a row was found.
                    c.close();
                }
            }
        };
    }

    /**
     * Picks the staff filter in order: a report drill-down first, then the team filter string,
     * then a single staff id from the statistics screen; e.g. staffIdFromStatistics 7 with no team
     * filter gives "[7]".
     */
    private void readArguments() {
        Bundle args = getArguments();
        if (args != null) {
            selectMode = args.getBoolean("isSelectBusiness", false);
            reportParam = (ParamFromReportDetail) args.getParcelable("param_from_report_detail");
            if (reportParam != null) {
                // 有钻取参数, 使用钻取的员工
                JSONArray array = new JSONArray();
                // The report's staff id becomes a one-element JSON array, e.g. id 5 gives "[5]".
                array.add(reportParam.getsId());
                executorIds = array.toJSONString();
            } else {
                executorIds = args.getString("filterStaffIdsFromTeam");
                if (TextUtils.isEmpty(executorIds)) {
                    // 0 is the default and means no staff id was passed, so executorIds is left as
                    // read.
                    int staffIdFromStatistics = args.getInt("staffIdFromStatistics", 0);
                    if (staffIdFromStatistics != 0) {
                        JSONArray array = new JSONArray();
                        array.add(staffIdFromStatistics);
                        executorIds = array.toJSONString();
                    }
                }
            }
        }
    }

    private void initViews() {
        api = new CustomerVisitApi(context4);
        initCallback();

        // 初始化ListView
        listView = (ListView) fragmentView.findViewById(R.id.listview);
        adapter = new CustomerVisitRecordAdapter(context4);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        listView.setOnScrollListener(this);
        // Transparent dividers 10 dp high act as spacing between rows; applyDimension converts dp
        // to pixels, e.g. 10 dp at density 2.0 gives 20 px.
        listView.setDivider(new ColorDrawable(Color.TRANSPARENT));
        int dividerHeight = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10, resources.getDisplayMetrics());
        listView.setDividerHeight(dividerHeight);

        // 初始化下拉刷新
        refreshLayout = (PtrFrameLayout) fragmentView.findViewById(R.id.store_house_ptr_frame);
        // This fragment is the PtrHandler, so a pull-down calls onRefreshBegin and
        // checkCanDoRefresh.
        refreshLayout.setPtrHandler(this);
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(context4);
        header.setPtrFrameLayout(refreshLayout);
        refreshLayout.setHeaderView(header);
        // The header is set both as the header view and as a UI handler so it follows the pull
        // progress.
        refreshLayout.addPtrUIHandler(header);
        // The first load runs 100 ms after setup; autoRefresh goes through onRefreshBegin, which
        // requests page 1.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(false);
            }
        }, 100);

        // Voice downloads are offered only when external storage exists; otherwise no download
        // listener is set on the adapter.
        if (FileUtils.checkExternalStorageExists()) {
            adapter.setOnVoiceDownloadListener(new VoiceDownloadListener() {
                @Override
                public void onVoiceDownload(int position) {
                    // The visit's getVideo() value is the voice URL; the file is saved under
                    // StoragePaths.voicePath with the adapter's file name, which the receiver
                    // later uses to find the row again.
                    CustomerVisit visit = (CustomerVisit) adapter.getItem(position);
                    String voiceUrl = visit.getVideo();
                    String voiceDirectory = StoragePaths.voicePath;
                    String voiceFileName = adapter.getVoiceFileName(position);
                    downloader.downAttachment(voiceUrl, voiceDirectory, voiceFileName);
                }
            });
        }
    }

    /**
     * 更新语音长度
     */
    private void refreshVoiceDuration(int position) {
        // Nothing changes if the file is not there yet.
        File file = adapter.getVoiceFile(position);
        if (file.exists()) {
            String path = file.getAbsolutePath();
            // The value from getAmrDuration is divided by 1000 with integer division, so 4750
            // becomes 4 and is shown as 4".
            int duration = FileUtils.getAmrDuration(path) / 1000;
            // The visible row for this position; one scrolled out of view is set up again when bound.
            View row = listView.getChildAt(position - listView.getFirstVisiblePosition());
            if (row == null) {
                return;
            }
            CustomerVisitViewHolder holder = (CustomerVisitViewHolder) row.getTag();
            holder.voiceLengthView.setText(duration + "\"");
            // A new VoicePlayer for this file becomes the click handler of the row's voice area,
            // replacing any earlier one.
            VoicePlayer player = new VoicePlayer(context4, path, holder.voicePlayView);
            holder.voiceContainer.setOnClickListener(player);
        }
    }

    private void initCallback() {
        visitCallback = new SessionResponseHandler(context4) {
            @Override
            public void updateViewOnSuccess(String json, JSONObject res) {
                showVisits(res);
            }
        };
    }

    /**
     * Reads customerVisit_list from the response; on page 1 the old rows are cleared and the
     * refresh spinner stopped before the new rows are added, and on later pages rows are appended.
     */
    private void showVisits(JSONObject res) {
        String jsonArray = res.getString("customerVisit_list");
        List<CustomerVisit> list = JSON.parseArray(jsonArray, CustomerVisit.class);
        if (page == 1) {
            adapter.clear();
            refreshLayout.refreshComplete();
        }
        adapter.setList(list, true);
        // A page with fewer than 10 rows is taken as the last: 7 rows sets hasMore to false, 10
        // rows leaves it true.
        hasMore = list.size() >= 10 ? true : false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final CustomerVisit item = (CustomerVisit) adapter.getItem(position);
        // In select mode the choice must be confirmed in a dialog before it is returned.
        if (selectMode) {
            ConfirmSendDialog dialog = new ConfirmSendDialog(getActivity(), item);
            dialog.setOnDialogPositiveButtonClickListener(new DialogPositiveListener() {
                @Override
                public void onDialogPositiveButtonClick() {
                    Intent intent = new Intent();
                    // The chosen visit goes back under businessData with RESULT_OK, and the
                    // hosting activity closes.
                    intent.putExtra("businessData", item);
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
            });
            dialog.showDialog();
        } else {
            Intent intent = new Intent(context4, CustomerVisitDetailActivity.class);
            // Outside select mode only the visit id is passed; the detail screen works from that
            // id.
            intent.putExtra("customerVisitId", item.getId());
            startActivity(intent);
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // True when the final row is on screen, e.g. rows 5 to 14 visible of 15 gives 5 + 10 ==
        // 15.
        boolean lastItem = (firstVisibleItem + visibleItemCount == totalItemCount);
        // Fewer than 10 rows means the first page was short, so no further page is asked for.
        boolean reachPageItemTotal = (totalItemCount >= 10);
        boolean isLastPage = hasMore;
        if (reachPageItemTotal && lastItem && isLastPage) {
            // hasMore is cleared before the request, so repeated scroll callbacks do not ask for
            // the same page again. showVisits sets it again from the response size, and
            // requestVisits if the request throws.
            hasMore = false;
            page++;
            Logger.e(TAG, "page-------------------------->" + page);
            // Paging sends no keyword or customer id, only the staff filter, matching the refresh
            // request.
            requestVisits(null, null, executorIds, page, 10, visitCallback);
        }
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pull-down is allowed only when the list content can be pulled down, as decided by the
        // library's default check.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting page to 1 before the request makes showVisits clear the list when the response
        // arrives.
        page = 1;
        requestVisits(null, null, executorIds, page, 10, visitCallback);
    }

    /**
     * 刷新, 显示最新的结果
     */
    public void doRefresh() {
        // Same delayed auto refresh as the initial load, so it also goes through onRefreshBegin
        // and reloads page 1.
        refreshLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.autoRefresh(false);
            }
        }, 100);
    }

    /**
     * An HttpException is logged and shown as a network toast; it ends the page-1 refresh or undoes
     * the caller's page step.
     */
    private void requestVisits(String keyword, Integer customerId, String executorIds, int page, int pageSize, com.loopj.android.http.ResponseHandlerInterface handler) {
        try {
            // reportParam goes with every request alongside the explicit filters.
            api.customerVisitList(reportParam, keyword, customerId, executorIds, page, pageSize, handler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
            // page here is the parameter, the page just requested; this.page is the field.
            if (page == 1) {
                refreshLayout.refreshComplete();
            } else {
                // The field is set to one less than the failed page, e.g. a failed page 3 leaves
                // page 2, so the next scroll to the end asks for page 3 again.
                this.page = page - 1;
                hasMore = true;
            }
        }
    }

    @Override
    public void onResume() {
        // downloadReceiver is created in initServices, so it is null if the view was never built.
        if (downloadReceiver != null) {
            context4.registerReceiver(downloadReceiver, new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        if (downloadReceiver != null) {
            // This pairs with the registration in onResume; unregistering a receiver that is not
            // registered throws IllegalArgumentException.
            context4.unregisterReceiver(downloadReceiver);
        }
        super.onPause();
    }

}
