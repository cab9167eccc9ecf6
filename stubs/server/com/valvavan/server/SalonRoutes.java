package com.valvavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import static com.valvavan.server.StandInServer.intOf;

/**
 * The stand-in server's paths for salon appointments and the operator's queue (salon/...).
 *
 * State: "salons" (position, type, booking mode "Queue" or "SMS", hours, services with prices and
 * durations, offers whose offerUrl is a path on this server, sent as an absolute URL, the day's
 * token state: issueToken, servingNo, tokenLimit) and
 * "salonAppointments" (stored appointments; seeded ones give their day as "dayOffset" from today
 * and "time", turned into appointmentTime on first use). Times go out in the app's server form
 * "dd/MM/yyyy HH:mm".
 *
 * A queue salon hands out tokens 1..tokenLimit each day; servingNo is the token in the chair. A
 * token is taken while an appointment of today holds it (and is not cancelled); the free tokens
 * after servingNo are the salon's queue list. Queue type "R" (the next token in line) gets the
 * first free token, which may be a later one than asked for when the asked one was taken
 * meanwhile; "A" (a chosen later token) gets that very token or a Conflict.
 */
class SalonRoutes extends Routes {

    private static final String TIME = "dd/MM/yyyy HH:mm";
    private static final String[] SALON_FIELDS = {"salonId", "salonName", "address", "latitude",
            "longitude", "salonType", "bookingMode", "openTime", "closeTime", "minPerToken", "noOfChairs",
            "mobileNumber", "contactPerson"};
    private static final String[] GROUPS = {"Men", "Women", "Unisex"};

    private int nextAppointment;

    SalonRoutes(StandInServer server) {
        super(server);
    }

    @Override
    String route(StandInServer.Request req) {
        switch (req.method + " " + req.path) {
            case "GET /salon/details":
                return nearbySalons(req);
            case "GET /salon/salonNameList":
                return salonNames(req);
            case "GET /salon/detail":
                return server.gson.toJson(salonView(requireSalon(intOf(req.header("salonId")))));
            case "GET /salon/servingNo":
                return String.valueOf(StandInServer.intOf(requireSalon(intOf(req.header("salonId"))), "servingNo"));
            case "POST /salon/appointment/multipleService":
                return book(req);
            case "GET /salon/appointment/multipleService":
                return currentAppointments(req);
            case "GET /salon/appointment/lastBooking/multipleService":
                return lastBookings(req);
            case "DELETE /salon/appointment":
                return cancel(req);
            case "POST /salon/token":
                return openOrCloseTokens(req);
            case "POST /salon/queue":
                return serveNext(req);
            case "GET /salon/operatorHistory":
                return operatorHistory(req);
            default:
                return null;
        }
    }

    // ------------------------------------------------------------------ finding salons

    /**
     * Salons near the point sent (within the radius, in km) or inside the visible region, in three
     * groups by type: Men, Women, Unisex. Without a point, salons are not filtered by place. A name,
     * when sent, must be part of the salon's name; a type list, when sent, must hold its type.
     */
    private String nearbySalons(StandInServer.Request req) {
        JsonObject input = server.dataObject(req);
        double lat = num(input, "latitude");
        double lng = num(input, "longitude");
        double radius = num(input, "radius");
        String name = StandInServer.str(input, "salonName");
        List<String> types = new ArrayList<String>();
        if (input.has("salonTypeList") && input.get("salonTypeList").isJsonArray()) {
            for (JsonElement type : input.getAsJsonArray("salonTypeList")) {
                types.add(group(type.getAsString()));
            }
        }
        JsonArray result = new JsonArray();
        for (String group : GROUPS) {
            JsonArray details = new JsonArray();
            for (JsonElement element : server.list("salons")) {
                JsonObject salon = element.getAsJsonObject();
                if (!group.equals(group(StandInServer.str(salon, "salonType")))
                        || (!types.isEmpty() && !types.contains(group))
                        || (name != null && !lower(StandInServer.str(salon, "salonName")).contains(lower(name)))) {
                    continue;
                }
                if ((lat != 0 || lng != 0) && km(lat, lng, num(salon, "latitude"), num(salon, "longitude")) > radius
                        && !inRegion(input, salon)) {
                    continue;
                }
                details.add(salonView(salon));
            }
            JsonObject output = new JsonObject();
            output.addProperty("salonType", group);
            output.add("details", details);
            result.add(output);
        }
        return server.gson.toJson(result);
    }

