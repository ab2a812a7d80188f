/*
 * Opens the detail screen for a business record that was shared into a chat message. The type
 * string chooses both the entity class that content is parsed into with fastjson and the activity
 * to start. Each intent carries isFromIm plus the ids or objects that screen reads. Types are
 * checked by separate if statements; at most one can match, and an unknown type starts nothing.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Intent;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.crm.CustomerInfoDetailActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceDetailActivity;
import com.galdetec.saleassistant.activity.platform.ApproveDetailActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleDetailActivity;
import com.galdetec.saleassistant.activity.platform.TaskReceiveDetailActivity;
import com.galdetec.saleassistant.activity.platform.TaskSendDetailActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportDetailActivity;
import com.galdetec.saleassistant.entity.ContractEntity;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.CustomerVisit;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.entity.ScheduleEntity;
import com.galdetec.saleassistant.entity.TaskEntity;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.entity.approve.Approval;

class MessageDetailClickListener implements View.OnClickListener {

    final String type;
    final String content;

    final ChatMessageAdapter chatAdapter;

    MessageDetailClickListener(ChatMessageAdapter chatAdapter, String type, String content) {
        this.chatAdapter = chatAdapter;
        this.type = type;
        this.content = content;
    }

    @Override
    public void onClick(View v) {

        Intent intent = new Intent();
        intent.putExtra("isFromIm", true);
        // type must be non-null because equals is called on it, and content must be JSON for the
        // matching entity class.
        if (type.equals("1")) { // 汇报
            WorkReportEntity workReportEntity = JSON.parseObject(content, WorkReportEntity.class);
            intent.setClass(chatAdapter.context, WorkReportDetailActivity.class);
            intent.putExtra("reportType", workReportEntity.getType());
            intent.putExtra("reportId", workReportEntity.getId());
            chatAdapter.context.startActivity(intent);
        }
        // Type 2 parses a CustomerVisit and passes only its id.
        if (type.equals("2")) {
            CustomerVisit customerVisit = JSON.parseObject(content, CustomerVisit.class);
            intent.setClass(chatAdapter.context, CustomerVisitDetailActivity.class);
            intent.putExtra("customerVisitId", customerVisit.getId());
            chatAdapter.context.startActivity(intent);
        }
        if (type.equals("3")) { // 合同
            ContractEntity contractEntity = JSON.parseObject(content, ContractEntity.class);
            intent.setClass(chatAdapter.context, ContractDetailActivity.class);
            intent.putExtra("contractId", contractEntity.getId());
            // Contract and sale-opportunity screens receive the record's staff id as well as its
            // id.
            intent.putExtra("staffId", contractEntity.getStaffId());
            chatAdapter.context.startActivity(intent);
        }
        if (type.equals("4")) { // 销售机会
            SaleOpportunity saleOpportunity = JSON.parseObject(content, SaleOpportunity.class);
            intent.setClass(chatAdapter.context, SaleChanceDetailActivity.class);
            intent.putExtra("opportunityId", saleOpportunity.getId());
            intent.putExtra("staffId", saleOpportunity.getStaffId());
            chatAdapter.context.startActivity(intent);
        }
        if (type.equals("5")) { // 审批
            Approval approval = JSON.parseObject(content, Approval.class);
            intent.setClass(chatAdapter.context, ApproveDetailActivity.class);
            // Types 1 through 6 are passed directly as approveType. Any other value, including 0
            // or a negative, is replaced by the custom approval id. For example, type 3 sends 3,
            // while type 9 sends getCustomApprovalId().
            int approveDirection = approval.getApproveDirection();
            intent.putExtra("approveId", approval.getId());
            if (approval.getType() > 0 && approval.getType() < 7) {
                intent.putExtra("approveType", approval.getType());
            } else {
                intent.putExtra("approveType", approval.getCustomApprovalId());
            }
            intent.putExtra("approveDirection", approveDirection);
            // approveReceiveType is added only when the direction is 1000; for other directions
            // the intent has no such extra.
            if (approveDirection == 1000) {
                intent.putExtra("approveReceiveType", approval.getReceiveType());
            }
            chatAdapter.context.startActivity(intent);
        }
        if (type.equals("6")) { // 客户
            Customer customer = JSON.parseObject(content, Customer.class);
            intent.setClass(chatAdapter.context, CustomerInfoDetailActivity.class);
            // Customer and task entities are passed whole as extras, which requires their classes
            // to be Serializable or Parcelable.
            intent.putExtra("customer", customer);
            chatAdapter.context.startActivity(intent);
        }
        if (type.equals("7")) {
            TaskEntity taskEntity = JSON.parseObject(content, TaskEntity.class);
            // Flag 1 opens the send-side task screen; every other flag opens the receive-side
            // screen.
            if (taskEntity.getFlag() == 1) { // 下发的
                intent.setClass(chatAdapter.context, TaskSendDetailActivity.class);
            } else {
                intent.setClass(chatAdapter.context, TaskReceiveDetailActivity.class);
            }
            intent.putExtra("task", taskEntity);
            chatAdapter.context.startActivity(intent);
        }
        if (type.equals("8")) {
            ScheduleEntity scheduleEntity = JSON.parseObject(content, ScheduleEntity.class);
            // Source type 2 opens the linked contract and source type 3 the linked task, each by
            // refId and with no staffId. Any other source type shows the schedule itself.
            int refType = scheduleEntity.getSourceType();
            if (refType == 2) {
                intent.setClass(chatAdapter.context, ContractDetailActivity.class);
                intent.putExtra("contractId", scheduleEntity.getRefId());
                chatAdapter.context.startActivity(intent);
            } else if (refType == 3) {
                intent.setClass(chatAdapter.context, TaskReceiveDetailActivity.class);
                intent.putExtra("taskId", scheduleEntity.getRefId());
                chatAdapter.context.startActivity(intent);
            } else {
                intent.setClass(chatAdapter.context, ScheduleDetailActivity.class);
                intent.putExtra("schedule", scheduleEntity);
                chatAdapter.context.startActivity(intent);
            }
        }
    }
}
