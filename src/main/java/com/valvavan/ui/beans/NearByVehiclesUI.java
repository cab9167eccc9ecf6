/*
 * Pairs a list of VehicleLocationDetailsUI entries with an exception string in one result holder,
 * and both fields start as null.
 */
package com.valvavan.ui.beans;

import java.util.List;

public class NearByVehiclesUI {
    String exceptionString;

    List<VehicleLocationDetailsUI> vehicleLocationDetails;

    public String getExceptionString() {
        return exceptionString;
    }

    public List<VehicleLocationDetailsUI> getVehicleLocationDetails() {
        return vehicleLocationDetails;
    }

    public void setExceptionString(String exceptionString) {
        this.exceptionString = exceptionString;
    }

    /**
     * Stores the list reference as given, with no copy, so changes the caller later makes to that
     * list show through the getter.
     */
    public void setVehicleLocationDetails(List<VehicleLocationDetailsUI> vehicleLocationDetails) {
        this.vehicleLocationDetails = vehicleLocationDetails;
    }

    @Override
    public String toString() {
        return "NearByVehicles [exceptionString=" + exceptionString + ", vehicleLocationDetails="
                + vehicleLocationDetails + "]";
    }
}
