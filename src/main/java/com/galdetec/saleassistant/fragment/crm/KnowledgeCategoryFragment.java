/*
 * Side panel of knowledge filters: a fixed file-type list, a category list and a department tree
 * loaded from the server, and a downloaded tag. Creating the view builds the lists, then requests
 * departments and categories; the two response handlers write into the package-visible
 * categoryAdapter, departmentAdapter and departments. Picking an item in any list sets that filter
 * and nulls the other two, so onItemClick passes the hosting Activity's KnowledgeCategoryListener
 * at most one non-null id. The downloaded tag passes three nulls.
 */
package com.galdetec.saleassistant.fragment.crm;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.loopj.android.http.ResponseHandlerInterface;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.adapter.ExecutorDepartmentAdapter;
import com.galdetec.saleassistant.adapter.OnLabelClickListener;
import com.galdetec.saleassistant.api.KnowledgeApi;
import com.galdetec.saleassistant.api.UserApi;
import com.galdetec.saleassistant.entity.KnowledgeCategory;
import com.galdetec.saleassistant.entity.OrganizationUnit;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.widget.tree.DepartmentTreeNode;

import java.util.List;

import org.apache.http.HttpException;

/**
 * 知识管理的分类视图
 */
public class KnowledgeCategoryFragment extends BaseFragment implements View.OnClickListener, AdapterView.OnItemClickListener, OnLabelClickListener {
	public static String TAG = KnowledgeCategoryFragment.class.getSimpleName();

	private ArrayAdapter<String> typeAdapter;
	/**
	 * The position in the types array, with 0 meaning all types.
	 */
	private Integer selectedTypeId;
	private ListView typeListView;
	/**
	 * The highlighted row; clearSelectedStatus resets it before another row is highlighted.
	 */
	private View selectedTypeView;

	KnowledgeCategoryAdapter categoryAdapter;
	private Integer selectedCategoryId;
	private ListView categoryListView;
	private SessionResponseHandler categoryLoader;
	private View selectedCategoryView;

	ExecutorDepartmentAdapter departmentAdapter;
	private Integer selectedDepartmentId;
	private ListView departmentListView;
	List<OrganizationUnit> departments;
	private SessionResponseHandler departmentLoader;
	private View selectedDepartmentView;

	private TextView downloadedTag;

