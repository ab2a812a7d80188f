/*
 * Connects ChatSingleInfoActivity's four view fields to their layout ids through ButterKnife, and
 * sets them back to null on unbind.
 */
package com.galdetec.saleassistant.activity.im;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import com.galdetec.saleassistant.R;

public class ChatSingleInfoActivity$$ViewBinder<T extends com.galdetec.saleassistant.activity.im.ChatSingleInfoActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is not found in source, so all four ids must exist in
    // the activity's layout. The quoted field name is used in that error message, and castView
    // reports a type mismatch the same way.
    view = finder.findRequiredView(source, R.id.imageView, "field 'mImageView'");
    target.mImageView = finder.castView(view, R.id.imageView, "field 'mImageView'");
    view = finder.findRequiredView(source, R.id.tv_company, "field 'mCompanyTv'");
    target.mCompanyTv = finder.castView(view, R.id.tv_company, "field 'mCompanyTv'");
    view = finder.findRequiredView(source, R.id.tv_department, "field 'mDepartmentTv'");
    target.mDepartmentTv = finder.castView(view, R.id.tv_department, "field 'mDepartmentTv'");
    view = finder.findRequiredView(source, R.id.tv_position, "field 'mPositionTv'");
    target.mPositionTv = finder.castView(view, R.id.tv_position, "field 'mPositionTv'");
  }

  @Override public void unbind(T target) {
    // Nulling the fields drops the view references once the binding is released.
    target.mImageView = null;
    target.mCompanyTv = null;
    target.mDepartmentTv = null;
    target.mPositionTv = null;
  }
}
