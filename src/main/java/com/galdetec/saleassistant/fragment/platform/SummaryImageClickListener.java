package com.galdetec.saleassistant.fragment.platform;

import android.content.Intent;
import android.view.View;

import com.galdetec.saleassistant.activity.platform.ShowBigImageActivity;

class SummaryImageClickListener implements View.OnClickListener {

    final WorkReportSummaryFragment fragment;

    final String url;

    SummaryImageClickListener(WorkReportSummaryFragment workReportSummaryFragment, String url) {
        fragment = workReportSummaryFragment;
        this.url = url;
    }

    /**
     * Opens ShowBigImageActivity with the tapped thumbnail's URL under "imageUrl", starting it
     * from the fragment.
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(fragment.getActivity(), ShowBigImageActivity.class);
        intent.putExtra("imageUrl", url);
        fragment.startActivity(intent);
    }

}
