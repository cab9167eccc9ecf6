/*
 * Holds one district from the blood-donor lookup. Like City2, Country2 and State2, it offers getId
 * and getName aliases over its own fields. It also keeps stateId, the link to its parent state,
 * which has no generic alias and must be read through getStateId.
 */
package com.valvavan.f2s.soap.model;

/**
 * A district of the blood-donor service (GetDisricts rows: districtId, districtName) and the
 * state it belongs to.
 */
public class District {

    String districtId;
    String districtName;
    /**
     * A string id, compared with State2's stateId to tie a district to its state.
     */
    String stateId;

    public String getDistrictId() {
        return districtId;
    }

    public String getDistrictName() {
        return districtName;
    }

    public String getStateId() {
        return stateId;
    }

    public void setDistrictId(String districtId) {
        this.districtId = districtId;
    }

    public void setDistrictName(String districtName) {
        this.districtName = districtName;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    /**
     * Same value as getDistrictId(), under the name the registration screen reads.
     */
    public String getId() {
        return districtId;
    }

    /**
     * Same value as getDistrictName(), under the name the registration screen reads.
     */
    public String getName() {
        return districtName;
    }
}
