/*
 * Builds the common approval form (type picker, approver, cc list and reason) for either a new
 * approval or one passed in the arguments for editing. onCreate settles the mode and the starting
 * type; initFragmentView then loads templates, binds views, tells the host about a non-default
 * type and finally fills the fields. The type dialog's click handler shares the package-visible
 * fields typeDialog, typeView, templates, approveType, approval and listener. Every type change
 * through updateReasonLabel wipes approver, cc and reason. The host collects the form through
 * wrapApproval, which yields null until an approver is known.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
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
import com.galdetec.saleassistant.activity.platform.SelectApprovePeopleActivity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.TemplateEntity;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.approve.AskForLeave;
import com.galdetec.saleassistant.entity.approve.BizTravel;
import com.galdetec.saleassistant.entity.approve.ExpenseAccountSubmit;
import com.galdetec.saleassistant.entity.approve.Fee;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 通用审批Fragment
 */
public class NormalApproveFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set in onAttach by casting the host activity, so the host must implement
     * ApproveTypeChangeListener or the cast throws.
     */
    ApproveTypeChangeListener listener;
    // bind view resource
    TextView typeView;
    /**
     * Staff id of the chosen approver; null means none is chosen, and wrapApproval then refuses.
     */
    private Integer approverId;
    private TextView approverView;
    private TextView ccView;
    /**
     * JSON array text of cc entries with name, id and avatar, as built in onActivityResult.
     */
    private String ccJson;
    private EditText reasonEdit;

    me.drakeet.materialdialog.MaterialDialog typeDialog;

    private String[] typeNames;
    /**
     * Same order as typeNames, so one dialog list position indexes both.
     */
    List<TemplateEntity> templates;

    Approval approval;//传递过来的审批实体(用于修改审批)

    private String approveContent;//审批内容(json字符串)

    /**
     * Template id of the selected type; 1 is the default and is not dispatched at start.
     */
    int approveType = 1;

    private TextView reasonTypeView;
    private LinearLayout reasonLayout;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity != null)
            listener = (ApproveTypeChangeListener) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle argument = getArguments();
        if (argument != null) {
            approval = argument.getParcelable("approve");
            // A parcelled approval means edit mode: its custom approval id sets the type, and its
            // content arrives as a separate JSON string.
            if (approval != null) {
                approveType = approval.getCustomApprovalId();
                approveContent = argument.getString("approveContent");
            } else
                approveType = argument.getInt("approve_type", 1);
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_normal_approve, null);
        // Order matters: templates must exist before fillViews looks one up, views must be bound
        // before updateReasonLabel writes to them, and dispatchTypeChange must run before
        // fillViews because it clears the inputs that fillViews sets for an edited approval.
        loadApproveTypes();
        bindViews();
        dispatchTypeChange();
        fillViews();
        return fragmentView;
    }

    private void loadApproveTypes() {
        templates = application.getCustomApproveList();
        typeNames = new String[templates.size()];
        for (int i = 0; i < templates.size(); i++) {
            typeNames[i] = templates.get(i).getName();
        }
    }

    private TemplateEntity findTemplate(int templateId) {
        for (TemplateEntity e : templates) {
            if (e.getId() == templateId) {
                return e;
            }
        }
        return null;
    }

    private void bindViews() {
        typeView = (TextView) fragmentView.findViewById(R.id.tv_approve_type);
        approverView = (TextView) fragmentView.findViewById(R.id.tv_approve_people);
        ccView = (TextView) fragmentView.findViewById(R.id.tv_approve_cc);
        reasonEdit = (EditText) fragmentView.findViewById(R.id.tv_approve_reason);

        reasonTypeView = (TextView) fragmentView.findViewById(R.id.tv_approve_reason_type);
        reasonLayout = (LinearLayout) fragmentView.findViewById(R.id.lay_reason);
    }

    private void fillViews() {
        // An id not among the templates leaves the type label blank; a match also passes its
        // instruction to the host, which must be an ApproveAddActivity.
        TemplateEntity a = findTemplate(approveType);
        if (a == null) {
            typeView.setText("");
        } else {
            typeView.setText(a.getName());
            ((ApproveAddActivity) getActivity()).setInstruction(a.getInstruction());
        }

        // Only new approvals get click handlers; in edit mode the type, approver and cc are
        // display-only.
        if (approval == null) {
            typeView.setOnClickListener(this);
            approverView.setOnClickListener(this);
            ccView.setOnClickListener(this);
        } else {
            String approverStr = approval.getApprover();
            if (!TextUtils.isEmpty(approverStr)) {
                JSONObject approver = JSON.parseObject(approverStr);
                approverView.setText(approver.getString("name"));
            }
            // Names are joined with "、", e.g. [{"name":"A"},{"name":"B"}] shows "A、B"; an empty or
            // "[]" cc leaves the view untouched.
            if (!TextUtils.isEmpty(approval.getCc()) && !approval.getCc().equals("[]")) {
                JSONArray cc = JSON.parseArray(approval.getCc());
                StringBuilder ccBuilder = new StringBuilder();
                if (cc != null && cc.size() > 0) {
                    for (int i = 0; i < cc.size(); i++) {
                        JSONObject ccUser = cc.getJSONObject(i);
                        ccBuilder.append(ccUser.getString("name"));
                        if (i != cc.size() - 1) {
                            ccBuilder.append("、");
                        }
                    }
                }
                ccView.setText(ccBuilder.toString());
            }

            reasonEdit.setText(approval.getReason());
        }
    }

    private void dispatchTypeChange() {
        // The default type 1 sends no notification, and nothing is sent when no host is attached.
        if (approveType != 1 && listener != null) {
            listener.onTypeChangeListener(approveType, approval,
                    parseApproveContent());
            updateReasonLabel(approveType);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_approve_type:
                KeyboardUtils.hideSoftKeyboard(getActivity());
                showTypeDialog();
                break;
            case R.id.tv_approve_people: {
                Intent intent = new Intent(getActivity(), SelectApprovePeopleActivity.class);
                // The request codes 1056 and 1057 route the result back to the approver or cc
                // branch of onActivityResult.
                intent.putExtra("intentTag", 2004);
                startActivityForResult(intent, 1056);
                break;
            }
            case R.id.tv_approve_cc: {
                Intent intent = new Intent(getActivity(), SelectApprovePeopleActivity.class);
                intent.putExtra("intentTag", 2005);
                startActivityForResult(intent, 1057);
                break;
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == getActivity().RESULT_OK && data != null) {
            if (requestCode == 1056) {
                ArrayList<Staff> checkedStaffArr = data.getParcelableArrayListExtra("checkedPeople");
                if (checkedStaffArr != null && checkedStaffArr.size() > 0) {
                    // Only the first selected staff becomes approver; a pick whose id equals the
                    // current staff's is rejected with a toast, and the previous approver stays.
                    Staff sFf = checkedStaffArr.get(0);
                    Integer checkId = application.getCurStaff().getId();
                    Integer checkId1 = sFf.getId();
                    if (checkId.equals(checkId1)) {
                        toaster.showToast("审批人不能是自己");
                    } else {
                        approverId = sFf.getId();
                        approverView.setText(sFf.getRealname());
                    }
                }
            } else if (requestCode == 1057) {
                ArrayList<Staff> ccStaffArr = data.getParcelableArrayListExtra("checkedPeople");
                // Each pick replaces the whole cc list; names are shown with a trailing separator,
                // so staff A and B show "A;B;", and an empty pick gives "[]" and blank text.
                JSONArray ccArr = new JSONArray();
                StringBuilder temp = new StringBuilder();
                for (Staff sFf : ccStaffArr) {
                    JSONObject approver = new JSONObject();
                    approver.put("name", sFf.getRealname());
                    approver.put("id", sFf.getId());
                    approver.put("avatar", sFf.getAvatar());
                    ccArr.add(approver);
                    temp.append(sFf.getRealname()).append(";");
                }
                ccJson = ccArr.toJSONString();
                ccView.setText(temp.toString());
            }
        }
    }

    private void showTypeDialog() {
        ArrayAdapter<String> mArrayAdapter = new ArrayAdapter<String>(getActivity(), R.layout.item_dialog_content_view_list, R.id.tv_item_name, typeNames);
        ListView lv = new ListView(getActivity());
        lv.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 8 dp converted to pixels for the current screen density, e.g. 16 px at density 2.0.
        final int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8.0f, resources.getDisplayMetrics());
        lv.setPadding(0, height, 0, height);
        lv.setAdapter(mArrayAdapter);
        // The handler writes back into this fragment, and typeDialog is assigned below before
        // show(), so it is set before any item can be tapped.
        lv.setOnItemClickListener(new ApproveTypeClickListener(this, mArrayAdapter));

        typeDialog = new me.drakeet.materialdialog.MaterialDialog(getActivity())
                .setTitle("审批类型")
                .setContentView(lv);
        typeDialog.setCanceledOnTouchOutside(true);
        typeDialog.show();
    }

    final void updateReasonLabel(int type) {
        // Inputs are cleared on every call, including the first dispatch from initFragmentView, so
        // an approver, cc or reason chosen under one type never carries over to another.
        clearInputs();
        switch (type) {
            case 1:
                reasonTypeView.setText("审批事由:");
                reasonLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                reasonTypeView.setText("出差事由:");
                reasonLayout.setVisibility(View.VISIBLE);
                break;
            // Types 3 and 5 hide the reason section entirely; any type not listed gets the same
            // label as type 1.
            case 3:
                reasonTypeView.setText(null);
                reasonLayout.setVisibility(View.GONE);
                break;
            case 4:
                reasonTypeView.setText("借款事由:");
                reasonLayout.setVisibility(View.VISIBLE);
                break;
            case 5:
                reasonTypeView.setText(null);
                reasonLayout.setVisibility(View.GONE);
                break;
            case 6:
                reasonTypeView.setText("费用事由:");
                reasonLayout.setVisibility(View.VISIBLE);
                break;
            default:
                reasonTypeView.setText("审批事由:");
                reasonLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    private void clearInputs() {
        approverView.setText(null);
        approverId = null;
        ccView.setText(null);
        ccJson = null;
        reasonEdit.setText(null);
    }

    /**
     * Builds a fresh Approval; in edit mode it copies the original id and resets approverId and
     * ccJson from the original. Returns null with a toast when no approver is set; the type name
     * is read from the label, so it is blank for an unknown template.
     */
    public Approval wrapApproval() {
        Approval approval = new Approval();
        if (this.approval != null) {
            approval.setId(this.approval.getId());
            approverId = this.approval.getReceiverId();
            ccJson = this.approval.getCc();
        }

        if (approverId == null) {
            toaster.showToast("请选择审批人");
            return null;
        }

        approval.setType(approveType);
        approval.setReceiverId(approverId);
        approval.setCc(ccJson);
        approval.setReason(reasonEdit.getText().toString());
        approval.setTypeName(typeView.getText().toString());

        return approval;
    }

    final Object parseApproveContent() {
        Object result = null;
        // Returns null for new approvals or empty content. Types 1 and 4 return the approval
        // itself, type 2 a BizTravel list, types 3, 5 and 6 a single parsed object, and any other
        // type the raw JSON string.
        if (this.approval != null && !TextUtils.isEmpty(approveContent)) {
            switch (approveType) {
                case 1:
                    result = approval;
                    break;
                case 2:
                    result = JSON.parseArray(approveContent, BizTravel.class);
                    break;
                case 3:
                    result = JSON.parseObject(approveContent, AskForLeave.class);
                    break;
                case 4:
                    result = approval;
                    break;
                case 5:
                    result = JSON.parseObject(approveContent, ExpenseAccountSubmit.class);
                    break;
                case 6:
                    result = JSON.parseObject(approveContent, Fee.class);
                    break;
                default:
                    result = approveContent;
            }
        }
        return result;
    }

}
