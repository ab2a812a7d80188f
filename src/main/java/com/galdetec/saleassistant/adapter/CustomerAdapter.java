/*
 * Binds Customer items from an indexed list to rows showing name, owning staff, importance rating,
 * distance, days since last contact and a section header.
 * generateSetSortLettersByChineseCharacters fills each item's sort letters, and getView compares
 * each row's letters with the previous item's to decide whether the row opens a new section, so
 * items are expected to be grouped by sort letters before rows are drawn. Tapping a row's add icon
 * passes that row's Customer to the registered OnAddClickListener.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.model.LatLng;
import com.galdetec.android.common.utils.DateUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Customer;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.helper.PinyinHelper;
import com.galdetec.saleassistant.widget.RatingBarView;

import java.text.DecimalFormat;
import java.util.List;

public class CustomerAdapter extends IndexedListAdapter {

    /**
     * Shared by all rows: each getView call points it at the holder of the row being bound before
     * using it, so it only ever refers to the latest row.
     */
    private CustomerViewHolder viewHolder;
    private DecimalFormat decimalFormat = new DecimalFormat("0.00");
    OnAddClickListener addClickListener;

    private LatLng currentLatLng;

    /**
     * The position is stored only when both coordinates are present; otherwise currentLatLng stays
     * null.
     */
    public CustomerAdapter(Context context, Double lat, Double lng) {
        super(context);
        if (lat != null && lng != null)
            currentLatLng = new LatLng(lat.doubleValue(), lng.doubleValue());

    }

    @Override
    public void generateSetSortLettersByChineseCharacters(PinyinHelper helper, int mode, List<IndexLetter> mList) {
        // Declared outside the loop; when mode is neither 0 nor 1 it stays empty for every item,
        // so each one gets '#'. Each entry is cast to Customer, so the list must hold only
        // Customers.
        String sortString = "";
        for (IndexLetter dataEntity : mList) {
            if (mode == 0) {  // mode为0表示要把汉字以拼音形式进行首字母排序
                sortString = helper.getSelling(((Customer) dataEntity).getName());
            } else if (mode == 1) {   // mode为1表示以汉字形式进行首字母排序
                sortString = ((Customer) dataEntity).getName();
            }
            if (!TextUtils.isEmpty(sortString)) {

                // In mode 0 only the first character of the spelling is kept and upper-cased; if
                // it is not A to Z, e.g. a digit, the item goes under '#'. In mode 1 the whole
                // name becomes the sort letters.
                if (mode == 0) {
                    // 以拼音形式数据进行排序
                    String sortLetter = sortString.substring(0, 1).toUpperCase();
                    // 正则表达式，判断首字母是否是英文字母
                    if (sortLetter.matches("[A-Z]")) {
                        dataEntity.setSortLetters(sortLetter.toUpperCase());
                    } else {
                        dataEntity.setSortLetters("#");
                    }
                } else if (mode == 1) {
                    // 以汉字形式数据进行排序
                    dataEntity.setSortLetters(sortString);
                }

            } else {
                // Empty names go under '#' in either mode.
                dataEntity.setSortLetters("#");
            }

        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new CustomerViewHolder();
            convertView = inflater.inflate(R.layout.item_public_customer_list, null);

            viewHolder.headerText = (TextView) convertView.findViewById(R.id.tv_header);
            viewHolder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
            viewHolder.staffNameText = (TextView) convertView.findViewById(R.id.tv_staff_name);
            viewHolder.lastConnectText = (TextView) convertView.findViewById(R.id.tv_last_connect);
            viewHolder.distanceText = (TextView) convertView.findViewById(R.id.tv_distance);
            viewHolder.ratingBar = (RatingBarView) convertView.findViewById(R.id.rating_bar);
            viewHolder.addImageView = (ImageView) convertView.findViewById(R.id.add_imageView);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CustomerViewHolder) convertView.getTag();
        }

        final Customer customer = (Customer) getItem(position);
        viewHolder.nameText.setText(customer.getName());
        viewHolder.staffNameText.setText(customer.getStaffName());
        viewHolder.ratingBar.setStarRatingScore(customer.getImportantDegree());
        // A negative distance shows nothing; below 1000 the raw value gets the smaller unit, e.g.
        // 850; from 1000 up it is divided by 1000 with two decimals, so 1500 shows 1.50 with the
        // larger unit.
        int distance = customer.getDistance();
        if (distance < 0) {
            viewHolder.distanceText.setText("");
        } else if (distance < 1000) {
            viewHolder.distanceText.setText(distance + "米");
        } else {
            viewHolder.distanceText.setText(decimalFormat.format(distance / 1000d) + "千米");
        }

        int lastConnectTime = customer.getLastConnectTime();
        int dayToNow = DateUtils.betweenDays(lastConnectTime, DateUtils.getInt());

        // A last-contact time of 0 or a negative day count shows the not-contacted label;
        // otherwise more than 30 days turns the text orange, 0 gives the contacted-today label,
        // and e.g. 12 reads as 12 days without contact.
        if (lastConnectTime == 0 || dayToNow < 0) {
            viewHolder.lastConnectText.setText("未联系");
            viewHolder.lastConnectText.setTextColor(context.getResources().getColor(R.color.dim_light_gray));
        } else {
            if (dayToNow > 30) {
                viewHolder.lastConnectText.setText("超过一个月未联系");
                viewHolder.lastConnectText.setTextColor(context.getResources().getColor(R.color.orange));
            } else if (dayToNow == 0) {
                viewHolder.lastConnectText.setText("今天刚联系");
                viewHolder.lastConnectText.setTextColor(context.getResources().getColor(R.color.dim_light_gray));
            } else {
                viewHolder.lastConnectText.setText(dayToNow + "天未联系");
                viewHolder.lastConnectText.setTextColor(context.getResources().getColor(R.color.dim_light_gray));
            }
        }

        // 前一项的首字母与当前项的比较
        String sortLetter = customer.getSortLetters();
        // A header shows on the first row and wherever the sort letter differs from the previous
        // item's, e.g. letters A, A, B give headers on rows 0 and 2; a null letter hides it on any
        // later row, and an empty letter hides it on every row.
        if (position != 0 && (sortLetter == null || sortLetter.equals(((Customer) getItem(position - 1)).getSortLetters()))) {
            viewHolder.headerText.setVisibility(View.GONE);
        } else {
            if ("".equals(sortLetter)) {
                viewHolder.headerText.setVisibility(View.GONE);
            } else {
                viewHolder.headerText.setVisibility(View.VISIBLE);
                viewHolder.headerText.setText(sortLetter);
            }

        }

        // A new listener is attached on every bind so that it captures this row's customer;
        // keeping the one from a recycled row would report the wrong item. With no listener
        // registered the tap does nothing.
        viewHolder.addImageView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (addClickListener != null) {
                    addClickListener.onAddClick(customer);
                }

            }
        });

        return convertView;
    }


    /**
     * If either coordinate is null, the stored position and the list stay unchanged; otherwise all
     * rows are asked to redraw.
     */
    public void setCurrentLatLng(Double lat, Double lng) {
        if (lat != null && lng != null) {
            currentLatLng = new LatLng(lat.doubleValue(), lng.doubleValue());

            notifyDataSetChanged();
        }
    }

    public void setAddClickListener(OnAddClickListener addClickListener) {
        this.addClickListener = addClickListener;
    }
}
