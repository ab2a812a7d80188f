/*
 * Shows one expense claim for approval: its line items, total, related business text and photo
 * thumbnails. The claim is read from the "expense" argument in onCreate. initFragmentView converts
 * the thumbnail size and margin from dp to pixels before bindData runs, because addPhoto uses
 * these values for each thumbnail's layout and its Picasso resize. Each thumbnail stores its path
 * in its tag, and a tap opens that path in ShowBigImageActivity.
 */
package com.galdetec.saleassistant.fragment.platform;

import android.content.Intent;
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
import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.activity.platform.ShowBigImageActivity;
import com.galdetec.saleassistant.entity.approve.ExpenseAccountSubmit;
import com.galdetec.saleassistant.fragment.BaseFragment;

import java.text.DecimalFormat;

/**
 * 费用审批内容页
 */
public class ExpenseApproveFragment extends BaseFragment implements View.OnClickListener {


    /**
     * 费用实体类
     */
    private ExpenseAccountSubmit expense;
    
    /**
     * 费用内容文本
     */
    private TextView itemText;
    
    /**
     * 费用总金额文本
     */
    private TextView moneyText;
    
    /**
     * 关联业务文本
     */
    private TextView businessText;
    
    /**
     * 照片容器
     */
    private LinearLayout photoContainer;
    
    /**
     * 图片宽高
     */
    private int thumbSize = 65;

    /**
     * 图片外边距
     */
    private int thumbMargin = 6;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            expense = args.getParcelable("expense");
        }
    }

    @Override
    public View initFragmentView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        fragmentView = inflater.inflate(R.layout.fragment_expense_approve_content, null);
        // For example, on a screen with density 2.0, 65dp becomes 130 and 6dp becomes 12. The int
        // cast drops any fraction.
        thumbSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 65,
                resources.getDisplayMetrics());
        thumbMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
                resources.getDisplayMetrics());
        bindViews();
        bindData();
        return fragmentView;
    }

    /**
     * 绑定VIEW
     */
    private void bindViews() {
        itemText = (TextView) fragmentView.findViewById(R.id.tv_approve_expense_item);
        moneyText = (TextView) fragmentView.findViewById(R.id.tv_approve_expense_money);
        businessText = (TextView) fragmentView.findViewById(R.id.tv_approve_business);
        photoContainer = (LinearLayout) fragmentView.findViewById(R.id.lay_photo_container);
    }

    /**
     * 绑定数据
     */
    private void bindData() {
        if (expense != null){
            // The items field is a JSON array string whose objects supply name, money and note.
            JSONArray items = JSON.parseArray(expense.getItems());
            
            StringBuilder sb = new StringBuilder();
            JSONObject item;
            // Each item becomes two lines, the name with its money and then its note, with a
            // newline between items but none after the last. Money is formatted to two decimals,
            // for example 12.5 becomes "12.50", and is then inserted into the product_money_format
            // resource.
            for (int i = 0; i < items.size(); i++) {
                item = items.getJSONObject(i);
                sb.append(item.getString("name")).append(" ");
                sb.append("金额:").append(String.format(resources.getString(R.string.product_money_format), 
                        new DecimalFormat("0.00").format(item.getDoubleValue("money")))).append("元").append("\n");
                sb.append("备注:").append(item.getString("note"));
                if (i != items.size()-1){
                    sb.append("\n");
                }
            }
            
            itemText.setText(sb.toString());
            moneyText.setText(String.format(resources.getString(R.string.product_money_format), 
                    new DecimalFormat("0.00").format(expense.getTotalMoney()))+"元");
            // The contract, customer and opportunity names are joined directly with no separator.
            businessText.setText(expense.getContractName()+expense.getCustomerName()+expense.getOpportunityName());
            
            // Each entry of the images JSON array is handed to addPhoto, which skips empty ones.
            JSONArray arrays = JSON.parseArray(expense.getImages());
            for (int i = 0; i < arrays.size(); i++) {
                addPhoto(arrays.getString(i));
            }
        }
    }

    /**
     * 添加图片
     * @param filePath
     */
    private void addPhoto(String filePath) {
        if (!TextUtils.isEmpty(filePath)){
            // A thumbnail is a square of thumbSize with thumbMargin on every side. It is added to
            // the container before Picasso loads into it, and the same drawable serves as both
            // placeholder and error image.
            ImageView imageView = new ImageView(getActivity());
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(thumbSize, thumbSize);
            lp.setMargins(thumbMargin, thumbMargin, thumbMargin, thumbMargin);
            imageView.setLayoutParams(lp);
            photoContainer.addView(imageView);
            imageView.setTag(filePath);
            Picasso.with(getActivity())
            .load(filePath)
            .resize(thumbSize, thumbSize)
            .centerCrop()
            .placeholder(R.drawable.default_product_thumbnail)  
            .error(R.drawable.default_product_thumbnail)
            .into(imageView);
            imageView.setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View view) {
        // This relies on the tag set in addPhoto, and only those thumbnails have this listener.
        String imageUrl = view.getTag().toString();
        Intent intent = new Intent(getActivity(), ShowBigImageActivity.class);
        intent.putExtra("imageUrl", imageUrl);
        startActivity(intent);
    }
}
