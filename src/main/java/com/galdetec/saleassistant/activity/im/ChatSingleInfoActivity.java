/*
 * Shows a colleague's profile from chat. The title comes from the name extra, and the staff record
 * is requested from UserApi by the mobile extra with a ChatSingleInfoCallback. Views are bound
 * through ButterKnife. showStaffInfo fills the avatar, company, department and position from the
 * staff field once that field has been set.
 */
package com.galdetec.saleassistant.activity.im;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.squareup.picasso.Picasso;
import com.galdetec.android.common.utils.ColorUtils;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.api.UserApi;

import org.apache.http.HttpException;

public class ChatSingleInfoActivity extends ActivityBase {

    @Bind(R.id.imageView)
    ImageView mImageView;
    @Bind(R.id.tv_company)
    TextView mCompanyTv;
    @Bind(R.id.tv_department)
    TextView mDepartmentTv;
    @Bind(R.id.tv_position)
    TextView mPositionTv;

    /**
     * Starts as null. showStaffInfo renders nothing until it is assigned.
     */
    Staff staff;

    @Override
    public void handleTitleBarMenuClickEvent(View view) {

    }

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_chat_single_info);
        // Binding has to follow setContentView, because the annotated views are looked up in the
        // inflated layout.
        ButterKnife.bind(this);
        findTitleBarById();
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
        setTitleBarTitle(getIntent().getStringExtra("name"));
        showTitleBar();
        UserApi userApi = new UserApi(context);
        try {
            userApi.getStaffByMobile(getIntent().getStringExtra("mobile"), new ChatSingleInfoCallback(ChatSingleInfoActivity.this, context));
        } catch (HttpException e) {
            // A thrown HttpException is printed and reported to the user; staff stays null and
            // the views keep their layout defaults.
            e.printStackTrace();
            toaster.showToast(R.string.network_exception);
        }
    }

    final void showStaffInfo() {
        if(staff != null) {
            // getRandomNobleColor supplies the placeholder shown until the avatar image loads into
            // mImageView.
            Picasso.with(context).
                    load(StringUtils.pass0(staff.getAvatar()))
                    .placeholder(ColorUtils.getRandomNobleColor())
                    .into(mImageView);
            mCompanyTv.setText(StringUtils.pass(staff.getCompanyName()));
            mDepartmentTv.setText(StringUtils.pass(staff.getDepName()));
            mPositionTv.setText(StringUtils.pass(staff.getPosition()));
        }
    }
}
