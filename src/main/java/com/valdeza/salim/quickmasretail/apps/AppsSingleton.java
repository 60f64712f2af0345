/*
 * Holds one instance, made on first request, whose order and notification lists any screen can
 * read or replace for as long as the process lives. getAllOrderList hands out the field itself,
 * not a copy, so a change made through it is seen by every caller.
 */
package com.valdeza.salim.quickmasretail.apps;

import com.valdeza.salim.quickmasretail.Model.POS.AutomationNotificationInfo;
import com.valdeza.salim.quickmasretail.Model.order.ProductOrder;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists shared between screens for the life of the process.
 */
public class AppsSingleton {

    private static AppsSingleton instance;

    private List<ProductOrder> allOrderList = new ArrayList<>();
    private List<AutomationNotificationInfo> notificationInfoList = new ArrayList<>();

    public static synchronized AppsSingleton getAppsSingletonInstance() {
        if (instance == null) instance = new AppsSingleton();
        return instance;
    }

    public List<ProductOrder> getAllOrderList() {
        return allOrderList;
    }

    public void setAllOrderList(List<ProductOrder> allOrderList) {
        // A null list is swapped for an empty one, so getAllOrderList never returns null.
        this.allOrderList = allOrderList == null ? new ArrayList<>() : allOrderList;
    }

    public void setNotificationInfoList(List<AutomationNotificationInfo> notificationInfoList) {
        this.notificationInfoList = notificationInfoList;
    }
}
