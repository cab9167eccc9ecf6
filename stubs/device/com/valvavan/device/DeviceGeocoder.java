/*
 * The device's geocoder: as a phone's Geocoder asks Google's servers, this one asks the Geocoding
 * API stand-in (the setting "valvavan.maps", which the device points at the stand-in server). Without
 * it Robolectric's geocoder finds no address, so no map screen could name a place.
 */
package com.valvavan.device;

import android.location.Address;
import android.location.Geocoder;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/** Shadows android.location.Geocoder: both directions go to maps/api/geocode/json. */
@Implements(Geocoder.class)
public class DeviceGeocoder {

    /**
     * Always reports a geocoder as present in this stub, unlike Android, where isPresent returns
     * false on a device with no geocoding backend.
     */
    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    /**
     * There is no range check on the coordinates here, whereas Android's Geocoder throws
     * IllegalArgumentException for a latitude outside -90 to 90 or a longitude outside -180 to
     * 180.
     */
    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
        return ask("latlng=" + latitude + "," + longitude, maxResults);
    }

    /**
     * A null name is not rejected here with IllegalArgumentException as Android does; it goes
     * straight to URLEncoder.encode instead.
     */
    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        return ask("address=" + URLEncoder.encode(locationName, "UTF-8"), maxResults);
    }

    private static List<Address> ask(String query, int maxResults) throws IOException {
        String base = System.getProperty("valvavan.maps", System.getProperty("valvavan.server"));
        HttpURLConnection connection = (HttpURLConnection) new URL(base + "/maps/api/geocode/json?" + query)
                .openConnection();
        JsonObject response;
        try (InputStream in = connection.getInputStream()) {
            response = new JsonParser().parse(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } finally {
            connection.disconnect();
        }
        List<Address> addresses = new ArrayList<Address>();
        for (JsonElement element : response.getAsJsonArray("results")) {
            if (addresses.size() >= maxResults) {
                break;
            }
            addresses.add(address(element.getAsJsonObject()));
        }
        return addresses;
    }

    private static Address address(JsonObject result) {
        Address address = new Address(Locale.getDefault());
        address.setAddressLine(0, result.get("formatted_address").getAsString());
        for (JsonElement element : result.getAsJsonArray("address_components")) {
            JsonObject component = element.getAsJsonObject();
            String name = component.get("long_name").getAsString();
            if (name.isEmpty()) {
                continue;
            }
            JsonArray types = component.getAsJsonArray("types");
            String type = types.size() > 0 ? types.get(0).getAsString() : "";
            if (type.equals("street_address") || type.equals("route")) {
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
        return address;
    }
}
