package com.valvavan.ws.beans;

/**
 * Request of GET /automobile/tracking, built by Converter from ui.beans.AutomobileTrack. The user
 * travels in the request headers; no caller sets anything else, so it declares no properties.
 */
public class TrackingInput {
}
