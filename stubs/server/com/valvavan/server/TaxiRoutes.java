/*
 * Answers the app's taxi, favourite and Google map requests from the server's in-memory
 * collections, choosing a handler in route by method and path. The three Google paths imitate the
 * Geocoding, Places Autocomplete and Directions web services but only look up the entries of
 * "places" and measure straight lines. They never read an API key, whereas Google answers
 * REQUEST_DENIED to a request without a valid key.
 */
package com.valvavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.valvavan.server.StandInServer.intOf;

/**
 * The stand-in server's paths for taxi booking (automobile/..., favorites), and the Google web
 * APIs the app calls by URL (maps/api/geocode, place/autocomplete, directions), which the app
 * reaches through the setting "valvavan.maps".
 *
 * State: "taxiOperators" (ws.beans.ServiceProviderDetails, plus the operator's "surge" factor, its
 * "authTokenUrl" (a path on this server) and "grant" when it books through the user's own
 * account with it (signed in through PartnerRoutes), and the "dayTime"/"nightTime" of its
 * tariff), "taxiVehicles" (each with its operator, type, position, number, model and driver),
 * "taxiTariffs" (per operator, city and vehicle type: minimum fare for the first minKm km, rate
 * per km, waiting rate per minute, night surcharge in percent, rate per minute of trip time),
 * "taxiCoupons", "preferredOperators", "favourites" (per user; deviceFavouriteId 0 marks a default
 * one made by the server) and "places" (for the Google stand-ins). Bookings go into "bookings"
 * with the field names of ws.beans.BookingOutput plus userId, the assigned vehicleId and the
 * surgeConfirmationId a partner's surge was confirmed with, where the booking paths (BookingRoutes)
 * list and cancel them.
 *
 * Distances are great-circle kilometres. A vehicle arrives at 20 km/h; a trip runs at 30 km/h.
 */
class TaxiRoutes extends Routes {

    private static final String TIME = "dd/MM/yyyy HH:mm";
    private static final double PICKUP_KMPH = 20.0;
    private static final double TRIP_KMPH = 30.0;
    /** A vehicle further than this from the pickup is not sent to it. */
    private static final double BOOKING_REACH_KM = 5.0;
    /** The reverse geocoder finds nothing further than this from a known place. */
    private static final double GEOCODE_REACH_KM = 50.0;
    /** Statuses of a booking that keeps its vehicle busy. */
    private static final String[] ACTIVE = {"Open", "Assigned", "Engaged"};
    private static final String[] OPERATOR_FIELDS = {"spId", "spApplicationNo", "spFirstName",
            "spLastName", "spIcon", "spEmail", "spMobile", "spCompanyName", "spContact", "spAddress1",
            "spAddress2", "cityCode", "driverTrackable", "driverSaveable", "pincode", "spOrder", "spColor"};
    private static final String[] FAVOURITE_FIELDS = {"favouriteId", "deviceFavouriteId", "featureId",
            "featureName", "title", "address", "city", "state", "country", "latitude", "longitude"};

    TaxiRoutes(StandInServer server) {
        super(server);
    }

