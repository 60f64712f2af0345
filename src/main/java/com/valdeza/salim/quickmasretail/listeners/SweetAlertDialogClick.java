/*
 * Declares confirm and cancel hooks, each receiving the SweetAlertDialog that was clicked.
 */
package com.valdeza.salim.quickmasretail.listeners;

import cn.pedant.SweetAlert.SweetAlertDialog;

public interface SweetAlertDialogClick {

    void onConfirmClick(SweetAlertDialog sweetAlertDialog);

    void onCancelClick(SweetAlertDialog sweetAlertDialog);

}
