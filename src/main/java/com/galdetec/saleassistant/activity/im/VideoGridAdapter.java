/*
 * Fills a video-picking grid whose first cell is always a "record video" tile, followed by one
 * cell per entry of the owning activity's video list, so adapter positions are shifted by one
 * against that list. Views are recycled through an ItemViewHolder kept in the view tag. The
 * thumbnail height is shared state: setItemHeight swaps in new layout params and refreshes the
 * grid, and getView re-applies them to any recycled view whose height no longer matches.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galdetec.android.common.utils.FileUtils;
import com.galdetec.saleassistant.R;
import com.galdetec.saleassistant.entity.im.VideoEntity;
import com.galdetec.saleassistant.media.TimeFormatter;

class VideoGridAdapter extends BaseAdapter {
	
	final ImChooseVideoActivity activity;
	
	/** 缩略图的高度 */
	private int itemHeight = 0;
	
	/**
	 * Starts as MATCH_PARENT in both directions and is replaced, never mutated, by setItemHeight.
	 */
	private RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
	
	public VideoGridAdapter(ImChooseVideoActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public int getCount() {
		// The extra slot is the record tile at position 0, so an empty video list still yields one
		// cell.
		return activity.videos.size() + 1;
	}

	@Override
	public Object getItem(int position) {
		// Position 0 has no backing entity and returns null; position n maps to videos[n - 1].
		return position == 0 ? null : activity.videos.get(position-1);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = null;
		ItemViewHolder holder = null;
		if(convertView == null) {
			holder = new ItemViewHolder(this);
			view   = LayoutInflater.from(activity.context)
						.inflate(R.layout.item_video_thumbnail_grid, parent, false);
			
			holder.playIcon     = (ImageView)view.findViewById(R.id.imageView);   // 视频截图
			holder.statusIcon   = (ImageView)view.findViewById(R.id.video_icon);
			holder.titleText    = (TextView)view.findViewById(R.id.chatting_length_iv); // 视频时长
	        holder.subtitleText = (TextView)view.findViewById(R.id.chatting_size_iv);   // 视频文件大小
	        holder.playIcon.setScaleType(ImageView.ScaleType.CENTER_CROP);
	        holder.playIcon.setLayoutParams(itemParams);
	        
			view.setTag(holder);
		} else {
			holder = (ItemViewHolder)convertView.getTag();
			view   = convertView;
		}
		
		// A recycled view may still carry params from an older height; e.g. after
		// setItemHeight(200), a view built at the old height fails this check and is given the new
		// params.
		if(holder.playIcon.getLayoutParams().height != itemHeight) {
			holder.playIcon.setLayoutParams(itemParams);
		}
		
		
		if(position == 0) { // 拍摄视频
			holder.statusIcon.setVisibility(View.GONE);
	        holder.titleText.setVisibility(View.GONE);
	        holder.subtitleText.setText(activity.resources.getString(R.string.video_record));
	        holder.playIcon.setImageResource(R.drawable.icon_record_video);
		} else {
	        VideoEntity videoItem = activity.videos.get(position - 1);
	        holder.statusIcon.setVisibility(View.VISIBLE);
	        holder.titleText.setVisibility(View.VISIBLE);
	        holder.titleText.setText(TimeFormatter.toTimeByMillisecond(videoItem.duration));
	        holder.subtitleText.setText(FileUtils.formatFileSize(videoItem.size));
	        // A new task is started on every bind, recycled views included, and it receives the
	        // holder and the video's file path.
	        new VideoThumbnailTask(activity, holder, videoItem.filePath).execute();
		}
		return view;
	}
	
	/**
	 * Does nothing for an unchanged height, so repeated calls with the same value cause no
	 * refresh; a new value rebuilds the params as MATCH_PARENT wide by that height and redraws
	 * every visible cell.
	 */
	public void setItemHeight(int height) {
		if(height != itemHeight) {
			itemHeight = height;
			itemParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, itemHeight);
            notifyDataSetChanged();
		}
	}
	
}
