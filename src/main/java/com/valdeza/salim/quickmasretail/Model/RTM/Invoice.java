/*
 * Holds one shared static string that route-sale models read as their invoice prefix.
 */
package com.valdeza.salim.quickmasretail.Model.RTM;

/**
 * What route-sale invoices have in common: the prefix shown before an invoice's number.
 */
public class Invoice {

    public static String prefix = "RTM-";
}
