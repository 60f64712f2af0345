/*
 * Ties each vehicle kind to a drawable resource id used to show its icon.
 */
package com.valdeza.salim.quickmasretail.Module.parking.enums;

import com.valdeza.salim.quickmasretail.R;

public enum ParkingTypeIcon {
    IC_CAR(R.drawable.ic_car),
    IC_JEEP(R.drawable.ic_jeep),
    IC_BIKE(R.drawable.ic_bike),
    IC_CYCLE(R.drawable.ic_cycle);

    /**
     * Resource id from the generated R class.
     */
    private final int drawableId;

    ParkingTypeIcon(int drawableId) {
        this.drawableId = drawableId;
    }

    public int getDrawableId() {
        return drawableId;
    }

}
