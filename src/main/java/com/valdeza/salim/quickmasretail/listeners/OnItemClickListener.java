/*
 * Declares overloaded onClick hooks, one for a ProductOrder and one for a PosInvoice; the argument
 * type decides which runs.
 */
package com.valdeza.salim.quickmasretail.listeners;

import com.valdeza.salim.quickmasretail.Model.POS.PosInvoice;
import com.valdeza.salim.quickmasretail.Model.order.ProductOrder;

public interface OnItemClickListener {

    void onClick(ProductOrder productOrder);

    void onClick(PosInvoice posInvoice);


}
