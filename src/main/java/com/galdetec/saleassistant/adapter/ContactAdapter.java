/*
 * Renders Contact entries as an indexed list with section headers, a star rating for importance
 * and a level label. generateSetSortLettersByChineseCharacters assigns each contact a sort key:
 * the uppercase first letter of the name's spelling for type 0, or the full name for type 1.
 * getView shows a header wherever that key changes from the row above. Level ids are turned into
 * text through the levelMap given to the constructor.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.Contact;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.helper.PinyinHelper;
import com.galdetec.saleassistant.widget.RatingBarView;

import java.util.List;
import java.util.Map;

/**
 * 联系人适配器
 */
public class ContactAdapter extends IndexedListAdapter {

	/**
	 * Maps a level id to a JSON object whose "name" field is the text shown. The reference is
	 * stored as given, so later changes to the caller's map appear on the next render.
	 */
	private Map<Integer, JSONObject> levelMap;// 级别MAP

	/**
	 * 构造函数
	 *
	 * @param context 上下文环境
	 */
	public ContactAdapter(Context context, Map<Integer, JSONObject> levelMap) {
		super(context);
		this.levelMap = levelMap;
	}

	/**
	 * 通過中文數據集合设置第一个字母
	 *
	 * @param list 集合
	 * @param type 类型
	 */
	@Override
	public void generateSetSortLettersByChineseCharacters(PinyinHelper pinyinHelper, int type, List<IndexLetter> list) {
		// Items must be Contact instances. With type 1, each distinct name forms its own group. An
		// empty or null spelling or name, or an unknown type, yields "#".
		for (IndexLetter indexedItem : list) {
			String str = "";
			if (type == 0) {
				str = pinyinHelper.getSelling(((Contact) indexedItem).getName());//获取用户名首拼
			} else if (type == 1) {//按名称分组
				str = ((Contact) indexedItem).getName();
			}
			//判断是否有值
			if (!TextUtils.isEmpty(str)) {
				if (type == 0) {
					String sortSpy = str.substring(0, 1)//设置第一个字母
							.toUpperCase();
					if (sortSpy.matches("[A-Z]")) {
						indexedItem.setSortLetters(sortSpy.toUpperCase());//通过首字母分组
					} else {
						indexedItem.setSortLetters("#");//无首字母的都放在最下面
					}
				} else if (type == 1) {//按名称分组
					indexedItem.setSortLetters(str);//通过名称分组
				}
			} else {
				indexedItem.setSortLetters("#");//无首字母的都放在最下面
			}
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// No holder is kept here, so the five views are looked up with findViewById again on every
		// bind, whether the row is recycled or new.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_contact_list, null);
		}
		TextView nameView = (TextView) convertView.findViewById(R.id.tv_name);
		TextView companyView = (TextView) convertView.findViewById(R.id.tv_company);
		TextView headerView = (TextView) convertView.findViewById(R.id.tv_header);
		RatingBarView importantView = (RatingBarView) convertView.findViewById(R.id.rb_important);
		TextView levelView = (TextView) convertView.findViewById(R.id.tv_level);

		Contact contact = (Contact) getItem(position);
		String currentStr = contact.getSortLetters();
		String previousStr = position != 0 ? ((Contact) getItem(position - 1)).getSortLetters() : null;
		if (position == 0 || currentStr != null && !currentStr.equals(previousStr)) {
			if ("".equals(currentStr)) {
				headerView.setVisibility(View.GONE);
			} else {
				headerView.setVisibility(View.VISIBLE);
				headerView.setText(currentStr);
			}
		} else {
			headerView.setVisibility(View.GONE);
		}
		nameView.setText(contact.getName());
		companyView.setText(contact.getCustomerName());
		importantView.setStarRatingScore(contact.getImportantDegree());
		// Level text is set only for a positive level that levelMap contains. Otherwise levelView
		// is left empty.
		levelView.setText("");
		if (contact.getLevel() > 0) {
			JSONObject json = levelMap.get(contact.getLevel());
			if (json != null) {
				levelView.setText(json.getString("name"));
			}
		}


		return convertView;
	}
}
