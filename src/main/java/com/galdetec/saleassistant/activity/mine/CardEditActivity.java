/*
 * Edits a business card and sends it to the server. The form is pre-filled either from a card
 * passed in the "businessCard" intent extra or, if there is none, from the logged-in staff member.
 * Both the title-bar save menu and the preview button follow the same path: buildCard reads the
 * fields, validateCard checks them, and saveCard shows a progress dialog and calls the company API
 * with a shared CardEditSaveHandler.
 */
package com.galdetec.saleassistant.activity.mine;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.voice.CallUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.api.CompanyApi;
import com.galdetec.saleassistant.entity.BusinessCardEntity;
import com.galdetec.saleassistant.entity.Staff;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.loopj.android.http.ResponseHandlerInterface;

import java.io.File;

import org.apache.http.HttpException;

/**
 * @描述 : 名片编辑 
 */
public class CardEditActivity extends SwipeBackActivity implements View.OnClickListener {
	public static String TAG = CardEditActivity.class.getSimpleName();

	private EditText nameEdit;
	private EditText mobileEdit;
	private EditText phoneEdit;
	private EditText faxEdit;
	private EditText companyEdit;
	private EditText departmentEdit;
	private EditText positionEdit;
	private EditText emailEdit;
	private EditText addressEdit;
	private EditText websiteEdit;
	private ImageView companyLogoView;
	private TextView uploadLogoView;

	/**
	 * The current staff member; used only to pre-fill a new card.
	 */
	Staff staff;
	private CompanyApi cardApi;
	/**
	 * Null means a new card; otherwise its id is copied into every card built here so the request
	 * refers to the existing record.
	 */
	private BusinessCardEntity editingCard = null;
	private SessionResponseHandler saveHandler;

