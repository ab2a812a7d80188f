/*
 * Renders a saved custom approval form read-only. onCreate keeps the form JSON passed in the
 * arguments. initFragmentView inflates the layout, converts the thumbnail size and then calls
 * loadFormValues, which parses the "formValue" array and hands each entry to addFieldView. That
 * method picks a row builder from the entry's numeric type: text-like types become a
 * label-and-content row, files go to a child FileDetailFragment, and images become a strip of
 * thumbnails that open a larger view when tapped. Rows are appended to fieldContainer in the order
 * the entries appear.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.support.v4.view.ViewCompat;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.fragment.BaseFragment;

/**
 * Description: 自定义审批表单详情Fragment
 * 
 */
public class ApprovalDetailFragment extends BaseFragment {
	/** 自定义审批表单容器 */
	private LinearLayout fieldContainer;
	/** 表单数据字符串 */
	private String customValue;
	/** 表单对象 */
	private Approval approval;
	/** 图片边长(dp) */
	private int imageSize = 65;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With no arguments both fields stay null, and loadFormValues then adds nothing because
		// its empty check fails.
		Bundle args = getArguments();
		// 读取传入参数
		if (args != null) {
			customValue = args.getString("customValue");
			approval = args.getParcelable("approval");
		}
	}

	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_custom_approve_detail, null);
		fieldContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_field_item_container);
		// Converts the fixed 65 dp edge to pixels. For example, at density 2.0 it becomes 130 px,
		// which every thumbnail then uses.
		imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());
		// Must run after fieldContainer and imageSize are set, because the row builders add views
		// to that container and size thumbnails from imageSize.
		loadFormValues();
		return fragmentView;
	}

	/**
	 * 读取自定义表单数据
	 */
	private void loadFormValues() {
		try {
			// An empty string or the literal "{}" means no form values, so no rows are added. Any
			// failure while parsing the whole string is caught below and leaves the container
			// empty.
			if (!TextUtils.isEmpty(customValue) && !customValue.equals("{}")) {
				JSONObject valueObject = JSON.parseObject(customValue);
				JSONArray fieldList = JSON.parseArray(valueObject.getString("formValue"));
				for (int i = 0; i < fieldList.size(); ++i) {
					JSONObject field = fieldList.getJSONObject(i);
					// Each field is built inside its own try, so a malformed entry drops only its
					// own row and later entries still render.
					try {
						addFieldView(field);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void addFieldView(JSONObject field) {
		// Any type code not listed below adds no row.
		int type = field.getIntValue("type");
		switch (type) {
		case 1: // 单行文本
		case 2: // 下拉框
		case 3: // 文本域
		case 4: // 省市地区
		case 7: // 相关业务
			addTextItem(field);
			break;
		case 5: // 文件
			addFileItem(field);
			break;
		case 6: // 图片
			addImageItem(field);
			break;
		default:
			break;
		}
	}

	/**
	 * Description: 添加自定义文本布局
	 * 
	 * @param field
	 */
	private void addTextItem(JSONObject field) {
		LinearLayout textItem = (LinearLayout) View.inflate(getActivity(), R.layout.lay_custom_approve_field_text_detail_item, null);
		fieldContainer.addView(textItem);
		TextView tagText = (TextView) textItem.findViewById(R.id.tv_tag);
		TextView contentText = (TextView) textItem.findViewById(R.id.tv_content);
		tagText.setText(field.getString("name") + ":");
		// An area value is a JSON object whose three parts are joined with spaces, e.g. province
		// "A", city "B", district "C" shows as "A B C".
		if (field.getIntValue("type") == 4) { // 如果是省市地区
			JSONObject area = JSON.parseObject(field.getString("value"));
			contentText.setText(area.getString("province") + " " + area.getString("city") + " " + area.getString("district"));
		} else if (field.getIntValue("type") == 7) { // 如果是相关业务
			// A related-business value is an array. Every entry with a "name" key adds its name
			// plus a trailing space, so entries X and Y show as "X Y ".
			StringBuilder names = new StringBuilder();
			JSONArray array = JSON.parseArray(field.getString("value"));
			for (int index = 0; index < array.size(); index++) {
				JSONObject object = array.getJSONObject(index);
				if (object.containsKey("name")) {
					names.append(object.getString("name"));
					names.append(" ");
				}
			}
			contentText.setText(names.toString());
		} else {
			contentText.setText(field.getString("value"));
		}
	}

	/**
	 * Description: 添加附件布局
	 * 
	 * @param field
	 *            JSON格式的自定义字段信息
	 */
	private void addFileItem(JSONObject field) {
		LinearLayout fileItem = (LinearLayout) View.inflate(getActivity(), R.layout.lay_custom_approve_field_file_detail_item, null);
		fieldContainer.addView(fileItem);
		// 将Fragment添加到容器
		FrameLayout fragmentContainer = (FrameLayout) fileItem.findViewById(R.id.lay_custom_approve_file_fragment_container);
		// Every inflated file row has the same container id from the layout, so a fresh id is
		// generated before the replace; otherwise each file field would resolve to the first
		// container.
		fragmentContainer.setId(ViewCompat.generateViewId());
		FileDetailFragment fragment = new FileDetailFragment();
		Bundle args = new Bundle();
		// 将字段信息传递给fragment
		args.putString("redundantField", JSON.toJSONString(field));
		fragment.setArguments(args);
		getActivity().getSupportFragmentManager().beginTransaction().replace(fragmentContainer.getId(), fragment).commit();
	}

	/**
	 * Description: 添加图片布局
	 * 
	 * @param field
	 *            JSON格式的自定义字段信息
	 */
	private void addImageItem(JSONObject field) {
		String imageList = field.getString("value");
		// An empty value or "[]" means no images, so no image row is added at all.
		if (!TextUtils.isEmpty(imageList) && !imageList.equals("[]")) {
			LinearLayout imageItem = (LinearLayout) View.inflate(getActivity(), R.layout.lay_custom_approve_field_image_detail_item, null);
			fieldContainer.addView(imageItem);
			LinearLayout container = (LinearLayout) imageItem.findViewById(R.id.lay_images_container);
			JSONArray array = JSON.parseArray(imageList);
			for (int i = 0; i < array.size(); i++) {
				final String url = array.getString(i);
				ImageView imageView = new ImageView(getActivity());
				imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
				LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageSize, imageSize);
				// These margins are raw pixels, unlike the edge length, which was converted from
				// dp.
				layoutParams.setMargins(4, 0, 4, 0);
				imageView.setLayoutParams(layoutParams);
				container.addView(imageView);
				// A blank URL still gets a square with the default thumbnail but no click handler,
				// so only real images open full size.
				if (!TextUtils.isEmpty(url)) {
					Picasso.with(getActivity()).load(url).placeholder(R.drawable.default_product_thumbnail).error(R.drawable.default_product_thumbnail).into(imageView);
					imageView.setOnClickListener(new ImageClickListener(this, url));
				} else {
					Picasso.with(getActivity()).load(R.drawable.default_product_thumbnail).into(imageView);
				}
			}
		}
	}
}
