package com.valvavan.ui.beans;

import java.util.List;

/**
 * Cancel reasons of one vehicle type for a service provider, as read from TblCancelReason
 * (Converter copy of dao.beans.CancelReasonEntity).
 */
public class CancelReasonUI {

    String key;
    List<String> value;
    int spId;

    public String getKey() {
        return key;
    }

    public int getSpId() {
        return spId;
    }

    public List<String> getValue() {
        return value;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setSpId(int spId) {
        this.spId = spId;
    }

    public void setValue(List<String> value) {
        this.value = value;
    }
}