    /** Names of the salons whose name holds the text sent; none is "No Salon Exceptions". */
    private String salonNames(StandInServer.Request req) {
        String text = req.header("salonName");
        JsonArray names = new JsonArray();
        for (JsonElement element : server.list("salons")) {
            String name = StandInServer.str(element.getAsJsonObject(), "salonName");
            if (text != null && name != null && lower(name).contains(lower(text))) {
                names.add(name);
            }
        }
        if (names.size() == 0) {
            throw new StandInServer.Refusal(404, "No Salon Exceptions: no salon named like " + text);
        }
        return server.gson.toJson(names);
    }

    /** Inside the box the four corners of the map span. */
    private static boolean inRegion(JsonObject input, JsonObject salon) {
        double lat = num(salon, "latitude");
        double lng = num(salon, "longitude");
        String[] corners = {"farLeft", "farRight", "nearLeft", "nearRight"};
        double minLat = Double.MAX_VALUE, maxLat = -Double.MAX_VALUE, minLng = Double.MAX_VALUE, maxLng = -Double.MAX_VALUE;
        for (String corner : corners) {
            double cornerLat = num(input, corner + "Latitude");
            double cornerLng = num(input, corner + "Longitude");
            if (cornerLat == 0 && cornerLng == 0) {
                return false;
            }
            minLat = Math.min(minLat, cornerLat);
            maxLat = Math.max(maxLat, cornerLat);
            minLng = Math.min(minLng, cornerLng);
            maxLng = Math.max(maxLng, cornerLng);
        }
        return lat >= minLat && lat <= maxLat && lng >= minLng && lng <= maxLng;
    }

    /** The salon as ws.beans.Salon, with today's queue. */
    private JsonObject salonView(JsonObject salon) {
        JsonObject view = StandInServer.pick(salon, SALON_FIELDS);
        int salonId = StandInServer.intOf(salon, "salonId");
        boolean open = StandInServer.bool(salon, "issueToken");
        view.addProperty("issueToken", open);
        view.addProperty("status", open);
        view.add("salonServices", salon.has("services") ? salon.get("services") : new JsonArray());
        JsonArray offers = new JsonArray();
        if (salon.has("offers")) {
            for (JsonElement element : salon.getAsJsonArray("offers")) {
                JsonObject offer = element.getAsJsonObject().deepCopy();
                offer.addProperty("salonId", salonId);
                offer.addProperty("salonName", StandInServer.str(salon, "salonName"));
                if (StandInServer.str(offer, "offerUrl") != null) {
                    offer.addProperty("offerUrl", server.url() + "/" + StandInServer.str(offer, "offerUrl"));
                }
                offers.add(offer);
            }
        }
        view.add("offerList", offers);
        if ("Queue".equals(StandInServer.str(salon, "bookingMode"))) {
            int servingNo = StandInServer.intOf(salon, "servingNo");
            view.addProperty("servingNo", servingNo);
            JsonArray tokens = new JsonArray();
            JsonArray waits = new JsonArray();
            for (int token : freeTokens(salon)) {
                tokens.add(token);
                JsonObject wait = new JsonObject();
                wait.addProperty("queueNo", token);
                wait.addProperty("approxWaitTime", waitMinutes(salon, token));
                waits.add(wait);
            }
            view.add("queuelist", tokens);
            view.add("queueWaitTimeList", waits);
            JsonObject serving = tokenHolder(salonId, servingNo);
            if (serving != null && isWaiting(serving)) {
                view.addProperty("servingAppointmentId", StandInServer.str(serving, "appointmentId"));
                view.addProperty("clientName", StandInServer.str(serving, "clientName"));
                view.addProperty("clientMobileNumber", StandInServer.str(serving, "clientNumber"));
            }
        }
        return view;
    }

    // ------------------------------------------------------------------ appointments

