package com.valvavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import static com.valvavan.server.StandInServer.intOf;
import static com.valvavan.server.StandInServer.str;

/**
 * The stand-in server's paths for booking history, cancelling, tracking and driver mode
 * (automobile/...). Bookings live in the shared collection "bookings" (the BookingOutput fields
 * plus "userId", also written by TaxiRoutes), drivers in "drivers", the positions drivers report
 * in "driverLocations", and the operators' cancel reasons and policies in "cancelReasons" and
 * "cancelPolicies".
 */
class BookingRoutes extends Routes {

    /** Bookings per page of automobile/bookings/lastBooking. */
    static final int PAGE = 10;

    /** The BookingOutput fields a booking is sent back with. */
    private static final String[] BOOKING_FIELDS = {"bookingId", "fromAddress", "sourceLat", "sourceLon",
            "toAddress", "dateTime", "spId", "travelType", "cityCode", "vehicleType", "couponCode", "status",
            "driverId", "driverName", "driverPhoneNumber", "vehicleModel", "vehicleNo", "totalAmt",
            "updateFeedBackStatus", "vehicleTypeId", "operatorReference"};

    /** Speed of a vehicle coming to the pickup, as TaxiRoutes reckons arrival times. */
    static final double PICKUP_KMPH = 20.0;

    /** The VehicleTrackingDetails field of each vehicle type's shortest arrival time. */
    private static final java.util.Map<String, String> ETA_FIELDS = new java.util.HashMap<String, String>();

    static {
        ETA_FIELDS.put("sedan", "minSedanEta");
        ETA_FIELDS.put("hatch", "minHatchbackEta");
        ETA_FIELDS.put("hatchback", "minHatchbackEta");
        ETA_FIELDS.put("suv", "minSUVEta");
        ETA_FIELDS.put("auto", "minAutoEta");
    }

    BookingRoutes(StandInServer server) {
        super(server);
    }

    @Override
    String route(StandInServer.Request req) {
        switch (req.method + " " + req.path) {
            case "GET /automobile/bookings/lastBooking":
                return history(req, req.header("lastBookingId"));
            case "GET /automobile/bookings/history":
                return history(req, null);
            case "GET /automobile/bookings/cancel/new/reason":
                return cancelReasons(req);
            case "DELETE /automobile/bookings/New":
                return cancel(req);
            case "GET /automobile/tracking":
                return tracking(req);
            case "GET /automobile/vehicles":
                return vehicles(req);
            case "POST /automobile/driver/locations":
                return driverLocations(req);
            default:
                return null;
        }
    }

    /** The booking statuses a history tab ("Current", "Past", "Cancelled") stands for. */
    static List<String> statusGroup(String name) {
        if ("Current".equalsIgnoreCase(name)) {
            return Arrays.asList("Open", "Assigned", "Engaged");
        } else if ("Past".equalsIgnoreCase(name)) {
            return Arrays.asList("Completed", "Closed");
        } else if ("Cancelled".equalsIgnoreCase(name)) {
            return Collections.singletonList("Cancelled");
        }
        throw new StandInServer.Refusal(400, "Bad Request: unknown status " + name);
    }

    /**
     * The user's bookings per requested status group, newest first, as BookingHistoryOutput. With
     * an offset (lastBookingId other than "0") only bookings older than it come, at most PAGE per
     * group: the next page of history. The ids the app sends (its current bookings) always come
     * back with their present state. Groups without bookings are left out, so nothing at all is [].
     */
    private String history(StandInServer.Request req, String lastBookingId) {
        int userId = intOf(server.requireUser(req), "userId");
        JsonObject input = server.dataObject(req);
        List<String> known = strings(input, "bookingId");
        String offset = lastBookingId == null || lastBookingId.equals("0") ? null : lastBookingId;
        JsonArray result = new JsonArray();
        for (String name : strings(input, "status")) {
            List<String> statuses = statusGroup(name);
            JsonArray details = new JsonArray();
            for (JsonObject booking : userBookings(userId)) {
                String id = str(booking, "bookingId");
                boolean inPage = statuses.contains(str(booking, "status"))
                        && (offset == null || id.compareTo(offset) < 0)
                        && (lastBookingId == null || details.size() < PAGE);
                if (inPage || known.contains(id)) {
                    details.add(StandInServer.pick(booking, BOOKING_FIELDS));
                }
            }
            if (details.size() > 0) {
                JsonObject group = new JsonObject();
                group.addProperty("status", name);
                group.add("details", details);
                result.add(group);
            }
        }
        return server.gson.toJson(result);
    }

