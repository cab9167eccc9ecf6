package com.valvavan.ui.beans;

/**
 * Request to track a booking (AutomobileService.getTrackingDetails). The user id comes from
 * UserBaseBean; Converter turns it into ws.beans.TrackingInput.
 */
public class AutomobileTrack extends UserBaseBean {
}
