/*
 * Holds one parsed banking response. Gson fills each field from the JSON key named in its
 * @SerializedName, so the Java names can differ from the wire names. Besides a numeric code, a
 * boolean status and a message, the payload carries two lists of AccountInfo (bank and POS
 * accounts) and four lists of CategoryInfo (cash transfers, cash withdrawals, cheques received and
 * cheques issued). Implementing Serializable lets the whole object, lists included, go through
 * Java serialization, which at runtime also needs the list elements to be serializable.
 */
package com.valdeza.salim.quickmasretail.Model.banking;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class BankingResponse implements Serializable{

    /**
     * Maps the JSON key "code". When the key is absent the int stays 0, which cannot be told apart
     * from a 0 that was sent.
     */
    @SerializedName("code")
    private int responseCode;

    /**
     * Maps "status"; when the key is absent it stays false.
     */
    @SerializedName("status")
    private boolean responseStatus;

    @SerializedName("message")
    private String responseMessage;

    /**
     * Any list whose key is missing from the JSON stays null rather than empty, so callers must
     * null-check it before iterating.
     */
    @SerializedName("bank_list")
    private List<AccountInfo> bankAccountList;

    @SerializedName("pos_list")
    private List<AccountInfo> posAccountList;

    @SerializedName("cash_transfer_list")
    private List<CategoryInfo> cashTransferList;

    @SerializedName("cash_withdrawn_list")
    private List<CategoryInfo> cashWithdrawnList;

    @SerializedName("cheque_received_list")
    private List<CategoryInfo> chequeReceivedList;

    @SerializedName("cheque_issued_list")
    private List<CategoryInfo> chequeIssuedList;

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public boolean isResponseStatus() {
        return responseStatus;
    }

    public void setResponseStatus(boolean responseStatus) {
        this.responseStatus = responseStatus;
    }

    public String getResponseMessage() {
        return responseMessage;
    }

    public void setResponseMessage(String responseMessage) {
        this.responseMessage = responseMessage;
    }

    public List<AccountInfo> getBankAccountList() {
        return bankAccountList;
    }

    public void setBankAccountList(List<AccountInfo> bankAccountList) {
        this.bankAccountList = bankAccountList;
    }

    public List<AccountInfo> getPosAccountList() {
        return posAccountList;
    }

    public void setPosAccountList(List<AccountInfo> posAccountList) {
        this.posAccountList = posAccountList;
    }

    public List<CategoryInfo> getCashTransferList() {
        return cashTransferList;
    }

    public void setCashTransferList(List<CategoryInfo> cashTransferList) {
        this.cashTransferList = cashTransferList;
    }

    public List<CategoryInfo> getCashWithdrawnList() {
        return cashWithdrawnList;
    }

    public void setCashWithdrawnList(List<CategoryInfo> cashWithdrawnList) {
        this.cashWithdrawnList = cashWithdrawnList;
    }

    public List<CategoryInfo> getChequeReceivedList() {
        return chequeReceivedList;
    }

    public void setChequeReceivedList(List<CategoryInfo> chequeReceivedList) {
        this.chequeReceivedList = chequeReceivedList;
    }

    public List<CategoryInfo> getChequeIssuedList() {
        return chequeIssuedList;
    }

    public void setChequeIssuedList(List<CategoryInfo> chequeIssuedList) {
        this.chequeIssuedList = chequeIssuedList;
    }
}