    /**
     * Books the services chosen. A customer books for themselves; the salon's operator books a
     * walk-in for the mobile number sent. Queue salons give a token (see the class note) and the
     * approximate minutes until it is served; time salons take the time picked, which must lie
     * ahead.
     */
    private String book(StandInServer.Request req) {
        JsonObject user = server.requireUser(req);
        JsonObject input = server.dataObject(req);
        JsonObject salon = requireSalon(StandInServer.intOf(input, "salonId"));
        int salonId = StandInServer.intOf(salon, "salonId");
        JsonArray services = chosenServices(salon, input);
        if (!StandInServer.bool(salon, "issueToken")) {
            throw new StandInServer.Refusal(403, "Forbidden: " + StandInServer.str(salon, "salonName") + " takes no bookings now");
        }
        JsonObject appointment = new JsonObject();
        String mobile = StandInServer.str(input, "mobileNumber");
        if (mobile != null) {
            if (server.operatorId(StandInServer.intOf(user, "userId"), "Salon") != salonId) {
                throw new StandInServer.Refusal(403, "Forbidden: only the salon's operator books walk-ins");
            }
            if (!mobile.matches("\\d{10}")) {
                throw new StandInServer.Refusal(400, "Bad Request: invalid mobile number " + mobile);
            }
            JsonObject customer = userByPhone(mobile);
            appointment.addProperty("clientId", customer == null ? 0 : StandInServer.intOf(customer, "userId"));
            appointment.addProperty("clientName", customer == null ? "Walk-in customer" : StandInServer.str(customer, "userName"));
            appointment.addProperty("clientNumber", mobile);
        } else {
            appointment.addProperty("clientId", StandInServer.intOf(user, "userId"));
            appointment.addProperty("clientName", StandInServer.str(user, "userName") == null ? "Customer" : StandInServer.str(user, "userName"));
            appointment.addProperty("clientNumber", StandInServer.str(user, "phoneNumber") == null ? "" : StandInServer.str(user, "phoneNumber"));
        }
        appointment.addProperty("salonId", salonId);
        appointment.add("serviceList", services);
        appointment.addProperty("status", "Requested");
        appointment.addProperty("createdDate", format(new Date()));
        if (StandInServer.str(input, "cityCode") != null) {
            appointment.addProperty("cityCode", StandInServer.str(input, "cityCode"));
        }
        if ("Queue".equals(StandInServer.str(salon, "bookingMode"))) {
            Integer requested = input.has("queueNo") && !input.get("queueNo").isJsonNull()
                    ? StandInServer.intOf(input, "queueNo") : null;
            String type = "A".equals(StandInServer.str(input, "queueType")) ? "A" : "R";
            List<Integer> free = freeTokens(salon);
            int token;
            if (requested != null && free.contains(requested)) {
                token = requested;
            } else if (type.equals("R") && !free.isEmpty()) {
                token = free.get(0);
            } else {
                throw new StandInServer.Refusal(409, "Conflict");
            }
            appointment.addProperty("bookingMode", "Queue");
            appointment.addProperty("queueNo", token);
            appointment.addProperty("queueType", type);
            if (requested != null) {
                appointment.addProperty("requestedQueue", requested);
            }
            appointment.addProperty("approxServeTime", waitMinutes(salon, token));
            appointment.addProperty("appointmentTime", format(new Date()));
        } else {
            Date time = parse(StandInServer.str(input, "appointmentTime"));
            if (time == null || !time.after(new Date())) {
                throw new StandInServer.Refusal(400, "Bad Request: the appointment time must lie ahead");
            }
            appointment.addProperty("bookingMode", "SMS");
            appointment.addProperty("appointmentTime", format(time));
            appointment.addProperty("approxServeTime", 0);
        }
        appointment.addProperty("appointmentId", newAppointmentId());
        appointments().add(appointment);
        return server.gson.toJson(appointmentView(appointment));
    }

