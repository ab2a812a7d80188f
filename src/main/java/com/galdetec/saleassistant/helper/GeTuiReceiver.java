/*
 * Handles broadcasts from the GeTui push SDK. For a pass-through message it first sends a receipt
 * through PushManager, then decodes the payload bytes as JSON and acts on them. A payload without
 * an "op" field is a navigation request: when the user is logged in, "type" and "subName" pick a
 * detail activity and "subId" becomes that activity's id extra. For several record kinds it also
 * broadcasts a DynamicMessage carrying "msgId" on the PUSH_MESSAGE_NOTIFICATION_CLICK action. A
 * payload whose op is "refreshHome" instead sends the UPDATE_USER_PERFORMANCE broadcast, and the
 * receiver keeps no state between calls.
 */
package com.galdetec.saleassistant.helper;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.igexin.sdk.PushManager;
import com.galdetec.android.common.log.Logger;
import com.galdetec.saleassistant.activity.crm.ContractDetailActivity;
import com.galdetec.saleassistant.activity.crm.CustomerDetailActivity;
import com.galdetec.saleassistant.activity.crm.SaleChanceDetailActivity;
import com.galdetec.saleassistant.activity.crm.ShowWebContentActivity;
import com.galdetec.saleassistant.activity.platform.AnnouncementDetailActivity;
import com.galdetec.saleassistant.activity.platform.ApproveDetailActivity;
import com.galdetec.saleassistant.activity.platform.CustomerVisitDetailActivity;
import com.galdetec.saleassistant.activity.platform.ScheduleDetailActivity;
import com.galdetec.saleassistant.activity.platform.TaskReceiveDetailActivity;
import com.galdetec.saleassistant.activity.platform.TaskSendDetailActivity;
import com.galdetec.saleassistant.activity.platform.WorkReportDetailActivity;
import com.galdetec.saleassistant.app.SaleAssistantApplication;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.DynamicMessage;

/**
 * 个推接收器
 */
public class GeTuiReceiver extends BroadcastReceiver {

