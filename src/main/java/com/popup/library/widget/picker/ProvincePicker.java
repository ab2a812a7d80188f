package com.popup.library.widget.picker;

import android.app.Activity;
import android.content.res.AssetManager;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.region.data.model.CityModel;
import com.region.data.model.DistrictModel;
import com.region.data.model.ProvinceModel;
import com.region.data.parser.ProvinceXmlHandler;
import com.galdetec.saleassistant.R;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import kankan.wheel.widget.adapters.ArrayWheelAdapter;

/**
 * Bottom popup with three linked wheels for province, city and district, filled from
 * province_data.xml in assets; confirming puts "province city district" into the clicked view's
 * tag.
 */
public class ProvincePicker
		implements View.OnClickListener, PopupWindow.OnDismissListener, OnWheelChangedListener {

	protected String selectedProvince;

	protected String selectedCity;

	protected String selectedDistrict = "";

	protected String selectedZipcode = "";

	protected String[] provinces;

	/**
	 * All three maps are keyed by plain names, so a repeated city or district name overwrites the
	 * earlier entry.
	 */
	protected Map<String, String[]> cityMap = new HashMap<String, String[]>();

	protected Map<String, String[]> districtMap = new HashMap<String, String[]>();

	protected Map<String, String> zipcodeMap = new HashMap<String, String>();

	private Activity activity;
	private PopupWindow popupWindow;
	private WheelView provinceWheel;
	private WheelView cityWheel;
	private WheelView districtWheel;
	private TextView cancelView;
	private TextView sureView;
	private PopMenuClickListener menuClickListener;

	public ProvincePicker(Activity activity) {
		this.activity = activity;
		initPopup();
	}

	public void setOnPopMenuClickListener(
			PopMenuClickListener menuClickListener) {
		this.menuClickListener = menuClickListener;
	}

	/**
	 * 初始化PopupWindow
	 */
	private void initPopup() {
		// Builds the views only once; the constructor is the only caller.
		if (popupWindow == null) {
			LinearLayout layout = (LinearLayout) LayoutInflater.from(activity)
					.inflate(R.layout.pop_province_picker, null);
			bindViews(layout);
			bindListeners();
			setupWheels();
			popupWindow = new PopupWindow(layout, ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, false);
			// A background drawable is set together with outside touch so that a tap outside
			// closes the popup.
			popupWindow.setBackgroundDrawable(new ColorDrawable());
			popupWindow.setOutsideTouchable(true);
			popupWindow.setFocusable(true); // 设置窗口焦点
			popupWindow.setOnDismissListener(this);
		}
	}

	public void showPop(View parent) {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		// Attributes are written back unchanged here; onDismiss always sets window alpha back to
		// 1.
		activity.getWindow().setAttributes(lp);
		popupWindow.showAtLocation(parent, Gravity.BOTTOM, 0, 0);
	}

	@Override
	public void onDismiss() {
		WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
		lp.alpha = 1f;
		activity.getWindow().setAttributes(lp);
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.tv_cancel) {
			popupWindow.dismiss();
		} else if (v.getId() == R.id.tv_sure) {
			// The view is tagged before the listener runs, since the listener reads the address
			// from the tag.
			popupWindow.dismiss();
			v.setTag(getSelectedAddress());
			if (menuClickListener != null) {
				menuClickListener.onPopMenuClick(v);
			}
		}
	}

	private void bindViews(LinearLayout linearLayout) {
		provinceWheel = (WheelView) linearLayout.findViewById(R.id.id_province);
		cityWheel = (WheelView) linearLayout.findViewById(R.id.id_city);
		districtWheel = (WheelView) linearLayout.findViewById(R.id.id_district);
		cancelView = (TextView) linearLayout.findViewById(R.id.tv_cancel);
		sureView = (TextView) linearLayout.findViewById(R.id.tv_sure);
	}

	private void bindListeners() {
		provinceWheel.addChangingListener(this);
		cityWheel.addChangingListener(this);
		districtWheel.addChangingListener(this);
		cancelView.setOnClickListener(this);
		sureView.setOnClickListener(this);
	}

	private void setupWheels() {
		parseProvinceData();
		provinceWheel.setViewAdapter(new ArrayWheelAdapter<String>(
				activity, provinces));
		provinceWheel.setVisibleItems(7);
		cityWheel.setVisibleItems(7);
		districtWheel.setVisibleItems(7);
		updateCityWheel();
		updateDistrictWheel();
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		if (wheel == provinceWheel) {
			updateCityWheel();
			// The city wheel was reset to item 0, so the district becomes that city's first entry;
			// selectedZipcode is not changed on this path.
			selectedDistrict = districtMap.get(selectedCity)[0];
		} else if (wheel == cityWheel) {
			updateDistrictWheel();
			selectedDistrict = districtMap.get(selectedCity)[0];
		} else if (wheel == districtWheel) {
			// newValue indexes the current city's district array, so wheel order must match the
			// parsed order.
			selectedDistrict = districtMap.get(selectedCity)[newValue];
			selectedZipcode = zipcodeMap.get(selectedDistrict);
		}
	}

	private void updateDistrictWheel() {
		int pCurrent = cityWheel.getCurrentItem();
		// Reads selectedProvince, so updateCityWheel has to set it before calling this.
		selectedCity = cityMap.get(selectedProvince)[pCurrent];
		String[] area = districtMap.get(selectedCity);
		// A city without districts shows one empty entry rather than an empty wheel.
		if (area == null) {
			area = new String[]{""};
		}
		districtWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, area));
		districtWheel.setCurrentItem(0);
	}

	private void updateCityWheel() {
		int pCurrent = provinceWheel.getCurrentItem();
		// Index comes from the province wheel and assumes provinces was filled by
		// parseProvinceData.
		selectedProvince = provinces[pCurrent];
		String[] cities = cityMap.get(selectedProvince);
		if (cities == null) {
			cities = new String[]{""};
		}
		cityWheel.setViewAdapter(new ArrayWheelAdapter<String>(activity, cities));
		cityWheel.setCurrentItem(0);
		// Cascades so the district wheel follows the newly chosen first city.
		updateDistrictWheel();
	}

	private String getSelectedAddress() {
		return selectedProvince + " " + selectedCity + " "
				+ selectedDistrict;
	}

	/**
	 * Parses the XML with SAX, preselects the first province, city and district, then builds the
	 * name arrays and lookup maps. Any Throwable, including one from a null list, is only printed,
	 * and entries added before it stay in the maps.
	 */
	protected void parseProvinceData() {
		AssetManager asset = activity.getAssets();
		List<ProvinceModel> provinceList = null;
		try {
			InputStream input = asset.open("province_data.xml");
			SAXParserFactory spf = SAXParserFactory.newInstance();
			SAXParser parser = spf.newSAXParser();
			ProvinceXmlHandler handler = new ProvinceXmlHandler();
			parser.parse(input, handler);
			input.close();
			provinceList = handler.getDataList();
			if (provinceList != null && !provinceList.isEmpty()) {
				selectedProvince = provinceList.get(0).getName();
				List<CityModel> cityList = provinceList.get(0)
						.getCityList();
				if (cityList != null && !cityList.isEmpty()) {
					selectedCity = cityList.get(0).getName();
					List<DistrictModel> districtList = cityList.get(
							0).getDistrictList();
					selectedDistrict = districtList.get(0).getName();
					selectedZipcode = districtList.get(0).getZipcode();
				}
			}
			provinces = new String[provinceList.size()];

			for (int i = 0; i < provinceList.size(); i++) {
				provinces[i] = provinceList.get(i).getName();
				List<CityModel> cityList = provinceList.get(i).getCityList();
				String[] cities = new String[cityList.size()];
				for (int j = 0; j < cityList.size(); j++) {
					cities[j] = cityList.get(j).getName();
					List<DistrictModel> districtList = cityList.get(j)
							.getDistrictList();
					String[] distrinctNameArray = new String[districtList.size()];
					DistrictModel[] districtArray = new DistrictModel[districtList
							.size()];
					for (int k = 0; k < districtList.size(); k++) {
						DistrictModel districtModel = new DistrictModel(
								districtList.get(k).getName(), districtList
								.get(k).getZipcode());
						// The zipcode is looked up later by district name alone.
						zipcodeMap.put(districtList.get(k).getName(),
								districtList.get(k).getZipcode());
						districtArray[k] = districtModel;
						distrinctNameArray[k] = districtModel.getName();
					}
					districtMap.put(cities[j], distrinctNameArray);
				}
				cityMap.put(provinceList.get(i).getName(), cities);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
}
