/*
 * Shows one staff member's profile. The Staff passed as the "staff" extra is rendered at once, and
 * a detail request for that staff id is then sent through TeamApi with an EmployeeDetailCallback.
 * When the extra is missing, no views are filled and no request is made. A request that fails with
 * HttpException dismisses the dialog and shows a network toast.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;
import com.galdetec.saleassistant.api.TeamApi;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;

import org.apache.http.HttpException;

/**
 * 
 * 员工详情
 * 
 */
public class EmployeeDetailActivity extends ActivityBase implements OnClickListener{
	public static String logTag = EmployeeDetailActivity.class.getSimpleName();

	Staff employee;
	
	private ImageView avatarView;
	private TextView nameView;
	private TextView departmentView;
	private TextView positionView;
	private TextView numberView;
	private TextView telView;
	private TextView emailView;
	private TextView qqView;
	private TextView weixinView;
	private TextView addressView;
	private ImageView telephoneButton;
	
	/**
	 * Created at field initialization with this activity, so it is ready before initActivityView
	 * sends the request.
	 */
	private SessionResponseHandler detailLoadCallback = new EmployeeDetailCallback(this,this);
	
	@Override
	public void handleTitleBarMenuClickEvent(View v) {
	}

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_employee_detail);
		findTitleBarById();
        setTitleBarTitle(R.string.employee_detail);
        addTitleBarLeftMenu(R.id.menu_back,R.drawable.selector_back_btn,"");
        showTitleBar();
        
        employee = getIntent().getParcelableExtra("staff");
        initViews();
        // Without a staff extra, nothing is requested and the views stay empty.
        if (employee != null) {
            showDialog();
            try {
                new TeamApi(context).getMyTeamMemberDetail(employee.getId(), detailLoadCallback);
            } catch (HttpException e) {
                dismissDialog();
                toaster.showToast(R.string.network_exception);
            }
        }
	}
	
	private void initViews() {
		telephoneButton = (ImageView)findViewById(R.id.iv_telephone);
		telephoneButton.setOnClickListener(this);
		
		avatarView = (ImageView)findViewById(R.id.iv_employee_head);
		nameView = (TextView)findViewById(R.id.tv_name);
		departmentView = (TextView)findViewById(R.id.tv_depart);
		positionView = (TextView)findViewById(R.id.tv_position);
		numberView = (TextView)findViewById(R.id.tv_no);
		telView = (TextView)findViewById(R.id.tv_tel);
		qqView = (TextView)findViewById(R.id.tv_qq);
		emailView = (TextView)findViewById(R.id.tv_email);
		weixinView = (TextView)findViewById(R.id.tv_weixin);
		addressView = (TextView)findViewById(R.id.tv_address);
		// The views are filled right away from the passed Staff, so the screen shows data before
		// the network detail arrives.
		fillEmployee();
	}

	final void fillEmployee() {
		if(employee != null){
			// The avatar is loaded only when a URL is present, with the default head used as both
			// placeholder and error image.
			if(!TextUtils.isEmpty(employee.getAvatar()))
				Picasso.with(context).load(employee.getAvatar()).error(R.drawable.default_user_head).placeholder(R.drawable.default_user_head).into(avatarView);
			nameView.setText(employee.getRealname());
			departmentView.setText(employee.getDepName());
			positionView.setText(employee.getPosition());
			// Appending an empty string shows the user id as text, instead of having it taken as a
			// string-resource id.
			numberView.setText(employee.getUserId()+"");
			telView.setText(employee.getMobile());
			emailView.setText(employee.getEmail());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_telephone:
			break;

		default:
			break;
		}
		
	}
}
