package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ApproveAddActivity;
import com.galdetec.saleassistant.activity.platform.ApproveRelativeBusinessActivity;
import com.galdetec.saleassistant.adapter.DialogContentAdapter;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.approve.ExpenseAccountSubmit;
import com.galdetec.saleassistant.entity.approve.Fee;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.fragment.crm.AddPhotoFragment;
import com.galdetec.saleassistant.helper.DataDictionaryHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * 报销表单审批
 */
public class ExpenseApproveAddFragment extends BaseFragment implements
        View.OnClickListener {

    private TextView businessView;
    private LinearLayout itemContainer;
    private LinearLayout addItemButton;
    private AddPhotoFragment photoFragment;

    private Map<Integer, JSONObject> dictionaries;

    /**
     * Holds the one business link (customer, contract or opportunity) returned by wrapBusiness. It
     * stays null when the fragment is created without arguments until a business is picked.
     */
    private Fee fee;
    private ExpenseAccountSubmit expense;
    /**
     * Sum of all row amounts. It is reset and summed again on every wrapExpenseAccount call, so it
     * never carries over between calls.
     */
    private double totalMoney = 0;

    /**
     * Package-visible so ExpenseNameItemClickListener can dismiss it once a name is picked.
     */
    me.drakeet.materialdialog.MaterialDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments mean an existing expense is being edited. A supplied bundle must carry
        // "expense", because its getters are called without a check.
        Bundle bundle = getArguments();
        if (bundle != null) {
            expense = bundle.getParcelable("expense");
            fee = new Fee();
            fee.setCustomerName(expense.getCustomerName());
            fee.setCustomerId(expense.getCustomerId());
            fee.setContractId(expense.getContractId());
            fee.setOpportunityId(expense.getOpportunityId());
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_expense_approve, null);
        // Options for the item-name dialog, read later by showExpenseNameDialog.
        dictionaries = DataDictionaryHelper.initDataDictionary(application, 7);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        businessView = (TextView) fragmentView
                .findViewById(R.id.tv_approve_expense_business);
        businessView.setOnClickListener(this);

        itemContainer = (LinearLayout) fragmentView
                .findViewById(R.id.lay_expense_item_container);
        addItemButton = (LinearLayout) fragmentView
                .findViewById(R.id.lay_expense_add_item);
        addItemButton.setOnClickListener(this);

        // Each non-empty name overwrites the last, so the opportunity name beats the customer
        // name, which beats the contract name.
        if (expense != null) {
            if (!TextUtils.isEmpty(expense.getContractName())) {
                businessView.setText(expense.getContractName());
            }
            if (!TextUtils.isEmpty(expense.getCustomerName())) {
                businessView.setText(expense.getCustomerName());
            }
            if (!TextUtils.isEmpty(expense.getOpportunityName())) {
                businessView.setText(expense.getOpportunityName());
            }
        }

        // When editing, one row is built per element of the stored items JSON, which must hold an
        // array. When creating, the click adds a single blank row through onClick, so the host
        // must already be an ApproveAddActivity.
        if (expense != null) {
            String itemJson = expense.getItems();
            JSONArray objects = JSON.parseArray(itemJson);
            for (int i = 0; i < objects.size(); i++) {
                JSONObject object = objects.getJSONObject(i);
                addExpenseItem(object);
            }
            updateItemIndexes();
        } else {
            addItemButton.performClick();
        }
        photoFragment = new AddPhotoFragment();

        // Only an edited expense passes its stored image list on to the photo fragment.
        if (expense != null) {
            Bundle bundle = new Bundle();
            bundle.putString("imageList", expense.getImages());
            photoFragment.setArguments(bundle);
        }

        // Added through the activity's fragment manager, so the container id is looked up in the
        // activity's view hierarchy.
        getActivity().getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_add_photo_container, photoFragment).commit();
    }

    /**
     * Appends one item row, blank when jsonObject is null. All rows share the same view ids, so
     * every lookup is scoped to its own row layout.
     */
    private void addExpenseItem(JSONObject jsonObject) {
        LinearLayout layout = (LinearLayout) LayoutInflater.from(getActivity())
                .inflate(R.layout.lay_expense_approve_item, null);
        itemContainer.addView(layout);
        TextView nameView = (TextView) layout
                .findViewById(R.id.tv_approve_expanse_name);
        TextView addView = (TextView) layout
                .findViewById(R.id.tv_approve_expanse_item_add);
        TextView deleteView = (TextView) layout
                .findViewById(R.id.tv_approve_expanse_item_delete);
        // The delete button carries its row, so onClick can remove the whole row.
        deleteView.setTag(layout);

        nameView.setOnClickListener(this);
        addView.setOnClickListener(this);
        deleteView.setOnClickListener(this);

        if (jsonObject != null) {
            String name = jsonObject.getString("name");
            String note = jsonObject.getString("note");
            // Two decimals, e.g. 12.5 shows as "12.50". A missing "money" key reads as 0 and shows
            // "0.00".
            DecimalFormat df = new DecimalFormat("0.00");
            String money = df.format(jsonObject.getDoubleValue("money"));
            EditText moneyEdit = (EditText) layout
                    .findViewById(R.id.tv_approve_expanse_money);
            EditText memoEdit = (EditText) layout
                    .findViewById(R.id.tv_approve_expanse_memo);

            nameView.setText(name);
            memoEdit.setText(note);
            moneyEdit.setText(money);
        }
    }

    /**
     * Relabels rows 1..n after any add or delete. For example, deleting the second of three rows
     * leaves "报销项目1" and "报销项目2". The footer add button shows only when no rows are left;
     * otherwise each row's own add button is used.
     */
    private void updateItemIndexes() {
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) itemContainer.getChildAt(i);
            TextView indexView = (TextView) layout
                    .findViewById(R.id.tv_approve_expanse_item_name);
            indexView.setText("报销项目" + (i + 1));
        }
        if (itemContainer.getChildCount() == 0) {
            addItemButton.setVisibility(View.VISIBLE);
        } else {
            addItemButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        KeyboardUtils.hideSoftKeyboard(getActivity());
        switch (v.getId()) {
        case R.id.tv_approve_expense_business:
            Intent intent = new Intent(getActivity(),
                    ApproveRelativeBusinessActivity.class);
            // Request code 1058 is matched in onActivityResult.
            startActivityForResult(intent, 1058);
            break;
        case R.id.tv_approve_expanse_name:
            showExpenseNameDialog((TextView) v);
            break;
        case R.id.tv_approve_expanse_item_add:
        // Both buttons append a blank row at the end. The cast below needs the host to be
        // ApproveAddActivity.
        case R.id.lay_expense_add_item:
            addExpenseItem((JSONObject) null);
            updateItemIndexes();
            ((ApproveAddActivity) getActivity()).scrollToBottom();
            break;
        case R.id.tv_approve_expanse_item_delete:
            LinearLayout layout = (LinearLayout) v.getTag();
            itemContainer.removeView(layout);
            updateItemIndexes();
            break;
        default:
            break;
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Activity activity = getActivity();
        switch (requestCode) {
        case 1058:
            if (resultCode == Activity.RESULT_OK && data != null) {
                Parcelable parcelable = data.getParcelableExtra("business");
                // fee is replaced, not updated, so only the newly picked kind of id is set and
                // earlier ids are dropped. An unrecognised parcelable leaves fee empty and the
                // label unchanged.
                fee = new Fee();
                if (parcelable instanceof SaleOpportunity) {
                    SaleOpportunity opportunity = (SaleOpportunity) parcelable;
                    businessView.setText(opportunity.getName());
                    fee.setOpportunityId(opportunity.getId());
                } else if (parcelable instanceof ContractEntity) {
                    ContractEntity contract = (ContractEntity) parcelable;
                    businessView.setText(contract.getName());
                    fee.setContractId(contract.getId());
                } else if (parcelable instanceof Customer) {
                    Customer customer = (Customer) parcelable;
                    businessView.setText(customer.getName());
                    fee.setCustomerId(customer.getId());
                    fee.setCustomerName(customer.getName());
                }
            }
            break;

        default:
            break;
        }
    }

    public Fee wrapBusiness() {
        return fee;
    }

    /**
     * Checks every row's name, amount and memo in that order, then that at least one row exists,
     * then that at least one photo exists. The first failure shows a toast and returns null.
     */
    public ExpenseAccountSubmit wrapExpenseAccount() {
        ExpenseAccountSubmit expense = null;
        // the total is summed anew on each call
        totalMoney = 0;
        JSONArray array = new JSONArray();
        for (int i = 0; i < itemContainer.getChildCount(); i++) {
            LinearLayout layout = (LinearLayout) itemContainer.getChildAt(i);
            TextView nameView = (TextView) layout
                    .findViewById(R.id.tv_approve_expanse_name);
            EditText moneyEdit = (EditText) layout
                    .findViewById(R.id.tv_approve_expanse_money);
            EditText memoEdit = (EditText) layout
                    .findViewById(R.id.tv_approve_expanse_memo);
            if (TextUtils.isEmpty(nameView.getText().toString().trim())) {
                toaster.showToast("请选择报销项目名称");
                return null;
            }
            if (TextUtils.isEmpty(moneyEdit.getText().toString().trim())) {
                toaster.showToast("请输入报销金额");
                return null;
            }
            if (TextUtils.isEmpty(memoEdit.getText().toString().trim())) {
                toaster.showToast("请输入报销备注");
                return null;
            }
            // The amount text must parse as a double.
            double money;
            try {
                money = Double.valueOf(moneyEdit.getText().toString()
                        .trim());
            } catch (NumberFormatException e) {
                toaster.showToast("请输入报销金额");
                return null;
            }
            // Example: rows of 12.50 and 30 give a total of 42.5.
            totalMoney += money;
            JSONObject object = new JSONObject();
            object.put("name", nameView.getText().toString().trim());
            object.put("money", money);
            object.put("note", memoEdit.getText().toString().trim());
            array.add(object);
        }
        // array is never null here, so this only catches zero rows.
        if (array == null || array.size() == 0) {
            toaster.showToast("请添加报销项目");
            return null;
        }
        // The photo list is a JSON array string. Both an empty string and an empty array are
        // rejected.
        if (TextUtils.isEmpty(photoFragment.getPhotoList())
                || JSON.parseArray(photoFragment.getPhotoList()).size() == 0) {
            toaster.showToast("请上传发票");
            return null;
        }
        expense = new ExpenseAccountSubmit();
        expense.setTotalMoney(totalMoney);
        // Uses the same "name", "money" and "note" keys that addExpenseItem reads back when
        // editing.
        expense.setItems(array.toJSONString());
        expense.setImages(photoFragment.getPhotoList());
        return expense;
    }

    /**
     * Lists the enabled dictionary entries. A pick writes its name into the given row's name view.
     */
    private void showExpenseNameDialog(TextView nameView) {
        ArrayList<JSONObject> data = new ArrayList<JSONObject>(
                dictionaries.values());
        DataDictionaryHelper.filterDisableData(data);
        DialogContentAdapter adapter = new DialogContentAdapter(getActivity());
        adapter.setList(data, true);
        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 8dp converted to pixels, e.g. 16px at a density of 2.0.
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new ExpenseNameItemClickListener(this,
                adapter, nameView));
        dialog = new me.drakeet.materialdialog.MaterialDialog(getActivity()).setTitle("报销项目名称")
                .setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

}
