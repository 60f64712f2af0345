/*
 * Holds the values of an exit request (bill, hours, entry and exit times, amount paid and
 * balance), all as strings.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model;

public class ParkingExitReq {
    private String bill;
    private String hour;
    private String inTime;
    private String outTime;
    private String paid;
    private String balance;

    /**
     * All six parameters are Strings, so swapping two arguments compiles silently. The fields are
     * set only here, since the class has no setters.
     */
    public ParkingExitReq(String bill, String hour, String inTime, String outTime, String paid, String balance) {
        this.bill = bill;
        this.hour = hour;
        this.inTime = inTime;
        this.outTime = outTime;
        this.paid = paid;
        this.balance = balance;
    }

    public String getBill() {
        return bill;
    }



    public String getHour() {
        return hour;
    }



    public String getInTime() {
        return inTime;
    }



    public String getOutTime() {
        return outTime;
    }



    public String getPaid() {
        return paid;
    }



    public String getBalance() {
        return balance;
    }



}
