/*
 * Builds an editable custom approval form from a server template and collects the entered values
 * back as JSON. onCreate reads the form id, the approval and any saved values from the arguments.
 * initFragmentView then creates the API and its FieldListHandler and requests the template. The
 * handler fills fields, sorts it and calls bindFields, which adds one row per enabled field to
 * fieldContainer, prefilled from the saved entry with the same name. Each row is tagged with its
 * CustomApprovalField, and file and image rows also tag their container with the child fragment;
 * getRedundantFieldValue uses these tags to read each row back and check required fields.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.support.v4.view.ViewCompat;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.popup.library.widget.picker.ProvincePicker;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ApproveAddActivity;
import com.galdetec.saleassistant.activity.platform.ApproveRelativeBusinessActivity;
import com.galdetec.saleassistant.api.ApproveApi;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.CustomApprovalField;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.fragment.crm.AddPhotoFragment;
import com.galdetec.saleassistant.fragment.crm.KnowledgeAddAttachmentFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpException;

import me.drakeet.materialdialog.MaterialDialog;

/**
 * Description: 自定义审批表单编辑Fragment
 * 
 */
public class ApprovalEditFragment extends BaseFragment implements View.OnClickListener {
	/** 自定义审批表单容器 */
	LinearLayout fieldContainer;
	/** 自定义审批表单模板列表 */
	List<CustomApprovalField> fields = new ArrayList<CustomApprovalField>();
	/** 自定义审批表单模板API */
	private ApproveApi fieldApi;
	/** 自定义审批表单模板回调 */
	private SessionResponseHandler fieldCallback;
	/** 自定义审批表单ID */
	private Integer customApprovalId;
	/** 表单对象 */
	private Approval approval;
	/** 已经保存的表单值 */
	private JSONArray formValue;
	/** 添加相关业务的项 */
	private LinearLayout relativeBusinessItem;
	/** 显示选择项的对话框 */
	MaterialDialog dialog;

