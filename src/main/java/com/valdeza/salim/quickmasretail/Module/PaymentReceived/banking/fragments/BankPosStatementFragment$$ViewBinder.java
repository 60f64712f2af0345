/*
 * Connects the eight view fields of BankPosStatementFragment to the views in its layout for
 * ButterKnife. bind looks up each view by its resource ID in the source, casts it to the field's
 * declared type and stores it on the target fragment. unbind sets the same eight fields back to
 * null. The fragment's fields must stay non-private so these direct assignments from the same
 * package compile.
 */
package com.valdeza.salim.quickmasretail.Module.PaymentReceived.banking.fragments;

import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.ButterKnife;

import com.valdeza.salim.quickmasretail.R;

public class BankPosStatementFragment$$ViewBinder<T extends BankPosStatementFragment> implements ButterKnife.ViewBinder<T> {

    /**
     * Each findRequiredView call gets the resource ID plus a field description that ButterKnife
     * uses in its error when the view is absent, and castView then casts to the field's type.
     * Fields are assigned in order, so a failure stops binding with the earlier fields already
     * set.
     */
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        target.tvWithdrawnDeposit = (AppCompatTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_withdrawn_deposit, "field 'tvWithdrawnDeposit'"), R.id.tv_withdrawn_deposit, "field 'tvWithdrawnDeposit'");
        target.tvTransfer = (AppCompatTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_transfer, "field 'tvTransfer'"), R.id.tv_transfer, "field 'tvTransfer'");
        target.tvStatement = (AppCompatTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_statement, "field 'tvStatement'"), R.id.tv_statement, "field 'tvStatement'");
        target.ibDateSelection = (AppCompatImageButton) finder.castView((View) finder.findRequiredView(source, R.id.ib_date_selection, "field 'ibDateSelection'"), R.id.ib_date_selection, "field 'ibDateSelection'");
        target.lvStatement = (ListView) finder.castView((View) finder.findRequiredView(source, R.id.lv_statement, "field 'lvStatement'"), R.id.lv_statement, "field 'lvStatement'");
        target.tvFromDate = (AppCompatTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_from_date, "field 'tvFromDate'"), R.id.tv_from_date, "field 'tvFromDate'");
        target.tvToDate = (AppCompatTextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_to_date, "field 'tvToDate'"), R.id.tv_to_date, "field 'tvToDate'");
        target.acTvStatementSync = (AppCompatTextView) finder.castView((View) finder.findRequiredView(source, R.id.ac_tv_statement_sync, "field 'acTvStatementSync'"), R.id.ac_tv_statement_sync, "field 'acTvStatementSync'");
    }

    /**
     * Nulls exactly the eight fields that bind sets, so the fragment no longer references the
     * layout's views after unbinding.
     */
    @Override
    public void unbind(T target) {
        target.tvWithdrawnDeposit = null;
        target.tvTransfer = null;
        target.tvStatement = null;
        target.ibDateSelection = null;
        target.lvStatement = null;
        target.tvFromDate = null;
        target.tvToDate = null;
        target.acTvStatementSync = null;
    }
}
