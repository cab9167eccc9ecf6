package com.valvavan.ws.beans;

/**
 * Element of the location list of a tariff (Tariff, LocationTariff). No part of the app reads its
 * content, so it declares no properties; Gson skips the JSON members.
 */
public class LocationDetails {
}
