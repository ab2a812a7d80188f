/*
 * Builds an editable list of task rows, each either free text or linked to a customer, sale
 * opportunity or contract picked in CustomerListActivity. Row buttons carry their row as a view
 * tag, so the single onClick can add a row, remove one or start a pick for the right one. The
 * picked object returns through onActivityResult and becomes the tag of the row's text field, and
 * getTaskItemList reads those tags and texts into a JSON array string.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.crm.CustomerListActivity;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.fragment.BaseFragment;

/**
 * 功能:新增任务列表
 */
public class AddTaskListFragment extends BaseFragment implements View.OnClickListener{

    private LinearLayout taskContainer;

    /**
     * Set when a business field is tapped and read in onActivityResult to choose the row that
     * receives the picked object; it stays set afterwards.
     */
    private LinearLayout currentItem; //保存引发商机列表的item

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_add_task_list, null);
        initContainer();
        return fragmentView;
    }

    /**
     * 初始化容器
     */
    private void initContainer() {
        taskContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_task_list_item_container);
        addTaskItem();
    }


    /**
     * 新增任务
     */
    private void addTaskItem() {
        LinearLayout taskItem = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.item_add_task_list, null);
        taskContainer.addView(taskItem);

        TextView tvBusiness = (TextView) taskItem.findViewById(R.id.tv_business);
        ImageView ivAdd = (ImageView) taskItem.findViewById(R.id.iv_add_item);
        ImageView ivDelete = (ImageView) taskItem.findViewById(R.id.iv_delete_item);
        // The business label and delete button are tagged with their row so onClick can find it;
        // the add button needs no tag because it always appends.
        tvBusiness.setTag(taskItem);
        ivDelete.setTag(taskItem);
        ivAdd.setOnClickListener(this);
        ivDelete.setOnClickListener(this);
        tvBusiness.setOnClickListener(this);
    }

    /**
     * 将除最后一个外所有ITEM的删除按钮显示出来，新增按钮隐藏
     */
    private void showDeleteButtons() {
        int taskCount = taskContainer.getChildCount();

        // Stops one short of the end so the newest row keeps its add button; with 3 rows, rows 0
        // and 1 switch to delete only.
        for (int i = 0; i < taskCount-1; i++) {
            LinearLayout itemLayout = (LinearLayout) taskContainer.getChildAt(i);
            ImageView ivAdd = (ImageView) itemLayout.findViewById(R.id.iv_add_item);
            ImageView ivDelete = (ImageView) itemLayout.findViewById(R.id.iv_delete_item);
            ivAdd.setVisibility(View.GONE);
            ivDelete.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_item:  //增加一个任务条目
                addTaskItem();
                showDeleteButtons();
                break;
            case R.id.iv_delete_item: //删除一个任务条目
                // The tag holds the row itself, so the row goes away together with its text and
                // any picked object.
                taskContainer.removeView((View) v.getTag());
                break;
            case R.id.tv_business://打开商机，客户，合同列表
                currentItem = (LinearLayout) v.getTag();
                Intent intent = new Intent(getActivity(), CustomerListActivity.class);
                intent.putExtra("isSelectCustomer",true);
                // The same 1058 is matched in onActivityResult.
                startActivityForResult(intent, 1058);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick or a missing result Intent leaves the row unchanged.
        if (resultCode == getActivity().RESULT_OK && null != data) {
            if (requestCode == 1058 && currentItem!= null) {
                EditText editText = (EditText) currentItem.findViewById(R.id.ed_item_content);
                editText.setEnabled(false);
                Parcelable business = data.getParcelableExtra("business");
                // The tag is set even for an object of none of the three known types; its text
                // then stays as it was and getTaskItemList treats the row as free text, and the
                // field stays disabled.
                editText.setTag(business);
                if(business instanceof SaleOpportunity) {
                    editText.setText(((SaleOpportunity) business).getName());
                }else if(business instanceof ContractEntity){
                    editText.setText(((ContractEntity) business).getName());
                }else if(business instanceof Customer){
                    editText.setText(((Customer)business).getName());
                }
            }
        }
    }


    /**
     * 获取任务条目列表
     */
    public String getTaskItemList(){
        JSONArray jsonArray = new JSONArray();
        int count = taskContainer.getChildCount();
        for (int i = 0; i < count; i++) {
            LinearLayout itemLayout = (LinearLayout) taskContainer.getChildAt(i);
            EditText editText = (EditText) itemLayout.findViewById(R.id.ed_item_content);
            String content = editText.getText().toString().trim();
            // Rows whose trimmed text is empty are skipped, even when they hold a picked object.
            if(!TextUtils.isEmpty(content)){
                JSONObject jsonObject = new JSONObject();
                // Added before it is filled; the array holds the same reference, so the later put
                // calls still reach it.
                jsonArray.add(jsonObject);
                // Type codes follow the tag: 1 customer, 2 sale opportunity, 3 contract, each with
                // refId and refName, otherwise 0 with the text as title. Example: a row "call
                // back" and a picked customer give one object with title "call back" and type 0,
                // and one with the customer's id as refId, its name as refName and type 1.
                if(editText.getTag() instanceof Customer){
                    jsonObject.put("refId",((Customer)editText.getTag()).getId());
                    jsonObject.put("refName",content);
                    jsonObject.put("type", 1);
                }else if(editText.getTag() instanceof SaleOpportunity){
                    jsonObject.put("refId",((SaleOpportunity)editText.getTag()).getId());
                    jsonObject.put("refName",content);
                    jsonObject.put("type", 2);
                }else if(editText.getTag() instanceof ContractEntity){
                    jsonObject.put("refId",((ContractEntity)editText.getTag()).getId());
                    jsonObject.put("refName",content);
                    jsonObject.put("type", 3);
                }else{
                    jsonObject.put("title",content);
                    jsonObject.put("type", 0);
                }
            }
        }
        return JSON.toJSONString(jsonArray);
    }

}
