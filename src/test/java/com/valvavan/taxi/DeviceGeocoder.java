package com.valvavan.taxi;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.valvavan.utilities.CommonUtility;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The device's geocoder in the taxi tests. The platform geocoder asks Google's geocoding service;
 * this one asks the Geocoding API stand-in (the setting "valvavan.maps"), so the map, the place
 * picker and the server name the same places.
 */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        return ask("latlng=" + latitude + "," + longitude, maxResults);
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        return ask("address=" + URLEncoder.encode(locationName, "UTF-8"), maxResults);
    }

    private static List<Address> ask(String query, int maxResults) throws IOException {
        String body = CommonUtility.downloadUrl(System.getProperty("valvavan.maps") + "/maps/api/geocode/json?" + query);
        JsonArray results = new JsonParser().parse(body).getAsJsonObject().getAsJsonArray("results");
        List<Address> addresses = new ArrayList<Address>();
        for (JsonElement element : results) {
            if (addresses.size() == maxResults) {
                break;
            }
            JsonObject result = element.getAsJsonObject();
            Address address = new Address(Locale.ENGLISH);
            address.setAddressLine(0, result.get("formatted_address").getAsString());
            for (JsonElement part : result.getAsJsonArray("address_components")) {
                JsonObject component = part.getAsJsonObject();
                String type = component.getAsJsonArray("types").get(0).getAsString();
                String name = component.get("long_name").getAsString();
                if (type.equals("street_address")) {
                    address.setThoroughfare(name);
                } else if (type.equals("sublocality")) {
                    address.setSubLocality(name);
                } else if (type.equals("locality")) {
                    address.setLocality(name);
                } else if (type.equals("administrative_area_level_2")) {
                    address.setSubAdminArea(name);
                } else if (type.equals("administrative_area_level_1")) {
                    address.setAdminArea(name);
                } else if (type.equals("country")) {
                    address.setCountryName(name);
                    address.setCountryCode(component.get("short_name").getAsString());
                } else if (type.equals("postal_code")) {
                    address.setPostalCode(name);
                }
            }
            JsonObject location = result.getAsJsonObject("geometry").getAsJsonObject("location");
            address.setLatitude(location.get("lat").getAsDouble());
            address.setLongitude(location.get("lng").getAsDouble());
            addresses.add(address);
        }
        return addresses;
    }
}
