/*
 * Opens ShowBigImageActivity for one approval image when its thumbnail is tapped, passing the URL
 * as the "imageUrl" extra; each thumbnail gets its own listener holding its URL.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Intent;
import android.view.View;

import com.galdetec.saleassistant.activity.platform.ShowBigImageActivity;

class ImageClickListener implements View.OnClickListener {
	final ApprovalDetailFragment fragment;
	final String imgPath;

	ImageClickListener(ApprovalDetailFragment approvalDetailFragment, String s) {
		fragment = approvalDetailFragment;
		imgPath = s;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(fragment.getActivity(), ShowBigImageActivity.class);
		intent.putExtra("imageUrl", imgPath);
		fragment.startActivity(intent);
	}
}
