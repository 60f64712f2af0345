/*
 * Declares one hook that receives a phone number as a string.
 */
package com.valdeza.salim.quickmasretail.listeners;

public interface PhoneCall {

    void onPhoneCall(String phoneNo);

}
