package com.galdetec.saleassistant.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.os.SystemClock;

import com.alibaba.fastjson.JSONObject;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.http.ServiceJsonHttpResponseHandler;
import com.galdetec.saleassistant.api.SignInApi;
import com.galdetec.saleassistant.entity.Locus;

import org.apache.http.Header;
import org.apache.http.HttpException;

/**
 * 后台定位上报. Started after login when the company config allowBgLocationRecord is "1"
 * (LoginCallback, WelcomeLoginCallback, CompanyLoginHandler), stopped at logout (MineFragment) and
 * when signed in elsewhere (RemoteLogoutReceiver). While it runs it takes a location fix every
 * INTERVAL and submits it as a sign-in record without image (signIn/edit.do), which is what the
 * managers' trace of a staff member shows.
 */
public class SubmitLocationService extends Service implements BDLocationListener {

	private static final String TAG = SubmitLocationService.class.getSimpleName();

	/** 上报间隔 */
	static final int INTERVAL = 5 * 60 * 1000;

	private LocationClient locationClient;
	private SignInApi signInApi;
	/** elapsedRealtime of the last submission, 0 before the first. */
	private long lastSubmitTime;

	@Override
	public void onCreate() {
		super.onCreate();
		signInApi = new SignInApi(this);
		// A client of its own, so the screens' use of the application's client is not disturbed.
		locationClient = new LocationClient(this);
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("bd09ll");
		option.setScanSpan(INTERVAL);
		option.setIsNeedAddress(true);
		option.setOpenGps(true);
		locationClient.setLocOption(option);
		locationClient.registerLocationListener(this);
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// A second start (another login) keeps the running client.
		if (!locationClient.isStarted()) {
			locationClient.start();
		}
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		locationClient.stop();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location == null) {
			return;
		}
		int code = location.getLocType();
		// 63 is a network error, 162-167 and 501-700 are failed fixes (as in SignListFragment).
		if (code == 63 || (code >= 162 && code <= 167) || (code >= 501 && code <= 700)) {
			Logger.e(TAG, "定位失败 " + code);
			return;
		}
		// Fixes from more than one provider may arrive close together; one a period is sent.
		long now = SystemClock.elapsedRealtime();
		if (lastSubmitTime != 0 && now - lastSubmitTime < INTERVAL) {
			return;
		}
		lastSubmitTime = now;
		submitLocation(buildLocus(location));
	}

	private Locus buildLocus(BDLocation location) {
		Locus locus = new Locus();
		locus.setHasImg(0);
		locus.setLongitude(location.getLongitude());
		locus.setLatitude(location.getLatitude());
		locus.setCountry("中国");
		locus.setProvince(location.getProvince());
		locus.setCity(location.getCity());
		locus.setDistrict(location.getDistrict());
		locus.setAddress(location.getAddrStr());
		locus.setContent("");
		return locus;
	}

	private void submitLocation(Locus locus) {
		try {
			signInApi.addSignIn(locus, new SubmitHandler());
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
		}
	}

	/**
	 * Nothing is shown to the user from the background. When the session has ended (code 8) there
	 * is no one to submit for any more, so the service stops.
	 */
	private class SubmitHandler extends ServiceJsonHttpResponseHandler {
		@Override
		public void doOnFailure(int statusCode, Header[] headers, int errorCode, String msg, JSONObject ret) {
			super.doOnFailure(statusCode, headers, errorCode, msg, ret);
			if (errorCode == 8) {
				stopSelf();
			}
		}
	}
}