    /** The user's appointments of the status sent (and of the ids sent, if any), as one group. */
    private String currentAppointments(StandInServer.Request req) {
        int userId = StandInServer.intOf(server.requireUser(req), "userId");
        JsonObject input = server.dataObject(req);
        String status = StandInServer.str(input, "status") == null ? "Requested" : StandInServer.str(input, "status");
        List<String> ids = new ArrayList<String>();
        if (input.has("appointmentId") && input.get("appointmentId").isJsonArray()) {
            for (JsonElement id : input.getAsJsonArray("appointmentId")) {
                ids.add(id.getAsString());
            }
        }
        JsonArray details = new JsonArray();
        for (JsonObject appointment : newestFirst()) {
            if (StandInServer.intOf(appointment, "clientId") == userId && status.equals(historyStatus(appointment))
                    && (ids.isEmpty() || ids.contains(StandInServer.str(appointment, "appointmentId")))) {
                details.add(appointmentView(appointment));
            }
        }
        return server.gson.toJson(group(status, details));
    }

    /**
     * The next three of the user's appointments in a history tab ("Requested" upcoming, "Past",
     * "Cancelled"), newest first, older than lastAppointmentId when one is sent.
     */
    private String lastBookings(StandInServer.Request req) {
        int userId = StandInServer.intOf(server.requireUser(req), "userId");
        JsonObject input = server.dataObject(req);
        String status = req.header("status");
        if (status == null && input.has("status") && input.get("status").isJsonArray() && input.getAsJsonArray("status").size() > 0) {
            status = input.getAsJsonArray("status").get(0).getAsString();
        }
        if (status == null) {
            throw new StandInServer.Refusal(400, "Bad Request: status is required");
        }
        int before = idNumber(req.header("lastAppointmentId"));
        JsonArray details = new JsonArray();
        for (JsonObject appointment : newestFirst()) {
            if (details.size() < 3 && StandInServer.intOf(appointment, "clientId") == userId
                    && status.equalsIgnoreCase(historyStatus(appointment))
                    && (before == 0 || idNumber(StandInServer.str(appointment, "appointmentId")) < before)) {
                details.add(appointmentView(appointment));
            }
        }
        return server.gson.toJson(group(status, details));
    }

    /** Cancels one of the user's upcoming appointments, keeping the reason; answers its id. */
    private String cancel(StandInServer.Request req) {
        int userId = StandInServer.intOf(server.requireUser(req), "userId");
        String id = req.header("appointmentId");
        JsonObject appointment = findAppointment(id);
        if (appointment == null) {
            throw new StandInServer.Refusal(404, "Not Found: no appointment " + id);
        }
        if (StandInServer.intOf(appointment, "clientId") != userId) {
            throw new StandInServer.Refusal(403, "Forbidden: not your appointment");
        }
        if (!"Requested".equals(historyStatus(appointment))) {
            throw new StandInServer.Refusal(409, "Conflict: the appointment is no longer upcoming");
        }
        appointment.addProperty("status", "Cancelled");
        if ("Queue".equals(StandInServer.str(appointment, "bookingMode"))) {
            appointment.addProperty("queueServed", false);
        }
        if (req.header("reason") != null) {
            appointment.addProperty("reason", req.header("reason"));
        }
        return StandInServer.str(appointment, "appointmentId");
    }

    // ------------------------------------------------------------------ the operator's queue

    /** Opens or closes the day's tokens of the operator's salon. */
    private String openOrCloseTokens(StandInServer.Request req) {
        JsonObject input = server.dataObject(req);
        JsonObject salon = requireOperatedSalon(req, StandInServer.intOf(input, "salonId"));
        if (!input.has("tokenStatus") || input.get("tokenStatus").isJsonNull()) {
            throw new StandInServer.Refusal(400, "Bad Request: tokenStatus is required");
        }
        salon.addProperty("issueToken", input.get("tokenStatus").getAsBoolean());
        return "true";
    }

