/*
 * Bundles a bulk download reply with four datasets (invoices, members, rates and capacities), each
 * held as a list paired with a count field, plus the status fields inherited from ApiStatus. The
 * class only stores and returns these values. It neither fills a list from its count nor checks
 * one against the other, so callers decide which to rely on.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model;

import com.valdeza.salim.quickmasretail.Module.parking.model.data.CapacityInfo;
import com.valdeza.salim.quickmasretail.Module.parking.model.data.InvoiceInfo;
import com.valdeza.salim.quickmasretail.Module.parking.model.data.MemberInfo;
import com.valdeza.salim.quickmasretail.Module.parking.model.data.RateInfo;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;

import java.util.List;

public class ParkingDataDownloadRes extends ApiStatus {
    /**
     * Counts are boxed Integers, so an unset count is null rather than 0 and must be checked
     * before unboxing.
     */
    private Integer invoiceCount;
    private Integer memberCount;
    private Integer rateCount;
    private Integer capacityCount;

    /**
     * The getters return these lists by reference, so changes a caller makes to a returned list
     * show up in this object.
     */
    private List<InvoiceInfo> invoiceList;
    private List<MemberInfo> memberList;
    private List<RateInfo>rateList;
    private List<CapacityInfo>capacityList;

    public Integer getInvoiceCount() {
        return invoiceCount;
    }

    public void setInvoiceCount(Integer invoiceCount) {
        this.invoiceCount = invoiceCount;
    }

    public Integer getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(Integer memberCount) {
        this.memberCount = memberCount;
    }

    public Integer getRateCount() {
        return rateCount;
    }

    public void setRateCount(Integer rateCount) {
        this.rateCount = rateCount;
    }

    public Integer getCapacityCount() {
        return capacityCount;
    }

    public void setCapacityCount(Integer capacityCount) {
        this.capacityCount = capacityCount;
    }

    public List<InvoiceInfo> getInvoiceList() {
        return invoiceList;
    }

    public void setInvoiceList(List<InvoiceInfo> invoiceList) {
        this.invoiceList = invoiceList;
    }

    public List<MemberInfo> getMemberList() {
        return memberList;
    }

    public void setMemberList(List<MemberInfo> memberList) {
        this.memberList = memberList;
    }

    public List<RateInfo> getRateList() {
        return rateList;
    }

    public void setRateList(List<RateInfo> rateList) {
        this.rateList = rateList;
    }

    public List<CapacityInfo> getCapacityList() {
        return capacityList;
    }

    public void setCapacityList(List<CapacityInfo> capacityList) {
        this.capacityList = capacityList;
    }
}
