/*
 * Read-only view of one leave request. onCreate takes the "leave" parcelable from the arguments,
 * and initFragmentView inflates the layout, loads the leave type names, finds the four text views
 * and fills them.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.approve.AskForLeave;
import com.galdetec.saleassistant.fragment.BaseFragment;

/**
 * 请假的详细内容
 */
public class LeaveDetailFragment extends BaseFragment {

    private TextView typeView;
    private TextView beginView;
    private TextView endView;
    private TextView durationView;

    private AskForLeave leave;

    private String[] leaveTypes;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            leave = bundle.getParcelable("leave");
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(
                R.layout.fragment_leave_approve_content, null);
        // Must be loaded before bindData, which indexes it by leave type.
        leaveTypes = resources.getStringArray(R.array.approve_leave_type);
        initViews();
        bindData();
        return fragmentView;
    }

    private void initViews() {
        typeView = (TextView) fragmentView
                .findViewById(R.id.tv_approve_leave_type);
        beginView = (TextView) fragmentView
                .findViewById(R.id.tv_approve_leave_begin);
        endView = (TextView) fragmentView
                .findViewById(R.id.tv_approve_leave_end);
        durationView = (TextView) fragmentView
                .findViewById(R.id.tv_approve_leave_duration);
    }

    private void bindData() {
        // Without a leave, the views keep their layout text.
        if (leave != null) {
            // Leave types are one-based, so type 1 shows leaveTypes[0]. The type must lie between
            // 1 and the array length.
            typeView.setText(leaveTypes[leave.getLeaveType() - 1]);
            // Times are rendered with DATE_TIME_PATTERN, the same pattern the edit form uses.
            beginView.setText(DateUtils.getString(leave.getStartTime(),
                    DateUtils.DATE_TIME_PATTERN));
            endView.setText(DateUtils.getString(leave.getEndTime(),
                    DateUtils.DATE_TIME_PATTERN));
            // The duration number is shown with a days suffix, e.g. 1.5 becomes "1.5天".
            durationView.setText(leave.getDuration() + "天");
        }
    }

}
