/*
 * Binds WorkReportEntity rows for a report list whose layout depends on the logged-in staff, read
 * once when the adapter is built. listMode 0 shows a date section header chosen by report type and
 * hides the author and read state. listMode 1 hides the headers and shows each report's author
 * name, avatar and read state instead. Every row gets a title built from the report date and the
 * type label from work_report_tab_type. The three bind methods decide header visibility by
 * comparing a row's formatted period with the previous item's, so only adjacent items share a
 * header and the list's order decides the grouping.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.entity.WorkReportEntity;

/**
 * 工作报告Adapter
 */
public class WorkReportAdapter extends BaseListAdapter<WorkReportEntity> {

    /**
     * 当前登录的员工
     */
    private Staff currentStaff = SaleAssistantApplication.getInstance().getCurStaff();

    /**
     * 模式。0 普通列表；1 上司和下属的列表。
     */
    private int listMode;

    /**
     * 0 日报；1 周报；2 月报
     */
    private CharSequence[] workReportTabTypes;

    /**
     * @param context 上下文
     */
    public WorkReportAdapter(Context context) {
        super(context);
        workReportTabTypes = context.getResources().getStringArray(R.array.work_report_tab_type);
        // Mode 1 is chosen when the staff has subordinates or is a boss, each checked as equal to
        // 1. The mode is fixed for the adapter's life, so a different staff needs a new adapter.
        if (currentStaff.getHasSub().equals(1) || currentStaff.getIsBoss().equals(1)) {
            listMode = 1;
        } else {
            listMode = 0;
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final WorkReportViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new WorkReportViewHolder(this);
            convertView = inflater.inflate(R.layout.item_staff_work_report_list, null);
            viewHolder.time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.title = (TextView) convertView.findViewById(R.id.tv_work_report_title);
            viewHolder.summary = (TextView) convertView.findViewById(R.id.tv_work_report_summary);

            viewHolder.name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.head = (ImageView) convertView.findViewById(R.id.iv_head);
            viewHolder.headLayout = (LinearLayout) convertView.findViewById(R.id.lay_head);

            viewHolder.readStatus = (TextView) convertView.findViewById(R.id.tv_read_status);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (WorkReportViewHolder) convertView.getTag();
        }

        WorkReportEntity entity = getItem(position);
        int type = entity.getType();
        // Types 1, 2 and 3 pick the day, week or month header. Each bind method may hide time
        // again, so it is first set visible here.
        if (listMode == 0) {
            viewHolder.time.setVisibility(View.VISIBLE);
            if (type == 1) { // 日报
                bindDayHeader(position, viewHolder, entity);
            } else if (type == 2) { // 周报
                bindWeekHeader(position, viewHolder, entity);
            } else if (type == 3) { // 月报
                bindMonthHeader(position, viewHolder, entity);
            }
        } else {
            viewHolder.time.setVisibility(View.GONE);
        }

        // The label index is type minus one, so type 2 reads workReportTabTypes[1]. type must
        // therefore be at least 1 and within the array's length.
        viewHolder.title.setText(DateUtils.getDateString(entity.getReportTime())+" 工作"+workReportTabTypes[(type - 1)]);
        viewHolder.summary.setText(entity.getContent());

        if (listMode == 0) {
            viewHolder.headLayout.setVisibility(View.GONE);
        } else {
            // Name and avatar are bound only in mode 1. The default head serves as both the
            // placeholder and the error image.
            viewHolder.headLayout.setVisibility(View.VISIBLE);
            viewHolder.name.setText(entity.getStaffName());
            if (!TextUtils.isEmpty(entity.getAvatar())) {
                Picasso.with(context).load(entity.getAvatar() + "?v=2015").placeholder(R.drawable.default_user_head)
                .error(R.drawable.default_user_head).into(viewHolder.head);
            } else {
                // This cancel and reset are needed because a recycled row would otherwise keep (or
                // later receive) the previous row's avatar.
                Picasso.with(context).cancelRequest(viewHolder.head);
                viewHolder.head.setImageResource(R.drawable.default_user_head);
            }
        }
        if (listMode == 0) {
            viewHolder.readStatus.setVisibility(View.GONE);
        } else {
            // Both the text and the enabled state are set on every bind, because the row may be
            // recycled from a report with the opposite read state.
            if(entity.isRead()) {
                viewHolder.readStatus.setText("已读");
                viewHolder.readStatus.setEnabled(false);
            } else {
                viewHolder.readStatus.setText("未读");
                viewHolder.readStatus.setEnabled(true);
            }
            // The read label is hidden for the current staff's own reports, matched by comparing
            // staff ids with equals.
            if (entity.getStaffId().equals(currentStaff.getId())) {
                viewHolder.readStatus.setVisibility(View.GONE);
            } else {
                viewHolder.readStatus.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }

    /**
     * 绑定日报的Header显示
     * @param position  位置
     * @param viewHolder    viewHolder
     * @param entity    数据
     */
    private void bindDayHeader(int position, WorkReportViewHolder viewHolder, WorkReportEntity entity) {
        String date = DateUtils.getString(entity.getReportTime(), DateUtils.FORMAT_DATE);
        viewHolder.time.setText(date +"  "+DateUtils.getString(entity.getReportTime(), DateUtils.FORMAT_WEEKDAY));
        // The header shows on the first row and wherever the previous item's FORMAT_DATE string
        // differs. For example, two reports on the same date at positions 3 and 4 show the header
        // only at 3.
        if (position == 0) {
            viewHolder.time.setVisibility(View.VISIBLE);
        } else {
            String dateItem = DateUtils.getString(((WorkReportEntity)getItem(position-1)).getReportTime(), DateUtils.FORMAT_DATE);
            if (date.equals(dateItem)) {
                viewHolder.time.setVisibility(View.GONE);
            } else {
                viewHolder.time.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定周报的Header显示
     * @param position  位置
     * @param viewHolder    viewHolder
     * @param entity    数据
     */
    private void bindWeekHeader(int position, WorkReportViewHolder viewHolder, WorkReportEntity entity) {
        // The week range string is both the header text and the grouping key. Two adjacent reports
        // in the same week give equal strings, so only the first shows the header.
        String timeRange = DateUtils.getThisWeekFirstToLast(entity.getReportTime());
        viewHolder.time.setText(timeRange);
        if (position == 0) {
            viewHolder.time.setVisibility(View.VISIBLE);
        } else {
            String itemTimeRage = DateUtils.getThisWeekFirstToLast(((WorkReportEntity)getItem(position-1)).getReportTime());
            if (timeRange.equals(itemTimeRage)) {
                viewHolder.time.setVisibility(View.GONE);
            } else {
                viewHolder.time.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 绑定月报的Header显示
     * @param position  位置
     * @param viewHolder    viewHolder
     * @param entity    数据
     */
    private void bindMonthHeader(int position, WorkReportViewHolder viewHolder, WorkReportEntity entity) {
        // Month grouping works the same way on the FORMAT_MONTH string. Each later adjacent report
        // of the same month hides its header.
        String date = DateUtils.getString(entity.getReportTime(), DateUtils.FORMAT_MONTH);
        viewHolder.time.setText(date);
        if (position == 0) {
            viewHolder.time.setVisibility(View.VISIBLE);
        } else {
            String dateItem = DateUtils.getString(((WorkReportEntity)getItem(position-1)).getReportTime(), DateUtils.FORMAT_MONTH);
            if (date.equals(dateItem)) {
                viewHolder.time.setVisibility(View.GONE);
            } else {
                viewHolder.time.setVisibility(View.VISIBLE);
            }
        }
    }
}