    /**
     * Marks the token in the chair served (or not served: a no-show, cancelled) and calls the next
     * waiting token; answers the new serving token with its customer and the free tokens. With
     * nobody left waiting the serving number stays and the answer is Not Found.
     */
    private String serveNext(StandInServer.Request req) {
        JsonObject input = server.dataObject(req);
        JsonObject salon = requireOperatedSalon(req, StandInServer.intOf(input, "salonId"));
        int salonId = StandInServer.intOf(salon, "salonId");
        int servingNo = StandInServer.intOf(salon, "servingNo");
        int marked = StandInServer.intOf(input, "servingQNo");
        if (marked != 0 && marked != servingNo) {
            throw new StandInServer.Refusal(409, "Conflict: token " + servingNo + " is being served, not " + marked);
        }
        JsonObject current = tokenHolder(salonId, servingNo);
        if (current != null && isWaiting(current)) {
            boolean served = StandInServer.bool(input, "servedStatus");
            current.addProperty("queueServed", served);
            if (!served) {
                current.addProperty("status", "Cancelled");
            }
        }
        JsonObject next = null;
        for (JsonObject appointment : todaysQueue(salonId)) {
            if (isWaiting(appointment) && StandInServer.intOf(appointment, "queueNo") > servingNo) {
                next = appointment;
                break;
            }
        }
        if (next == null) {
            throw new StandInServer.Refusal(404, "Not Found: no more tokens");
        }
        salon.addProperty("servingNo", StandInServer.intOf(next, "queueNo"));
        JsonObject serving = new JsonObject();
        serving.addProperty("appointmentId", StandInServer.str(next, "appointmentId"));
        serving.addProperty("servingQNo", StandInServer.intOf(next, "queueNo"));
        serving.addProperty("userName", StandInServer.str(next, "clientName"));
        serving.addProperty("mobileNo", StandInServer.str(next, "clientNumber"));
        JsonArray tokens = new JsonArray();
        for (int token : freeTokens(salon)) {
            tokens.add(token);
        }
        serving.add("tokenList", tokens);
        return server.gson.toJson(serving);
    }

    /**
     * Today's queue of the operator's salon by token, as ws.beans.SalonOperatorHistory, narrowed by
     * the status header ("Requested", "Cancelled") and, for paging, to tokens before the
     * lastAppointmentId's token.
     */
    private String operatorHistory(StandInServer.Request req) {
        JsonObject salon = requireOperatedSalon(req, intOf(req.header("salonId")));
        String status = req.header("status");
        JsonObject last = findAppointment(req.header("lastAppointmentId"));
        JsonArray result = new JsonArray();
        for (JsonObject appointment : todaysQueue(StandInServer.intOf(salon, "salonId"))) {
            if ((status == null || status.equals(StandInServer.str(appointment, "status")))
                    && (last == null || StandInServer.intOf(appointment, "queueNo") < StandInServer.intOf(last, "queueNo"))) {
                JsonObject entry = StandInServer.pick(appointment, "appointmentId", "appointmentTime",
                        "approxServeTime", "bookingMode", "clientId", "clientName", "clientNumber", "createdDate",
                        "queueNo", "queueServed", "queueType", "reason", "salonId", "serviceList", "status");
                addTotals(entry, appointment.getAsJsonArray("serviceList"));
                result.add(entry);
            }
        }
        return server.gson.toJson(result);
    }

    // ------------------------------------------------------------------ helpers

    /** Stored appointments; seeded ones get their appointmentTime from dayOffset and time once. */
    private JsonArray appointments() {
        JsonArray list = server.list("salonAppointments");
        for (JsonElement element : list) {
            JsonObject appointment = element.getAsJsonObject();
            if (appointment.has("dayOffset")) {
                Calendar day = Calendar.getInstance();
                day.add(Calendar.DATE, StandInServer.intOf(appointment, "dayOffset"));
                String time = StandInServer.str(appointment, "time") == null ? "10:00" : StandInServer.str(appointment, "time");
                String date = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(day.getTime());
                appointment.addProperty("appointmentTime", date + " " + time);
                if (!appointment.has("createdDate")) {
                    appointment.addProperty("createdDate", date + " " + time);
                }
                appointment.remove("dayOffset");
                appointment.remove("time");
            }
            nextAppointment = Math.max(nextAppointment, idNumber(StandInServer.str(appointment, "appointmentId")) + 1);
        }
        return list;
    }

    private String newAppointmentId() {
        appointments();
        int number = Math.max(nextAppointment, 1001);
        nextAppointment = number + 1;
        return "SA" + number;
    }

    /** "SA1007" gives 1007; 0 for none. */
    private static int idNumber(String id) {
        if (id == null) {
            return 0;
        }
        String digits = id.replaceAll("\\D", "");
        return digits.isEmpty() ? 0 : Integer.parseInt(digits);
    }

