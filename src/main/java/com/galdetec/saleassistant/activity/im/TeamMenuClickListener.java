/*
 * Dispatches taps on the chat's extra menu grid by menu id. The first four items start file
 * picking, the camera, video recording or image picking on the activity. Each business item opens
 * the business chooser with its own fixed type code. Unknown ids are ignored.
 */
package com.galdetec.saleassistant.activity.im;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.MyTeamGridMenu;
import com.galdetec.saleassistant.widget.OnMenuClickListener;

class TeamMenuClickListener implements OnMenuClickListener {

    final ImChatActivity activity;

    TeamMenuClickListener(ImChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuClick(MyTeamGridMenu menu) {
        switch (menu.getId()) {
            case R.id.menu_im_select_file:// 选择文件
                activity.pickFile();
                break;
            case R.id.menu_im_take_photo:// 拍照
                activity.openCamera();
                break;
            case R.id.menu_im_record_video:// 录像
                activity.recordVideo();
                break;
            case R.id.menu_im_select_image:// 选择照片
                activity.pickImage();
                break;
            // The eight business items use the codes 1 to 8, each exactly once, and
            // startBusinessActivity receives that code as its only argument.
            case R.id.menu_im_business_customer:// 选择对应的客户
                activity.startBusinessActivity(6);
                break;
            case R.id.menu_im_business_contract:// 选择对应的合同
                activity.startBusinessActivity(3);
                break;
            case R.id.menu_im_business_opportunity:// 选择对应的商机
                activity.startBusinessActivity(4);
                break;
            case R.id.menu_im_business_report:// 选择对应的日报
                activity.startBusinessActivity(1);
                break;
            case R.id.menu_im_business_task:// 选择对应的任务
                activity.startBusinessActivity(7);
                break;
            case R.id.menu_im_business_visit:// 选择对应的拜访
                activity.startBusinessActivity(2);
                break;
            case R.id.menu_im_business_approve:// 选择对应的审批
                activity.startBusinessActivity(5);
                break;
            case R.id.menu_im_business_schedule:// 选择对应的日程
                activity.startBusinessActivity(8);
                break;
            // Any id without a case here, including an item added to the grid later, does nothing.
            default:
                break;
        }
    }
}
