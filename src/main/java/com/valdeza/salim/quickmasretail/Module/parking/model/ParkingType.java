/*
 * Holds the fixed data of one tile on the entry screen, set once in the constructor and only read
 * afterwards.
 */
package com.valdeza.salim.quickmasretail.Module.parking.model;

/**
 * A tile of the entry screen: Member, or a vehicle class with the name of its ParkingTypeIcon
 * ("" for Member, which shows its name instead).
 */
public class ParkingType {
    private final int id;
    private final String name;
    private final String vehicleType;
    private final String icon;

    /**
     * All four values are final, so a tile is never changed; a different tile needs a new object.
     */
    public ParkingType(int id, String name, String vehicleType, String icon) {
        this.id = id;
        this.name = name;
        this.vehicleType = vehicleType;
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getIcon() {
        return icon;
    }
}
