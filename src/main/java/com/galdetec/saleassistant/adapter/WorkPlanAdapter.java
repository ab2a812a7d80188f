/*
 * Shows work plan rows with a name, content and a finished or unfinished status icon. In an
 * editable adapter, each icon tap goes through a PlanStatusClickListener to the registered
 * OnPlanStatusChangedListener with the row position. replaceStatusByPosition writes a new status
 * code into that row and redraws.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.WorkPlanEntity;

public class WorkPlanAdapter extends BaseListAdapter<WorkPlanEntity> {

    private boolean editable;
    /**
     * Package-visible so PlanStatusClickListener can read it at click time.
     */
    OnPlanStatusChangedListener statusChangedListener;

    public WorkPlanAdapter(Context context, boolean editable) {
        super(context);
        this.editable = editable;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkPlanViewHolder holder;
        if (convertView == null) {
            holder = new WorkPlanViewHolder(this);
            convertView = inflater.inflate(R.layout.item_work_report_plan_list, null);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.statusView = (ImageView) convertView.findViewById(R.id.iv_status);

            convertView.setTag(holder);
        } else {
            holder = (WorkPlanViewHolder) convertView.getTag();
        }
        WorkPlanEntity entity = (WorkPlanEntity) getItem(position);
        holder.nameView.setText(entity.getName());
        holder.contentView.setText(entity.getContent());

        // Only status 1 shows the finished icon, and any other code shows unfinished.
        if (entity.getStatus() == 1) {
            holder.statusView.setImageResource(R.drawable.icon_task_executor_finish);
        } else {
            holder.statusView.setImageResource(R.drawable.icon_task_executor_unfinish);
        }

        if (editable) {
            // A new listener on every bind, since a recycled row may now show a different
            // position.
            holder.statusView.setOnClickListener(new PlanStatusClickListener(this, position));
        }

        return convertView;
    }

    public void replaceStatusByPosition(int position, int code) {
        // Changes the entity in place in the held list, then notifies so its icon is rebound.
        WorkPlanEntity entity = (WorkPlanEntity) getItem(position);
        entity.setStatus(code);
        notifyDataSetChanged();
    }

    public void setOnPlanStatusChangedListener(OnPlanStatusChangedListener l) {
        this.statusChangedListener = l;
    }

}
