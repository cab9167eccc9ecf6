/*
 * Pairs a position with a sync flag. The only constructor takes both values, so every instance
 * starts with whatever the caller passes.
 */
package com.valvavan.ui.beans;

public class NewsPosition {
    boolean isSync;
    Integer position;

    public NewsPosition(boolean isSync, Integer position) {
        this.isSync = isSync;
        this.position = position;
    }

    public Integer getPosition() {
        return position;
    }

    /**
     * isSync() and setSync() read and write the isSync field, which together form a boolean
     * property named sync.
     */
    public boolean isSync() {
        return isSync;
    }

    public void setPosition(Integer position) {
        this.position = position;
    }

    public void setSync(boolean sync) {
        isSync = sync;
    }

    @Override
    public String toString() {
        return "NewsPosition{" +
                "isSync=" + isSync +
                ", position=" + position +
                '}';
    }
}