	@Override
	public void initActivityView(Bundle savedInstanceState) {
		setContentView(R.layout.activity_card_edit);
		findTitleBarById();
		setTitleBarTitle(R.string.card_edit);
		addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn, "");
		addTitleBarRightMenu(R.id.menu_save, R.drawable.selector_title_bar_menu, resources.getString(R.string.ensure));
		showTitleBar();
		initViews();
	}

	private void initViews() {
		// The API and handler are created before any click listener is attached, so a save can
		// never run without them.
		cardApi = new CompanyApi(context);
		initSaveHandler();

		staff = application.getCurStaff();

		Intent intent = getIntent();
		if (intent != null && intent.getParcelableExtra("businessCard") != null) {
			editingCard = intent.getParcelableExtra("businessCard");
		}
		nameEdit = (EditText) findViewById(R.id.et_card_name);
		mobileEdit = (EditText) findViewById(R.id.et_card_mobile);
		phoneEdit = (EditText) findViewById(R.id.et_card_phone);
		faxEdit = (EditText) findViewById(R.id.et_card_fax);
		companyEdit = (EditText) findViewById(R.id.et_card_company_name);
		departmentEdit = (EditText) findViewById(R.id.et_card_department);
		positionEdit = (EditText) findViewById(R.id.et_card_position);
		emailEdit = (EditText) findViewById(R.id.et_card_email);
		addressEdit = (EditText) findViewById(R.id.et_card_address);
		websiteEdit = (EditText) findViewById(R.id.et_card_website);
		companyLogoView = (ImageView) findViewById(R.id.iv_company_logo);

		uploadLogoView = (TextView) findViewById(R.id.tv_upload_logo);
		uploadLogoView.setOnClickListener(this);

		findViewById(R.id.btn_card_preview).setOnClickListener(this);
		fillFields();
	}

	private void initSaveHandler() {
		saveHandler = new CardEditSaveHandler(this, this);
	}

	/**
	 * With no card passed in, only name, mobile, department, position and company come from the
	 * staff record; phone, fax, email, address, website and logo start empty.
	 */
	private void fillFields() {
		if (editingCard == null) {
			nameEdit.setText(staff.getRealname());
			mobileEdit.setText(staff.getMobile());
			departmentEdit.setText(staff.getDepName());
			positionEdit.setText(staff.getPosition());
			companyEdit.setText(staff.getCompanyName());
		} else {
			nameEdit.setText(editingCard.getRealname());
			mobileEdit.setText(editingCard.getMobilePhone());
			phoneEdit.setText(editingCard.getTelephone());
			faxEdit.setText(editingCard.getFax());
			companyEdit.setText(editingCard.getCompanyName());
			departmentEdit.setText(editingCard.getDepartment());
			positionEdit.setText(editingCard.getPosition());
			emailEdit.setText(editingCard.getEmail());
			addressEdit.setText(editingCard.getAddress());
			websiteEdit.setText(editingCard.getWebsite());
			String logoPath = editingCard.getLogo();
			if (!TextUtils.isEmpty(logoPath)) {
				// The logo path is stored as the view's tag and loaded as a local file, not a URL.
				companyLogoView.setTag(logoPath);
				Picasso.with(context).load(new File(logoPath)).into(companyLogoView);
			}
		}
	}

	/**
	 * Builds vCard 3.0 text with one "KEY:value" line per field, separated by "\n"; a null field
	 * is appended as the text "null".
	 */
	String toVCard(BusinessCardEntity card) {
		StringBuilder vCardBuilder = new StringBuilder();
		vCardBuilder.append("BEGIN:VCARD").append("\n");
		vCardBuilder.append("VERSION:").append("3.0").append("\n");
		vCardBuilder.append("N:").append(card.getRealname()).append("\n");
		vCardBuilder.append("orG:").append(card.getCompanyName()).append("\n");
		vCardBuilder.append("EMAIL:").append(card.getEmail()).append("\n");
		vCardBuilder.append("TEL;CELL;VOICE:").append(card.getMobilePhone()).append("\n");
		vCardBuilder.append("TEL;WORK;VOICE:").append(card.getTelephone()).append("\n");
		vCardBuilder.append("TEL;WORK;FAX:").append(card.getFax()).append("\n");
		vCardBuilder.append("ADR:").append(card.getAddress()).append("\n");
		vCardBuilder.append("ROLE:").append(card.getDepartment()).append("\n");
		vCardBuilder.append("TITLE:").append(card.getPosition()).append("\n");
		vCardBuilder.append("URL:").append(card.getWebsite()).append("\n");
		vCardBuilder.append("END:VCARD");
		return vCardBuilder.toString();
	}

	@Override
	public void handleTitleBarMenuClickEvent(View view) {
		switch (view.getId()) {
		case R.id.menu_save:
			saveCard(buildCard(), saveHandler);
			break;
		}

	}

	/**
	 * Invalid input stops here with a toast from validateCard and no dialog; once the request is
	 * issued the dialog is left open, and it is dismissed here only when the API throws.
	 */
	private void saveCard(BusinessCardEntity card, ResponseHandlerInterface handler) {
		if (!validateCard(card))
			return;
		showDialog();
		try {
			cardApi.addOrModifyBusinessCard(card, handler);
		} catch (HttpException e) {
			dismissDialog();
			Logger.e(TAG, e.getLocalizedMessage());
			toaster.showToast(R.string.network_exception);
		}
	}

	/**
	 * @描述 ： 构建一个BusinessCardEntity实体类
	 */
	private BusinessCardEntity buildCard() {

		// Name, company, department, position, email, address and website are trimmed, but mobile,
		// phone and fax are kept exactly as typed; e.g. "  Li " becomes "Li", while " 138" keeps
		// its leading space.
		BusinessCardEntity card = new BusinessCardEntity();
		String name = nameEdit.getText().toString().trim();
		String company = companyEdit.getText().toString().trim();
		String mobile = mobileEdit.getText().toString();
		String phoneNumber = phoneEdit.getText().toString();
		String faxNumber = faxEdit.getText().toString();
		String department = departmentEdit.getText().toString().trim();
		String position = positionEdit.getText().toString().trim();
		String email = emailEdit.getText().toString().trim();
		String address = addressEdit.getText().toString().trim();
		String website = websiteEdit.getText().toString().trim();

		if (editingCard != null)
			card.setId(editingCard.getId());
		card.setRealname(name);
		card.setCompanyName(company);
		card.setMobilePhone(mobile);
		card.setPosition(position);
		card.setTelephone(phoneNumber);
		card.setFax(faxNumber);
		card.setDepartment(department);
		card.setEmail(email);
		card.setAddress(address);
		card.setWebsite(website);
		return card;
	}

	/**
	 * Checks run in order and only the first failure is reported: name, then mobile, then email.
	 * Email is optional and only checked when non-empty; e.g. name "Li", mobile "138", email "abc"
	 * fails the email check.
	 */
	private boolean validateCard(BusinessCardEntity card) {
		boolean valid = false;
		if (TextUtils.isEmpty(card.getRealname())) {
			toaster.showToast(R.string.require_business_card_name);
		} else if (TextUtils.isEmpty(card.getMobilePhone())) {
			toaster.showToast(R.string.require_business_card_mobile);
		} else if (!TextUtils.isEmpty(card.getEmail())
				&& !CallUtils.isEmail(card.getEmail())) {
			toaster.showToast(R.string.require_invalidate_email);
		} else {
			valid = true;
		}
		return valid;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_card_preview:
			// Preview saves the card exactly like the title-bar menu.
			saveCard(buildCard(),saveHandler);
			break;
		}
	}

}
