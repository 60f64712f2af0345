/*
 * Wraps a list response: Gson fills dataList from the JSON key "data" and total from "total", and
 * the status fields come from ApiStatus. Each Data entry holds an id, names, a mobile number and a
 * balance, and can only be read back through getters.
 */
package com.valdeza.salim.quickmasretail.Model.customerSupplier;

import com.google.gson.annotations.SerializedName;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;

import java.io.Serializable;
import java.util.List;

public class DataHelper extends ApiStatus {

    @SerializedName("data")
    private List<Data> dataList;

    private double total;

    public double getTotal() {
        return total;
    }

    public List<Data> getDataList() {
        return dataList;
    }

    public class Data implements Serializable {
        private int id;
        private String name;
        private String fullName;
        private String mobile;
        private double balance;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getFullName() {
            return fullName;
        }

        public String getMobile() {
            return mobile;
        }

        public double getBalance() {
            return balance;
        }
    }
}