	private KnowledgeCategoryListener listener;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// A host Activity that does not implement KnowledgeCategoryListener makes this cast throw
		// ClassCastException.
		listener = (KnowledgeCategoryListener) activity;
	}

	@Override
	public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		fragmentView = inflater.inflate(R.layout.fragment_knowledge_category, null);
		initViews();
		// Both handlers must exist before the loads below pass them to the APIs.
		initCategoryLoader();
		initDepartmentLoader();
		loadDepartments(departmentLoader);
		loadCategories(categoryLoader);
		return fragmentView;
	}

	private void initCategoryLoader() {
		categoryLoader = new CategoryResponseHandler(this, getActivity());
	}

	private void initDepartmentLoader() {
		departmentLoader = new DepartmentResponseHandler(this, getActivity());
	}

	private void initViews() {
		// The type id sent to the listener is the index into this array; for example, PDF gives 6.
		String[] types = new String[]{"全部", "Word", "图片", "Excel", "网页", "文本", "PDF", "其他"};
		typeListView = (ListView) fragmentView.findViewById(R.id.lv_knowledge_type);
		// Uses the category row layout, so type rows look the same as category rows.
		typeAdapter = new ArrayAdapter<>(getActivity(), R.layout.item_knowledge_category_list, R.id.tv_category_name, types);
		typeListView.setAdapter(typeAdapter);
		typeListView.setOnItemClickListener(this);

		//知识分类列表
		categoryListView = (ListView) fragmentView.findViewById(R.id.lv_category);
		categoryAdapter = new KnowledgeCategoryAdapter(this, getActivity());
		categoryListView.setAdapter(categoryAdapter);
		categoryListView.setOnItemClickListener(this);

		//所属部门
		departmentListView = (ListView) fragmentView.findViewById(R.id.lv_department);
		departmentAdapter = new ExecutorDepartmentAdapter(getActivity(), 4);
		departmentListView.setAdapter(departmentAdapter);
		departmentListView.setOnItemClickListener(this);
		// Taps on a department label arrive in onLabelClick instead of as row clicks.
		departmentAdapter.setLabelClickExpandOrCollapseListener(this);

		fragmentView.findViewById(R.id.tv_tag_type).setOnClickListener(this);
		fragmentView.findViewById(R.id.tv_tag_category).setOnClickListener(this);
		fragmentView.findViewById(R.id.tv_tag_department).setOnClickListener(this);

		downloadedTag = (TextView) fragmentView.findViewById(R.id.tv_tag_downloaded);
		downloadedTag.setOnClickListener(this);
	}

	@Override
	public void onLabelClick(int position) {
		// The position indexes the visible nodes, which is the same indexing the list view uses.
		DepartmentTreeNode departmentTreeNode = (DepartmentTreeNode) departmentAdapter.getVisibleNodes().get(position);
		if (!departmentTreeNode.isLeaf()) {
			departmentAdapter.expandOrCollapse(position);
		} else {
			// A leaf label acts like a row tap: performItemClick sends it through onItemClick with
			// departmentListView as the parent.
			View itemView = departmentAdapter.getView(position, null, null);
			departmentListView.performItemClick(itemView, position, departmentAdapter.getItemId(position));
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (parent == typeListView) {
			// For example, tapping Excel at position 3 reports (3, null, null).
			selectedTypeId = position;
			selectedCategoryId = null;
			selectedDepartmentId = null;
			clearSelectedStatus();
			selectedTypeView = view;
			selectedTypeView.setSelected(true);
		} else if (parent == categoryListView) {
			// Category rows report the category's own id, not the row position.
			KnowledgeCategory category = (KnowledgeCategory) categoryAdapter.getItem(position);
			selectedTypeId = null;
			selectedCategoryId = category.getId();
			selectedDepartmentId = null;
			clearSelectedStatus();
			selectedCategoryView = view;
			selectedCategoryView.setSelected(true);
		} else if (parent == departmentListView) {
			selectedTypeId = null;
			selectedCategoryId = null;
			// Department rows report the tree node's id.
			DepartmentTreeNode departmentTreeNode = (DepartmentTreeNode) departmentAdapter.getVisibleNodes().get(position);
			selectedDepartmentId = departmentTreeNode.getId();
			clearSelectedStatus();
			selectedDepartmentView = view;
			selectedDepartmentView.setSelected(true);
		}

		if (listener != null) {
			listener.onKnowledgeCategoryClick(selectedTypeId, selectedDepartmentId, selectedCategoryId);
		}
	}

	@Override
	public void onClick(View v) {
		int visible;
		switch (v.getId()) {
			case R.id.tv_tag_type:  //类型标签
				// Each tag toggles its list between VISIBLE and GONE, and the selections are kept.
				visible = typeListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
				typeListView.setVisibility(visible);
				break;
			case R.id.tv_tag_category:  // 分类标签
				visible = categoryListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
				categoryListView.setVisibility(visible);
				break;
			case R.id.tv_tag_department: //部门标签
				visible = departmentListView.getVisibility() == View.VISIBLE ? View.GONE : View.VISIBLE;
				departmentListView.setVisibility(visible);
				break;
			case R.id.tv_tag_downloaded:
				// Clears every highlight, then paints this tag orange; the next
				// clearSelectedStatus call resets it to main_bg.
				clearSelectedStatus();
				v.setBackgroundColor(resources.getColor(R.color.orange));
				if (listener != null) {
					// The stored selected ids are not reset; only the callback receives nulls.
					listener.onKnowledgeCategoryClick(null, null, null);
				}
				break;
			default:
				break;
		}
	}

	/**
	 * Each view is null until first picked, so each one is checked before it is reset.
	 */
	public void clearSelectedStatus() {
		if (selectedTypeView != null) {
			selectedTypeView.setSelected(false);
		}
		if (selectedCategoryView != null) {
			selectedCategoryView.setSelected(false);
		}
		if (selectedDepartmentView != null) {
			selectedDepartmentView.setSelected(false);
		}
		if (downloadedTag != null) {
			downloadedTag.setBackgroundColor(resources.getColor(R.color.main_bg));
		}
	}


	/**
	 * 加载知识的分类信息
	 */
	private void loadCategories(ResponseHandlerInterface handler) {
		// An HttpException raised by the API is shown as a network toast; a response goes to the
		// handler, which fills the category list.
		try {
			KnowledgeApi api = new KnowledgeApi(getActivity());
			api.getKnowledgeCategoryList(handler);
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	/**
	 * 加载公司的部门信息
	 */
	private void loadDepartments(ResponseHandlerInterface handler) {
		// Same pattern as loadCategories; the response goes to the department handler.
		try {
			UserApi api = new UserApi(getActivity());
			api.getAllDepartmentList(handler);
		} catch (HttpException e) {
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}
}
