/*
 * Groups a flat list of address-book entries by department and shows them in an
 * ExpandableListView, one group per department with its members as children. Data arrives either
 * from the fragment arguments in onCreate or from setAddressBookList, and both paths feed
 * buildDepartmentGroups, which fills departmentNames and departmentGroups. setupListView then
 * hands departmentGroups to the adapter and opens the first group. Tapping a member opens a detail
 * screen, tapping a group header toggles it with an arrow animation, and searchMembers and
 * restoreList switch the adapter between a filtered subset of groups and the full grouping.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.AddressBookDetailActivity;
import com.galdetec.saleassistant.adapter.AddressBookDepartmentAdapter;
import com.galdetec.saleassistant.adapter.AddressBookDepartmentViewHolder;
import com.galdetec.saleassistant.entity.AddressBook;
import com.galdetec.saleassistant.entity.DepartmentEntity;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 通讯录按部门分组显示的列表Fragment
 */
public class AddressBookDepartmentFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,ExpandableListView.OnGroupClickListener{

    /**
     * 目标数据列表
     */
    private ArrayList<IndexLetter> addressBookList;
    
    /**
     * 部门名称集合
     */
    private Set<String> departmentNames;
    
    /**
     * 部门分组数据列表
     */
    private List<DepartmentEntity> departmentGroups;
    
    /**
     * 通讯录展示分组列表控件
     */
    private ExpandableListView expandableListView;
    
    /**
     * ExpandableListview所强求的适配器
     */
    @SuppressWarnings("all")
    private AddressBookDepartmentAdapter adapter;

    /**
     * 设置通讯录数据列表
     * @param addressBookList
     */
    public void setAddressBookList(ArrayList<IndexLetter> addressBookList) {
        this.addressBookList = addressBookList;
        
        // The name set and group list are recreated so that a second call rebuilds the grouping
        // from scratch instead of appending to the previous one.
        departmentNames = new HashSet<String>();
        departmentGroups = new ArrayList<DepartmentEntity>();
        buildDepartmentGroups();
        
        // The adapter exists only after the view has been created. Before that, setupListView
        // picks up departmentGroups later, and onCreate skips its own loading because
        // departmentGroups is already non-null.
        if (adapter != null){
            adapter.clear();
            adapter.setList(departmentGroups, true);
            if (departmentGroups.size() > 0){
                expandableListView.expandGroup(0);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        
        // Data already given through setAddressBookList before attach is kept as it is.
        if (departmentGroups != null){
            return;
        }
        
        addressBookList = new ArrayList<IndexLetter>();
        departmentNames = new HashSet<String>();
        departmentGroups = new ArrayList<DepartmentEntity>();
        
        Bundle args = getArguments();
        if (args != null){
            // Bundle.getParcelableArrayList returns null when the key is absent, and
            // buildDepartmentGroups then leaves the groups empty.
            addressBookList = args.getParcelableArrayList("addressBookList");
            buildDepartmentGroups();
        }
    }
    
    /**
     * 数据转换
     */
    private void buildDepartmentGroups() {
        // Works in two passes. The first collects distinct department names through the set, and
        // the second builds one group per name by scanning the whole list again. The cost
        // therefore grows with departments times entries, and members keep their original list
        // order within a group.
        if (addressBookList != null){
            AddressBook addressBook;
            for (IndexLetter indexLetter : addressBookList) {
                // Every element of the list must be an AddressBook, because each IndexLetter is
                // cast here and again in the second pass.
                addressBook = (AddressBook) indexLetter;
                departmentNames.add(addressBook.getDepartment());
            }
            
            String[] depName = new String[departmentNames.size()];
            departmentNames.toArray(depName);
            // This sorts names in descending natural String order. For example, "Admin", "Sales",
            // "HR" become Sales, HR, Admin, which is the group order the list shows.
            Arrays.sort(depName, Collections.reverseOrder());
            DepartmentEntity group;
            for (String department:depName) {
                group = new DepartmentEntity();
                List<AddressBook> children = new ArrayList<AddressBook>();
                group.setDepartmentName(department);
                // The empty children list is attached before it is filled. The loop below adds to
                // this same list object, so the group sees the members.
                group.setAddressBooks(children);
                departmentGroups.add(group);
                for (IndexLetter indexLetter : addressBookList) {
                    addressBook = (AddressBook) indexLetter;
                    if (addressBook.getDepartment().equals(department)){
                        children.add(addressBook);
                    }
                }
            }
        }
    }
 
    
    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_address_book_depart_list, null);
        setupListView();
        return fragmentView;
    }

