/*
 * Turns AddressBook entries into rows of an indexed contact list with section headers.
 * generateSetSortLettersByChineseCharacters gives each entry a sort key. For type 0 the key is the
 * uppercase first letter of the name's spelling from PinyinHelper, and for type 1 it is the whole
 * department string. getView then shows a header on a row whenever that key differs from the row
 * above. Rows are recycled through AddressBookHolder, and the avatar is loaded with Picasso or
 * reset to the default head image.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.AddressBook;
import com.galdetec.saleassistant.entity.IndexLetter;
import com.galdetec.saleassistant.helper.PinyinHelper;

import java.util.List;

/**
 * 通讯录适配器
 */
public class AddressBookAdapter extends IndexedListAdapter {
	/**
	 * 构造函数
	 *
	 * @param context 上下文环境
	 */
	public AddressBookAdapter(Context context) {
		super(context);
	}

	/**
	 * 通過中文數據集合设置第一个字母
	 *
	 * @param list 集合
	 * @param type 类型
	 */
	@Override
	public void generateSetSortLettersByChineseCharacters(PinyinHelper pinyinHelper, int type, List<IndexLetter> list) {
		// Every item must be an AddressBook, since each one is cast. A type other than 0 or 1
		// leaves str empty, so the item falls through to "#".
		for (IndexLetter indexedItem : list) {
			String str = "";
			if (type == 0) {
				str = pinyinHelper.getSelling(((AddressBook) indexedItem).getName());//获取用户名首拼
			} else if (type == 1) {//按部门分组
				str = ((AddressBook) indexedItem).getDepartment();
			}
			//判断是否有值
			if (!TextUtils.isEmpty(str)) {
				if (type == 0) {
					// Only the first character is kept. If getSelling returns "zhang", the key is
					// "Z". A first character that is a digit or symbol fails the [A-Z] test and
					// becomes "#".
					String sortSpy = str.substring(0, 1)//设置第一个字母
							.toUpperCase();
					if (sortSpy.matches("[A-Z]")) {
						indexedItem.setSortLetters(sortSpy.toUpperCase());//通过首字母分组
					} else {
						indexedItem.setSortLetters("#");//无首字母的都放在最下面
					}
				} else if (type == 1) {//按部门分组
					indexedItem.setSortLetters(str);//通过部门分组
				}
			} else {
				indexedItem.setSortLetters("#");//无首字母的都放在最下面
			}

		}
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		AddressBookHolder holder;
		if (convertView == null) {
			holder = new AddressBookHolder(this);
			convertView = inflater.inflate(R.layout.item_address_book_member_list, null);
			holder.headerView = (TextView) convertView.findViewById(R.id.tv_header);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.departmentView = (TextView) convertView.findViewById(R.id.tv_company);
			holder.positionView = (TextView) convertView.findViewById(R.id.tv_level);
			holder.headView = (ImageView) convertView.findViewById(R.id.iv_head);
			convertView.setTag(holder);
		} else {
			holder = (AddressBookHolder) convertView.getTag();
		}
		AddressBook addressBook = (AddressBook) getItem(position);
		String currentStr = addressBook.getSortLetters();
		String previousStr = position != 0 ? ((AddressBook) getItem(position - 1)).getSortLetters() : null;
		// A header appears at row 0 and wherever the key changes, so keys A, A, B put headers on
		// rows 0 and 2. Getting one header per group therefore needs the list sorted by key. An
		// empty key hides the header.
		if (position == 0 || currentStr != null && !currentStr.equals(previousStr)) {
			if ("".equals(currentStr)) {
				holder.headerView.setVisibility(View.GONE);
			} else {
				holder.headerView.setVisibility(View.VISIBLE);
				holder.headerView.setText(currentStr);
			}
		} else {
			holder.headerView.setVisibility(View.GONE);
		}
		holder.nameView.setText(addressBook.getName());//(R.id.tv_name)
		holder.departmentView.setText(addressBook.getDepartment());//(R.id.tv_company) Department
		holder.positionView.setText(addressBook.getPosition());//(R.id.tv_level) Position

		if (!TextUtils.isEmpty(addressBook.getAvatar())) {
			Picasso.with(context).load(addressBook.getAvatar()).error(R.drawable.default_user_head).placeholder(R.drawable.default_user_head).into(holder.headView);
		} else {
			// Cancelling any pending load for this recycled ImageView stops an earlier row's
			// avatar from arriving after the default image is set.
			Picasso.with(context).cancelRequest(holder.headView);
			holder.headView.setImageResource(R.drawable.default_user_head);
		}
		return convertView;
	}
}
