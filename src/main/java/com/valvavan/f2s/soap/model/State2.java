/*
 * Holds one state from the blood-donor lookup. getId and getName return the same two fields under
 * generic names, the same pair City2, Country2 and District offer, so code built around id/name
 * pairs handles them alike.
 */
package com.valvavan.f2s.soap.model;

/**
 * A state of the blood-donor service (GetStates rows: stateId, state).
 */
public class State2 {

    /**
     * Both fields start null until set.
     */
    String stateId;
    String stateName;

    public String getStateId() {
        return stateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateId(String stateId) {
        this.stateId = stateId;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    /**
     * Same value as getStateId(), under the name the registration screen reads.
     */
    public String getId() {
        return stateId;
    }

    /**
     * Same value as getStateName(), under the name the registration screen reads.
     */
    public String getName() {
        return stateName;
    }
}
