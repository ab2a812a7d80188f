/*
 * Gives each sales opportunity a sort key taken from its name and binds the list rows, showing a
 * header with that key above the first row of each run of equal keys. The headers rely on the keys
 * set by the first method, since getView compares each item's key with the one before it.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.entity.SaleOpportunity;
import com.galdetec.saleassistant.helper.PinyinHelper;

import java.util.List;

public class SaleChanceSelectAdapter extends IndexedListAdapter {

	public SaleChanceSelectAdapter(Context context) {
		super(context);
	}

	/**
	 * sort 0: use the first letter of the name's spelling; sort 1: use the name itself.
	 */
	@Override
	public void generateSetSortLettersByChineseCharacters(PinyinHelper helper, int sort, List<IndexLetter> items) {
		String linkMan = "";
		for (IndexLetter item : items) {
			linkMan = "";
			if(sort == 0){
				linkMan = helper.getSelling(((SaleOpportunity) item).getName());
			}else if(sort == 1){
				linkMan = ((SaleOpportunity) item).getName();
			}

			if (!TextUtils.isEmpty(linkMan)) {
				if(sort == 0){
					// With sort 0 only the first character counts, upper-cased: a spelling
					// starting with "b" gives "B", while one starting with a digit or other
					// non-letter gives "#".
					String sortString = linkMan.substring(0, 1).toUpperCase();
					if (sortString.matches("[A-Z]")) {
						item.setSortLetters(sortString.toUpperCase());
					} else {
						item.setSortLetters("#");
					}
				}else if(sort == 1){
					// With sort 1 the whole name is the key, so a header appears wherever the name
					// changes.
					item.setSortLetters(linkMan);
				}
			}else{
				// An empty or null spelling or name files the item under "#"; so does a sort value
				// other than 0 or 1, which leaves the text empty.
				item.setSortLetters("#");
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SaleChanceSelectViewHolder holder;
		if(convertView == null){
			holder = new SaleChanceSelectViewHolder(this);
			convertView = inflater.inflate(R.layout.item_sale_chance_select_list, null);
			holder.headerView = (TextView) convertView.findViewById(R.id.tv_header);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			convertView.setTag(holder);
		}else{
			holder = (SaleChanceSelectViewHolder) convertView.getTag();
		}

		SaleOpportunity saleOpportunity = (SaleOpportunity) getItem(position);
		holder.nameView.setText(saleOpportunity.getName());

		String sortLetters = saleOpportunity.getSortLetters();
		// The header is hidden when the row is not first and its key is null or equals the
		// previous row's key; otherwise it shows the key unless the key is empty. Rows keyed A, A,
		// B show headers on rows 0 and 2.
		if (position != 0 && (sortLetters == null || sortLetters.equals(((SaleOpportunity) getItem(position - 1)).getSortLetters()))) {
			holder.headerView.setVisibility(View.GONE);
		} else {
			if("".equals(sortLetters)){
				holder.headerView.setVisibility(View.GONE);
			}else{
				holder.headerView.setVisibility(View.VISIBLE);
				holder.headerView.setText(sortLetters);
			}
		}

		return convertView;
	}

}
