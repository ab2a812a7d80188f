/*
 * Shows sign-in records as a paged, expandable list and lets the user sign in with their location.
 * An initial auto refresh and pull-to-refresh load page one, scrolling to the bottom loads further
 * pages of 10, and page one is cached unless arguments put the screen in team mode. Holding the
 * sign button for two seconds requests a location fix without an image; the photo button instead
 * takes a picture, compresses and uploads it, and requests a fix with the returned file index.
 * Either fix reaches onLocationReceived, which posts the sign-in. Helper classes in this package
 * share state through the package-private fields.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.android.common.utils.TimeUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ShowBigImageActivity;
import com.galdetec.saleassistant.activity.platform.SignInLocationMapActivity;
import com.galdetec.saleassistant.activity.platform.SignListActivity;
import com.galdetec.saleassistant.adapter.OnSignImageClickListener;
import com.galdetec.saleassistant.adapter.SignListAdapter;
import com.galdetec.saleassistant.entity.Locus;
import com.galdetec.saleassistant.entity.LocusGroup;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.CacheManager;
import com.galdetec.saleassistant.helper.PullToRefreshHeaders;
import com.galdetec.saleassistant.helper.StoragePaths;
import com.galdetec.saleassistant.helper.UploadMessageSender;
import com.galdetec.saleassistant.media.ImageUtils;
import com.galdetec.saleassistant.api.FileUploader;
import com.galdetec.saleassistant.api.SignInApi;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.EmptyPlaceHolder;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;
import in.srain.cube.views.ptr.header.MaterialHeader;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Date;
import java.util.List;

import org.apache.http.HttpException;

public class SignListFragment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,
        ExpandableListView.OnChildClickListener, OnSignImageClickListener, PtrHandler {

    public static String TAG = SignListFragment.class.getSimpleName();

    private ExpandableListView signListView;
    private SignListAdapter signAdapter;
    /**
     * Package-private so AutoRefreshTask and SignInCallback can start a reload of page one.
     */
    PtrFrameLayout refreshLayout;
    /**
     * One callback serves both refreshes and page loads; showSignList tells them apart by
     * pageIndex.
     */
    private SessionResponseHandler signListCallback;
    /**
     * One-based; 1 means the next response replaces the list instead of extending it.
     */
    private int pageIndex = 1;
    /**
     * False once a page came back with fewer than 10 groups, and also cleared while a page request
     * is in flight so scrolling does not repeat it.
     */
    private boolean hasMore = true;

    //签到相关
    private SignInApi signInApi;
    private ImageView signButton;
    private ImageView photoButton;

    ProgressBar pressProgressBar;
    /**
     * Zero means no press is active; the timer thread keeps polling only while this is positive.
     */
    long pressStartTime;    //手指按下的开始时间
    /**
     * Written by the timer thread; at 2000 ms or more the thread stops and a location is
     * requested.
     */
    long pressElapsedTime;  //长按下经过的时间
    /**
     * Receives the timer thread's what=1 messages carrying the elapsed milliseconds in arg1.
     */
    PressProgressHandler pressProgressHandler;  //处理长按图标的handler
    /**
     * Application-wide client; started in initViews and stopped in onDestroy.
     */
    private LocationClient locationClient;  //百度定位

    /**
     * Media-store URI of the last captured photo, resolved to a file path in handlePickedImage.
     */
    private Uri photoUri;

    /**
     * Shown while a photo sign-in uploads; each failure path and SignInCallback dismiss it.
     */
    ProgressDialog progressDialog;  //上传提示框
    /**
     * Built before the uploader, which reports its results through it.
     */
    private Handler handler;

    private FileUploader imageUploader;

    /**
     * Set by requestLocation and cleared when a fix is consumed or the request fails, so one
     * request yields at most one sign-in.
     */
    boolean waitingLocation = false;
    /**
     * File index of the uploaded photo to attach, or empty for a sign-in without one.
     */
    String imageUrl;
    /**
     * JSON array text; loadSignList uses only its first element as the staff id.
     */
    private String filterStaffIds;  //只显示指定成员的签到列表
    private boolean hideSignHeader = false; //是否隐藏头部签到按钮
    /**
     * Off in team mode, so a filtered list is neither shown from nor written to the shared cache
     * key.
     */
    private boolean useCache = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Any arguments bundle switches to team mode, even one without the staff-id key; the list
        // is then unfiltered, yet the sign header is still hidden and the cache unused.
        Bundle bundle = getArguments();
        if (bundle != null) {
            filterStaffIds = bundle.getString("filterStaffIdsFromTeam");
            hideSignHeader = true;
            useCache = false;
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_list, null);
        fragmentView = view;
        // initHandler must run first because initViews hands the handler to the uploader.
        initHandler();
        initViews();
        return view;
    }

    private void initHandler() {
        handler = new UploadMessageHandler(this);
    }

    private void initViews() {
        locationClient = application.locationClient;
        // Options are applied and the client started here; fixes reach the fragment through the
        // response handler registered next.
        locationClient.setLocOption(application.initLocationOption());
        locationClient.start();

        //初始化定位返回接口
        application.setBDLocationResponse(new LocationResponseHandler(this));

        // The API and list callback are created before the delayed auto refresh can fire
        // onRefreshBegin.
        signInApi = new SignInApi(getActivity());
        signListCallback = new SignListCallback(this, getActivity());
        imageUploader = new FileUploader(getActivity(), new UploadMessageSender(handler));

        progressDialog = new ProgressDialog(getActivity());

        // In team mode the sign-in header is hidden.
        if (hideSignHeader) {
            fragmentView.findViewById(R.id.lay_sigh_head).setVisibility(View.GONE);
        } else {
            fragmentView.findViewById(R.id.lay_sigh_head).setVisibility(View.VISIBLE);
        }

        // 签到相关
        signButton = (ImageView)fragmentView.findViewById(R.id.btn_sign);
        pressProgressBar = (ProgressBar)fragmentView.findViewById(R.id.progressBar);
        photoButton = (ImageView)fragmentView.findViewById(R.id.btn_sign_photo);
        // The long-press listener goes on the sign button; the photo button only opens the camera
        // through onClick.
        initPhotoButton();
        photoButton.setOnClickListener(this);

        signListView = (ExpandableListView)fragmentView.findViewById(R.id.expand_lv_sign);
        // Removes the default group indicator; groups are expanded in code instead.
        signListView.setGroupIndicator(null);
        signListView.requestLayout();
        signAdapter = new SignListAdapter(getActivity());       //签到列表
        signListView.setAdapter(signAdapter);                   //为签到列表设置适配器
        signListView.setOnScrollListener(this);                 //监听签到列表的滚动事件
        signListView.setOnChildClickListener(this);             //监听签到列表元素的点击事件
        signAdapter.setOnSignImageClickListener(this);          //监听签到列表元素中，图标的点击事件

        // 下拉刷新
        refreshLayout = (PtrFrameLayout)fragmentView.findViewById(R.id.store_house_ptr_frame);
        // This fragment decides when pulling is allowed and what loading does.
        refreshLayout.setPtrHandler(this);
        // header
        MaterialHeader header = PullToRefreshHeaders.createPullToRefreshHeader(getActivity());
        header.setPtrFrameLayout(refreshLayout);

        refreshLayout.setHeaderView(header);
        refreshLayout.addPtrUIHandler(header);
        // auto refresh
        refreshLayout.postDelayed(new AutoRefreshTask(this), 100);

        // Cached data shows at once while the auto refresh loads; since pageIndex is still 1,
        // showSignList clears the adapter and writes the same data back to the cache.
        if (useCache) {
            //启用缓存展示
            JSONObject jsonObject = CacheManager.getInstance(getActivity()).getCacheData("SignList.CH");

            if (jsonObject != null) {
                showSignList(jsonObject);
            }
        }

    }

    /** 显示签到列表 */
    void showSignList(JSONObject returnData){
        // Each page arrives as the signIn_list array of groups.
        List<LocusGroup> list = JSON.parseArray(returnData.getString("signIn_list"), LocusGroup.class);

        // Page one replaces everything: it is cached when caching is on, the adapter is cleared,
        // the refresh animation ends, and the empty placeholder shows only when no group came
        // back.
        if ( pageIndex == 1) {

            if (useCache) {
                CacheManager.getInstance(getActivity()).setCacheData(returnData, "SignList.CH");
            }

            signAdapter.clear();
            refreshLayout.refreshComplete();

            if (list.size() == 0) {
                EmptyPlaceHolder emptyPlaceHolder = (EmptyPlaceHolder) fragmentView.findViewById(R.id.empty_holder);
                emptyPlaceHolder.setHolderDrawable(R.drawable.bg_empty_sign);
                emptyPlaceHolder.setVisibility(View.VISIBLE);
            } else {
                fragmentView.findViewById(R.id.empty_holder).setVisibility(View.GONE);
            }

        }

        // Later pages skip the clear above, so the adapter still holds the earlier groups when
        // this page is set.
        signAdapter.setList(list, true);

        // Every group in the adapter is expanded again, earlier pages included, so all children
        // stay visible.
        for (int i = 0; i < signAdapter.getList().size(); i++) {
            signListView.expandGroup(i);
        }

        com.orhanobut.logger.Logger.e("listSize-------------------------->" + list.size());

        // Ten matches the requested page size; for example 7 groups mark the last page, while
        // exactly 10 lets one more, possibly empty, page load.
        if (list.size() < 10) {
            hasMore = false;
        } else {
            hasMore = true;
        }
    }

    /** 处理图片上传之后返回的信息 */
    void handleUploadResult(Message msg){
        // The upload reply is read from msg.obj and its status code from arg1.
        String response = (String) msg.obj;
        com.orhanobut.logger.Logger.i("上传图片完成返回数据: " + response);

        try {
            JSONObject resJson = JSON.parseObject(response);
            JSONObject ret = resJson == null ? null : resJson.getJSONObject("ret");
            // A reply without a ret object goes down the same failure path as unparsable JSON.
            if (ret == null) {
                throw new JSONException("missing ret object");
            }
            String imageUrl = ret.getString("fileIndex");

            // Only logged; the elapsed request time comes from TimeUtils.
            String result = "响应码：" + msg.arg1
                    + "\n响应信息：" + response
                    + "\n耗时：" + TimeUtils.getRequestTime() + "秒";
            com.orhanobut.logger.Logger.i("上传图片完成响应信息: " + result);

            // The progress dialog stays open; the file index is stored so the location callback
            // signs in with the photo.
            requestLocation(imageUrl, true);

        }catch (JSONException e){
            toaster.showLongToast("上传失败");
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }

    /**----------------------------- 定位签到相关函数 Begin -------------------------------------------- **/

    /**
     * 启动摄像头拍摄照片
     */
    private void openCamera(){
        // The camera writes to a fixed temp file, so each capture replaces the last one;
        // onActivityResult rebuilds the same path.
        if(FileUtils.checkExternalStorageExists()){
            File file = new File(FileUtils.getSDRoot() + File.separator + StoragePaths.temporaryPath);
            if (!file.exists()) {
                file.mkdirs();
            }

            //创建一个图片的临时文件
            File tempFile = new File(file, "Local_Temp_Img_File_Name.jpg");
            Uri uri = Uri.fromFile(tempFile);

            //使用系统默认的相机
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra("orientation", 0);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
            // Request code 1039 must match the check in onActivityResult.
            startActivityForResult(intent, 1039);
        }else{
            toaster.showLongToast("内存卡不存在");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //在这里实现拍照上传完成后上传操作
        super.onActivityResult(requestCode, resultCode, data);
        //不是成功的返回，就不做处理
        if(resultCode != Activity.RESULT_OK) {
            return;
        }

        //获取指定的照片
        if(requestCode == 1039){

            if(FileUtils.checkExternalStorageExists()) {
                //拍摄完成返回，使用临时文件地址
                File file = new File(FileUtils.getSDRoot() + File.separator + StoragePaths.temporaryPath
                        + File.separator + "Local_Temp_Img_File_Name.jpg");
                try {
                    // insertImage copies the photo into the media store and returns its URI
                    // string, or null on failure, in which case the temp file itself is uploaded;
                    // it throws FileNotFoundException when the file is missing.
                    String path = MediaStore.Images.Media.insertImage(getActivity().getContentResolver(), file.getAbsolutePath(), null, null);
                    if(TextUtils.isEmpty(path)){
                        String picPath = file.getAbsolutePath();
                        uploadImage(picPath);
                    } else{
                        // The URI route goes through handlePickedImage, which also checks the file
                        // type.
                        photoUri = Uri.parse(path);
                        handlePickedImage();
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    toaster.showToast("图片获取失败");
                }
            }
        }

    }

    /**
     * 初始化用于拍照上传的button
     */
    private void initPhotoButton() {
        // The progress handler is created before the touch listener so the timer thread always has
        // a target for its messages.
        pressProgressHandler = new PressProgressHandler(this);

        //长按图片点起，在onTouch中实现
        signButton.setOnTouchListener(new PhotoButtonTouchListener(this));
    }

    @Override
    public void onClick(View view) {
        // Only the photo button registers this listener.
        switch (view.getId()) {
            case R.id.btn_sign_photo:
                openCamera();
                break;
        }
    }

    /**
     * 请求定位
     * 如果定位请求没有启动成功，则返回提示没有成功
     * @param saveFileName
     */
    void requestLocation(String saveFileName, boolean waitingLocation){

        // Both values are stored before the request because the callback reads them whenever the
        // fix arrives; this method is also reached from PressTimerThread.
        imageUrl = saveFileName;
        this.waitingLocation = waitingLocation;

        int requestResult = locationClient.requestLocation();
        // Results 0 and 6 are taken as accepted; any other code clears the wait flag, closes the
        // upload dialog and tells the user, so the press must be repeated.
        if(requestResult != 0 && requestResult != 6){
            this.waitingLocation = false;
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            toaster.showToast("地理位置获取失败，请稍后再试");
            com.orhanobut.logger.Logger.e("地理位置获取失败， locationClient.requestLocation() 返回" + requestResult);
        }
    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

        // Opens a map at the tapped record's coordinates; returning true consumes the click.
        Locus locus = (Locus)signAdapter.getChild(groupPosition, childPosition);

        Intent intent = new Intent(getActivity(), SignInLocationMapActivity.class);
        intent.putExtra("latitude", locus.getLatitude());
        intent.putExtra("longitude", locus.getLongitude());
        startActivity(intent);

        return true;
    }

    @Override
    public void onSignImageClick(int groupPosition, int childPosition) {
        Locus locus = (Locus)signAdapter.getChild(groupPosition, childPosition);

        // Shows the record's photo full size by its stored URL.
        Intent intent = new Intent(getActivity(), ShowBigImageActivity.class);
        intent.putExtra("imageUrl", locus.getImgUrl());
        startActivity(intent);
    }

    @Override
    public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
        // Pulling starts only when the list content is scrolled to the top.
        return PtrDefaultHandler.checkContentCanBePulledDown(frame, content, header);
    }

    @Override
    public void onRefreshBegin(PtrFrameLayout frame) {
        // Resetting to page one makes the response replace the list.
        pageIndex = 1;
        loadSignList(filterStaffIds, pageIndex, 10, signListCallback);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        // totalItemCount counts flat rows, groups plus expanded children, so for example 3 groups
        // of 4 records give 15 rows and allow paging.
        if(totalItemCount < 10)
            return;

        // True when the last row is visible.
        if(firstVisibleItem + visibleItemCount == totalItemCount){
            if (hasMore) {

                // Cleared before the request so further scroll events do not send the same page
                // again; showSignList sets it from the reply.
                hasMore = false;

                pageIndex++;
                Logger.e(TAG, "page-------------------------->" + pageIndex);
                Logger.e(TAG, "pageSize-------------------------->10");

                loadSignList(filterStaffIds, pageIndex, 10, signListCallback);
            }

        }
    }

    /** 加载签到列表 */
    private void loadSignList(String filterStaffIds, int pageIndex, int pageSize, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        // Only the first element of the staff-id array is sent; for example ["12","30"] gives 12,
        // while empty, unparsable or non-numeric input leaves staffId null.
        try {
            Integer staffId = null;
            if (!TextUtils.isEmpty(filterStaffIds)) {
                try {
                    JSONArray jsonArray = JSON.parseArray(filterStaffIds);
                    if (jsonArray != null && jsonArray.size() > 0) {
                        staffId = Integer.valueOf(jsonArray.getString(0));
                    }
                } catch (Exception e) {

                }
            }
            signInApi.signInList(staffId, pageIndex, pageSize, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }


    /**定位回调函数 */
    void onLocationReceived(BDLocation location, String imageUrl){

        // The failure returns below leave waitingLocation already cleared by the location handler,
        // so a later fix does not sign in and the user must try again.
        int errorCode = location.getLocType();
        Logger.e(TAG, "BDLocation 返回码" + errorCode);
        // 63 is handled as a network error, and 62, 67, 162–167 and 501–700 as location failures.
        // Every other code goes on to sign in.
        if (errorCode == 63) {
            toaster.showToast("网络异常，请稍后再试");
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            return;
        }

        if (errorCode == 62 || errorCode == 67
                || errorCode >= 162 && errorCode <= 167 || errorCode >= 501 && errorCode <= 700) {
            toaster.showToast("地理位置获取失败，请稍后再试");
            if(progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            return;
        }

        // The activity's dialog is shown only for a sign-in without a photo, since the photo path
        // already shows progressDialog; SignInCallback closes both.
        if (TextUtils.isEmpty(imageUrl) && getActivity() instanceof SignListActivity) {
            ((SignListActivity)getActivity()).showDialog();
        }

        //上传位置信息，执行签到操作
        submitSignIn(buildLocus(location, imageUrl), new SignInCallback(this, getActivity()));
    }

    /**
     * Sends the built record; an HttpException from setting up the request only produces a toast.
     */
    private void submitSignIn(Locus locus, com.loopj.android.http.ResponseHandlerInterface responseHandler) {
        try {
            signInApi.addSignIn(locus, responseHandler);
        } catch (HttpException e) {
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    /**
     * 创建签到对象Locus
     * @param location
     * @param imageUrl
     * @return Locus
     */
    private Locus buildLocus(BDLocation location, String imageUrl){
        // A null location gives an empty Locus; otherwise hasImg is 1 exactly when imageUrl is
        // non-empty, the country is fixed and the content is blank.
        Locus lc = new Locus();
        if(location!= null){
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();
            String str = location.getAddrStr();
            String province = location.getProvince();
            String city = location.getCity();
            String district = location.getDistrict();
            if(TextUtils.isEmpty(imageUrl)){
                lc.setHasImg(0);
            }else{
                lc.setHasImg(1);
            }
            lc.setLongitude(longitude);
            lc.setLatitude(latitude);
            lc.setCountry("中国");
            lc.setProvince(province);
            lc.setCity(city);
            lc.setDistrict(district);
            lc.setAddress(str);
            lc.setContent("");
            lc.setImgUrl(imageUrl);
        }

        return lc;
    }

    private void handlePickedImage(){
        // The suffix check is case-sensitive on four forms, so a path ending in .jpeg or .Jpg is
        // refused, as is an empty path.
        String picPath = ImageUtils.getImagePathFromUri(getActivity(), photoUri);
        //只允许jpg，png格式的图片上传
        if(TextUtils.isEmpty(picPath) || !(picPath.endsWith(".png") || picPath.endsWith(".PNG") || picPath.endsWith(".jpg") || picPath.endsWith(".JPG"))){
            toaster.showToast("选择图片文件格式不正确，必须为png或jpg");
            return;
        }
        uploadImage(picPath);
    }

    private void uploadImage(String imagePath){

        //这里首先获取图片，并对图片进行压缩处理,压缩后的图片路径是compressPicFilePath
        Bitmap bitmap = ImageUtils.getCompressPic(imagePath);

        // A null bitmap ends the attempt before any dialog is shown.
        if(bitmap == null){
            toaster.showLongToast("签到失败");
            return;
        }

        // Compressed copies are named by the current millisecond, for example 1700000000000.jpg,
        // so successive captures do not share a file.
        long time = new Date().getTime();
        String compressPicFileName = time + ".jpg";
        String compressPicFilePath = FileUtils.writeBitmapBackPath(bitmap, StoragePaths.temporaryPath, compressPicFileName);
        // The bitmap is recycled once written and must not be used afterwards.
        bitmap.recycle();
        // The dialog cannot be closed by touching outside; it stays until the upload or sign-in
        // finishes or fails.
        progressDialog.setMessage("正在签到...");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.show();
        // If writing the compressed copy failed, the original file is uploaded instead.
        if(!TextUtils.isEmpty(compressPicFilePath)){
            Logger.e(TAG, "===============================================压缩图片路径" + compressPicFilePath);
            imageUploader.uploadImage(compressPicFilePath);
        } else {
            imageUploader.uploadImage(imagePath);
        }
    }

    /**----------------------------- 定位签到相关函数 End -------------------------------------------- **/


    @Override
    public void onDestroy() {
        // Stops the shared location client and closes the dialog before the fragment goes away.
        if(locationClient != null && locationClient.isStarted()){
            locationClient.stop();
        }
        if(progressDialog != null && progressDialog.isShowing()){
            progressDialog.dismiss();
        }
        super.onDestroy();
    }
}
