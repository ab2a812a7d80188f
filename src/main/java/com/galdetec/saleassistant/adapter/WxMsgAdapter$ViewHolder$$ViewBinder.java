/*
 * Binds a message-row holder to its views. bind finds ten views by id and assigns them to the
 * holder. First is the time header. Next is a single-message group: its layout, title, date, image
 * and content text. Last is a multi-message group: its layout, cover image, title and a layout
 * that holds the child rows. The adapter shows one group and hides the other, but both are always
 * bound because the same row layout holds both. unbind sets all ten fields back to null.
 */
package com.galdetec.saleassistant.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.galdetec.saleassistant.R;

/**
 * 微信消息
 */
public class WxMsgAdapter$ViewHolder$$ViewBinder<T extends WxMsgAdapter$ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(ButterKnife.Finder finder, final T target, Object source) {
    // The quoted field name is passed to findRequiredView and castView, which report it when the
    // id is absent or the view is not of the cast type.
    target.mTimeTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.time_textView, "field 'mTimeTv'"), R.id.time_textView, "field 'mTimeTv'");
    // The single-message group starts here: mSingleLl is the container whose visibility the
    // adapter switches, and the next four views sit inside it.
    target.mSingleLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.single_linearLayout, "field 'mSingleLl'"), R.id.single_linearLayout, "field 'mSingleLl'");
    target.mSingleTitleTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.single_textView, "field 'mSingleTitleTv'"), R.id.single_textView, "field 'mSingleTitleTv'");
    target.mSingleDateTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.single_date_textView, "field 'mSingleDateTv'"), R.id.single_date_textView, "field 'mSingleDateTv'");
    target.mSingleIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.single_imageView, "field 'mSingleIv'"), R.id.single_imageView, "field 'mSingleIv'");
    target.mSingleContentTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.single_content_textView, "field 'mSingleContentTv'"), R.id.single_content_textView, "field 'mSingleContentTv'");
    // The multi-message group starts here: mMultiRl is the container the adapter switches, and
    // mMultiChildLl receives the child rows that the adapter inflates itself.
    target.mMultiRl = (RelativeLayout) finder.castView((View) finder.findRequiredView(source, R.id.multi_relativeLayout, "field 'mMultiRl'"), R.id.multi_relativeLayout, "field 'mMultiRl'");
    target.mMultiIv = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.multi_imageView, "field 'mMultiIv'"), R.id.multi_imageView, "field 'mMultiIv'");
    target.mMultiTv = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.multi_textView, "field 'mMultiTv'"), R.id.multi_textView, "field 'mMultiTv'");
    target.mMultiChildLl = (LinearLayout) finder.castView((View) finder.findRequiredView(source, R.id.multi_child_linearLayout, "field 'mMultiChildLl'"), R.id.multi_child_linearLayout, "field 'mMultiChildLl'");
  }

  @Override
  public void unbind(T target) {
    // Clearing the fields in bind order releases every reference the holder kept to the row's
    // views.
    target.mTimeTv = null;
    target.mSingleLl = null;
    target.mSingleTitleTv = null;
    target.mSingleDateTv = null;
    target.mSingleIv = null;
    target.mSingleContentTv = null;
    target.mMultiRl = null;
    target.mMultiIv = null;
    target.mMultiTv = null;
    target.mMultiChildLl = null;
  }
}
