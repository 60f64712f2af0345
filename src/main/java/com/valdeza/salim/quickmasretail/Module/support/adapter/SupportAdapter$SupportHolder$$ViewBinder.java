/*
 * Looks up the twenty views that a support row holder needs inside an inflated row and stores each
 * one in the matching holder field, then sets those same fields back to null on unbind.
 * ButterKnife.bind(this, itemView) in the holder's constructor reaches this class by its name and
 * calls bind with the row view as source, so every field is filled before onBindViewHolder first
 * reads it. The fields fall into the three row containers plus one group of detail views per
 * container, which the adapter shows or hides by support type.
 */
package com.valdeza.salim.quickmasretail.Module.support.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class SupportAdapter$SupportHolder$$ViewBinder<T extends SupportAdapter.SupportHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * Runs each field as a pair of calls: findRequiredView looks the id up under source, then
   * castView turns the result into the field's declared type. The quoted text names the field, so
   * a failure can say which one is affected.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails at once if the row layout lacks the id, rather than leaving a null
    // field for onBindViewHolder to trip over later; castView likewise fails if the id belongs to
    // a view of a different type.
    view = finder.findRequiredView(source, R.id.ll_support_container1, "field 'llSupportContainer1'");
    target.llSupportContainer1 = (LinearLayout) finder.castView(view, R.id.ll_support_container1, "field 'llSupportContainer1'");
    view = finder.findRequiredView(source, R.id.ll_support_container2, "field 'llSupportContainer2'");
    target.llSupportContainer2 = (LinearLayout) finder.castView(view, R.id.ll_support_container2, "field 'llSupportContainer2'");
    view = finder.findRequiredView(source, R.id.ll_support_container3, "field 'llSupportContainer3'");
    target.llSupportContainer3 = (LinearLayout) finder.castView(view, R.id.ll_support_container3, "field 'llSupportContainer3'");
    // From here on the first section's views come in order (product details, list, comments, three
    // dates, sent date), then the same kind of group for the second and third sections.
    view = finder.findRequiredView(source, R.id.tv_product_details, "field 'tvProductDetails'");
    target.tvProductDetails = (TextView) finder.castView(view, R.id.tv_product_details, "field 'tvProductDetails'");
    view = finder.findRequiredView(source, R.id.ll_support_list, "field 'llSupportList'");
    target.llSupportList = (LinearLayout) finder.castView(view, R.id.ll_support_list, "field 'llSupportList'");
    view = finder.findRequiredView(source, R.id.tv_comments, "field 'tvComments'");
    target.tvComments = (TextView) finder.castView(view, R.id.tv_comments, "field 'tvComments'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'tvDate'");
    target.tvDate = (TextView) finder.castView(view, R.id.tv_date, "field 'tvDate'");
    view = finder.findRequiredView(source, R.id.tv_date2, "field 'tvDate2'");
    target.tvDate2 = (TextView) finder.castView(view, R.id.tv_date2, "field 'tvDate2'");
    view = finder.findRequiredView(source, R.id.tv_date3, "field 'tvDate3'");
    target.tvDate3 = (TextView) finder.castView(view, R.id.tv_date3, "field 'tvDate3'");
    view = finder.findRequiredView(source, R.id.tv_sent_date, "field 'tvSentDate'");
    target.tvSentDate = (TextView) finder.castView(view, R.id.tv_sent_date, "field 'tvSentDate'");
    view = finder.findRequiredView(source, R.id.tv_product_details2, "field 'tvProductDetails2'");
    target.tvProductDetails2 = (TextView) finder.castView(view, R.id.tv_product_details2, "field 'tvProductDetails2'");
    view = finder.findRequiredView(source, R.id.ll_support_list2, "field 'llSupportList2'");
    target.llSupportList2 = (LinearLayout) finder.castView(view, R.id.ll_support_list2, "field 'llSupportList2'");
    view = finder.findRequiredView(source, R.id.tv_comments2, "field 'tvComments2'");
    target.tvComments2 = (TextView) finder.castView(view, R.id.tv_comments2, "field 'tvComments2'");
    view = finder.findRequiredView(source, R.id.tv_date22, "field 'tvDate22'");
    target.tvDate22 = (TextView) finder.castView(view, R.id.tv_date22, "field 'tvDate22'");
    view = finder.findRequiredView(source, R.id.tv_sent_date2, "field 'tvSentDate2'");
    target.tvSentDate2 = (TextView) finder.castView(view, R.id.tv_sent_date2, "field 'tvSentDate2'");
    view = finder.findRequiredView(source, R.id.tv_product_details3, "field 'tvProductDetails3'");
    target.tvProductDetails3 = (TextView) finder.castView(view, R.id.tv_product_details3, "field 'tvProductDetails3'");
    view = finder.findRequiredView(source, R.id.ll_support_list3, "field 'llSupportList3'");
    target.llSupportList3 = (LinearLayout) finder.castView(view, R.id.ll_support_list3, "field 'llSupportList3'");
    view = finder.findRequiredView(source, R.id.tv_comments3, "field 'tvComments3'");
    target.tvComments3 = (TextView) finder.castView(view, R.id.tv_comments3, "field 'tvComments3'");
    view = finder.findRequiredView(source, R.id.tv_date23, "field 'tvDate23'");
    target.tvDate23 = (TextView) finder.castView(view, R.id.tv_date23, "field 'tvDate23'");
    view = finder.findRequiredView(source, R.id.tv_sent_date3, "field 'tvSentDate3'");
    target.tvSentDate3 = (TextView) finder.castView(view, R.id.tv_sent_date3, "field 'tvSentDate3'");
  }

  /**
   * Nulls the same twenty fields that bind sets, so that after unbinding the holder no longer
   * refers to the row's views.
   */
  @Override public void unbind(T target) {
    target.llSupportContainer1 = null;
    target.llSupportContainer2 = null;
    target.llSupportContainer3 = null;
    target.tvProductDetails = null;
    target.llSupportList = null;
    target.tvComments = null;
    target.tvDate = null;
    target.tvDate2 = null;
    target.tvDate3 = null;
    target.tvSentDate = null;
    target.tvProductDetails2 = null;
    target.llSupportList2 = null;
    target.tvComments2 = null;
    target.tvDate22 = null;
    target.tvSentDate2 = null;
    target.tvProductDetails3 = null;
    target.llSupportList3 = null;
    target.tvComments3 = null;
    target.tvDate23 = null;
    target.tvSentDate3 = null;
  }
}