    /** The cancel reasons and policies of the operator of the booking named (CancellationDetails). */
    private String cancelReasons(StandInServer.Request req) {
        int userId = intOf(server.requireUser(req), "userId");
        JsonObject booking = findBooking(req.header("bookingID"));
        if (booking == null || intOf(booking, "userId") != userId) {
            throw new StandInServer.Refusal(404, "Not Found: no booking " + req.header("bookingID"));
        }
        int spId = spIdOf(booking);
        JsonObject details = new JsonObject();
        details.add("cancelPolicies", ofOperator("cancelPolicies", spId));
        details.add("cancelReasons", ofOperator("cancelReasons", spId));
        return server.gson.toJson(details);
    }

    /**
     * Cancels the user's booking while it is Open or Assigned, keeping the reason. The answer is
     * always a CancelBookingOutput: a refusal has status false and tells why.
     */
    private String cancel(StandInServer.Request req) {
        int userId = intOf(server.requireUser(req), "userId");
        String bookingId = req.header("bookingID");
        JsonObject booking = findBooking(bookingId);
        String reason = req.header("reason");
        JsonObject output = new JsonObject();
        output.addProperty("status", false);
        if (booking == null || intOf(booking, "userId") != userId) {
            output.addProperty("message", "No booking " + bookingId + " was found");
        } else if (reason == null) {
            output.addProperty("message", "Please give a reason for cancelling");
        } else if (!Arrays.asList("Open", "Assigned").contains(str(booking, "status"))) {
            output.addProperty("message", "Booking " + bookingId + " is " + str(booking, "status")
                    + " and can no longer be cancelled");
        } else {
            booking.addProperty("status", "Cancelled");
            booking.addProperty("cancelledReason", reason);
            output.addProperty("status", true);
            output.addProperty("message", "Booking " + bookingId + " is cancelled");
        }
        return server.gson.toJson(output);
    }

    /**
     * TrackingOutput for the user's booking: its driver and the positions that driver reported
     * (POST automobile/driver/locations), oldest first; none while no driver is assigned.
     */
    private String tracking(StandInServer.Request req) {
        int userId = intOf(server.requireUser(req), "userId");
        String bookingId = str(server.dataObject(req), "bookingId");
        JsonObject booking = findBooking(bookingId);
        if (booking == null || intOf(booking, "userId") != userId) {
            throw new StandInServer.Refusal(404, "Not Found: no booking " + bookingId);
        }
        int driverId = intOf(booking, "driverId");
        JsonArray track = new JsonArray();
        for (JsonElement element : server.list("driverLocations")) {
            JsonObject location = element.getAsJsonObject();
            if (driverId != 0 && intOf(location, "driverId") == driverId) {
                track.add(StandInServer.pick(location, "latitude", "longitude", "dateTime", "status"));
            }
        }
        JsonObject output = new JsonObject();
        output.addProperty("driverId", driverId);
        output.add("locationTrackList", track);
        return server.gson.toJson(output);
    }

    /**
     * VehicleTrackingDetails for a point: per vehicle type the minutes the nearest free vehicle
     * (TaxiRoutes' "taxiVehicles") within the radius (km) needs to come, and the operators of those
     * vehicles. The operators and types asked for narrow the vehicles (all when none).
     */
    private String vehicles(StandInServer.Request req) {
        JsonObject input = server.dataObject(req);
        double lat = num(input, "latitude");
        double lon = num(input, "longitude");
        List<String> operators = strings(input, "spId");
        List<String> types = strings(input, "vehicleType");
        JsonObject output = new JsonObject();
        JsonArray providers = new JsonArray();
        for (JsonElement element : server.list("taxiVehicles")) {
            JsonObject vehicle = element.getAsJsonObject();
            double reach = km(lat, lon, num(vehicle, "latitude"), num(vehicle, "longitude"));
            String type = str(vehicle, "vehicleType");
            if (reach > num(input, "radius") || busy(vehicle)
                    || (!operators.isEmpty() && !operators.contains(str(vehicle, "spId")))
                    || (!types.isEmpty() && !types.contains(type))) {
                continue;
            }
            String field = ETA_FIELDS.get(type == null ? "" : type.toLowerCase(java.util.Locale.ROOT));
            int eta = (int) Math.max(1, Math.ceil(reach / PICKUP_KMPH * 60));
            if (field != null && (!output.has(field) || output.get(field).getAsInt() > eta)) {
                output.addProperty(field, eta);
            }
            JsonObject operator = findOperator(intOf(vehicle, "spId"));
            if (operator != null && !providers.contains(provider(operator))) {
                providers.add(provider(operator));
            }
        }
        output.add("spListBean", providers);
        return server.gson.toJson(output);
    }

