/*
 * Edits the work plans attached to a report. The period type, an editable flag and the existing
 * plans as JSON come in through the fragment arguments, and each plan becomes an inflated row in a
 * container. Each row carries its WorkPlanEntity as its view tag. That entity is marked with an
 * operator code: i for rows added here, u for loaded ones, and d for deleted saved ones, which are
 * held in removedPlans. Deleting a row renumbers the remaining ones, and getPlanList serialises
 * the visible rows, then the deleted ones, into one JSON array for the caller.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.orhanobut.logger.Logger;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.WorkPlanEntity;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 计划 Fargment
 */
public class ReportAddPlanFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Only deleted plans with a positive id are kept here, so getPlanList can still emit them with
     * operator d; rows never saved are simply dropped.
     */
    private List<WorkPlanEntity> removedPlans = new ArrayList<>();  // 删除的计划

    private int reportType; // 日志周期类型 1->日报；2->周报；3->月报
    private String planListJson;
    /**
     * Indexed by reportType - 1, so reportType must lie in 1..3; for example, 2 selects the second
     * title.
     */
    private String[] planTitles = {"明日计划", "下周计划", "下月计划"};
    /**
     * When false, the add button and each row's delete button are hidden and the text fields are
     * disabled.
     */
    private boolean changeable = true;


    /**
     * Created lazily in addPlanItem from the activity and reused for every row.
     */
    private LayoutInflater inflater;
    private LinearLayout planContainer;
    private TextView tagView;
    private LinearLayout addPlanButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() must not be null; a missing reportType falls back to 1 and a missing
        // changeAble to false.
        reportType = getArguments().getInt("reportType", 1);
        changeable = getArguments().getBoolean("changeAble");
        planListJson = getArguments().getString("planList");
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_report_add_plan, null);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        tagView = (TextView) fragmentView.findViewById(R.id.tv_tag);
        tagView.setText(planTitles[reportType - 1]);

        planContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_plan_container);

        addPlanButton = (LinearLayout) fragmentView.findViewById(R.id.lay_add_plan);
        if (changeable) {
            addPlanButton.setOnClickListener(this);
        } else {
            addPlanButton.setVisibility(View.GONE);
        }

        // There are three cases. No JSON at all starts with one blank row. A JSON array that
        // parses empty hides the plan section only in read-only mode. Otherwise each parsed plan
        // gets its own row.
        if (!TextUtils.isEmpty(planListJson)) {
            try {
                List<WorkPlanEntity> workPlanList = JSON.parseArray(planListJson, WorkPlanEntity.class);
                if (workPlanList.size() == 0) {
                    if (changeable) {
                        fragmentView.findViewById(R.id.lay_plan).setVisibility(View.VISIBLE);
                    } else {
                        fragmentView.findViewById(R.id.lay_plan).setVisibility(View.GONE);
                    }
                } else {
                    fragmentView.findViewById(R.id.lay_plan).setVisibility(View.VISIBLE);
                    for (WorkPlanEntity pl : workPlanList) {
                        addPlanItem(pl);
                    }
                }

            } catch (JSONException e) {
                // Malformed JSON is only logged; the plan section keeps the visibility set in the
                // layout and gets no rows.
                Logger.e(e.toString());
            }
        } else {
            fragmentView.findViewById(R.id.lay_plan).setVisibility(View.VISIBLE);
            // A null entity makes addPlanItem create a fresh one marked i.
            addPlanItem(null);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.lay_add_plan:
                addPlanItem(null);
                break;
            case R.id.tv_delete_plan:
                // The delete button's tag is its row view (set in bindPlanItem), and the row's tag
                // is its entity.
                LinearLayout layPlan = (LinearLayout) v.getTag();
                WorkPlanEntity wpe = (WorkPlanEntity) layPlan.getTag();
                // Rows with an id of 0 or less were never saved, so removing the view is enough;
                // saved ones are remembered with operator d for getPlanList.
                if (wpe.getId() > 0) {
                    wpe.setOperator("d");
                    removedPlans.add(wpe);
                }
                planContainer.removeView(layPlan);
                // Labels are numbered from the child count when each row is added, so after
                // removing the second of three rows they would skip a number without this
                // renumbering.
                refreshPlanIndexes();
                break;
            default:
                break;
        }
    }

    /**
     * Builds one row for an entity and appends it to the container. A null argument means a new
     * plan marked i; a loaded plan is marked u.
     */
    private void addPlanItem(WorkPlanEntity wpe) {
        if (inflater == null) {
            inflater = LayoutInflater.from(getActivity());
        }
        if (wpe == null) {
            wpe = new WorkPlanEntity();
            wpe.setOperator("i");
        } else {
            // Every loaded plan is marked u, even if it is never edited, so getPlanList reports
            // each existing row as an update.
            wpe.setOperator("u");
        }
        LinearLayout layPlan = (LinearLayout) inflater.inflate(R.layout.lay_report_add_plan, null);
        layPlan.setTag(wpe);
        // The row is added before binding because bindPlanItem numbers it from the container's
        // child count; the third row added, for example, becomes 计划3.
        planContainer.addView(layPlan);

        bindPlanItem(wpe, layPlan);
    }

    private void bindPlanItem(WorkPlanEntity wpe, LinearLayout layPlan) {
        TextView deletePlanButton = (TextView) layPlan.findViewById(R.id.tv_delete_plan);
        deletePlanButton.setOnClickListener(this);
        deletePlanButton.setTag(layPlan);

        TextView planTagEditext = (TextView) layPlan.findViewById(R.id.tv_plan_tag);
        EditText planContentEdittext = (EditText) layPlan.findViewById(R.id.ed_plan_content);
        planTagEditext.setText("计划" + planContainer.getChildCount());
        planContentEdittext.setText(wpe.getContent());
        // The watcher writes edits back into the entity; refreshPlanIndexes resets each field from
        // the entity, so without this a delete would wipe what the user typed.
        planContentEdittext.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                wpe.setContent(s.toString());
            }
        });
        // The delete button and editing are switched per row according to changeable.
        if (!changeable) {
            deletePlanButton.setVisibility(View.GONE);
            planContentEdittext.setEnabled(false);
        } else {
            deletePlanButton.setVisibility(View.VISIBLE);
            planContentEdittext.setEnabled(true);
        }
    }

    /**
     * Re-binds every remaining row and numbers the rows 1..n by position. Resetting the text goes
     * through the watcher already attached, which writes the same value back into the entity.
     */
    private void refreshPlanIndexes() {
        for (int i = 0; i < planContainer.getChildCount(); i++) {
            LinearLayout layPlan = (LinearLayout) planContainer.getChildAt(i);
            WorkPlanEntity wpe = (WorkPlanEntity) layPlan.getTag();
            TextView deletePlanButton = (TextView) layPlan.findViewById(R.id.tv_delete_plan);
            deletePlanButton.setOnClickListener(this);
            deletePlanButton.setTag(layPlan);

            TextView planTagEditext = (TextView) layPlan.findViewById(R.id.tv_plan_tag);
            EditText planContentEdittext = (EditText) layPlan.findViewById(R.id.ed_plan_content);
            planTagEditext.setText("计划" + (i + 1));
            planContentEdittext.setText(wpe.getContent());
            if (!changeable) {
                deletePlanButton.setVisibility(View.GONE);
                planContentEdittext.setEnabled(false);
            } else {
                deletePlanButton.setVisibility(View.VISIBLE);
                planContentEdittext.setEnabled(true);
            }
        }
    }

    /**
     * Produces the JSON array for the caller: each visible row in order with its current label,
     * text and operator, then each removed plan. For example, two rows and one deletion give three
     * objects, the last with operator d.
     */
    public String getPlanList() {
        JSONArray array = new JSONArray();
        for (int i = 0; i < planContainer.getChildCount(); i++) {
            LinearLayout layPlan = (LinearLayout) planContainer.getChildAt(i);
            WorkPlanEntity wpe = (WorkPlanEntity) layPlan.getTag();

            // The name is read from the label view, so it reflects the current numbering, not any
            // name loaded from JSON.
            String name = ((TextView) layPlan.findViewById(R.id.tv_plan_tag)).getText().toString();
            String content = ((EditText) layPlan.findViewById(R.id.ed_plan_content)).getText().toString();
            JSONObject j = new JSONObject();
            j.put("id", wpe.getId());
            j.put("name", name);
            j.put("content", content);
            j.put("operator", wpe.getOperator());

            array.add(j);
        }

        // Removed plans take their name and content from the entity because their row view no
        // longer exists.
        for (WorkPlanEntity wpe : removedPlans) {
            JSONObject j = new JSONObject();
            j.put("id", wpe.getId());
            j.put("name", wpe.getName());
            j.put("content", wpe.getContent());
            j.put("operator", wpe.getOperator());

            array.add(j);
        }
        return array.toJSONString();
    }
}
