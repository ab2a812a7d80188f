/*
 * Lists customers under alphabetical group headers. Each row shows the name, the staff name, a
 * focus marker, the distance, a star rating and how long it has been since the last contact.
 * generateSetSortLettersByChineseCharacters assigns the group keys before display, and getView
 * reuses rows through a CustomerNearbyHolder kept as the view tag. deleteItem and updateItem find
 * a customer in the inherited list by id and refresh only when a match is found. The constructor
 * and setCurrentLatlng store a map coordinate only when both values are given.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class CustomerNearbyAdapter extends IndexedListAdapter {
    /**
     * Two fixed decimals for kilometre values, so 1234 metres becomes 1.23.
     */
    private DecimalFormat distanceFormat = new DecimalFormat("0.00");
    private LatLng location;

    public CustomerNearbyAdapter(Context context, Double latitude, Double longitude) {
        super(context);

        // If either value is null, location stays null.
        if (latitude != null && longitude != null)
            this.location = new LatLng(latitude, longitude);
    }

    // pinyinType 0 sorts by the pinyin of the name, 1 by the name itself
    @Override
    public void generateSetSortLettersByChineseCharacters(PinyinHelper pinyinHelper, int pinyinType,
                                                           List<IndexLetter> customerList) {
        // Elements must be Customer instances or the cast fails. With type 0, the key is the
        // uppercased first character of the spelling if it is A to Z, and "#" otherwise. Type 1
        // uses the whole name. An empty or null result, or any other type, gives "#".
        for (IndexLetter object : customerList) {
            String letters = "";
            if (pinyinType == 0) {
                letters = pinyinHelper.getSelling(((Customer) object).getName());
            } else if (pinyinType == 1) {
                letters = ((Customer) object).getName();
            }

            if (!TextUtils.isEmpty(letters)) {
                if (pinyinType == 0) {
                    String lettersFirst = letters.substring(0, 1).toUpperCase();
                    if (lettersFirst.matches("[A-Z]")) {
                        object.setSortLetters(lettersFirst.toUpperCase());
                    } else {
                        object.setSortLetters("#");
                    }
                } else if (pinyinType == 1) {
                    object.setSortLetters(letters);
                }
            } else {
                object.setSortLetters("#");
            }
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CustomerNearbyHolder holder;

        // A new row is inflated and its views are looked up once, then cached in the tag, so
        // recycled rows skip findViewById.
        if (convertView == null) {
            holder = new CustomerNearbyHolder();

            convertView = inflater.inflate(R.layout.item_customer_list, null);

            holder.header = (TextView) convertView.findViewById(R.id.tv_header);
            holder.name = (TextView) convertView.findViewById(R.id.tv_name);
            holder.staffName = (TextView) convertView.findViewById(R.id.tv_staff_name);
            holder.distance = (TextView) convertView.findViewById(R.id.tv_distance);
            holder.lastConnect = (TextView) convertView.findViewById(R.id.tv_last_connect);
            holder.ratingBar = (RatingBarView) convertView.findViewById(R.id.rating_bar);
            holder.focus = (TextView) convertView.findViewById(R.id.tv_focus);

            convertView.setTag(holder);
        } else {
            holder = (CustomerNearbyHolder) convertView.getTag();
        }

        Customer customer = (Customer) getItem(position);

        // Begin Customer Info Initialization
        holder.name.setText(customer.getName());
        holder.staffName.setText(customer.getStaffName());

        // Only the value 1 shows the focus marker; every other value hides it, which also clears
        // the marker on a recycled row.
        if (customer.getIsFocus() == 1) {
            holder.focus.setVisibility(View.VISIBLE);
        } else {
            holder.focus.setVisibility(View.GONE);
        }

        int distance = customer.getDistance();

        // A negative distance blanks the field. Under 1000 it is shown in metres, so 850 gives
        // "850米". Otherwise it is divided by 1000.0 and formatted, so 1500 gives "1.50千米".
        if (distance < 0) {
            holder.distance.setText("");
        } else if (distance < 1000) {
            holder.distance.setText(distance + "米");
        } else {
            holder.distance.setText(distanceFormat.format(distance / 1000.0) + "千米");
        }
        holder.ratingBar.setStarRatingScore(customer.getImportantDegree());

        int lastConnectTime = customer.getLastConnectTime();
        int daysNotConnect = DateUtils.betweenDays(lastConnectTime, DateUtils.getInt());
        // A stored time of 0, or a negative day count, reads as never contacted. More than 30 days
        // shows the over-a-month text in orange. A count of 0 reads as contacted today, and 1 to
        // 30 shows the count, so 5 gives "5天未联系". Every branch sets the colour, so a recycled row
        // never keeps orange.
        if (lastConnectTime == 0 || daysNotConnect < 0) {
            holder.lastConnect.setText("未联系");
            holder.lastConnect.setTextColor(context.getResources().getColor(R.color.dim_light_gray));
        } else if (daysNotConnect > 30) {
            holder.lastConnect.setText("超过一个月未联系");
            holder.lastConnect.setTextColor(context.getResources().getColor(R.color.orange));
        } else {
            if (daysNotConnect == 0) {
                holder.lastConnect.setText("今天刚联系");
                holder.lastConnect.setTextColor(context.getResources().getColor(R.color.dim_light_gray));
            } else {
                holder.lastConnect.setText(daysNotConnect + "天未联系");
                holder.lastConnect.setTextColor(context.getResources().getColor(R.color.dim_light_gray));
            }
        }
        // End Customer Info Initialization

        // Begin InexLatter Initialization
        String sortLetters = customer.getSortLetters();

        // The header appears on row 0 and where the key differs from the row above: keys A, A, B
        // give headers on rows 0 and 2. Empty keys never get one.
        if (position != 0 && (sortLetters == null ||
            sortLetters.equals(((Customer) getItem(position - 1)).getSortLetters()))) {
            holder.header.setVisibility(View.GONE);
        } else if ("".equals(sortLetters)) {
            holder.header.setVisibility(View.GONE);
        } else {
            holder.header.setVisibility(View.VISIBLE);
            holder.header.setText(sortLetters);
        }

        return convertView;
    }

    /**
     * Both values must be non-null; otherwise the call leaves location unchanged and does not
     * refresh.
     */
    public void setCurrentLatlng(Double latitude, Double longitude) {
        if (latitude != null && longitude != null) {
            this.location = new LatLng(latitude, longitude);
            notifyDataSetChanged();
        }
    }

    /**
     * Removes only the first customer with this id. Returns false without refreshing when nothing
     * matches.
     */
    public boolean deleteItem(int customerId) {
        IndexLetter ret = null;

        // 判断客户是否在地址本中
        for (IndexLetter letter : list) {
            if (((Customer) letter).getId() == customerId) {
                ret = letter;
                break;
            }
        }

        // 如果在地址本中，更新地址本并刷新显示
        if (ret != null) {
            list.remove(ret);
            notifyDataSetChanged();
            return true;
        }

        return false;
    }

    /**
     * Copies only the focus flag onto the first customer with the same id; every other field of
     * newCustomer is ignored, and nothing refreshes when no id matches.
     */
    public void updateItem(Customer newCustomer) {
        IndexLetter ret = null;

        // 判断客户是否在地址本中
        for (IndexLetter letter : list) {
            if (((Customer) letter).getId() == newCustomer.getId()) {
                ret = letter;
                ((Customer) letter).setIsFocus(newCustomer.getIsFocus());
                break;
            }
        }

        // 如果在地址本中，更新地址本并刷新显示
        if (ret != null) {
            notifyDataSetChanged();
        }
    }
}