	/**
	 * @return 返回 customApprovalId
	 */
	public Integer getCustomApprovalId() {
		// With arguments present this is never null, and a missing key gives 0.
		return customApprovalId;
	}

	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_custom_approve_edit, null);
		fieldContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_field_item_container);
		// The callback must exist before requestFields passes it to the API, so initFieldApi has
		// to run first.
		initFieldApi();
		requestFields();
		return fragmentView;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Bundle args = getArguments();
		// 读取传入参数
		if (args != null) {
			// Bundle.getInt yields 0 when the key is absent and the result is boxed, so
			// customApprovalId is null only when there are no arguments at all.
			customApprovalId = args.getInt("customApprovalId");
			approval = args.getParcelable("approval");
			String formValuesJson = args.getString("customValue");
			// An empty value or "{}" leaves formValue null, which bindFields treats as a new form
			// with nothing prefilled.
			if (!TextUtils.isEmpty(formValuesJson) && !formValuesJson.equals("{}")) {
				JSONObject customValue = JSON.parseObject(formValuesJson);
				formValue = JSON.parseArray(customValue.getString("formValue"));
			}
		}
	}

	/**
	 * Description: 初始化自定义审批表单API
	 */
	private void initFieldApi() {
		fieldApi = new ApproveApi(getActivity());
		// The handler holds this fragment, writes the parsed template into fields and then calls
		// bindFields.
		fieldCallback = new FieldListHandler(this, getActivity());
	}

	/**
	 * Description: 绑定自定义审批表单字段
	 */
	final void bindFields() {
		// Rows are appended in the order of fields, which the handler sorts before calling this. A
		// field whose enable flag is not 1 gets no row, so it also contributes nothing to
		// getRedundantFieldValue.
		for (CustomApprovalField field : fields) {
			if (field.getEnable() == 1) {
				if (formValue != null) {
					addField(field, findSavedValue(field));
				} else {
					addField(field, null);
				}
			}
		}
	}

	/**
	 * 将自定义审批表单项绑定到容器
	 * 
	 * @param field
	 *            自定义审批表单字段
	 * @param value
	 *            字段的值
	 */
	private void addField(CustomApprovalField field, JSONObject value) {
		// Unknown type codes add no row.
		switch (field.getType()) {
		case 1: // 单行文本框
		case 2: // 下拉框
		case 3: // 内容文本框
			addTextField(field, value);
			break;
		case 4: // 省市地区
			addProvinceField(field, value);
			break;
		case 5: // 文件
			addFileField(field, value);
			break;
		case 6: // 图片
			addImageField(field, value);
			break;
		case 7: // 相关业务
			addRelativeBusinessField(field, value);
			break;
		default:
			break;
		}
	}

	/**
	 * Description: 添加自定义文本
	 * 
	 * @param field
	 * @param value
	 *            保存的输入值
	 */
	private void addTextField(CustomApprovalField field, JSONObject value) {
		LinearLayout textItem = (LinearLayout) View.inflate(getActivity(), R.layout.lay_custom_approve_field_text_edit_item, null);
		fieldContainer.addView(textItem);
		// getRedundantFieldValue casts the tag of every container child to CustomApprovalField, so
		// each row added to fieldContainer must be tagged this way.
		textItem.setTag(field);
		TextView tagText = (TextView) textItem.findViewById(R.id.tv_tag);
		EditText contentEdit = (EditText) textItem.findViewById(R.id.ed_content);
		TextView contentText = (TextView) textItem.findViewById(R.id.tv_content);
		TextView necessaryText = (TextView) textItem.findViewById(R.id.tv_necessary);
		tagText.setText(field.getAttrName() + ":");
		// For a dropdown, initialValue holds the options separated by '|'. It feeds
		// showSelectDialog instead of acting as a hint, which is why the text view is tagged with
		// the field.
		if (field.getType() == 2) { // 如果是下拉框
			contentEdit.setVisibility(View.GONE);
			contentText.setVisibility(View.VISIBLE);
			contentText.setOnClickListener(this);
			contentText.setTag(field);
		} else { // 如果是编辑框
			contentEdit.setVisibility(View.VISIBLE);
			contentText.setVisibility(View.GONE);
			contentEdit.setHint(field.getInitialValue());
			if (field.getType() == 1) {
				contentEdit.setSingleLine(true);
			}
		}
		if (field.getRequired() == 1) {
			necessaryText.setVisibility(View.VISIBLE);
		} else {
			necessaryText.setVisibility(View.GONE);
		}
		// The saved text goes into both views because only one is visible for a given type;
		// getRedundantFieldValue reads whichever view matches the type.
		if (value != null) {
			String content = value.getString("value");
			contentEdit.setText(content);
			contentText.setText(content);
		}
	}

	/**
	 * Description: 添加自定义省市地区
	 * 
	 * @param field
	 * @param value
	 */
	private void addProvinceField(CustomApprovalField field, JSONObject value) {
		LinearLayout provinceItem = (LinearLayout) View.inflate(getActivity(), R.layout.lay_custom_approve_field_province_edit_item, null);
		fieldContainer.addView(provinceItem);
		provinceItem.setTag(field);
		TextView tagText = (TextView) provinceItem.findViewById(R.id.tv_tag);
		TextView contentText = (TextView) provinceItem.findViewById(R.id.tv_province);
		TextView necessaryText = (TextView) provinceItem.findViewById(R.id.tv_necessary);
		tagText.setText(field.getAttrName() + ":");
		if (field.getRequired() == 1) {
			necessaryText.setVisibility(View.VISIBLE);
		} else {
			necessaryText.setVisibility(View.GONE);
		}
		// Each area row gets its own picker, and the listener is bound to this row's text view.
		ProvincePicker provincePicker = new ProvincePicker(getActivity());
		contentText.setOnClickListener(new ShowPopClickListener(this, provincePicker));
		provincePicker.setOnPopMenuClickListener(new PopMenuTextListener(this, contentText));
		if (value != null) {
			// A saved area value is stored as an object, e.g.
			// {"province":"A","city":"B","district":"C"}, which shows as "A B C".
			// getRedundantFieldValue splits this space-separated form again.
			JSONObject area = value.getJSONObject("value");
			contentText.setText(area.getString("province") + " " + area.getString("city") + " " + area.getString("district"));
		}
	}

	/**
	 * Description: 添加文件附件项
	 * 
	 * @param field
	 * @param value
	 *            已经保存的文件列表
	 */
	private void addFileField(CustomApprovalField field, JSONObject value) {
		LinearLayout fileItem = (LinearLayout) View.inflate(getActivity(), R.layout.lay_custom_approve_field_file_edit_item, null);
		fieldContainer.addView(fileItem);
		fileItem.setTag(field);
		TextView tagText = (TextView) fileItem.findViewById(R.id.tv_tag);
		TextView necessaryText = (TextView) fileItem.findViewById(R.id.tv_necessary);
		// 将Fragment添加到容器
		FrameLayout fragmentContainer = (FrameLayout) fileItem.findViewById(R.id.lay_custom_approve_file_fragment_container);
		KnowledgeAddAttachmentFragment fragment = new KnowledgeAddAttachmentFragment();
		// The child fragment goes into a new holder with a generated id because every inflated row
		// shares the layout's container id. Adding by that shared id would put every file fragment
		// in the first row.
		FrameLayout fragmentHolder = new FrameLayout(getActivity());
		fragmentHolder.setId(ViewCompat.generateViewId());
		fragmentContainer.addView(fragmentHolder);
		// Without a saved value the fragment gets no arguments and starts with an empty attachment
		// list.
		if (value != null) {
			String savedFileIds = value.getString("value");
			Bundle args = new Bundle();
			// 设置已经存储了的文件数据
			args.putString("fileListJson", savedFileIds);
			fragment.setArguments(args);
		}
		getActivity().getSupportFragmentManager().beginTransaction().add(fragmentHolder.getId(), fragment).commit();
		// Tagging the container with the fragment lets getRedundantFieldValue reach the attachment
		// list later without the fragment manager.
		fragmentContainer.setTag(fragment);
		tagText.setText(field.getAttrName());
		if (field.getRequired() == 1) {
			necessaryText.setVisibility(View.VISIBLE);
		} else {
			necessaryText.setVisibility(View.GONE);
		}
	}

	/**
	 * Description: 添加图片附件项
	 * 
	 * @param field
	 * @param value
	 *            已经保存的图片列表
	 */
	private void addImageField(CustomApprovalField field, JSONObject value) {
		LinearLayout imageItem = (LinearLayout) View.inflate(getActivity(), R.layout.lay_custom_approve_field_load_image_edit_item, null);
		fieldContainer.addView(imageItem);
		imageItem.setTag(field);
		TextView tagText = (TextView) imageItem.findViewById(R.id.tv_tag);
		TextView necessaryText = (TextView) imageItem.findViewById(R.id.tv_necessary);
		// 将Fragment添加到容器
		FrameLayout fragmentContainer = (FrameLayout) imageItem.findViewById(R.id.fragment_add_photo_container);
		AddPhotoFragment fragment = new AddPhotoFragment();
		FrameLayout fragmentHolder = new FrameLayout(getActivity());
		// This uses the same unique-holder step as file rows, so several image fields can exist
		// together.
		fragmentHolder.setId(ViewCompat.generateViewId());
		fragmentContainer.addView(fragmentHolder);
		if (value != null) {
			String savedImagePath = value.getString("value");
			Bundle args = new Bundle();
			// 设置已经存储了的文件数据
			args.putString("imageList", savedImagePath);
			fragment.setArguments(args);
		}
		getActivity().getSupportFragmentManager().beginTransaction().add(fragmentHolder.getId(), fragment).commit();
		fragmentContainer.setTag(fragment);
		tagText.setText(field.getAttrName());
		if (field.getRequired() == 1) {
			necessaryText.setVisibility(View.VISIBLE);
		} else {
			necessaryText.setVisibility(View.GONE);
		}
	}

	/**
	 * Description：添加相关业务项
	 * 
	 * @param field
	 * @param value
	 *            已经保存的值
	 */
	private void addRelativeBusinessField(CustomApprovalField field, JSONObject value) {
		LinearLayout businessItem = (LinearLayout) View.inflate(getActivity(), R.layout.lay_custom_approve_field_relative_business_edit_item, null);
		fieldContainer.addView(businessItem);
		businessItem.setTag(field);
		TextView tagText = (TextView) businessItem.findViewById(R.id.tv_tag);
		TextView contentText = (TextView) businessItem.findViewById(R.id.tv_relative_business);
		TextView necessaryText = (TextView) businessItem.findViewById(R.id.tv_necessary);
		LinearLayout clickContainer = (LinearLayout) businessItem.findViewById(R.id.lay_relative_business_item);
		// The click target is tagged with the whole row, so onClick can record which row's text
		// view should receive the selected business.
		clickContainer.setOnClickListener(this);
		clickContainer.setTag(businessItem);
		tagText.setText(field.getAttrName() + ":");
		if (field.getRequired() == 1) {
			necessaryText.setVisibility(View.VISIBLE);
		} else {
			necessaryText.setVisibility(View.GONE);
		}
		if (value != null) {
			try {
				JSONArray array = JSON.parseArray(value.getString("value"));
				// Only the first saved entry is restored, because this row holds a single
				// selection.
				if (array != null && array.size() > 0) {
					JSONObject object = array.getJSONObject(0);
					int id = object.getIntValue("id");
					String name = object.getString("name");
					int refType = object.getIntValue("refType");
					// refType chooses the entity class stored as the tag: 1 customer, 2 sale
					// opportunity, 3 contract. getRedundantFieldValue maps the class back to the
					// same code. Any other code leaves the tag unset, though the name is still
					// shown.
					if (refType == 1) {
						Customer customer = new Customer();
						customer.setId(id);
						customer.setName(name);
						contentText.setTag(customer);
					} else if (refType == 2) {
						SaleOpportunity saleOpportunity = new SaleOpportunity();
						saleOpportunity.setId(id);
						saleOpportunity.setName(name);
						contentText.setTag(saleOpportunity);
					} else if (refType == 3) {
						ContractEntity contractEntity = new ContractEntity();
						contractEntity.setId(id);
						contractEntity.setName(name);
						contentText.setTag(contractEntity);
					}
					contentText.setText(name);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_content:
			// The soft keyboard is hidden so it does not stay open over the option dialog.
			KeyboardUtils.hideSoftKeyboard(getActivity());
			showSelectDialog(view);
			break;
		case R.id.lay_relative_business_item:
			// The row is remembered so that, when there are several business rows,
			// onActivityResult knows which one the returned business belongs to.
			relativeBusinessItem = (LinearLayout) view.getTag();
			// onActivityResult matches 1058 to recognize this result.
			startActivityForResult(new Intent(getActivity(), ApproveRelativeBusinessActivity.class), 1058);
			break;
		default:
			break;
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled result or one without data leaves the row unchanged.
		if (resultCode == getActivity().RESULT_OK && data != null) {
			switch (requestCode) {
			case 1058:
				Parcelable tag = data.getParcelableExtra("business");
				if (relativeBusinessItem != null) {
					TextView contentText = (TextView) relativeBusinessItem.findViewById(R.id.tv_relative_business);
					// The tag is stored even when it is none of the three entity classes. In that
					// case the text stays as it was, and getRedundantFieldValue writes an empty
					// object for the row.
					contentText.setTag(tag);
					if (tag instanceof SaleOpportunity) {
						contentText.setText(((SaleOpportunity) tag).getName());
					} else if (tag instanceof ContractEntity) {
						contentText.setText(((ContractEntity) tag).getName());
					} else if (tag instanceof Customer) {
						contentText.setText(((Customer) tag).getName());
					}
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Description：显示选择框
	 * 
	 * @param view
	 */
	private void showSelectDialog(View view) {
		CustomApprovalField field = (CustomApprovalField) view.getTag();
		String initialValue = field.getInitialValue();
		// The pipe is escaped because split takes a regular expression, where a bare | means
		// alternation; "A|B|C" gives the three options A, B and C.
		String[] itemTexts = initialValue.split("\\|");
		if (itemTexts == null || itemTexts.length == 0) {
			toaster.showToast("没有选择项");
			return;
		}
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(), R.layout.item_dialog_content_view_list, R.id.tv_item_name, itemTexts);
		ListView listView = new ListView(getActivity());
		listView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		// 8 dp of vertical padding, e.g. 16 px at density 2.0.
		int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
		listView.setPadding(0, padding, 0, padding);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new ItemTextSelectListener(this, view, adapter));
		// The dialog is stored in the dialog field, replacing any earlier one.
		dialog = new MaterialDialog(getActivity()).setTitle(field.getAttrName()).setContentView(listView);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Description:获取冗余字段的值
	 * 
	 * @return
	 */
	public JSONArray getRedundantFieldValue() {
		// Walks the rows in display order and builds one {name, type, value} object per row. It
		// returns null as soon as a required field is empty, after showing a toast that names the
		// field, so a null result means validation stopped at that row.
		JSONArray array = new JSONArray();
		int fieldCount = fieldContainer.getChildCount();
		// 逐个取出布局
		for (int i = 0; i < fieldCount; i++) {
			LinearLayout itemLayout = (LinearLayout) fieldContainer.getChildAt(i);
			// Each child is expected to be a tagged LinearLayout row, which every add method
			// provides.
			CustomApprovalField field = (CustomApprovalField) itemLayout.getTag();
			int type = field.getType();
			JSONObject obj = new JSONObject();
			obj.put("name", field.getAttrName());
			obj.put("type", type);
			if (type == 2) { // 如果是下拉框
				TextView contentText = (TextView) itemLayout.findViewById(R.id.tv_content);
				String value = contentText.getText().toString();
				if (field.getRequired() == 1 && TextUtils.isEmpty(value)) {
					toaster.showToast("请选择" + field.getAttrName());
					return null;
				}
				obj.put("value", value);
			} else if (type == 1 || type == 3) { // 如果是编辑框
				EditText contentText = (EditText) itemLayout.findViewById(R.id.ed_content);
				String value = contentText.getText().toString();
				if (field.getRequired() == 1 && TextUtils.isEmpty(value)) {
					toaster.showToast("请输入" + field.getAttrName());
					return null;
				}
				obj.put("value", value);
			} else if (type == 4) { // 如果是省市地区
				TextView provinceText = (TextView) itemLayout.findViewById(R.id.tv_province);
				String addressValue = provinceText.getText().toString();
				if (field.getRequired() == 1 && TextUtils.isEmpty(addressValue)) {
					toaster.showToast("请选择" + field.getAttrName());
					return null;
				}
				// The displayed area is split on single spaces and must give exactly three parts,
				// so "A B C" becomes province A, city B, district C. An optional field with any
				// other text, including empty text, is saved with three empty strings.
				String[] address = addressValue.split(" ");
				if (field.getRequired() == 1 && (address == null || address.length != 3)) {
					toaster.showToast("请选择" + field.getAttrName());
					return null;
				}
				JSONObject addressObj = new JSONObject();
				if (address != null && address.length == 3) {
					addressObj.put("province", address[0]);
					addressObj.put("city", address[1]);
					addressObj.put("district", address[2]);
				} else {
					addressObj.put("province", "");
					addressObj.put("city", "");
					addressObj.put("district", "");
				}
				obj.put("value", addressObj);
			} else if (type == 5) { // 如果是附件
				// 从Fragment传回文件列表
				FrameLayout fragmentContainer = (FrameLayout) itemLayout.findViewById(R.id.lay_custom_approve_file_fragment_container);
				KnowledgeAddAttachmentFragment fragment = (KnowledgeAddAttachmentFragment) fragmentContainer.getTag();
				// The required check parses the string list, while the stored value is the
				// fragment's array form.
				String fileList = fragment.getAttachmentList();
				if (field.getRequired() == 1 && (TextUtils.isEmpty(fileList) || JSON.parseArray(fileList).size() == 0)) {
					toaster.showToast("请上传" + field.getAttrName());
					return null;
				}
				obj.put("value", fragment.getAttachmentArray());
			} else if (type == 6) { // 如果是图片
				// 从Fragment传回图片列表
				FrameLayout fragmentContainer = (FrameLayout) itemLayout.findViewById(R.id.fragment_add_photo_container);
				AddPhotoFragment fragment = (AddPhotoFragment) fragmentContainer.getTag();
				String imageList = fragment.getPhotoList();
				if (field.getRequired() == 1 && (TextUtils.isEmpty(imageList) || JSON.parseArray(imageList).size() == 0)) {
					toaster.showToast("请上传" + field.getAttrName());
					return null;
				}
				obj.put("value", fragment.getPhotoArray());
			} else if (type == 7) { // 如果是相关业务
				TextView contentText = (TextView) itemLayout.findViewById(R.id.tv_relative_business);
				Object tag = contentText.getTag();
				JSONObject rField = new JSONObject();
				if (tag instanceof Customer) {
					Customer customer = (Customer) tag;
					rField.put("id", customer.getId());
					rField.put("name", customer.getName());
					rField.put("refType", 1);
				} else if (tag instanceof SaleOpportunity) {
					SaleOpportunity saleOpportunity = (SaleOpportunity) tag;
					rField.put("id", saleOpportunity.getId());
					rField.put("name", saleOpportunity.getName());
					rField.put("refType", 2);
				} else if (tag instanceof ContractEntity) {
					ContractEntity contractEntity = (ContractEntity) tag;
					rField.put("id", contractEntity.getId());
					rField.put("name", contractEntity.getName());
					rField.put("refType", 3);
				}
				// The value is always a one-element array, the same form addRelativeBusinessField
				// reads back. An optional row with no selection is therefore saved as [{}].
				JSONArray valueArray = new JSONArray();
				valueArray.add(rField);
				String value = JSON.toJSONString(valueArray);
				// 未选择相关业务时rField为空
				if (field.getRequired() == 1 && (rField.isEmpty() || TextUtils.isEmpty(value))) {
					toaster.showToast("请选择" + field.getAttrName());
					return null;
				}
				obj.put("value", valueArray);
			}
			array.add(obj);
		}
		return array;
	}

	/**
	 * Description: 请求自定义审批表单模板
	 */
	private void requestFields() {
		// Skipped only when no arguments were given, which leaves the form empty.
		if (customApprovalId != null) {
			try {
				// The progress dialog is shown only when the host is ApproveAddActivity.
				// FieldListHandler dismisses it on success or failure, and the catch below
				// dismisses it if the request cannot be sent.
				if (getActivity() instanceof ApproveAddActivity) {
					((ApproveAddActivity) getActivity()).showDialog();
				}
				fieldApi.getCustomApproveFieldList(customApprovalId, fieldCallback);
			} catch (HttpException e) {
				e.printStackTrace();
				if (getActivity() instanceof ApproveAddActivity) {
					((ApproveAddActivity) getActivity()).dismissDialog();
				}
			}
		}
	}

	/**
	 * @param field
	 *            自定义审批表单项
	 * @return 找到已经保存的自定义审批的值
	 */
	private JSONObject findSavedValue(CustomApprovalField field) {
		if (formValue != null) {
			// Matching is by display name, so the first saved entry with that name wins, and a
			// field whose name no longer matches gets no saved value.
			for (int index = 0; index < formValue.size(); index++) {
				JSONObject savedValue = formValue.getJSONObject(index);
				if (savedValue.getString("name").equals(field.getAttrName())) {
					return savedValue;
				}
			}
		}
		return null;
	}
}
