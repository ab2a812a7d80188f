/*
 * Shows one image full-screen in a zoomable PhotoView under a title bar with a back button. The
 * image address and a type code come from the launching Intent's extras. A missing or empty
 * address shows the default product thumbnail; otherwise a BigImageLoader bound to the view loads
 * the image.
 */
package com.galdetec.saleassistant.activity.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.ActivityBase;

import uk.co.senab.photoview.PhotoView;

/**
 * 显示图片的 Activity
 */
public class ShowBigImageActivity extends ActivityBase {

    private PhotoView photoView;
    private String imageUrl;
    private int imageType;
    private BigImageLoader imageLoader;

    @Override
    public void initActivityView(Bundle savedInstanceState) {
        setContentView(R.layout.activity_show_image);
        findTitleBarById();
        setTitleBarTitle("图片");
        addTitleBarLeftMenu(R.id.menu_back, R.drawable.selector_back_btn,"");
        showTitleBar();
        loadBigImage();
    }

    private void loadBigImage() {
    	imageLoader = new BigImageLoader(this);
    	
        imageUrl = getIntent().getStringExtra("imageUrl");
        // Without an "imageType" extra the loader is given type 1.
        imageType = getIntent().getIntExtra("imageType", 1);
        photoView = (PhotoView) findViewById(R.id.iv_big_image);
        if (TextUtils.isEmpty(imageUrl)) {
            photoView.setImageResource(R.drawable.default_product_thumbnail);
        } else {
        	// The loader gets its target view before loadImage is called, since loadImage takes
        	// only the address and the type.
        	imageLoader.setImageView(photoView);
        	imageLoader.loadImage(imageUrl, imageType);
        }
    }

    @Override
    public void handleTitleBarMenuClickEvent(View view) {

    }
}
