/*
 * Mutable holder for one vehicle-type tariff as received in a response. Every rate, distance and
 * time is kept as a string and left for the caller to parse.
 */
package com.valvavan.ui.beans;

public class VehicleTypeTariffResponseBean {
    String vehicleType;
    String minKm;
    /**
     * Text, not numbers, so an empty or non-numeric value is only caught when a caller parses it.
     */
    String normalrate;
    String waitingCharge;
    String nightCharge;
    String tripTimeMinute;
    /**
     * Primitive int, so it defaults to 0 when the response did not set it.
     */
    int tariffId;

    public String getMinKm() {
        return minKm;
    }

    public String getNightCharge() {
        return nightCharge;
    }

    public String getNormalrate() {
        return normalrate;
    }

    public int getTariffId() {
        return tariffId;
    }

    public String getTripTimeMinute() {
        return tripTimeMinute;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public String getWaitingCharge() {
        return waitingCharge;
    }

    public void setMinKm(String minKm) {
        this.minKm = minKm;
    }

    public void setNightCharge(String nightCharge) {
        this.nightCharge = nightCharge;
    }

    public void setNormalrate(String normalrate) {
        this.normalrate = normalrate;
    }

    public void setTariffId(int tariffId) {
        this.tariffId = tariffId;
    }

    public void setTripTimeMinute(String tripTimeMinute) {
        this.tripTimeMinute = tripTimeMinute;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public void setWaitingCharge(String waitingCharge) {
        this.waitingCharge = waitingCharge;
    }

    /**
     * Omits tariffId, so two entries that differ only by id log identically.
     */
    @Override
    public String toString() {
        return "VehicleTypeTariffResponse [vehicleType=" + vehicleType
                + ", minKm=" + minKm + ", normalrate=" + normalrate
                + ", waitingCharge=" + waitingCharge + ", nightCharge="
                + nightCharge + ", tripTimeMinute=" + tripTimeMinute + "]";
    }
}
