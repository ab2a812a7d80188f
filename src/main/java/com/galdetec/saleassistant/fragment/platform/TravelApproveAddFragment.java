package com.galdetec.saleassistant.fragment.platform;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.android.common.utils.KeyboardUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ApproveAddActivity;
import com.galdetec.saleassistant.entity.approve.Approval;
import com.galdetec.saleassistant.entity.approve.BizTravel;
import com.galdetec.saleassistant.fragment.BaseFragment;
import com.galdetec.saleassistant.helper.DateTimePicker;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * @ClassName TravelApproveAddFragment
 */
public class TravelApproveAddFragment extends BaseFragment implements View.OnClickListener {

    private LinearLayout travelItemContainer;
    private LinearLayout addItemButton;

    private String[] travelWays;

    private EditText budgetEdit;
    private EditText advanceEdit;

    /**
     * Only rows that were loaded from the arguments end up here. Rows added on this screen carry
     * no tag and are just dropped when deleted.
     */
    private List<BizTravel> deletedTravels;

    private DateTimePicker dateTimePicker;

    me.drakeet.materialdialog.MaterialDialog wayDialog;

    /**
     * A null list means no itinerary was passed in, and initViews then starts the screen with one
     * blank row.
     */
    private List<BizTravel> bizTravels;
    private Approval approval;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Arguments are optional. Without them the amounts stay empty and a single blank row is
        // shown.
        Bundle bundle = getArguments();
        if (bundle != null) {
            bizTravels = bundle.getParcelableArrayList("bizTravelList");
            approval = bundle.getParcelable("approval");
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_travel_approve, null);
        deletedTravels = new ArrayList<BizTravel>();
        travelWays = resources.getStringArray(R.array.approve_travel_way);
        initViews();
        return fragmentView;
    }

    private void initViews() {
        travelItemContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_travel_item_container);
        addItemButton = (LinearLayout) fragmentView.findViewById(R.id.lay_travel_add_item);
        addItemButton.setOnClickListener(this);
        budgetEdit = (EditText) fragmentView.findViewById(R.id.tv_approve_travel_preview);
        advanceEdit = (EditText) fragmentView.findViewById(R.id.tv_approve_travel_money);
        if (approval != null) {
            // Amounts are shown with exactly two decimals, e.g. 1200.5 is shown as "1200.50".
            budgetEdit.setText(new DecimalFormat("0.00").format(approval.getBudget()));
            advanceEdit.setText(new DecimalFormat("0.00").format(approval.getPayInAdvance()));
        }
        // performClick goes through onClick, so the first row gets its title and the header add
        // button is hidden, the same as after a tap. This needs the host to be ApproveAddActivity.
        if (bizTravels == null) {
            addItemButton.performClick();
        } else {
            for (int i = 0; i < bizTravels.size(); i++) {
                addTravelItem(bizTravels.get(i));
            }
            // Titles are numbered once, after all loaded rows have been added.
            updateItemTitles();
        }
    }

    /**
     * Inflates one itinerary row and appends it at the end. The delete button holds its row as tag
     * so onClick can remove it. A loaded row holds its BizTravel as tag, which later picks
     * operator "u" over "i".
     */
    private void addTravelItem(BizTravel bizTravel) {
        LinearLayout itemLayout = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.lay_travel_approve_item, null);
        travelItemContainer.addView(itemLayout);

        TextView addItemButton = (TextView) itemLayout.findViewById(R.id.tv_approve_travel_item_add);
        TextView deleteItemButton = (TextView) itemLayout.findViewById(R.id.tv_approve_travel_item_delete);
        deleteItemButton.setTag(itemLayout);
        addItemButton.setOnClickListener(this);
        deleteItemButton.setOnClickListener(this);

        TextView beginDate = (TextView) itemLayout.findViewById(R.id.tv_approve_travel_begin);
        beginDate.setOnClickListener(this);
        TextView wayButton = (TextView) itemLayout.findViewById(R.id.tv_approve_travel_way);
        wayButton.setOnClickListener(this);

        if (bizTravel != null) {
            itemLayout.setTag(bizTravel);
            EditText fromText = (EditText) itemLayout.findViewById(R.id.tv_approve_travel_from);
            EditText destinationText = (EditText) itemLayout.findViewById(R.id.tv_approve_travel_destination);
            EditText durationText = (EditText) itemLayout.findViewById(R.id.tv_approve_travel_duration);
            beginDate.setText(DateUtils.getString(bizTravel.getStartTime(), DateUtils.FORMAT_DATE_TIME));
            fromText.setText(bizTravel.getDeparts());
            destinationText.setText(bizTravel.getDestination());
            wayButton.setText(bizTravel.getVehicle());
            // Concatenation turns the day count into text, e.g. 3 is shown as "3".
            durationText.setText(bizTravel.getAccommodation() + "");
        }
    }

    /**
     * Renumbers rows by position as 行程1..n, so titles stay consecutive after a delete. The header
     * add button shows only when no row is left; otherwise each row's own add button is used.
     */
    private void updateItemTitles() {
        LinearLayout itemLayout;
        for (int i = 0; i < travelItemContainer.getChildCount(); i++) {
            itemLayout = (LinearLayout) travelItemContainer.getChildAt(i);
            TextView itemName = (TextView) itemLayout.findViewById(R.id.tv_approve_travel_item_name);
            itemName.setText("行程" + (i + 1));
        }
        if (travelItemContainer.getChildCount() == 0)
            addItemButton.setVisibility(View.VISIBLE);
        else
            addItemButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // Hides the keyboard so it does not stay open over the picker, the dialog or a changed row
        // list.
        KeyboardUtils.hideSoftKeyboard(getActivity());
        switch (view.getId()) {
            case R.id.lay_travel_add_item:
            case R.id.tv_approve_travel_item_add:
                addTravelItem(null);
                updateItemTitles();
                ((ApproveAddActivity) getActivity()).scrollToBottom();
                break;
            case R.id.tv_approve_travel_item_delete:
                LinearLayout itemLayout = (LinearLayout) view.getTag();
                // The row is removed before renumbering. Its tag is still readable afterwards
                // because the view object is held here.
                travelItemContainer.removeView(itemLayout);
                updateItemTitles();
                BizTravel bizTravel = (BizTravel) itemLayout.getTag();
                // Only loaded rows are tracked. A row created on this screen has no record to mark
                // as deleted.
                if (bizTravel != null) deletedTravels.add(bizTravel);
                break;
            case R.id.tv_approve_travel_begin:
                final TextView dateTextView = (TextView) view;
                Calendar defaultDate = Calendar.getInstance();
                // The picker opens at the row's current time, or at now if the row is empty. The
                // text must be in DateUtils.FORMAT_DATE_TIME, since it is parsed with that format.
                if (!TextUtils.isEmpty(dateTextView.getText().toString())) {
                    defaultDate.setTime(DateUtils.getDate(dateTextView.getText().toString(), DateUtils.FORMAT_DATE_TIME));
                }
                dateTimePicker = new DateTimePicker(getActivity(), defaultDate);
                dateTimePicker.showDateTimePicker(dateTextView);
                break;
            case R.id.tv_approve_travel_way:
                showTravelWayDialog((TextView) view);
                break;
        }
    }

    /**
     * Shows travelWays as a list. The dialog is kept in wayDialog so TravelWayPickListener can
     * dismiss it after a choice.
     */
    private void showTravelWayDialog(final TextView textView) {
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(getActivity(),
                R.layout.item_dialog_content_view_list, R.id.tv_item_name,
                travelWays);
        ListView listView = new ListView(getActivity());
        listView.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Converts 8 dp to pixels, e.g. 16 px at a display density of 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8, resources.getDisplayMetrics());
        listView.setPadding(0, padding, 0, padding);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new TravelWayPickListener(this, textView, adapter));
        wayDialog = new me.drakeet.materialdialog.MaterialDialog(getActivity()).setTitle("交通工具").setContentView(listView);
        wayDialog.setCanceledOnTouchOutside(true);
        wayDialog.show();
    }

    /**
     * Builds one BizTravel per row, in display order. At the first row with a missing or invalid
     * field it shows that reason and returns null, so a caller must treat null as "do not submit".
     * Each row is checked for start time, departure, destination, vehicle and nights, in that
     * order.
     */
    public List<BizTravel> wrapTravelData() {
        List<BizTravel> bizTravels = new ArrayList<BizTravel>();
        LinearLayout itemLayout;
        for (int i = 0; i < travelItemContainer.getChildCount(); i++) {
            itemLayout = (LinearLayout) travelItemContainer.getChildAt(i);

            TextView beginTimeView = (TextView) itemLayout.findViewById(R.id.tv_approve_travel_begin);
            EditText fromEdit = (EditText) itemLayout.findViewById(R.id.tv_approve_travel_from);
            EditText destinationEdit = (EditText) itemLayout.findViewById(R.id.tv_approve_travel_destination);
            TextView wayText = (TextView) itemLayout.findViewById(R.id.tv_approve_travel_way);
            EditText durationEdit = (EditText) itemLayout.findViewById(R.id.tv_approve_travel_duration);

            if (TextUtils.isEmpty(beginTimeView.getText().toString().trim())) {
                toaster.showToast("请输入出发时间");
                bizTravels = null;
                break;
            }

            if (TextUtils.isEmpty(fromEdit.getText().toString().trim())) {
                toaster.showToast("请输入出发地");
                bizTravels = null;
                break;
            }

            if (TextUtils.isEmpty(destinationEdit.getText().toString().trim())) {
                toaster.showToast("请输入目的地");
                bizTravels = null;
                break;
            }

            if (TextUtils.isEmpty(wayText.getText().toString().trim())) {
                toaster.showToast("请选择交通工具");
                bizTravels = null;
                break;
            }
            // Nights must parse as an integer, and values up to 365 are accepted.
            Integer duration = 0;
            if (TextUtils.isEmpty(durationEdit.getText().toString().trim())) {
                toaster.showToast("请输入住宿天数");
                bizTravels = null;
                break;
            } else {
                try {
                    duration = Integer.valueOf(durationEdit.getText().toString().trim());
                } catch (NumberFormatException nfe) {
                    toaster.showToast("住宿天数输入不合法");
                    // Returns null at once. The outcome matches the break paths, which also skip
                    // adding deleted items.
                    return null;
                }
                if (duration > 365) {
                    toaster.showToast("住宿天数不能大于365天");
                    bizTravels = null;
                    break;
                }
            }

            BizTravel bizTravel = new BizTravel();
            // The start time is converted back with the same format used to display it.
            bizTravel.setStartTime(DateUtils.getInt(beginTimeView.getText().toString().trim(), DateUtils.FORMAT_DATE_TIME));
            bizTravel.setDeparts(fromEdit.getText().toString().trim());
            bizTravel.setDestination(destinationEdit.getText().toString().trim());
            bizTravel.setVehicle(wayText.getText().toString().trim());
            bizTravel.setAccommodation(duration);

            bizTravels.add(bizTravel);

            // Rows created here get "i" and rows loaded from the arguments get "u".
            BizTravel tagBizTravel = (BizTravel) itemLayout.getTag();
            if (tagBizTravel == null) {
                bizTravel.setOperator("i");
            } else {
                bizTravel.setOperator("u");
            }
        }

        // removed items are sent once, marked for deletion
        if (bizTravels != null) {
            // The operator is set on the stored deleted objects themselves.
            for (BizTravel travel : deletedTravels) {
                travel.setOperator("d");
            }
            bizTravels.addAll(deletedTravels);
        }

        return bizTravels;
    }

    /**
     * Parses the budget text as a Double, e.g. "1200.50" gives 1200.5. Empty text shows a toast
     * and returns null.
     */
    public Double getBudget() {
        Double budget = null;
        String budgetStr = budgetEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(budgetStr)) {
            try {
                budget = Double.valueOf(budgetStr);
            } catch (NumberFormatException nfe) {
                toaster.showToast("预算输入不合法");
            }
        } else
            toaster.showToast("请输入预算");
        return budget;
    }

    /**
     * Parses the advance text as a Double. Empty text shows a toast and returns null.
     */
    public Double getPayAdvance() {
        Double payAdvance = null;
        String advanceString = advanceEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(advanceString)) {
            try {
                payAdvance = Double.valueOf(advanceString);
            } catch (NumberFormatException nfe) {
                toaster.showToast("预支输入不合法");
            }
        } else
            toaster.showToast("请输入预支");
        return payAdvance;
    }

}
