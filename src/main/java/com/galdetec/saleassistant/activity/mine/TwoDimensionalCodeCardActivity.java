/*
 * Shows a business card and its QR code as two faces of one card, turned over by rotation
 * animations. On start it asks CompanyApi for the card detail and passes the reply to
 * AddressBookCardCallback. showBusinessCard fills the text fields and loads the QR image from
 * external storage, first building it from a vCard when the file is missing. The settings icon
 * opens CardEditActivity with request code 1011, and an OK result carrying a card replaces
 * businessCard and redraws it.
 */
package com.galdetec.saleassistant.activity.mine;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.loopj.android.http.ResponseHandlerInterface;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;
import com.galdetec.android.common.log.Logger;
import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.android.common.utils.StringUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.SwipeBackActivity;
import com.galdetec.saleassistant.api.CompanyApi;
import com.galdetec.saleassistant.entity.BusinessCardEntity;
import com.galdetec.saleassistant.handler.SessionResponseHandler;
import com.galdetec.saleassistant.helper.QrCodeHelper;
import com.galdetec.saleassistant.helper.StoragePaths;

import java.io.File;

import org.apache.http.HttpException;

/**
 * 名片二维码界面
 */
public class TwoDimensionalCodeCardActivity extends SwipeBackActivity implements
        View.OnClickListener {
    /**
     * Log tag used when the card request throws.
     */
    public static String TAG = TwoDimensionalCodeCardActivity.class.getSimpleName();

    /**
     * cardContainer is the view the flip animations rotate, while cardLayout and bigCodeView are
     * the click targets of its two faces.
     */
    private FrameLayout cardContainer;
    LinearLayout cardLayout;
    ImageView bigCodeView;

    private TextView companyNameView, mobileView, phoneView, emailView, addressView, websiteView, nameView, departmentView;
    private ImageView settingButton, closeButton;
    /**
     * This field stays null until a card is set, and showBusinessCard does nothing while it is
     * null.
     */
    BusinessCardEntity businessCard;
    private CompanyApi cardApi;

    private SessionResponseHandler responseHandler;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_2d_code_card);

        closeButton = (ImageView) findViewById(R.id.icon_2d_code_close);
        closeButton.setOnClickListener(this);
        settingButton = (ImageView) findViewById(R.id.icon_2d_code_set);
        settingButton.setOnClickListener(this);

        initViews();
    }

    private void initViews() {
        cardApi = new CompanyApi(context);
        // The handler must exist before requestBusinessCard at the end of this method, which
        // passes it to the API.
        initResponseHandler();
        companyNameView = (TextView) findViewById(R.id.tv_card_company_name);
        mobileView = (TextView) findViewById(R.id.tv_card_mobile);
        phoneView = (TextView) findViewById(R.id.tv_card_phone);
        emailView = (TextView) findViewById(R.id.tv_card_email);
        addressView = (TextView) findViewById(R.id.tv_card_address);
        websiteView = (TextView) findViewById(R.id.tv_card_website);
        nameView = (TextView) findViewById(R.id.tv_card_name);
        departmentView = (TextView) findViewById(R.id.tv_card_department);

        cardContainer = (FrameLayout) findViewById(R.id.lay_container);
        cardLayout = (LinearLayout) findViewById(R.id.lay_card);
        cardLayout.setOnClickListener(this);
        bigCodeView = (ImageView) findViewById(R.id.iv_big_code);
        bigCodeView.setOnClickListener(this);
        // The request goes last, once every view has been found, so any reply that redraws the
        // card finds its views set.
        requestBusinessCard(responseHandler);
    }

    private void initResponseHandler() {
        // The activity is passed twice, once as itself and once as the Context.
        responseHandler = new AddressBookCardCallback(this, this);
    }

    final void showBusinessCard() {
        if (businessCard == null) {
            return;
        }
        // StringUtils.getSummary receives a length limit of 22 + 3 = 25 for the formatted address
        // line.
        int addressSlotSize = 22;
        String summaryAddress = StringUtils.getSummary(
                String.format(resources.getString(R.string.card_address_format), businessCard.getAddress()),
                addressSlotSize + 3);


        nameView.setText(businessCard.getRealname());
        departmentView.setText(businessCard.getPosition());
        companyNameView.setText(businessCard.getCompanyName());
        mobileView.setText(
                String.format(resources.getString(R.string.card_mobile_format), businessCard.getMobilePhone()));
        phoneView.setText(String.format(resources.getString(R.string.card_phone_format), businessCard.getTelephone
                ()));
        emailView.setText(String.format(resources.getString(R.string.card_email_format), businessCard.getEmail()));
        addressView.setText(summaryAddress);
        websiteView.setText(String.format(resources.getString(R.string.card_website_format), businessCard
                .getWebsite()));
        // The QR file is generated here only when it is missing. Picasso's NO_CACHE and NO_STORE
        // make it read the file from disk each time, so an image rewritten at the same path by
        // CardEditSaveHandler is not replaced by a copy held in memory.
        if (FileUtils.checkExternalStorageExists()) {
            String path = FileUtils.getSDRoot() + File.separator + StoragePaths.twoDimensionCodePath, fileName = "xbb_card_2d_code.png";
            String filePath = path + File.separator + fileName;
            if (!FileUtils.checkFilePathExists(filePath)) {
                Bitmap bm = QrCodeHelper.create2DCoderBitmap(buildVCard(businessCard), 200);
                boolean result = FileUtils.writeBitmap(bm, path, fileName);
                if (null != bm && !bm.isRecycled()) {
                    bm.recycle();
                }
                if (!result) {
                    // The toast appears after the bitmap is recycled, and Picasso still tries to
                    // load the path.
                    toaster.showToast("名片二维码保存失败");
                }
            }
            Picasso.with(context).load(new File(filePath)).memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(bigCodeView);
        } else {
            toaster.showToast("SD卡不存在,名片二维码保存失败");
        }
        // The code view is turned 180 degrees about Y almost at once (1 ms). When the container
        // later turns to 180, the two turns cancel out and the code is not shown mirrored.
        ObjectAnimator.ofFloat(bigCodeView, "rotationY", 0.0f, 180.0f).setDuration(1).start();
    }


    /**
     * Joins the card fields into vCard 3.0 text, one property per line separated by \n. Values go
     * in as they are, so a null field appears as the text "null" through string concatenation.
     */
    private String buildVCard(BusinessCardEntity card) {
        String vCard = "BEGIN:VCARD"
                + "\nVERSION:3.0"
                + "\nN:" + card.getRealname()
                + "\nORG:" + card.getCompanyName()
                + "\nEMAIL:" + card.getEmail()
                + "\nTEL;CELL;VOICE:" + card.getMobilePhone()
                + "\nTEL;WORK;VOICE:" + card.getTelephone()
                + "\nTEL;WORK;FAX:" + card.getFax()
                + "\nADR:" + card.getAddress()
                + "\nROLE:" + card.getDepartment()
                + "\nTITLE:" + card.getPosition()
                + "\nURL:" + card.getWebsite()
                + "\nEND:VCARD";
        return vCard;
    }

    @Override
    public void handleTitleBarMenuClickEvent(View target) {
    }

    @Override
    public void onClick(View v) {
        // Tapping the card face flips it to the code, and tapping the code flips it back. The
        // settings icon uses request code 1011, which onActivityResult checks.
        switch (v.getId()) {
            case R.id.lay_card:
                flipToCodeSide();
                break;
            case R.id.iv_big_code:
                flipToInfoSide();
                break;
            case R.id.icon_2d_code_set:
                Intent intent = new Intent(context, CardEditActivity.class);
                intent.putExtra("businessCard", businessCard);
                startActivityForResult(intent, 1011);
                break;
            case R.id.icon_2d_code_close:
                finish();
                break;
        }
    }

    private void flipToInfoSide() {
        // This continues the turn from 180 to 360 degrees in the same direction over 500 ms,
        // ending on the info face.
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(cardContainer, "rotationY", 180.0f, 360f);
        rotation1.setDuration(500);
        rotation1.addUpdateListener(new CodeFlipToBackListener(this));
        rotation1.start();
    }

    private void flipToCodeSide() {
        // This turns the container from 0 to 180 degrees over 500 ms, bringing the pre-rotated
        // code view to the front.
        ObjectAnimator rotation1 = ObjectAnimator.ofFloat(cardContainer, "rotationY", 0.0f, 180f);
        rotation1.setDuration(500);
        rotation1.addUpdateListener(new CodeFlipToFrontListener(this));
        rotation1.start();
    }

    /**
     * The result goes to the given handler. An HttpException thrown during the call closes the
     * dialog, logs and shows a toast.
     */
    private void requestBusinessCard(ResponseHandlerInterface response) {
        // The dialog is shown before the call, and this method closes it only on the exception
        // path.
        showDialog();
        try {
            cardApi.getBusinessCardDetail(response);
        } catch (HttpException e) {
            dismissDialog();
            Logger.e(TAG, e.getLocalizedMessage());
            toaster.showToast(R.string.network_exception);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1011:
                // Only an OK result that carries data replaces the card. Because the QR file then
                // already exists, showBusinessCard loads the copy rewritten by CardEditSaveHandler
                // and does not rebuild it.
                if (resultCode == Activity.RESULT_OK && data != null) {
                    businessCard = data.getParcelableExtra("businessCard");
                    showBusinessCard();
                }
                break;
        }
    }
}
