package com.valdeza.salim.quickmasretail.Model.order;

import java.io.Serializable;

/**
 * One online order, as the order screens share it.
 */
public class ProductOrder implements Serializable {
}
