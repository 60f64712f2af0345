/*
 * Holds a parking-lot status reply: capacity and occupancy for each vehicle category (car/jeep,
 * bike and cycle), the vehicles currently listed, billing figures and the rate list. It extends
 * ApiStatus, so it also carries whatever status fields that class defines. The three
 * available-count getters are not stored. Each call computes them from the allotment and occupied
 * pairs, so they always reflect the latest setter values.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model;

import com.valdeza.salim.quickmasretail.Module.parking.dbTable.ParkingRate;
import com.valdeza.salim.quickmasretail.networks.ApiStatus;

import java.util.List;

public class ParkingAllotmentRes extends ApiStatus {
    /**
     * Allotment fields are the capacity per vehicle category, and each pairs with the matching
     * occupied field below for the available-count getters.
     */
    private Integer allotmentCarJeep;
    private Integer allotmentBike;
    private Integer allotmentCycle;
    private Integer occupiedCarJeep;
    private Integer occupiedBike;
    private Integer occupiedCycle;
    private List<ParkingVehicle> vehicleList;
    private Integer minimumBill;
    private Integer hourlyBill;
    /**
     * vehicleCount is stored separately from vehicleList, and nothing here keeps it equal to the
     * list's size.
     */
    private Integer vehicleCount;
    private List<ParkingRate> parkingBillTypeList;

    public Integer getAllotmentCarJeep() {
        return allotmentCarJeep;
    }

    public void setAllotmentCarJeep(Integer allotmentCarJeep) {
        this.allotmentCarJeep = allotmentCarJeep;
    }

    public Integer getAllotmentBike() {
        return allotmentBike;
    }

    public void setAllotmentBike(Integer allotmentBike) {
        this.allotmentBike = allotmentBike;
    }

    public Integer getAllotmentCycle() {
        return allotmentCycle;
    }

    public void setAllotmentCycle(Integer allotmentCycle) {
        this.allotmentCycle = allotmentCycle;
    }

    public Integer getOccupiedCarJeep() {
        return occupiedCarJeep;
    }

    public void setOccupiedCarJeep(Integer occupiedCarJeep) {
        this.occupiedCarJeep = occupiedCarJeep;
    }

    public Integer getOccupiedBike() {
        return occupiedBike;
    }

    public void setOccupiedBike(Integer occupiedBike) {
        this.occupiedBike = occupiedBike;
    }

    public Integer getOccupiedCycle() {
        return occupiedCycle;
    }

    public void setOccupiedCycle(Integer occupiedCycle) {
        this.occupiedCycle = occupiedCycle;
    }

    /**
     * Subtracts occupied from allotment, so 20 allotted and 7 occupied gives 13. Both fields are
     * unboxed, so a null in either throws NullPointerException. The result is not clamped, so
     * occupancy above allotment yields a negative count.
     */
    public Integer getAvailableCarJeep() {
        return getAllotmentCarJeep() - getOccupiedCarJeep();
    }

    public Integer getAvailableBike() {
        return getAllotmentBike() - getOccupiedBike();
    }

    public Integer getAvailableCycle() {
        return getAllotmentCycle() - getOccupiedCycle();
    }

    public List<ParkingVehicle> getVehicleList() {
        return vehicleList;
    }

    public void setVehicleList(List<ParkingVehicle> vehicleList) {
        this.vehicleList = vehicleList;
    }

    public Integer getMinimumBill() {
        return minimumBill;
    }

    public void setMinimumBill(Integer minimumBill) {
        this.minimumBill = minimumBill;
    }

    public Integer getHourlyBill() {
        return hourlyBill;
    }

    public void setHourlyBill(Integer hourlyBill) {
        this.hourlyBill = hourlyBill;
    }

    public Integer getVehicleCount() {
        return vehicleCount;
    }

    public void setVehicleCount(Integer vehicleCount) {
        this.vehicleCount = vehicleCount;
    }

    public List<ParkingRate> getParkingBillTypeList() {
        return parkingBillTypeList;
    }

    public void setParkingBillTypeList(List<ParkingRate> parkingBillTypeList) {
        this.parkingBillTypeList = parkingBillTypeList;
    }
}