    /**
     * Dispatches on the integer "action" extra; every activity start and broadcast is issued from
     * within this one call, and nothing is stored for later.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        // The extras bundle holds both the action code and, for pass-through data, the payload,
        // task id and message id read below.
        Bundle bundle = intent.getExtras();
        Logger.d("GetuiSdk", "onReceive() action=" + bundle.getInt("action"));

        // Action 10001 carries pass-through data and 10002 a client id; any other code falls to
        // the default and is ignored.
        switch (bundle.getInt("action")) {

            case 10001:
                // 获取透传数据
                byte[] payload = bundle.getByteArray("payload");
                String taskId = bundle.getString("taskid");
                String messageId = bundle.getString("messageid");

                // 第三方回执调用接口
                boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskId, messageId, 90001);
                Logger.i("GeTuiReceiver", "第三方回执接口调用" + (result ? "成功" : "失败"));

                if (payload != null) {
                    // The bytes are decoded with the platform default charset, which is UTF-8 on
                    // Android.
                    String data = new String(payload);

                    JSONObject jsonObject = JSON.parseObject(data);
                    Logger.e("GeTuiReceiver", data);
                    // Missing string fields come back as null and missing int fields as 0 through
                    // getIntValue. For example,
                    // {"type":2,"subName":"taskFinish","subId":15,"msgId":7} opens
                    // TaskSendDetailActivity with taskId 15 and broadcasts message 7 with
                    // classification 5.
                    String op = jsonObject.getString("op");
                    String name = jsonObject.getString("subName");
                    int classification = jsonObject.getIntValue("type");
                    int id = jsonObject.getIntValue("subId");
                    String url = jsonObject.getString("url");
                    String param = jsonObject.getString("param");
                    int msgId = jsonObject.getIntValue("msgId");


                    // Only the id is set here and a classification per case below; the message is
                    // broadcast just for customer, sales chance, contract, task and work report
                    // pushes.
                    DynamicMessage message = new DynamicMessage();
                    message.setId(msgId);

                    Intent intent2 = new Intent("com.galdetec.xbb.intent.PUSH_MESSAGE_NOTIFICATION_CLICK");

                    Intent intent1 = new Intent();
                    // Starting an activity from a receiver's context, which is not an Activity,
                    // requires FLAG_ACTIVITY_NEW_TASK; without it startActivity throws.
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                    // The result is a boxed Boolean, so the null check below runs before unboxing.
                    Boolean isLogin = SaleAssistantApplication.getInstance().isLogin();

                    // Navigation needs a login, but the op branch below runs whatever the login
                    // state.
                    if (TextUtils.isEmpty(op)) {

                        if (isLogin != null && isLogin) {

                            // Type 2 routes by subName to a native detail screen, type 3 opens the
                            // pushed url in a web screen, and any other type does nothing.
                            if (classification == 2) {

                                switch (name) {
                                    case "customerAdd":
                                        intent1.setClass(context, CustomerDetailActivity.class);
                                        // The detail screen receives a Customer object whose only
                                        // field filled in here is the id.
                                        Customer customer = new Customer();
                                        customer.setId(id);
                                        intent1.putExtra("customer", customer);
                                        context.startActivity(intent1);

                                        message.setClassification(2);
                                        // The cast selects the Parcelable overload of putExtra, so
                                        // listeners must read the message with getParcelableExtra.
                                        intent2.putExtra("message", (Parcelable) message);
                                        context.sendBroadcast(intent2);
                                        break;
                                    case "salesChanceAdd":
                                    // All four sales chance events share one screen, the
                                    // "opportunityId" extra key and classification 3.
                                    case "salesChanceStatusChange":
                                    case "salesChanceLike":
                                    case "salesChanceComment":
                                        intent1.setClass(context, SaleChanceDetailActivity.class);
                                        intent1.putExtra("opportunityId", id);
                                        context.startActivity(intent1);

                                        message.setClassification(3);
                                        intent2.putExtra("message", (Parcelable) message);
                                        context.sendBroadcast(intent2);
                                        break;
                                    case "contractSign":
                                    case "contractLike":
                                    case "contractComment":
                                        intent1.setClass(context, ContractDetailActivity.class);
                                        intent1.putExtra("contractId", id);
                                        context.startActivity(intent1);

                                        message.setClassification(4);
                                        intent2.putExtra("message", (Parcelable) message);
                                        context.sendBroadcast(intent2);
                                        break;
                                    // Received and finished tasks open different screens but both
                                    // pass subId under "taskId" with classification 5.
                                    case "taskReceive":
                                        intent1.setClass(context, TaskReceiveDetailActivity.class);
                                        intent1.putExtra("taskId", id);
                                        context.startActivity(intent1);

                                        message.setClassification(5);
                                        intent2.putExtra("message", (Parcelable) message);
                                        context.sendBroadcast(intent2);
                                        break;
                                    case "taskFinish":
                                        intent1.setClass(context, TaskSendDetailActivity.class);
                                        intent1.putExtra("taskId", id);
                                        context.startActivity(intent1);

                                        message.setClassification(5);
                                        intent2.putExtra("message", (Parcelable) message);
                                        context.sendBroadcast(intent2);
                                        break;
                                    case "reportAdd":
                                    case "workReportLike":
                                    case "workReportComment":
                                        intent1.setClass(context, WorkReportDetailActivity.class);
                                        intent1.putExtra("reportId", id);
                                        context.startActivity(intent1);

                                        message.setClassification(6);
                                        intent2.putExtra("message", (Parcelable) message);
                                        context.sendBroadcast(intent2);
                                        break;
                                    // Visit, schedule and announcement pushes open their screen
                                    // but broadcast no DynamicMessage.
                                    case "customerVisitLike":
                                    case "customerVisitComment":
                                        intent1.setClass(context, CustomerVisitDetailActivity.class);
                                        intent1.putExtra("customerVisitId", id);
                                        context.startActivity(intent1);
                                        break;
                                    case "schedule":
                                        intent1.setClass(context, ScheduleDetailActivity.class);
                                        intent1.putExtra("scheduleId", id);
                                        context.startActivity(intent1);
                                        break;
                                    case "announcement":
                                        intent1.setClass(context, AnnouncementDetailActivity.class);
                                        intent1.putExtra("announcementId", id);
                                        context.startActivity(intent1);
                                        break;
                                    // "approver" and "approvalForward" build identical extras,
                                    // "approvalCc" differs only in approveReceiveType 2, and
                                    // "approvalAudit" uses approveDirection 2000 with no receive
                                    // type.
                                    case "approver":
                                        // The approval type comes from the nested "param" JSON
                                        // string; when param parses to null this case starts
                                        // nothing and goes straight to break.
                                        if (JSON.parseObject(param) != null) {
                                            int approvaltype = JSON.parseObject(param).getInteger("approvaltype");
                                            intent1.setClass(context, ApproveDetailActivity.class);
                                            intent1.putExtra("approveId", id);
                                            intent1.putExtra("approveType", approvaltype);
                                            intent1.putExtra("approveDirection", 1000);
                                            intent1.putExtra("approveReceiveType", 1);
                                            context.startActivity(intent1);
                                        }
                                        break;
                                    case "approvalCc":
                                        if (JSON.parseObject(param) != null) {
                                            int approvaltype = JSON.parseObject(param).getInteger("approvaltype");
                                            intent1.setClass(context, ApproveDetailActivity.class);
                                            intent1.putExtra("approveId", id);
                                            intent1.putExtra("approveType", approvaltype);
                                            intent1.putExtra("approveDirection", 1000);
                                            intent1.putExtra("approveReceiveType", 2);
                                            context.startActivity(intent1);
                                        }
                                        break;
                                    case "approvalAudit":
                                        if (JSON.parseObject(param) != null) {
                                            int approvaltype = JSON.parseObject(param).getInteger("approvaltype");
                                            intent1.setClass(context, ApproveDetailActivity.class);
                                            intent1.putExtra("approveId", id);
                                            intent1.putExtra("approveType", approvaltype);
                                            // Audit pushes are the only approval case that sets no
                                            // approveReceiveType extra.
                                            intent1.putExtra("approveDirection", 2000);
                                            context.startActivity(intent1);
                                        }
                                        break;
                                    case "approvalForward":
                                        if (JSON.parseObject(param) != null) {
                                            int approvaltype = JSON.parseObject(param).getInteger("approvaltype");
                                            intent1.setClass(context, ApproveDetailActivity.class);
                                            intent1.putExtra("approveId", id);
                                            intent1.putExtra("approveType", approvaltype);
                                            intent1.putExtra("approveDirection", 1000);
                                            intent1.putExtra("approveReceiveType", 1);
                                            context.startActivity(intent1);
                                        }
                                        break;
                                    // Payment receipts are recognised but, like unknown names,
                                    // open nothing.
                                    case "paymentReceive":
                                    default:
                                        break;
                                }
                            } else if (classification == 3) {
                                intent1.setClass(context, ShowWebContentActivity.class);
                                // The url is whatever the payload held, and null when that field
                                // was missing.
                                intent1.putExtra("url", url);
                                context.startActivity(intent1);
                            }
                        }
                    } else
                        if (op.equals("refreshHome")) {
                            // A fresh Intent is built so the NEW_TASK flag set earlier is not
                            // carried onto this broadcast, which has an action only and no extras.
                            intent1 = new Intent();
                            intent1.setAction("com.galdetec.xbb.intent.UPDATE_USER_PERFORMANCE");
                            context.sendBroadcast(intent1);
                        }
                }

                // The break ends the pass-through case, also when the payload was null and only
                // the receipt was sent.
                break;

            case 10002:
                // 获取ClientID(CID)
                bundle.getString("clientid");

                break;

            default:
                break;
        }
    }

}