    private JsonObject findAppointment(String id) {
        for (JsonElement element : appointments()) {
            if (id != null && id.equals(StandInServer.str(element.getAsJsonObject(), "appointmentId"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private List<JsonObject> newestFirst() {
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement element : appointments()) {
            items.add(element.getAsJsonObject());
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(idNumber(StandInServer.str(b, "appointmentId")), idNumber(StandInServer.str(a, "appointmentId")));
            }
        });
        return items;
    }

    /** The salon's queue appointments of today, by token. */
    private List<JsonObject> todaysQueue(int salonId) {
        String today = new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date());
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement element : appointments()) {
            JsonObject appointment = element.getAsJsonObject();
            String time = StandInServer.str(appointment, "appointmentTime");
            if (StandInServer.intOf(appointment, "salonId") == salonId && "Queue".equals(StandInServer.str(appointment, "bookingMode"))
                    && time != null && time.startsWith(today)) {
                items.add(appointment);
            }
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(StandInServer.intOf(a, "queueNo"), StandInServer.intOf(b, "queueNo"));
            }
        });
        return items;
    }

    /** The uncancelled appointment of today holding the token, or null. */
    private JsonObject tokenHolder(int salonId, int token) {
        for (JsonObject appointment : todaysQueue(salonId)) {
            if (StandInServer.intOf(appointment, "queueNo") == token && !"Cancelled".equals(StandInServer.str(appointment, "status"))) {
                return appointment;
            }
        }
        return null;
    }

    /** Booked, neither served nor cancelled. */
    private static boolean isWaiting(JsonObject appointment) {
        return "Requested".equals(StandInServer.str(appointment, "status"))
                && (!appointment.has("queueServed") || appointment.get("queueServed").isJsonNull());
    }

    /** Tokens after the serving one, up to the day's limit, that nobody holds. */
    private List<Integer> freeTokens(JsonObject salon) {
        int salonId = StandInServer.intOf(salon, "salonId");
        List<Integer> free = new ArrayList<Integer>();
        for (int token = StandInServer.intOf(salon, "servingNo") + 1; token <= StandInServer.intOf(salon, "tokenLimit"); token++) {
            if (tokenHolder(salonId, token) == null) {
                free.add(token);
            }
        }
        return free;
    }

    /** Minutes until a token is served: the waiting tokens before it, shared among the chairs. */
    private int waitMinutes(JsonObject salon, int token) {
        int ahead = 0;
        for (JsonObject appointment : todaysQueue(StandInServer.intOf(salon, "salonId"))) {
            if (isWaiting(appointment) && StandInServer.intOf(appointment, "queueNo") < token) {
                ahead++;
            }
        }
        int chairs = Math.max(1, StandInServer.intOf(salon, "noOfChairs"));
        return (ahead * StandInServer.intOf(salon, "minPerToken") + chairs - 1) / chairs;
    }

    /** Which history tab an appointment belongs to: Requested (upcoming), Past or Cancelled. */
    private static String historyStatus(JsonObject appointment) {
        if ("Cancelled".equals(StandInServer.str(appointment, "status"))) {
            return "Cancelled";
        }
        Date time = parse(StandInServer.str(appointment, "appointmentTime"));
        if ("Queue".equals(StandInServer.str(appointment, "bookingMode"))) {
            // A token is for its day only.
            boolean today = time != null && format(time).startsWith(new SimpleDateFormat("dd/MM/yyyy", Locale.US).format(new Date()));
            return today && isWaiting(appointment) ? "Requested" : "Past";
        }
        return time != null && time.after(new Date()) ? "Requested" : "Past";
    }

    /** The appointment as ws.beans.SalonAppointment. */
    private JsonObject appointmentView(JsonObject appointment) {
        JsonObject view = StandInServer.pick(appointment, "appointmentId", "appointmentTime", "approxServeTime",
                "bookingMode", "cityCode", "clientId", "createdDate", "queueNo", "queueServed", "queueType", "reason",
                "requestedQueue", "salonId", "serviceList", "status");
        view.addProperty("mobileNumber", StandInServer.str(appointment, "clientNumber"));
        JsonObject salon = findSalon(StandInServer.intOf(appointment, "salonId"));
        if (salon != null) {
            view.addProperty("salonName", StandInServer.str(salon, "salonName"));
            view.addProperty("salonAddress", StandInServer.str(salon, "address"));
            view.addProperty("servingQNo", StandInServer.intOf(salon, "servingNo"));
        }
        JsonArray ids = new JsonArray();
        List<String> names = new ArrayList<String>();
        for (JsonElement service : appointment.getAsJsonArray("serviceList")) {
            ids.add(StandInServer.intOf(service.getAsJsonObject(), "serviceId"));
            names.add(StandInServer.str(service.getAsJsonObject(), "description"));
        }
        view.add("serviceId", ids);
        view.addProperty("serviceDescription", names.toString());
        addTotals(view, appointment.getAsJsonArray("serviceList"));
        return view;
    }

    private static void addTotals(JsonObject view, JsonArray services) {
        double rate = 0;
        int minutes = 0;
        for (JsonElement service : services) {
            rate += num(service.getAsJsonObject(), "rates");
            minutes += StandInServer.intOf(service.getAsJsonObject(), "serviceTime");
        }
        view.addProperty("totalRate", rate);
        view.addProperty("totalServiceTime", minutes);
    }

    private static JsonArray group(String status, JsonArray details) {
        JsonObject group = new JsonObject();
        group.addProperty("status", status);
        group.add("details", details);
        JsonArray result = new JsonArray();
        result.add(group);
        return result;
    }

    /** The salon's services with the ids sent; at least one, all of this salon. */
    private static JsonArray chosenServices(JsonObject salon, JsonObject input) {
        JsonArray chosen = new JsonArray();
        if (input.has("serviceId") && input.get("serviceId").isJsonArray()) {
            for (JsonElement id : input.getAsJsonArray("serviceId")) {
                JsonObject found = null;
                for (JsonElement service : salon.getAsJsonArray("services")) {
                    if (StandInServer.intOf(service.getAsJsonObject(), "serviceId") == id.getAsInt()) {
                        found = service.getAsJsonObject();
                    }
                }
                if (found == null) {
                    throw new StandInServer.Refusal(400, "Bad Request: the salon has no service " + id);
                }
                chosen.add(found.deepCopy());
            }
        }
        if (chosen.size() == 0) {
            throw new StandInServer.Refusal(400, "Bad Request: no service chosen");
        }
        return chosen;
    }

    private JsonObject findSalon(int salonId) {
        for (JsonElement element : server.list("salons")) {
            if (StandInServer.intOf(element.getAsJsonObject(), "salonId") == salonId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject requireSalon(int salonId) {
        JsonObject salon = findSalon(salonId);
        if (salon == null) {
            throw new StandInServer.Refusal(404, "Not Found: no salon " + salonId);
        }
        return salon;
    }

    /** The salon, which must be the one the requesting user operates. */
    private JsonObject requireOperatedSalon(StandInServer.Request req, int salonId) {
        JsonObject user = server.requireUser(req);
        JsonObject salon = requireSalon(salonId);
        if (server.operatorId(StandInServer.intOf(user, "userId"), "Salon") != salonId) {
            throw new StandInServer.Refusal(403, "Forbidden: not the operator of salon " + salonId);
        }
        return salon;
    }

    private JsonObject userByPhone(String phone) {
        for (JsonElement element : server.list("users")) {
            if (phone.equals(StandInServer.str(element.getAsJsonObject(), "phoneNumber"))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    /** "Male"/"Men" are Men, "Female"/"Women" are Women, anything else Unisex. */
    private static String group(String salonType) {
        if ("Male".equalsIgnoreCase(salonType) || "Men".equalsIgnoreCase(salonType)) {
            return "Men";
        }
        if ("Female".equalsIgnoreCase(salonType) || "Women".equalsIgnoreCase(salonType)) {
            return "Women";
        }
        return "Unisex";
    }

    private static String lower(String text) {
        return text == null ? "" : text.toLowerCase(Locale.ROOT);
    }

    private static String format(Date date) {
        return new SimpleDateFormat(TIME, Locale.US).format(date);
    }

    private static Date parse(String text) {
        if (text == null) {
            return null;
        }
        try {
            return new SimpleDateFormat(TIME, Locale.US).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }
}
