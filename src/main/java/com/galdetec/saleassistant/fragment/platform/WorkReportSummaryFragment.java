/*
 * Shows a work report's summary: a title chosen by report type, the text content and a row of
 * thumbnails. The report arrives as the "workReport" parcelable argument. Its images value is a
 * JSON array string of URLs. Each URL becomes a square ImageView that Picasso fills, with a
 * SummaryImageClickListener attached for taps.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.orhanobut.logger.Logger;
import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.WorkReportEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;

/**
 * 工作总结
 */
public class WorkReportSummaryFragment extends BaseFragment {

    private TextView tagText;
    private TextView contentText;

    /**
     * Placeholder until initFragmentView converts 65 dp to pixels, for example 130 px at density
     * 2.0.
     */
    private int imageSize = 65;
    private LinearLayout imagesContainer;
    private String[] titles = {"今日总结", "本周总结", "本月总结"};

    private WorkReportEntity workReport;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        workReport = getArguments().getParcelable("workReport");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        fragmentView = inflater.inflate(R.layout.fragment_report_detail_summary, null);

        // Must run before initViews, which sizes every thumbnail from imageSize.
        imageSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65, getResources().getDisplayMetrics());
        // 初始化控件
        initViews();
        return fragmentView;
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        tagText = (TextView) fragmentView.findViewById(R.id.tv_tag);
        // Report type must be 1, 2 or 3 to index titles. For example, type 3 picks the monthly
        // title.
        tagText.setText(titles[workReport.getType() - 1]);

        contentText = (TextView) fragmentView.findViewById(R.id.tv_content);
        contentText.setText(workReport.getContent());

        imagesContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_images_container);

        // With no images string the container stays empty, after the title and text have been set.
        if (TextUtils.isEmpty(workReport.getImages())) {
            return;
        }

        try {
            JSONArray thumbnails = JSON.parseArray(workReport.getImages());
            for (int i = 0; i < thumbnails.size(); i++) {
                String url = thumbnails.getString(i);

                ImageView image = new ImageView(getActivity());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(imageSize, imageSize);
                // These margins are raw pixels; unlike the size, they are not converted from dp.
                params.setMargins(4, 4, 4, 4);
                image.setLayoutParams(params);

                imagesContainer.addView(image);
                // An empty URL gets the default thumbnail and no click listener, so only real
                // images respond to taps.
                if (!TextUtils.isEmpty(url)) {
                    Picasso.with(getActivity()).load(url)
                            .placeholder(R.drawable.default_product_thumbnail)
                            .error(R.drawable.default_product_thumbnail)
                            .into(image);
                    image.setOnClickListener(new SummaryImageClickListener(this, url));
                } else {
                    Picasso.with(getActivity()).load(R.drawable.default_product_thumbnail).into(image);
                }
            }
        } catch (JSONException e) {
            // A malformed images string is only logged, and the title and text set earlier stay on
            // screen.
            Logger.e(e.toString());
        }
    }

}
