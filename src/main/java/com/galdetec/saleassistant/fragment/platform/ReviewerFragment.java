/*
 * Shows the people who viewed a report: a count heading and one avatar-and-name row per person.
 * The data is a JSON array string from the "reviewer" argument, parsed once in initViews. Each
 * element is a JSON object read for "avatar" and "realname". initFragmentView must store the
 * inflater before it calls initViews, because addReviewerView inflates each row with it.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.fragment.BaseFragment;

/**
 * 查看人员头像列表
 */
public class ReviewerFragment extends BaseFragment {

    /**
     * Kept from initFragmentView so that reviewer rows can be inflated.
     */
    private LayoutInflater inflater;

    private String reviewersJson;

    private LinearLayout photoContainer;

    private TextView countText;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        reviewersJson = getArguments().getString("reviewer");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        fragmentView = inflater.inflate(R.layout.fragment_report_detail_reviewer, null);
        this.inflater = inflater;
        // 初始化控件
        initViews();
        return fragmentView;
    }

    private void initViews() {
        countText = (TextView) fragmentView.findViewById(R.id.tv_tag);
        photoContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_photo_container);
        JSONArray reviewers = JSON.parseArray(reviewersJson);
        // A null parse result counts as zero reviewers. That keeps size() from being called on
        // null, and it hides the section below.
        int count = reviewers != null ? reviewers.size() : 0;
        countText.setText("查看人(" + count + ")");

        // Clears any children the container layout already holds, so only the parsed reviewers
        // appear.
        photoContainer.removeAllViews();

        if (count == 0) {
            fragmentView.findViewById(R.id.lay_review).setVisibility(View.GONE);
        } else {
            fragmentView.findViewById(R.id.lay_review).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < count; i++) {
            JSONObject obj = reviewers.getJSONObject(i);
            addReviewerView(obj);
        }
    }

    /**
     * 添加审阅人部件
     *
     * @param obj JSONObject
     */
    private void addReviewerView(JSONObject obj) {
        // Each row is added to the container before its views are filled in.
        LinearLayout layout = (LinearLayout) inflater.inflate(R.layout.lay_report_reviewer_item, null);
        photoContainer.addView(layout);

        ImageView headImage = (ImageView) layout.findViewById(R.id.iv_head);
        TextView nameText = (TextView) layout.findViewById(R.id.tv_name);

        String avatar = obj.getString("avatar");
        // An empty or missing avatar URL shows the default face directly. Otherwise Picasso loads
        // the URL, with the default face as both placeholder and error image.
        if (TextUtils.isEmpty(avatar)) {
            headImage.setImageResource(R.drawable.default_face);
        } else {
            Picasso.with(getActivity())
                    .load(avatar)
                    .error(R.drawable.default_face)
                    .placeholder(R.drawable.default_face)
                    .into(headImage);
        }
        nameText.setText(obj.getString("realname"));
    }

}
