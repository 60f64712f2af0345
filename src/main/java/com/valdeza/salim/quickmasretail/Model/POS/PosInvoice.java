package com.valdeza.salim.quickmasretail.Model.POS;

import java.io.Serializable;

/**
 * One line of a POS invoice.
 */
public class PosInvoice implements Serializable {
}