    /**
     * 设置列表
     */
    private void setupListView() {
        expandableListView = (ExpandableListView) fragmentView.findViewById(R.id.lv_address_book);
        expandableListView.setGroupIndicator(null);//不显示原始指示符
        ColorDrawable color = new ColorDrawable(getResources().getColor(R.color.divider_line));
        expandableListView.setChildDivider(color);//属性为color的颜色值
        adapter = new AddressBookDepartmentAdapter(getActivity());
        expandableListView.setAdapter(adapter);//设置适配器
        expandableListView.setOnChildClickListener(this);
        expandableListView.setOnGroupClickListener(this);
        
        // This applies the groups already built in onCreate or setAddressBookList, and only the
        // first group is opened by default.
        adapter.setList(departmentGroups, true);
        if (departmentGroups.size() > 0){
            expandableListView.expandGroup(0);
        }
    }

    /**
     * 子选项点击事件
     */
    @Override
    public boolean onChildClick(ExpandableListView parent, View v,
            int groupPosition, int childPosition, long id) {
        
        // The child is taken from the adapter, so positions refer to whatever list it currently
        // holds, whether that is the search result or the full grouping.
        AddressBook addressBook = (AddressBook) adapter.getChild(groupPosition, childPosition);
        Intent intent = new Intent(getActivity(), AddressBookDetailActivity.class);
        intent.putExtra("addressBook", addressBook);
        startActivity(intent);
        return true;
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v,
            int groupPosition, long id) {
        // Group views must carry an AddressBookDepartmentViewHolder tag. The arrow turns from 0 to 90 degrees on
        // expand and back on collapse, over 200 ms.
        ImageView imageView = ((AddressBookDepartmentViewHolder)v.getTag()).imageView;
        if (expandableListView.isGroupExpanded(groupPosition)){
            ObjectAnimator.ofFloat(imageView, "rotation", 90, 0).setDuration(200).start();
            expandableListView.collapseGroup(groupPosition);
        } else{
            ObjectAnimator.ofFloat(imageView, "rotation", 0, 90).setDuration(200).start();
            expandableListView.expandGroup(groupPosition);
        }
        // Returning true stops the list's own toggle, so the explicit collapse or expand above is
        // the only one that happens.
        return true;
    }

    /**
     * 搜索指定团队成员
     * @param name
     */
    public void searchMembers(String name) {
        // Keeps whole groups that contain at least one member whose name contains the substring,
        // and break ensures each group is added once. Kept groups still list all their members.
        // For example, searching "ab" over A{"abc","xyz"} and B{"xyz"} keeps only A, showing both
        // "abc" and "xyz".
        List<DepartmentEntity> newGroups = new ArrayList<DepartmentEntity>();
        for (DepartmentEntity entity : departmentGroups) {
            for (AddressBook addressBook : entity.getAddressBooks()) {
                if (addressBook.getName().contains(name)) {
                    newGroups.add(entity);
                    break;
                }
            } 
        }
        
        adapter.clear();
        adapter.setList(newGroups, true);
        for (int i = 0; i < newGroups.size(); i++) {
            expandableListView.expandGroup(i);
        }
    }

    public void restoreList() {
        adapter.clear();
        adapter.setList(departmentGroups, true);
        // Groups left open during a search are collapsed from index 1 upward, so the list returns
        // to its default state with only the first group open.
        for (int i = 1; i < departmentGroups.size(); i++) {
            expandableListView.collapseGroup(i);
        }
        if (departmentGroups.size() > 0){
            expandableListView.expandGroup(0);
        }
    }
}
