/*
 * Carries product-support data in three separate groups of String fields that share one class:
 * fields prefixed rtm, support-request fields and product-detail fields. Each argument-taking
 * constructor fills only its own group and leaves the other two null. The no-argument constructor
 * leaves every field null, so the product group is filled through setters. toString formats only
 * the product group, skipping empty values. Every value, dates included, is a plain string, so
 * nothing here parses or checks a format.
 */
package com.valdeza.salim.quickmasretail.Model.support;

public class ProductSupport {
    /**
     * Product group. No constructor sets these fields, so only the setters fill them, and toString
     * formats all of them except productId.
     */
    private String productId;
    private String productCode;
    private String productName;
    private String batch;
    private String warranty;
    private String description;
    private String purchaseDate;
    private String validity;
    private String nextServiceDate;

    /**
     * Support group, set only by the eight-argument constructor or by its setters.
     */
    private String supportType;
    private String productDetails;
    private String supportList;
    private String comments;
    private String pDate;
    private String pDate2;
    private String pDate3;
    private String sentDate;

    /**
     * Route group, set only by the nine-argument constructor or by its setters.
     */
    private String rtmId;
    private String rtmName;
    private String rtmMobile;
    private String rtmAddress;
    private String rtmAddress2;
    private String rtmPoint;
    private String rtmRoute;
    private String rtmSection;
    private String rtmStatus;

    /**
     * Fills only the rtm group. The support and product fields stay null, so the product setters
     * must run before toString is used on an object built here.
     */
    public ProductSupport(String rtmId, String rtmName, String rtmMobile, String rtmAddress, String rtmAddress2, String rtmPoint, String rtmRoute, String rtmSection, String rtmStatus) {
        this.rtmId = rtmId;
        this.rtmName = rtmName;
        this.rtmMobile = rtmMobile;
        this.rtmAddress = rtmAddress;
        this.rtmAddress2 = rtmAddress2;
        this.rtmPoint = rtmPoint;
        this.rtmRoute = rtmRoute;
        this.rtmSection = rtmSection;
        this.rtmStatus = rtmStatus;
    }

    public String getRtmId() {
        return rtmId;
    }

    public void setRtmId(String rtmId) {
        this.rtmId = rtmId;
    }

    public String getRtmName() {
        return rtmName;
    }

    public void setRtmName(String rtmName) {
        this.rtmName = rtmName;
    }

    public String getRtmMobile() {
        return rtmMobile;
    }

    public void setRtmMobile(String rtmMobile) {
        this.rtmMobile = rtmMobile;
    }

    public String getRtmAddress() {
        return rtmAddress;
    }

    public void setRtmAddress(String rtmAddress) {
        this.rtmAddress = rtmAddress;
    }

    public String getRtmAddress2() {
        return rtmAddress2;
    }

    public void setRtmAddress2(String rtmAddress2) {
        this.rtmAddress2 = rtmAddress2;
    }

    public String getRtmPoint() {
        return rtmPoint;
    }

    public void setRtmPoint(String rtmPoint) {
        this.rtmPoint = rtmPoint;
    }

    public String getRtmRoute() {
        return rtmRoute;
    }

    public void setRtmRoute(String rtmRoute) {
        this.rtmRoute = rtmRoute;
    }

    public String getRtmSection() {
        return rtmSection;
    }

    public void setRtmSection(String rtmSection) {
        this.rtmSection = rtmSection;
    }

    public String getRtmStatus() {
        return rtmStatus;
    }

    public void setRtmStatus(String rtmStatus) {
        this.rtmStatus = rtmStatus;
    }

    //__________For Support________________//

    public ProductSupport(String supportType, String productDetails, String supportList, String comments, String pDate, String pDate2, String pDate3, String sentDate) {
        // Fills only the support group and stores every value as given, with no ordering or format
        // check between pDate, pDate2, pDate3 and sentDate.
        this.supportType = supportType;
        this.productDetails = productDetails;
        this.supportList = supportList;
        this.comments = comments;
        this.pDate = pDate;
        this.pDate2 = pDate2;
        this.pDate3 = pDate3;
        this.sentDate = sentDate;
    }

    public String getSupportType() {
        return supportType;
    }

    public void setSupportType(String supportType) {
        this.supportType = supportType;
    }

    public String getProductDetails() {
        return productDetails;
    }

    public void setProductDetails(String productDetails) {
        this.productDetails = productDetails;
    }

    public String getSupportList() {
        return supportList;
    }

    public void setSupportList(String supportList) {
        this.supportList = supportList;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getpDate() {
        return pDate;
    }

    public void setpDate(String pDate) {
        this.pDate = pDate;
    }

    public String getpDate2() {
        return pDate2;
    }

    public void setpDate2(String pDate2) {
        this.pDate2 = pDate2;
    }

    public String getpDate3() {
        return pDate3;
    }

    public void setpDate3(String pDate3) {
        this.pDate3 = pDate3;
    }

    public String getSentDate() {
        return sentDate;
    }

    public void setSentDate(String sentDate) {
        this.sentDate = sentDate;
    }

    /*End Support*/

    public ProductSupport() {
    }

    /**
     * These product-group accessors are the only way the fields toString reads get a value.
     */
    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductCode() {
        return productCode;
    }

    public void setProductCode(String productCode) {
        this.productCode = productCode;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBatch() {
        return batch;
    }

    public void setBatch(String batch) {
        this.batch = batch;
    }

    public String getWarranty() {
        return warranty;
    }

    public void setWarranty(String warranty) {
        this.warranty = warranty;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getPurchaseDate() {
        return purchaseDate;
    }

    public void setPurchaseDate(String purchaseDate) {
        this.purchaseDate = purchaseDate;
    }

    public String getValidity() {
        return validity;
    }

    public void setValidity(String validity) {
        this.validity = validity;
    }

    public String getNextServiceDate() {
        return nextServiceDate;
    }

    public void setNextServiceDate(String nextServiceDate) {
        this.nextServiceDate = nextServiceDate;
    }

    /**
     * Builds a multi-line summary by appending each non-empty product field with its own suffix,
     * in this order: name, code in parentheses, purchase date, description, batch followed by "/"
     * so it shares a line with warranty, then validity and next service date. Each of the eight
     * fields is dereferenced with equals, so all must be non-null first, for example set to "".
     * Example: name "Fan", code "F-1", batch "B7", warranty "1 yr" and the rest "" give
     * "Fan\n(F-1)\nB7/1 yr\n".
     */
    @Override
    public String toString() {
        return  (productName.equals("") ? "" : productName + "\n") +
                (productCode.equals("") ? "" : "(" + productCode + ")\n") +
                (purchaseDate.equals("") ? "" : purchaseDate + "\n") +
                (description.equals("") ? "" : description + "\n") +
                (batch.equals("") ? "" : batch + "/") +
                (warranty.equals("") ? "" : warranty + "\n") +
                (validity.equals("") ? "" : validity + "\n") +
                (!nextServiceDate.equals("") ? nextServiceDate + "\n" : "");
    }
}
