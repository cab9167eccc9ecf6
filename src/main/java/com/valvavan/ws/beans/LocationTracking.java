package com.valvavan.ws.beans;

/**
 * Element of TrackingOutput.locationTrackList. No part of the app reads its content, so it
 * declares no properties; Gson skips the JSON members.
 */
public class LocationTracking {
}