    /**
     * Stores the positions a driver reports (a list of ws.beans.Driver) and keeps the driver's
     * present status and place (and moves the driver's taxi there when the position is a real
     * fix, locationServiceStatus 0); answers with the last one. Only the driver's own user may
     * report.
     */
    private String driverLocations(StandInServer.Request req) {
        int userId = intOf(server.requireUser(req), "userId");
        JsonArray readings = new JsonParser().parse(req.data == null ? "[]" : req.data).getAsJsonArray();
        if (readings.size() == 0) {
            throw new StandInServer.Refusal(400, "Bad Request: no location");
        }
        JsonObject last = null;
        for (JsonElement element : readings) {
            last = element.getAsJsonObject();
            int driverId = intOf(last, "driverId");
            JsonObject driver = findDriver(driverId);
            if (driver == null || server.operatorId(userId, "Taxi") != driverId) {
                throw new StandInServer.Refusal(403, "Forbidden: not driver " + driverId);
            }
            server.list("driverLocations").add(last);
            driver.add("status", last.get("status"));
            driver.add("latitude", last.get("latitude"));
            driver.add("longitude", last.get("longitude"));
            driver.add("locationServiceStatus", last.get("locationServiceStatus"));
            // The driver's vehicle is where the driver reports it.
            for (JsonElement vehicle : server.list("taxiVehicles")) {
                if (intOf(vehicle.getAsJsonObject(), "driverId") == driverId && intOf(last, "locationServiceStatus") == 0) {
                    vehicle.getAsJsonObject().add("latitude", last.get("latitude"));
                    vehicle.getAsJsonObject().add("longitude", last.get("longitude"));
                }
            }
        }
        return server.gson.toJson(last);
    }

    // ------------------------------------------------------------------ helpers

    /** The user's bookings, newest (highest id) first. */
    private List<JsonObject> userBookings(int userId) {
        List<JsonObject> bookings = new ArrayList<JsonObject>();
        for (JsonElement element : server.list("bookings")) {
            if (intOf(element.getAsJsonObject(), "userId") == userId) {
                bookings.add(element.getAsJsonObject());
            }
        }
        Collections.sort(bookings, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, "bookingId").compareTo(str(a, "bookingId"));
            }
        });
        return bookings;
    }

    JsonObject findBooking(String bookingId) {
        for (JsonElement element : server.list("bookings")) {
            if (bookingId != null && bookingId.equals(str(element.getAsJsonObject(), "bookingId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject findDriver(int driverId) {
        for (JsonElement element : server.list("drivers")) {
            if (driverId != 0 && intOf(element.getAsJsonObject(), "driverId") == driverId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** A vehicle is busy while a booking holding it is Open, Assigned or Engaged (as in TaxiRoutes). */
    private boolean busy(JsonObject vehicle) {
        for (JsonElement element : server.list("bookings")) {
            JsonObject booking = element.getAsJsonObject();
            if (str(vehicle, "vehicleId") != null && str(vehicle, "vehicleId").equals(str(booking, "vehicleId"))
                    && statusGroup("Current").contains(str(booking, "status"))) {
                return true;
            }
        }
        return false;
    }

    private JsonObject findOperator(int spId) {
        for (JsonElement element : server.list("taxiOperators")) {
            if (intOf(element.getAsJsonObject(), "spId") == spId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** An operator as ws.beans.ServiceProvider. */
    private static JsonObject provider(JsonObject operator) {
        JsonObject provider = StandInServer.pick(operator, "spId", "spColor", "spIcon", "spOrder");
        provider.addProperty("spName", str(operator, "spCompanyName"));
        return provider;
    }

    /** The rows of a collection that belong to an operator (field spId). */
    private JsonArray ofOperator(String collection, int spId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.list(collection)) {
            if (intOf(element.getAsJsonObject(), "spId") == spId) {
                result.add(element);
            }
        }
        return result;
    }

    /** The booking's operator: the first of its spId list (or a plain number). */
    private static int spIdOf(JsonObject booking) {
        JsonElement spId = booking.get("spId");
        if (spId != null && spId.isJsonArray()) {
            return spId.getAsJsonArray().size() == 0 ? 0 : spId.getAsJsonArray().get(0).getAsInt();
        }
        return intOf(booking, "spId");
    }

    /** A JSON list of strings; empty when absent. */
    private static List<String> strings(JsonObject object, String name) {
        List<String> values = new ArrayList<String>();
        if (object.has(name) && object.get(name).isJsonArray()) {
            for (JsonElement element : object.getAsJsonArray(name)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }
}
