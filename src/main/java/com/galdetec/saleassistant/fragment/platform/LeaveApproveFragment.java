/*
 * Editable leave request form. onCreate reads the "approval" and "leave" parcelables and the
 * stored leave type, and initFragmentView loads the type names, wires the views and prefills them.
 * Tapping the type row opens a list dialog whose LeaveTypeItemClickListener writes back into
 * typeView and leaveType and dismisses dialog, which is why those members are package-visible.
 * Tapping a time row opens a date-time picker seeded from that row's text. The host collects input
 * through wrapLeave and getLeaveReason.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.approve.AskForLeave;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.DateTimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * 请假申请
 */
public class LeaveApproveFragment extends BaseFragment implements
        View.OnClickListener {

    TextView typeView;
    private TextView beginView;
    private TextView endView;
    private EditText durationEdit;
    private EditText reasonEdit;

    /**
     * One-based index into the approve_leave_type array. It stays 8 when no arguments are given,
     * and a chosen list position p is stored as p + 1.
     */
    int leaveType = 8;
    private DateTimePicker dateTimePicker;

    private Approval approval;
    private AskForLeave leave;

    private String[] leaveTypes;

    me.drakeet.materialdialog.MaterialDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            approval = bundle.getParcelable("approval");
            leave = bundle.getParcelable("leave");
            // Copies the stored type so the form starts on the leave's existing category.
            leaveType = leave.getLeaveType();
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater
                .inflate(R.layout.fragment_leave_approve, null);
        // Loaded before initViews because the type label is looked up in it.
        leaveTypes = resources.getStringArray(R.array.approve_leave_type);
        initViews();
        bindData();
        return fragmentView;
    }

    private void initViews() {
        typeView = (TextView) fragmentView
                .findViewById(R.id.tv_approve_leave_type);
        // Converts the one-based type to an array index, e.g. 8 shows leaveTypes[7]. The type must
        // lie between 1 and the array length.
        typeView.setText(leaveTypes[leaveType - 1]);

        beginView = (TextView) fragmentView
                .findViewById(R.id.tv_approve_leave_begin);
        endView = (TextView) fragmentView
                .findViewById(R.id.tv_approve_leave_end);

        typeView.setOnClickListener(this);
        beginView.setOnClickListener(this);
        endView.setOnClickListener(this);

        reasonEdit = (EditText) fragmentView
                .findViewById(R.id.tv_approve_leave_reason);
        durationEdit = (EditText) fragmentView
                .findViewById(R.id.tv_approve_leave_duration);

    }

    private void bindData() {
        if (approval != null && leave != null) {
            // The type label is already set in initViews, so only the reason, times and duration
            // are prefilled here. Times use DATE_TIME_PATTERN so that wrapLeave can parse them
            // back with the same pattern.
            reasonEdit.setText(approval.getReason());
            beginView.setText(DateUtils.getString(leave.getStartTime(),
                    DateUtils.DATE_TIME_PATTERN));
            endView.setText(DateUtils.getString(leave.getEndTime(),
                    DateUtils.DATE_TIME_PATTERN));
            durationEdit.setText(leave.getDuration() + "");
        }
    }

    private void showLeaveTypeDialog() {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_dialog_content_view_list, R.id.tv_item_name,
                leaveTypes);
        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // 8dp converted to pixels for the current screen, e.g. 16 px at a density of 2.0.
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new LeaveTypeItemClickListener(this,
                adapter));
        // Kept in a field so the item click listener can dismiss it after a choice.
        dialog = new me.drakeet.materialdialog.MaterialDialog(getActivity()).setTitle("请假类型")
                .setContentView(listView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Closes the soft keyboard left open by the duration or reason field before any dialog or
        // picker opens.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        switch (v.getId()) {
        case R.id.tv_approve_leave_type:
            showLeaveTypeDialog();
            break;
        case R.id.tv_approve_leave_begin:
            TextView dateView = (TextView) v;
            Calendar calendar = Calendar.getInstance();
            // Seeds the picker with the time already shown, parsed with DATE_TIME_PATTERN; an
            // empty field leaves the calendar at the current time.
            if (!TextUtils.isEmpty(dateView.getText().toString())) {
                Date recordTime = DateUtils.getDate(dateView.getText()
                        .toString(), DateUtils.DATE_TIME_PATTERN);
                calendar.setTime(recordTime);
            }
            dateTimePicker = new DateTimePicker(getActivity(), calendar);
            dateTimePicker.showDateTimePicker(dateView);
            break;
        case R.id.tv_approve_leave_end:
            TextView datev = (TextView) v;
            Calendar calendarv = Calendar.getInstance();
            // Same as the begin branch, but seeded from the end field's own text.
            if (!TextUtils.isEmpty(datev.getText().toString())) {
                Date recordTime = DateUtils.getDate(
                        datev.getText().toString(), DateUtils.DATE_TIME_PATTERN);
                calendarv.setTime(recordTime);
            }
            dateTimePicker = new DateTimePicker(getActivity(), calendarv);
            dateTimePicker.showDateTimePicker(datev);
            break;
        default:
            break;
        }
    }

    /**
     * Checks run in this order: begin text, end text, duration text, time order, then duration as
     * a number. The first failure shows a toast and returns null, so callers must handle null.
     */
    public AskForLeave wrapLeave() {
        AskForLeave leave = null;
        if (TextUtils.isEmpty(beginView.getText().toString().trim())) {
            toaster.showToast("请输入请假开始时间");
            return leave;
        }
        if (TextUtils.isEmpty(endView.getText().toString().trim())) {
            toaster.showToast("请输入请假结束时间");
            return null;
        }
        if (TextUtils.isEmpty(durationEdit.getText().toString().trim())) {
            toaster.showToast("请输入请假时长");
            return null;
        }
        int beginTime = DateUtils.getInt(beginView.getText().toString().trim(),
                DateUtils.DATE_TIME_PATTERN);
        int endTime = DateUtils.getInt(endView.getText().toString().trim(),
                DateUtils.DATE_TIME_PATTERN);
        // Equal times are rejected as well as reversed ones.
        if (endTime <= beginTime) {
            toaster.showToast("结束时间必须大约开始时间");
            return null;
        }
        double duration;
        // Text such as "abc" or "1.5.2" fails to parse here and shows the same toast as an empty
        // duration.
        try {
            duration = Double.valueOf(durationEdit.getText().toString()
                    .trim());
        } catch (NumberFormatException e) {
            toaster.showToast("请输入请假时长");
            return null;
        }
        leave = new AskForLeave();
        leave.setStartTime(beginTime);
        leave.setEndTime(endTime);
        // Holds the latest choice from the type dialog, or the stored or default value if none was
        // made.
        leave.setLeaveType(leaveType);
        leave.setDuration(duration);
        return leave;
    }

    /**
     * The reason is kept apart from AskForLeave. It comes back trimmed, possibly empty, and is not
     * validated.
     */
    public String getLeaveReason() {
        return reasonEdit.getText().toString().trim();
    }
}
