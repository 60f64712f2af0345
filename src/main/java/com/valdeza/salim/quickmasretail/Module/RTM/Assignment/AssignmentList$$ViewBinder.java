/*
 * Connects AssignmentList's view fields to the views of its inflated layout and releases them
 * again. bind looks up each field's id in source through the ButterKnife Finder, casts the view to
 * the type the field declares and stores it on target; unbind sets the same fields back to null.
 * The fields fall into seven tabs, a title and list for the product section, five category
 * sections each with a list, a title and four total labels, six section containers and three
 * receive-header labels. bind must run after the layout holding all these ids has been set, since
 * every lookup is required.
 */
package com.valdeza.salim.quickmasretail.Module.RTM.Assignment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

/**
 * T is bounded by AssignmentList so the binder can write that class's package-private fields
 * directly; the binder keeps no state of its own, so one instance can bind any number of targets.
 */
public class AssignmentList$$ViewBinder<T extends AssignmentList> implements ButterKnife.ViewBinder<T> {
  /**
   * source is the object the Finder searches, for an activity target the activity itself. Each
   * findRequiredView call throws with the field named in its description string when the id is
   * absent, so a layout missing any of these ids stops binding at that field and leaves every
   * later field unset.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // Tabs
    target.tvProductAll = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_all, "field 'tvProductAll'"), R.id.tv_product_all, "field 'tvProductAll'");
    // Together with tvProductAll above, these six labels make up the seven tabs whose text color
    // and background AssignmentList switches to mark the selected one.
    target.tvProductOnly = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_only, "field 'tvProductOnly'"), R.id.tv_product_only, "field 'tvProductOnly'");
    target.tvProductFree = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_free, "field 'tvProductFree'"), R.id.tv_product_free, "field 'tvProductFree'");
    target.tvProductGift = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_gift, "field 'tvProductGift'"), R.id.tv_product_gift, "field 'tvProductGift'");
    target.tvProductPosm = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_posm, "field 'tvProductPosm'"), R.id.tv_product_posm, "field 'tvProductPosm'");
    target.tvProductCrm = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_crm, "field 'tvProductCrm'"), R.id.tv_product_crm, "field 'tvProductCrm'");
    target.tvProductMi = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_mi, "field 'tvProductMi'"), R.id.tv_product_mi, "field 'tvProductMi'");


    // The product section's title is bound from the id tv_product_titles, with a trailing s unlike
    // the field name, so a layout change has to keep that exact id.
    target.tvProductTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_product_titles, "field 'tvProductTitle'"), R.id.tv_product_titles, "field 'tvProductTitle'");
    // The RecyclerView fields get no layout manager or adapter here; AssignmentList.onCreate adds
    // both after binding.
    target.rvProduct = finder.castView((View) finder.findRequiredView(source, R.id.rv_product, "field 'rvProduct'"), R.id.rv_product, "field 'rvProduct'");
    //Free
    target.rvFree = finder.castView((View) finder.findRequiredView(source, R.id.rv_free, "field 'rvFree'"), R.id.rv_free, "field 'rvFree'");

    // Each category section binds the same five labels under one id pattern, tv_<category>_titles,
    // tv_<category>_total_title and the three totals, so adding a category means one more block
    // like this plus its matching nulls in unbind.
    target.tvFreeTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_free_titles, "field 'tvFreeTitle'"), R.id.tv_free_titles, "field 'tvFreeTitle'");
    target.tvFreeTotalTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_free_total_title, "field 'tvFreeTotalTitle'"), R.id.tv_free_total_title, "field 'tvFreeTotalTitle'");
    target.tvFreeOpeningTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_free_opening_total, "field 'tvFreeOpeningTotal'"), R.id.tv_free_opening_total, "field 'tvFreeOpeningTotal'");
    target.tvFreeSellTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_free_sell_total, "field 'tvFreeSellTotal'"), R.id.tv_free_sell_total, "field 'tvFreeSellTotal'");
    target.tvFreeClosingTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_free_closing_total, "field 'tvFreeClosingTotal'"), R.id.tv_free_closing_total, "field 'tvFreeClosingTotal'");

    //Gift
    target.rvGift = finder.castView((View) finder.findRequiredView(source, R.id.rv_gift, "field 'rvGift'"), R.id.rv_gift, "field 'rvGift'");

    // Gift, POSM, CRM and MI repeat the Free block id for id; the cast target type follows the
    // field declared in AssignmentList, so changing a field's type there changes what the view is
    // cast to here.
    target.tvGiftTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_gift_titles, "field 'tvGiftTitle'"), R.id.tv_gift_titles, "field 'tvGiftTitle'");
    target.tvGiftTotalTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_gift_total_title, "field 'tvGiftTotalTitle'"), R.id.tv_gift_total_title, "field 'tvGiftTotalTitle'");
    target.tvGiftOpeningTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_gift_opening_total, "field 'tvGiftOpeningTotal'"), R.id.tv_gift_opening_total, "field 'tvGiftOpeningTotal'");
    target.tvGiftSellTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_gift_sell_total, "field 'tvGiftSellTotal'"), R.id.tv_gift_sell_total, "field 'tvGiftSellTotal'");
    target.tvGiftClosingTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_gift_closing_total, "field 'tvGiftClosingTotal'"), R.id.tv_gift_closing_total, "field 'tvGiftClosingTotal'");

    //Posm
    target.rvPosm = finder.castView((View) finder.findRequiredView(source, R.id.rv_posm, "field 'rvPosm'"), R.id.rv_posm, "field 'rvPosm'");

    target.tvPosmTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_posm_titles, "field 'tvPosmTitle'"), R.id.tv_posm_titles, "field 'tvPosmTitle'");
    target.tvPosmTotalTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_posm_total_title, "field 'tvPosmTotalTitle'"), R.id.tv_posm_total_title, "field 'tvPosmTotalTitle'");
    target.tvPosmOpeningTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_posm_opening_total, "field 'tvPosmOpeningTotal'"), R.id.tv_posm_opening_total, "field 'tvPosmOpeningTotal'");
    target.tvPosmSellTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_posm_sell_total, "field 'tvPosmSellTotal'"), R.id.tv_posm_sell_total, "field 'tvPosmSellTotal'");
    target.tvPosmClosingTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_posm_closing_total, "field 'tvPosmClosingTotal'"), R.id.tv_posm_closing_total, "field 'tvPosmClosingTotal'");

    //CRM
    target.rvCrm = finder.castView((View) finder.findRequiredView(source, R.id.rv_crm, "field 'rvCrm'"), R.id.rv_crm, "field 'rvCrm'");

    target.tvCrmTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_crm_titles, "field 'tvCrmTitle'"), R.id.tv_crm_titles, "field 'tvCrmTitle'");
    target.tvCrmTotalTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_crm_total_title, "field 'tvCrmTotalTitle'"), R.id.tv_crm_total_title, "field 'tvCrmTotalTitle'");
    target.tvCrmOpeningTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_crm_opening_total, "field 'tvCrmOpeningTotal'"), R.id.tv_crm_opening_total, "field 'tvCrmOpeningTotal'");
    target.tvCrmSellTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_crm_sell_total, "field 'tvCrmSellTotal'"), R.id.tv_crm_sell_total, "field 'tvCrmSellTotal'");
    target.tvCrmClosingTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_crm_closing_total, "field 'tvCrmClosingTotal'"), R.id.tv_crm_closing_total, "field 'tvCrmClosingTotal'");

    //MI
    target.rvMi = finder.castView((View) finder.findRequiredView(source, R.id.rv_mi, "field 'rvMi'"), R.id.rv_mi, "field 'rvMi'");

    target.tvMiTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_mi_titles, "field 'tvMiTitle'"), R.id.tv_mi_titles, "field 'tvMiTitle'");
    target.tvMiTotalTitle = finder.castView((View) finder.findRequiredView(source, R.id.tv_mi_total_title, "field 'tvMiTotalTitle'"), R.id.tv_mi_total_title, "field 'tvMiTotalTitle'");
    target.tvMiOpeningTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_mi_opening_total, "field 'tvMiOpeningTotal'"), R.id.tv_mi_opening_total, "field 'tvMiOpeningTotal'");
    target.tvMiSellTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_mi_sell_total, "field 'tvMiSellTotal'"), R.id.tv_mi_sell_total, "field 'tvMiSellTotal'");
    target.tvMiClosingTotal = finder.castView((View) finder.findRequiredView(source, R.id.tv_mi_closing_total, "field 'tvMiClosingTotal'"), R.id.tv_mi_closing_total, "field 'tvMiClosingTotal'");

    // Container
    target.llProductContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_product_container, "field 'llProductContainer'"), R.id.ll_product_container, "field 'llProductContainer'");
    // These six containers wrap whole sections; AssignmentList switches their visibility to show
    // either every non-empty section or a single one.
    target.llFreeContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_free_container, "field 'llFreeContainer'"), R.id.ll_free_container, "field 'llFreeContainer'");
    target.llGiftContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_gift_container, "field 'llGiftContainer'"), R.id.ll_gift_container, "field 'llGiftContainer'");
    target.llPosmContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_posm_container, "field 'llPosmContainer'"), R.id.ll_posm_container, "field 'llPosmContainer'");
    target.llCrmContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_crm_container, "field 'llCrmContainer'"), R.id.ll_crm_container, "field 'llCrmContainer'");
    target.llMiContainer = finder.castView((View) finder.findRequiredView(source, R.id.ll_mi_container, "field 'llMiContainer'"), R.id.ll_mi_container, "field 'llMiContainer'");

    //Receive Info
    target.tvDataReceiveRoute = finder.castView((View) finder.findRequiredView(source, R.id.tv_data_receive_route, "field 'tvDataReceiveRoute'"), R.id.tv_data_receive_route, "field 'tvDataReceiveRoute'");
    target.tvDataReceivePeriod = finder.castView((View) finder.findRequiredView(source, R.id.tv_data_receive_period, "field 'tvDataReceivePeriod'"), R.id.tv_data_receive_period, "field 'tvDataReceivePeriod'");
    // tvDataReceive is both a label and a button: AssignmentList sets its text to Receive or
    // Received and later reads that text back in onClick to decide what a tap does.
    target.tvDataReceive = finder.castView((View) finder.findRequiredView(source, R.id.tv_data_receive, "field 'tvDataReceive'"), R.id.tv_data_receive, "field 'tvDataReceive'");

  }

  /**
   * Nulls each of the 48 fields that bind assigns, dropping the target's references to its views;
   * after this call any method call on those fields in AssignmentList throws NullPointerException
   * until bind runs again.
   */
  @Override public void unbind(T target) {
    target.tvProductAll = null;
    target.tvProductOnly = null;
    target.tvProductFree = null;
    target.tvProductGift = null;
    target.tvProductPosm = null;
    target.tvProductCrm = null;
    target.tvProductMi = null;
    target.tvProductTitle = null;
    target.rvProduct = null;
    target.rvFree = null;
    target.tvFreeTitle = null;
    target.tvFreeTotalTitle = null;
    target.tvFreeOpeningTotal = null;
    target.tvFreeSellTotal = null;
    target.tvFreeClosingTotal = null;
    target.rvGift = null;
    target.tvGiftTitle = null;
    target.tvGiftTotalTitle = null;
    target.tvGiftOpeningTotal = null;
    target.tvGiftSellTotal = null;
    target.tvGiftClosingTotal = null;
    target.rvPosm = null;
    target.tvPosmTitle = null;
    target.tvPosmTotalTitle = null;
    target.tvPosmOpeningTotal = null;
    target.tvPosmSellTotal = null;
    target.tvPosmClosingTotal = null;
    target.rvCrm = null;
    target.tvCrmTitle = null;
    target.tvCrmTotalTitle = null;
    target.tvCrmOpeningTotal = null;
    target.tvCrmSellTotal = null;
    target.tvCrmClosingTotal = null;
    target.rvMi = null;
    target.tvMiTitle = null;
    target.tvMiTotalTitle = null;
    target.tvMiOpeningTotal = null;
    target.tvMiSellTotal = null;
    target.tvMiClosingTotal = null;


    // Containers and receive labels are cleared as well, matching the last two groups in bind; a
    // field added to bind without a line here would keep its view after unbinding.
    target.llProductContainer = null;
    target.llFreeContainer = null;
    target.llGiftContainer = null;
    target.llPosmContainer = null;
    target.llCrmContainer = null;
    target.llMiContainer = null;

    target.tvDataReceiveRoute = null;
    target.tvDataReceivePeriod = null;
    target.tvDataReceive = null;

  }
}
