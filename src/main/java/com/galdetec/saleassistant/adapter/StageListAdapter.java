/*
 * Binds sales stages to single-text rows, each showing the stage name in a dialog-list item
 * layout; the holder kept in the row's tag avoids repeated view lookups.
 */
package com.galdetec.saleassistant.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.SalesStage;

public class StageListAdapter extends BaseListAdapter<SalesStage> {

	public StageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StageViewHolder holder;
		if(convertView == null){
			holder = new StageViewHolder(this);
			convertView = inflater.inflate(R.layout.item_dialog_content_view_list, null);
			holder.stageNameView = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(holder);
		}else{
			holder = (StageViewHolder) convertView.getTag();
		}

		SalesStage stage = (SalesStage) getItem(position);
		// Only the stage name is shown; the row reads no other stage field.
		holder.stageNameView.setText(stage.getStageName());

		return convertView;
	}
}
