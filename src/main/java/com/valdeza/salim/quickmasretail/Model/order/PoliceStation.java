/*
 * Pairs an id with a name as one choice of the order list filter. Both values are immutable, and
 * toString returns the name because an ArrayAdapter-backed spinner renders each item through
 * toString.
 */
package com.valdeza.salim.quickmasretail.Model.order;

/**
 * A city or thana of the order list's filter; the spinner shows its name.
 */
public class PoliceStation {
    private final int id;
    private final String psName;

    public PoliceStation(int id, String psName) {
        this.id = id;
        this.psName = psName;
    }

    public String getPsName() {
        return psName;
    }

    @Override
    public String toString() {
        return psName;
    }
}