    @Override
    String route(StandInServer.Request req) {
        switch (req.method + " " + req.path) {
            case "GET /automobile/nearByVehicles":
                return nearbyVehicles(req);
            case "GET /automobile/serviceProviderDetails":
                return operators(req);
            case "GET /automobile/Commontariff":
                return commonTariffs();
            case "GET /automobile/tariff":
                return tariffs(req);
            case "GET /automobile/bookings/fare":
                return fare(req);
            case "GET /automobile/coupon":
                return coupon(req);
            case "GET /automobile/preferredCabOperator":
                return preferredOperators(req);
            case "POST /automobile/preferredCabOperator":
                return savePreferredOperators(req);
            case "POST /automobile/bookings/New":
                return book(req);
            case "POST /favorites":
                return saveFavourite(req);
            case "GET /favorites":
                return favourites(req);
            case "DELETE /favorites":
                return deleteFavourite(req);
            case "GET /maps/api/geocode/json":
                return geocode(req);
            case "GET /maps/api/place/autocomplete/json":
                return autocomplete(req);
            case "GET /maps/api/directions/json":
                return directions(req);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ vehicles and fares

    /**
     * The free vehicles within the radius (km) of the point and inside the visible region (when
     * one is sent), of the operators and types asked for (all when none). With isFare each gets
     * its fare for the trip, from the distance sent or else the straight line to the destination.
     */
    private String nearbyVehicles(StandInServer.Request req) {
        JsonObject input = server.dataObject(req);
        double lat = num(input, "latitude");
        double lng = num(input, "longitude");
        double radius = num(input, "radius");
        boolean withFare = StandInServer.bool(input, "isFare");
        double tripKm = tripKm(input);
        JsonArray result = new JsonArray();
        for (JsonElement element : server.list("taxiVehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            double vLat = num(vehicle, "latitude");
            double vLng = num(vehicle, "longitude");
            double reach = km(lat, lng, vLat, vLng);
            JsonObject operator = operator(StandInServer.intOf(vehicle, "spId"));
            if (operator == null || reach > radius || !inRegion(input, vLat, vLng) || busy(vehicle)
                    || !listed(input, "spId", StandInServer.str(vehicle, "spId"))
                    || !listed(input, "vehicleType", StandInServer.str(vehicle, "vehicleType"))) {
                continue;
            }
            JsonObject details = new JsonObject();
            details.addProperty("spId", StandInServer.intOf(operator, "spId"));
            details.addProperty("spName", StandInServer.str(operator, "spCompanyName"));
            details.addProperty("spColor", StandInServer.str(operator, "spColor"));
            details.addProperty("latitude", vLat);
            details.addProperty("longitude", vLng);
            details.addProperty("vehicleType", StandInServer.str(vehicle, "vehicleType"));
            details.addProperty("vehicleTypeId", StandInServer.str(vehicle, "vehicleTypeId"));
            details.addProperty("vehicleId", StandInServer.str(vehicle, "vehicleId"));
            details.addProperty("arrivalTime", minutes(reach, PICKUP_KMPH) + " mins");
            details.addProperty("isFare", withFare);
            if (StandInServer.str(operator, "authTokenUrl") != null) {
                // the sign-in page's address on this server (PartnerRoutes)
                details.addProperty("authTokenUrl", server.url() + StandInServer.str(operator, "authTokenUrl"));
            }
            if (withFare) {
                JsonObject tariff = tariff(StandInServer.intOf(operator, "spId"), StandInServer.str(vehicle, "vehicleType"));
                if (tariff == null) {
                    continue;
                }
                addFare(details, tariff, operator, tripKm, StandInServer.str(input, "pickUpTime"));
                details.addProperty("estimatedTravel", distanceText(tripKm) + ","
                        + (StandInServer.str(input, "duration") != null ? StandInServer.str(input, "duration")
                        : minutes(tripKm, TRIP_KMPH) + " mins"));
            }
            result.add(details);
        }
        JsonObject response = new JsonObject();
        response.addProperty("exceptionString", "OK");
        response.add("vehicleLocationDetails", result);
        return server.gson.toJson(response);
    }

    /**
     * The fare of a trip: the minimum fare covers the first minKm km, each further km costs the
     * rate, all times the night surcharge when the pickup is in the operator's night hours, and
     * times the operator's surge.
     */
    private void addFare(JsonObject details, JsonObject tariff, JsonObject operator, double tripKm, String pickUpTime) {
        double minimum = num(tariff, "minFare");
        double additional = Math.max(0, tripKm - num(tariff, "minKm")) * num(tariff, "ratePerKm");
        double factor = night(operator, pickUpTime) ? 1 + num(tariff, "nightPercent") / 100.0 : 1.0;
        double surge = operator.has("surge") ? num(operator, "surge") : 1.0;
        long total = Math.round((minimum + additional) * factor * surge);
        details.addProperty("minimumFare", String.valueOf(Math.round(minimum)));
        details.addProperty("additionalFare", String.valueOf(Math.round(additional)));
        details.addProperty("totalFare", String.valueOf(total));
        details.addProperty("apprxFareDetails", String.valueOf(total));
        details.addProperty("surgeFare", String.valueOf(surge));
    }

    /** The trip's km: from the distance text ("12.3 km"), else the line to the destination. */
    private double tripKm(JsonObject input) {
        String distance = StandInServer.str(input, "distance");
        if (distance != null) {
            try {
                double value = Double.parseDouble(distance.replaceAll("[^0-9.]", ""));
                return distance.toLowerCase(Locale.ROOT).contains("km") ? value : value / 1000.0;
            } catch (NumberFormatException e) {
                // an unreadable distance falls back to the destination's position
            }
        }
        return km(num(input, "latitude"), num(input, "longitude"), num(input, "destLatitude"), num(input, "destLongitude"));
    }

    /** Whether the time ("dd/MM/yyyy HH:mm", else now) is in the operator's night hours ("22:00 - 06:00"). */
    private boolean night(JsonObject operator, String time) {
        String nightTime = StandInServer.str(operator, "nightTime");
        if (nightTime == null) {
            return false;
        }
        Calendar at = Calendar.getInstance();
        if (time != null) {
            try {
                at.setTime(new SimpleDateFormat(TIME, Locale.ENGLISH).parse(time));
            } catch (ParseException e) {
                // an unreadable time counts as now
            }
        }
        int minute = at.get(Calendar.HOUR_OF_DAY) * 60 + at.get(Calendar.MINUTE);
        String[] bounds = nightTime.split("-");
        int from = clock(bounds[0]);
        int to = clock(bounds[1]);
        return from > to ? minute >= from || minute < to : minute >= from && minute < to;
    }

    private static int clock(String hhmm) {
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    /** Inside the box of the four corners sent; a request without corners has no region. */
    private static boolean inRegion(JsonObject input, double lat, double lng) {
        String[] corners = {"farLeft", "farRight", "nearLeft", "nearRight"};
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        boolean given = false;
        for (String corner : corners) {
            double cLat = num(input, corner + "Latitude");
            double cLng = num(input, corner + "Longitude");
            given = given || cLat != 0 || cLng != 0;
            minLat = Math.min(minLat, cLat);
            maxLat = Math.max(maxLat, cLat);
            minLng = Math.min(minLng, cLng);
            maxLng = Math.max(maxLng, cLng);
        }
        return !given || (lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng);
    }

    /** An empty or missing list lets everything through; otherwise the value must be in it. */
    private static boolean listed(JsonObject input, String field, String value) {
        if (!input.has(field) || !input.get(field).isJsonArray() || input.getAsJsonArray(field).size() == 0) {
            return true;
        }
        for (JsonElement element : input.getAsJsonArray(field)) {
            if (element.getAsString().equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** A vehicle is busy while a booking that holds it is open, assigned or engaged. */
    private boolean busy(JsonObject vehicle) {
        for (JsonElement element : server.list("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (StandInServer.str(vehicle, "vehicleId").equals(StandInServer.str(booking, "vehicleId"))
                    && isOneOf(StandInServer.str(booking, "status"), ACTIVE)) {
                return true;
            }
        }
        return false;
    }

    /** The operators with these ids (ids "3, 7" as text; all when none), in their order. */
    private String operators(StandInServer.Request req) {
        List<String> ids = idList(req.data);
        JsonArray result = new JsonArray();
        for (JsonElement element : sortedBy(server.list("taxiOperators"), "spOrder")) {
            JsonObject operator = element.getAsJsonObject();
            if (ids.isEmpty() || ids.contains(StandInServer.str(operator, "spId"))) {
                result.add(StandInServer.pick(operator, OPERATOR_FIELDS));
            }
        }
        return server.gson.toJson(result);
    }

    /** Every operator's tariffs by city, as ws.beans.CommonTariffList. */
    private String commonTariffs() {
        JsonArray result = new JsonArray();
        Map<String, JsonObject> groups = new HashMap<String, JsonObject>();
        for (JsonElement element : server.list("taxiTariffs")) {
            JsonObject tariff = element.getAsJsonObject();
            JsonObject operator = operator(StandInServer.intOf(tariff, "spId"));
            if (operator == null) {
                continue;
            }
            String key = StandInServer.intOf(tariff, "spId") + "/" + StandInServer.str(tariff, "cityName");
            JsonObject group = groups.get(key);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("spId", StandInServer.intOf(operator, "spId"));
                group.addProperty("spName", StandInServer.str(operator, "spCompanyName"));
                group.addProperty("cityName", StandInServer.str(tariff, "cityName"));
                group.addProperty("dayTime", StandInServer.str(operator, "dayTime"));
                group.addProperty("nightTime", StandInServer.str(operator, "nightTime"));
                group.add("vehicleType", new JsonArray());
                groups.put(key, group);
                result.add(group);
            }
            JsonObject type = new JsonObject();
            type.addProperty("tariffId", StandInServer.intOf(tariff, "tariffId"));
            type.addProperty("vehicleType", StandInServer.str(tariff, "vehicleType"));
            type.addProperty("minKm", amount(tariff, "minFare") + " / " + amount(tariff, "minKm") + " km");
            type.addProperty("normalrate", amount(tariff, "ratePerKm") + " / km");
            type.addProperty("waitingCharge", amount(tariff, "waitingPerMin") + " / min");
            type.addProperty("nightCharge", amount(tariff, "nightPercent") + "%");
            type.addProperty("tripTimeMinute", amount(tariff, "tripTimeRate") + " / min");
            group.getAsJsonArray("vehicleType").add(type);
        }
        return server.gson.toJson(result);
    }

    /** The tariffs of the operators and vehicle types asked for, as ws.beans.TariffDetails. */
    private String tariffs(StandInServer.Request req) {
        JsonObject input = server.dataObject(req);
        JsonArray result = new JsonArray();
        for (JsonElement opElement : sortedBy(server.list("taxiOperators"), "spOrder")) {
            JsonObject operator = opElement.getAsJsonObject();
            if (!listed(input, "spId", StandInServer.str(operator, "spId"))) {
                continue;
            }
            JsonArray vehicles = new JsonArray();
            for (JsonElement element : server.list("taxiTariffs")) {
                JsonObject tariff = element.getAsJsonObject();
                if (StandInServer.intOf(tariff, "spId") != StandInServer.intOf(operator, "spId")
                        || !listed(input, "vehicleType", StandInServer.str(tariff, "vehicleType"))) {
                    continue;
                }
                JsonObject bean = new JsonObject();
                bean.addProperty("tariffId", StandInServer.intOf(tariff, "tariffId"));
                bean.addProperty("vehicleName", StandInServer.str(tariff, "vehicleType"));
                bean.addProperty("cityCode", StandInServer.str(tariff, "cityCode"));
                bean.addProperty("normalRatePerKm", num(tariff, "ratePerKm"));
                bean.addProperty("waitingCharge", num(tariff, "waitingPerMin"));
                bean.addProperty("waitingChargePerMin", (int) num(tariff, "waitingPerMin"));
                bean.addProperty("nightCharge", num(tariff, "nightPercent"));
                bean.addProperty("nightStartEndTime", StandInServer.str(operator, "nightTime"));
                bean.addProperty("minDistance", num(tariff, "minKm"));
                bean.addProperty("minCost", num(tariff, "minFare"));
                bean.add("offer", new JsonArray());
                JsonObject vehicle = new JsonObject();
                vehicle.addProperty("vehicleName", StandInServer.str(tariff, "vehicleType"));
                vehicle.add("tariffBean", bean);
                vehicles.add(vehicle);
            }
            if (vehicles.size() > 0) {
                JsonObject details = new JsonObject();
                details.addProperty("spId", StandInServer.intOf(operator, "spId"));
                details.add("vehicleDetailsList", vehicles);
                result.add(details);
            }
        }
        return server.gson.toJson(result);
    }

    /** The fare of one trip (ws.beans.FareCalculationBean in, ws.beans.FareBean out). */
    private String fare(StandInServer.Request req) {
        JsonObject input = server.dataObject(req);
        String type = StandInServer.str(input, "selectedCarType") != null
                ? StandInServer.str(input, "selectedCarType") : StandInServer.str(input, "vehicleType");
        JsonArray spIds = input.has("spId") && input.get("spId").isJsonArray() ? input.getAsJsonArray("spId") : new JsonArray();
        if (spIds.size() == 0 || type == null) {
            throw new StandInServer.Refusal(400, "Bad Request: spId and vehicleType are required");
        }
        int spId = spIds.get(0).getAsInt();
        JsonObject operator = operator(spId);
        JsonObject tariff = tariff(spId, type);
        if (operator == null || tariff == null) {
            throw new StandInServer.Refusal(404, "Not Found: no tariff for " + type + " of operator " + spId);
        }
        double tripKm = tripKm(input);
        JsonObject details = new JsonObject();
        addFare(details, tariff, operator, tripKm, StandInServer.str(input, "pickUpTime"));
        JsonObject response = new JsonObject();
        response.addProperty("tariffId", StandInServer.intOf(tariff, "tariffId"));
        response.add("spId", spIds);
        response.addProperty("cityName", StandInServer.str(tariff, "cityName"));
        response.addProperty("vehicleType", StandInServer.str(tariff, "vehicleType"));
        response.addProperty("minKm", amount(tariff, "minKm"));
        response.addProperty("normalrate", amount(tariff, "ratePerKm"));
        response.addProperty("waitingCharge", amount(tariff, "waitingPerMin"));
        response.addProperty("nightCharge", amount(tariff, "nightPercent"));
        response.addProperty("tripTimeRate", amount(tariff, "tripTimeRate"));
        response.addProperty("isActive", true);
        response.addProperty("dayTime", StandInServer.str(operator, "dayTime"));
        response.addProperty("nightTime", StandInServer.str(operator, "nightTime"));
        response.addProperty("distance", distanceText(tripKm));
        response.addProperty("duration", minutes(tripKm, TRIP_KMPH) + " mins");
        response.addProperty("time", StandInServer.str(input, "pickUpTime"));
        response.addProperty("totalFare", StandInServer.str(details, "totalFare"));
        return server.gson.toJson(response);
    }

    /** "valid" for an active coupon of one of the operators sent (any operator when none). */
    private String coupon(StandInServer.Request req) {
        JsonObject input = server.dataObject(req);
        String code = StandInServer.str(input, "couponCode");
        JsonObject response = new JsonObject();
        response.addProperty("status", "invalid");
        for (JsonElement element : server.list("taxiCoupons")) {
            JsonObject coupon = element.getAsJsonObject();
            if (code != null && code.equalsIgnoreCase(StandInServer.str(coupon, "couponCode"))
                    && StandInServer.bool(coupon, "active")
                    && listed(input, "spId", StandInServer.str(coupon, "spId"))) {
                response.addProperty("spId", StandInServer.intOf(coupon, "spId"));
                response.addProperty("status", "valid");
                break;
            }
        }
        return server.gson.toJson(response);
    }

    private String preferredOperators(StandInServer.Request req) {
        int userId = StandInServer.intOf(server.requireUser(req), "userId");
        JsonArray result = new JsonArray();
        for (JsonElement element : server.list("preferredOperators")) {
            if (StandInServer.intOf(element.getAsJsonObject(), "userId") == userId) {
                result.add(element);
            }
        }
        return server.gson.toJson(result);
    }

    /** The list sent replaces the user's preferred operators. */
    private String savePreferredOperators(StandInServer.Request req) {
        int userId = StandInServer.intOf(server.requireUser(req), "userId");
        JsonArray sent = new JsonParser().parse(req.data == null ? "[]" : req.data).getAsJsonArray();
        JsonArray stored = server.list("preferredOperators");
        for (int i = stored.size() - 1; i >= 0; i--) {
            if (StandInServer.intOf(stored.get(i).getAsJsonObject(), "userId") == userId) {
                stored.remove(i);
            }
        }
        int nextId = nextId(stored, "id");
        for (JsonElement element : sent) {
            int spId = StandInServer.intOf(element.getAsJsonObject(), "spId");
            if (operator(spId) == null) {
                throw new StandInServer.Refusal(404, "Not Found: no operator " + spId);
            }
            JsonObject preferred = new JsonObject();
            preferred.addProperty("id", nextId++);
            preferred.addProperty("spId", spId);
            preferred.addProperty("userId", userId);
            stored.add(preferred);
        }
        return "True";
    }

    // ------------------------------------------------------------------ booking

    /**
     * Books the nearest free vehicle of the operator and type asked for within reach of the
     * pickup, and stores the booking as Assigned with its driver and vehicle.
     */
    private String book(StandInServer.Request req) {
        JsonObject user = server.requireUser(req);
        JsonObject input = server.dataObject(req);
        if (StandInServer.str(input, "fromAddress") == null || StandInServer.str(input, "toAddress") == null) {
            throw new StandInServer.Refusal(400, "Bad Request: the pickup and drop addresses are required");
        }
        JsonArray spIds = input.has("spId") && input.get("spId").isJsonArray() ? input.getAsJsonArray("spId") : new JsonArray();
        int spId = spIds.size() > 0 ? spIds.get(0).getAsInt() : 0;
        JsonObject operator = operator(spId);
        if (operator == null) {
            throw new StandInServer.Refusal(404, "Not Found: no operator " + spId);
        }
        if (StandInServer.str(operator, "authTokenUrl") != null) {
            server.partners.checkBooking(operator, input);
        }
        double lat = num(input, "sourceLat");
        double lng = num(input, "sourceLon");
        String typeId = StandInServer.str(input, "vehicleTypeId");
        String type = StandInServer.str(input, "vehicleType");
        JsonObject chosen = null;
        double best = BOOKING_REACH_KM;
        for (JsonElement element : server.list("taxiVehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            boolean sameType = typeId != null ? typeId.equals(StandInServer.str(vehicle, "vehicleTypeId"))
                    : type == null || type.equalsIgnoreCase(StandInServer.str(vehicle, "vehicleType"));
            double reach = km(lat, lng, num(vehicle, "latitude"), num(vehicle, "longitude"));
            if (StandInServer.intOf(vehicle, "spId") == spId && sameType && !busy(vehicle) && reach <= best) {
                chosen = vehicle;
                best = reach;
            }
        }
        if (chosen == null) {
            throw new StandInServer.Refusal(404, "Vehicle not available, please try another vehicle");
        }
        String bookingId = nextBookingId();
        JsonObject booking = new JsonObject();
        booking.addProperty("bookingId", bookingId);
        for (String name : new String[] {"fromAddress", "toAddress", "dateTime", "travelType", "cityCode", "couponCode",
                "surgeConfirmationId"}) {
            if (StandInServer.str(input, name) != null) {
                booking.addProperty(name, StandInServer.str(input, name));
            }
        }
        booking.addProperty("sourceLat", lat);
        booking.addProperty("sourceLon", lng);
        JsonArray bookedSp = new JsonArray();
        bookedSp.add(spId);
        booking.add("spId", bookedSp);
        booking.addProperty("vehicleType", StandInServer.str(chosen, "vehicleType"));
        booking.addProperty("vehicleTypeId", StandInServer.str(chosen, "vehicleTypeId"));
        booking.addProperty("status", "Assigned");
        booking.addProperty("driverId", StandInServer.intOf(chosen, "driverId"));
        booking.addProperty("driverName", StandInServer.str(chosen, "driverName"));
        booking.addProperty("driverPhoneNumber", StandInServer.str(chosen, "driverPhoneNumber"));
        booking.addProperty("vehicleModel", StandInServer.str(chosen, "vehicleModel"));
        booking.addProperty("vehicleNo", StandInServer.str(chosen, "vehicleNo"));
        if (StandInServer.str(input, "estFare") != null) {
            booking.addProperty("totalAmt", StandInServer.str(input, "estFare"));
        }
        booking.addProperty("updateFeedBackStatus", false);
        booking.addProperty("operatorReference", StandInServer.str(operator, "spApplicationNo") + "-" + bookingId);
        booking.addProperty("userId", StandInServer.intOf(user, "userId"));
        booking.addProperty("vehicleId", StandInServer.str(chosen, "vehicleId"));
        server.list("bookings").add(booking);
        JsonObject output = booking.deepCopy();
        output.remove("userId");
        output.remove("vehicleId");
        return server.gson.toJson(output);
    }

    // ------------------------------------------------------------------ favourites

    /**
     * Stores a favourite of the user: a known favouriteId updates it, 0 adds a new one. The reply
     * is the stored favourite with its favouriteId.
     */
    private String saveFavourite(StandInServer.Request req) {
        int userId = StandInServer.intOf(server.requireUser(req), "userId");
        JsonObject input = server.dataObject(req);
        if (StandInServer.str(input, "title") == null || StandInServer.str(input, "address") == null) {
            throw new StandInServer.Refusal(400, "Bad Request: title and address are required");
        }
        JsonObject stored = favourite(userId, StandInServer.intOf(input, "favouriteId"));
        if (stored == null) {
            stored = new JsonObject();
            stored.addProperty("favouriteId", nextId(server.list("favourites"), "favouriteId"));
            stored.addProperty("userId", userId);
            server.list("favourites").add(stored);
        }
        for (String name : FAVOURITE_FIELDS) {
            if (!name.equals("favouriteId") && input.has(name) && !input.get(name).isJsonNull()) {
                stored.add(name, input.get(name));
            }
        }
        return server.gson.toJson(StandInServer.pick(stored, FAVOURITE_FIELDS));
    }

    /** The user's favourites in the city of the cityName header (all cities without it), by the ids sent (all without). */
    private String favourites(StandInServer.Request req) {
        int userId = StandInServer.intOf(server.requireUser(req), "userId");
        String city = req.header("cityName");
        List<String> ids = idList(req.data);
        JsonArray result = new JsonArray();
        for (JsonElement element : server.list("favourites")) {
            JsonObject favourite = element.getAsJsonObject();
            if (StandInServer.intOf(favourite, "userId") == userId
                    && (city == null || city.equalsIgnoreCase(StandInServer.str(favourite, "city")))
                    && (ids.isEmpty() || ids.contains(StandInServer.str(favourite, "favouriteId")))) {
                result.add(StandInServer.pick(favourite, FAVOURITE_FIELDS));
            }
        }
        return server.gson.toJson(result);
    }

    /** Removes the user's favourite with the id sent and answers that id. */
    private String deleteFavourite(StandInServer.Request req) {
        int userId = StandInServer.intOf(server.requireUser(req), "userId");
        int id = req.data == null ? 0 : intOf(req.data.trim());
        JsonObject favourite = favourite(userId, id);
        if (favourite == null) {
            throw new StandInServer.Refusal(404, "Not Found: no favourite " + id);
        }
        server.list("favourites").remove(favourite);
        return String.valueOf(id);
    }

    private JsonObject favourite(int userId, int favouriteId) {
        for (JsonElement element : server.list("favourites")) {
            JsonObject favourite = element.getAsJsonObject();
            if (favouriteId > 0 && StandInServer.intOf(favourite, "favouriteId") == favouriteId
                    && StandInServer.intOf(favourite, "userId") == userId) {
                return favourite;
            }
        }
        return null;
    }

    // ------------------------------------------------------------------ Google web APIs

    /**
     * Geocoding, as the Geocoding API answers: by latlng=lat,lng the nearest known place, by
     * address= the known place of that name or address.
     */
    private String geocode(StandInServer.Request req) {
        double[] point = point(query(req, "latlng"));
        JsonObject response = new JsonObject();
        JsonArray results = new JsonArray();
        // When neither latlng nor address is sent, the reply is ZERO_RESULTS, unlike Google's
        // Geocoding API, which answers INVALID_REQUEST to a request without a query.
        JsonObject place = point != null ? nearestPlace(point[0], point[1]) : placeNamed(query(req, "address"));
        if (place != null) {
            // At most one result is given, without place_id or types, while a result from Google's
            // Geocoding API carries both, and a lookup there can give several results.
            JsonObject result = new JsonObject();
            result.addProperty("formatted_address", formattedAddress(place));
            JsonArray components = new JsonArray();
            // Every component is always listed, with empty long_name and short_name when the place
            // lacks that field; Google lists only the components the address has.
            components.add(component(place, "street", "street_address", "route"));
            components.add(component(place, "area", "sublocality", "political"));
            components.add(component(place, "city", "locality", "political"));
            components.add(component(place, "district", "administrative_area_level_2", "political"));
            components.add(component(place, "state", "administrative_area_level_1", "political"));
            JsonObject country = component(place, "country", "country", "political");
            country.addProperty("short_name", StandInServer.str(place, "countryCode"));
            components.add(country);
            components.add(component(place, "postalCode", "postal_code"));
            result.add("address_components", components);
            // The geometry here has only location, while Google's also carries location_type and
            // viewport.
            result.add("geometry", geometry(place));
            results.add(result);
        }
        response.add("results", results);
        response.addProperty("status", place != null ? "OK" : "ZERO_RESULTS");
        return server.gson.toJson(response);
    }

    /** Place suggestions: the known places whose name or address has the input, in the country asked for. */
    private String autocomplete(StandInServer.Request req) {
        String input = query(req, "input");
        String components = query(req, "components");
        // Only a single "country:" filter is read, so a filter of several countries joined by "|",
        // which Google accepts, leaves text such as "us|country:pr" that matches no place and
        // gives ZERO_RESULTS.
        String country = components != null && components.startsWith("country:") ? components.substring(8) : null;
        JsonObject response = new JsonObject();
        if (input == null || input.trim().isEmpty()) {
            response.add("predictions", new JsonArray());
            response.addProperty("status", "INVALID_REQUEST");
            return server.gson.toJson(response);
        }
        String text = input.trim().toLowerCase(Locale.ROOT);
        JsonArray predictions = new JsonArray();
        for (JsonElement element : server.list("places")) {
            JsonObject place = element.getAsJsonObject();
            if ((country == null || country.equalsIgnoreCase(StandInServer.str(place, "countryCode")))
                    && formattedAddress(place).toLowerCase(Locale.ROOT).contains(text)) {
                // A prediction here has only description and place_id, while Google's also carry
                // terms, types, matched_substrings and structured_formatting.
                JsonObject prediction = new JsonObject();
                prediction.addProperty("description", formattedAddress(place));
                prediction.addProperty("place_id", StandInServer.str(place, "placeId"));
                predictions.add(prediction);
            }
        }
        response.add("predictions", predictions);
        response.addProperty("status", predictions.size() > 0 ? "OK" : "ZERO_RESULTS");
        return server.gson.toJson(response);
    }

    /** A driving route between two points ("lat,lng" or a known place's name or address). */
    private String directions(StandInServer.Request req) {
        // Only "lat,lng" or a known place's name or address is understood, so an origin or
        // destination given as "place_id:...", which Google's Directions API accepts, gives
        // NOT_FOUND here.
        double[] from = where(query(req, "origin"));
        double[] to = where(query(req, "destination"));
        JsonObject response = new JsonObject();
        JsonArray routes = new JsonArray();
        if (from != null && to != null) {
            // The distance is the great-circle line between the two points and the time assumes 30
            // km/h, whereas Google's Directions API measures the route along roads.
            double tripKm = km(from[0], from[1], to[0], to[1]);
            int tripMinutes = minutes(tripKm, TRIP_KMPH);
            JsonObject distance = new JsonObject();
            distance.addProperty("text", distanceText(tripKm));
            distance.addProperty("value", Math.round(tripKm * 1000));
            JsonObject duration = new JsonObject();
            // The text is always "N mins", also for a single minute, where Google writes "1 min".
            duration.addProperty("text", tripMinutes + " mins");
            duration.addProperty("value", tripMinutes * 60);
            // A leg here has only distance and duration, and a route only its legs, whereas
            // Google's legs also carry steps and start and end addresses and locations, and each
            // route an overview_polyline and bounds.
            JsonObject leg = new JsonObject();
            leg.add("distance", distance);
            leg.add("duration", duration);
            JsonArray legs = new JsonArray();
            legs.add(leg);
            JsonObject route = new JsonObject();
            route.add("legs", legs);
            routes.add(route);
        }
        response.add("routes", routes);
        response.addProperty("status", routes.size() > 0 ? "OK" : "NOT_FOUND");
        return server.gson.toJson(response);
    }

    /** A point given as "lat,lng" or as a known place's name or address; null when unknown. */
    private double[] where(String text) {
        double[] point = point(text);
        JsonObject place = point == null ? placeNamed(text) : null;
        return place != null ? new double[] {num(place, "latitude"), num(place, "longitude")} : point;
    }

    /** The known place with this name or address (ignoring case); null when there is none. */
    private JsonObject placeNamed(String text) {
        if (text == null) {
            return null;
        }
        String wanted = text.trim().toLowerCase(Locale.ROOT);
        for (JsonElement element : server.list("places")) {
            JsonObject place = element.getAsJsonObject();
            if (formattedAddress(place).toLowerCase(Locale.ROOT).equals(wanted)
                    || StandInServer.str(place, "name").toLowerCase(Locale.ROOT).equals(wanted)) {
                return place;
            }
        }
        return null;
    }

    private JsonObject nearestPlace(double lat, double lng) {
        JsonObject nearest = null;
        double best = GEOCODE_REACH_KM;
        for (JsonElement element : server.list("places")) {
            JsonObject place = element.getAsJsonObject();
            double reach = km(lat, lng, num(place, "latitude"), num(place, "longitude"));
            if (reach <= best) {
                nearest = place;
                best = reach;
            }
        }
        return nearest;
    }

    /** "name, street, area, city, state postalCode, country", leaving out what the place lacks. */
    static String formattedAddress(JsonObject place) {
        StringBuilder text = new StringBuilder();
        for (String name : new String[] {"name", "street", "area", "city"}) {
            if (StandInServer.str(place, name) != null) {
                text.append(text.length() > 0 ? ", " : "").append(StandInServer.str(place, name));
            }
        }
        String state = StandInServer.str(place, "state");
        String postal = StandInServer.str(place, "postalCode");
        if (state != null) {
            text.append(", ").append(state).append(postal != null ? " " + postal : "");
        }
        if (StandInServer.str(place, "country") != null) {
            text.append(", ").append(StandInServer.str(place, "country"));
        }
        return text.toString();
    }

    private static JsonObject component(JsonObject place, String field, String... types) {
        JsonObject component = new JsonObject();
        String value = StandInServer.str(place, field);
        component.addProperty("long_name", value == null ? "" : value);
        component.addProperty("short_name", value == null ? "" : value);
        JsonArray typeList = new JsonArray();
        for (String type : types) {
            typeList.add(type);
        }
        component.add("types", typeList);
        return component;
    }

    private static JsonObject geometry(JsonObject place) {
        JsonObject location = new JsonObject();
        location.addProperty("lat", num(place, "latitude"));
        location.addProperty("lng", num(place, "longitude"));
        JsonObject geometry = new JsonObject();
        geometry.add("location", location);
        return geometry;
    }

    /** A query parameter of the request, decoded; null when absent. */
    static String query(StandInServer.Request req, String name) {
        String raw = req.exchange.getRequestURI().getRawQuery();
        if (raw == null) {
            return null;
        }
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0 && pair.substring(0, eq).equals(name)) {
                try {
                    return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
                } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                    return pair.substring(eq + 1);
                }
            }
        }
        return null;
    }

    /** "lat,lng" as two numbers; null for other text. */
    private static double[] point(String text) {
        if (text == null) {
            return null;
        }
        String[] parts = text.split(",");
        try {
            return parts.length == 2 ? new double[] {Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())} : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ helpers

    private JsonObject operator(int spId) {
        for (JsonElement element : server.list("taxiOperators")) {
            if (StandInServer.intOf(element.getAsJsonObject(), "spId") == spId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject tariff(int spId, String vehicleType) {
        for (JsonElement element : server.list("taxiTariffs")) {
            JsonObject tariff = element.getAsJsonObject();
            if (StandInServer.intOf(tariff, "spId") == spId && vehicleType != null
                    && vehicleType.equalsIgnoreCase(StandInServer.str(tariff, "vehicleType"))) {
                return tariff;
            }
        }
        return null;
    }

    /** Whole minutes to cover km at kmph, at least one. */
    private static int minutes(double km, double kmph) {
        return Math.max(1, (int) Math.ceil(km / kmph * 60));
    }

    private static String distanceText(double km) {
        return String.format(Locale.ROOT, "%.1f km", km);
    }

    /** A number as text without a needless ".0". */
    private static String amount(JsonObject object, String name) {
        double value = num(object, name);
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }

    private static boolean isOneOf(String value, String[] values) {
        for (String candidate : values) {
            if (candidate.equalsIgnoreCase(value)) {
                return true;
            }
        }
        return false;
    }

    /** Ids sent as bare text ("3, 7"); none for empty text. */
    private static List<String> idList(String data) {
        List<String> ids = new ArrayList<String>();
        if (data != null) {
            for (String id : data.split(",")) {
                if (!id.trim().isEmpty()) {
                    ids.add(id.trim());
                }
            }
        }
        return ids;
    }

    /** "BK", today's date and a running number of four digits, one more than the last booking's. */
    private String nextBookingId() {
        int last = 0;
        for (JsonElement element : server.list("bookings")) {
            String id = StandInServer.str(element.getAsJsonObject(), "bookingId");
            if (id != null && id.matches(".*\\d{4}")) {
                last = Math.max(last, Integer.parseInt(id.substring(id.length() - 4)));
            }
        }
        return "BK" + new SimpleDateFormat("yyyyMMdd", Locale.ENGLISH).format(new java.util.Date())
                + String.format(Locale.ROOT, "%04d", last + 1);
    }

    /** One more than the largest numeric id in the collection. */
    private static int nextId(JsonArray rows, String field) {
        int max = 0;
        for (JsonElement element : rows) {
            max = Math.max(max, StandInServer.intOf(element.getAsJsonObject(), field));
        }
        return max + 1;
    }

    private JsonArray sortedBy(JsonArray rows, String field) {
        return new JsonParser().parse(server.sorted(rows, field)).getAsJsonArray();
    }
}
