/*
 * Stand-in for the app's backend, for runs and tests. The real server cannot be had, so this small
 * HTTP server answers the paths the app calls, on 127.0.0.1 only. Point the app at it with the
 * system property "valvavan.server" (see url()). It keeps its state in memory, seeded from one
 * plain data file (stubs/server/data.json, or the file named by the system property
 * "valvavan.server.data"). Every answer is computed from the request and that state.
 *
 * The wire rules follow com.valvavan.ws.WebServiceClient: GET, DELETE and HEAD carry their JSON in
 * a request header named "data", POST and PUT in the body. An error is a non-2xx status with a
 * JSON body {"message": "..."} (ws.beans.Exceptions); the client hands that message to the caller,
 * which looks for words such as "Unauthorized" or "Conflict".
 *
 * Besides the REST paths it serves what the data and the app name for a WebView or Picasso: the
 * "pages" of the data file (the terms of use, the privacy policy) and the news articles as plain
 * HTML, and for every image address that the data names (a path ending in .png, .jpg, .jpeg or
 * .gif) one placeholder picture, placeholder.png beside the data file.
 */
package com.valvavan.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.net.Inet6Address;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.regex.Pattern;

public class StandInServer {

    private static final String[] PROFILE_FIELDS = {"phoneNumber", "emailId", "userName", "address",
            "gender", "dob", "address2", "bloodGroup", "countryName", "stateName", "cityName",
            "pincode", "countryCode", "osType", "deviceModel", "deviceCompany", "osVersion"};
    private static final String[] DEVICE_FIELDS = {"osType", "deviceModel", "deviceCompany", "osVersion"};
    private static final String[] USER_OUTPUT_FIELDS = {"userId", "phoneNumber", "emailId", "userName",
            "phoneVerified", "emailVerified", "address", "gender", "dob", "address2", "bloodGroup",
            "countryName", "stateName", "cityName", "pincode", "countryCode", "osType"};

    private static final Pattern IMAGE = Pattern.compile("/.+\\.(png|jpe?g|gif)");

    final Gson gson = new GsonBuilder().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final File dataFile;

    private HttpServer server;
    /** Every collection of the data file, changed in place as requests come in. */
    private JsonObject state;
    /** The picture served for every image address the data names. */
    private byte[] placeholder;
    /** Issued auth tokens and the user each belongs to. */
    private final Map<String, Integer> tokens = new HashMap<String, Integer>();
    /** Last code made, by lower-cased e-mail, by phone number and by user id. */
    private final Map<String, String> lastCodes = new HashMap<String, String>();
    private int nextUserId;
    /** The paths of the app's other parts, each in a file of its own. */
    /** The taxi partners' sign-in service, which the taxi booking path asks too. */
    final PartnerRoutes partners = new PartnerRoutes(this);
    private final Routes[] areas = {new TaxiRoutes(this), new BookingRoutes(this), new SalonRoutes(this), new NewsRoutes(this),
            new GreetingRoutes(this), new BloodRoutes(this), partners};
    private int nextFeedbackId;

    /** Seeds from the file named by "valvavan.server.data", else stubs/server/data.json. */
    public StandInServer() {
        this(new File(System.getProperty("valvavan.server.data", "stubs/server/data.json")));
    }

    public StandInServer(File dataFile) {
        this.dataFile = dataFile;
    }

    /**
     * Loads the data file and starts listening on 127.0.0.1.
     *
     * @param port the port, or 0 for any free port
     * @return the port actually used
     */
    public synchronized int start(int port) throws IOException {
        loadState();
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
        return port();
    }

    public int port() {
        return server.getAddress().getPort();
    }

    /** Base URL for the system property "valvavan.server", e.g. http://127.0.0.1:PORT. */
    public String url() {
        InetAddress address = server.getAddress().getAddress();
        String host = address.getHostAddress();
        if (address instanceof Inet6Address) {
            host = "[" + host + "]";
        }
        return "http://" + host + ":" + port();
    }

    /**
     * The last verification (or password reset) code made for an e-mail, a phone number or a user
     * id; null when none was made. This stands in for the mail and SMS the real server sends.
     */
    public synchronized String lastCode(String emailOrPhone) {
        return emailOrPhone == null ? null : lastCodes.get(emailOrPhone.trim().toLowerCase(Locale.ROOT));
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    /** Runs the server alone: optional arguments are the port and the data file. */
    public static void main(String[] args) throws IOException {
        StandInServer standIn = args.length > 1 ? new StandInServer(new File(args[1])) : new StandInServer();
        standIn.start(args.length > 0 ? Integer.parseInt(args[0]) : 0);
        System.out.println("Stand-in server at " + standIn.url()
                + " (run the app with -Dvalvavan.server=" + standIn.url() + ")");
    }

    // ------------------------------------------------------------------ state

    private void loadState() throws IOException {
        Reader reader = new InputStreamReader(new FileInputStream(dataFile), StandardCharsets.UTF_8);
        try {
            state = new JsonParser().parse(reader).getAsJsonObject();
        } finally {
            reader.close();
        }
        File picture = new File(dataFile.getAbsoluteFile().getParentFile(), "placeholder.png");
        placeholder = Files.readAllBytes(picture.toPath());
        tokens.clear();
        lastCodes.clear();
        nextUserId = 1;
        for (JsonElement element : list("users")) {
            JsonObject user = element.getAsJsonObject();
            nextUserId = Math.max(nextUserId, intOf(user, "userId") + 1);
            // A seeded token lets a test start with a device that is already logged in.
            if (str(user, "authToken") != null) {
                tokens.put(str(user, "authToken"), intOf(user, "userId"));
            }
        }
        nextFeedbackId = list("feedback").size() + 1;
    }

    /** The collection under this key, created empty when the data file has none. */
    public JsonArray list(String key) {
        if (!state.has(key) || !state.get(key).isJsonArray()) {
            state.add(key, new JsonArray());
        }
        return state.getAsJsonArray(key);
    }

    // ------------------------------------------------------------------ HTTP

    /** A request as the client sends it: headers, and the JSON data from header or body. */
    static class Request {
        String method;
        String path;
        HttpExchange exchange;
        String data;

        /** A header's value; null when absent, empty or the text "null". */
        String header(String name) {
            String value = exchange.getRequestHeaders().getFirst(name);
            if (value == null || value.trim().isEmpty() || value.trim().equals("null")) {
                return null;
            }
            return value.trim();
        }

        int userId() {
            String value = header("userId");
            try {
                return value == null ? 0 : Integer.parseInt(value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
    }

    /** A refusal with its HTTP status; the message goes out as ws.beans.Exceptions. */
    static class Refusal extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;

        Refusal(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** A redirect (302) of a page to another address. */
    static class Redirect extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final String location;

        Redirect(String location) {
            super(location);
            this.location = location;
        }
    }

    private void serve(HttpExchange exchange) throws IOException {
        int status = 200;
        String body;
        byte[] image = null;
        try {
            Request request = new Request();
            request.exchange = exchange;
            request.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            request.path = exchange.getRequestURI().getPath();
            if (request.method.equals("POST") || request.method.equals("PUT")) {
                request.data = readBody(exchange.getRequestBody());
            } else {
                request.data = exchange.getRequestHeaders().getFirst("data");
            }
            synchronized (this) {
                image = image(request);
                body = image != null ? "" : route(request);
            }
        } catch (Redirect redirect) {
            status = 302;
            body = "";
            exchange.getResponseHeaders().set("Location", redirect.location);
        } catch (Refusal refusal) {
            status = refusal.status;
            // an XML message (a SOAP fault of BloodRoutes) goes out as it is
            body = refusal.getMessage().startsWith("<") ? refusal.getMessage() : errorBody(refusal.getMessage());
        } catch (JsonParseException | IllegalStateException e) {
            status = 400;
            body = errorBody("Bad Request: " + e.getMessage());
        } catch (RuntimeException e) {
            status = 500;
            body = errorBody("Internal Server Error: " + e);
        }
        byte[] bytes = image != null ? image : body.getBytes(StandardCharsets.UTF_8);
        boolean json = body.startsWith("{") || body.startsWith("[");
        String type = json ? "application/json" : body.startsWith("<!DOCTYPE html>") ? "text/html"
                : body.startsWith("<") ? "text/xml" : "text/plain";
        exchange.getResponseHeaders().set("Content-Type", image != null ? "image/png" : type + "; charset=UTF-8");
        boolean head = exchange.getRequestMethod().equalsIgnoreCase("HEAD");
        exchange.sendResponseHeaders(status, head || bytes.length == 0 ? -1 : bytes.length);
        if (!head && bytes.length > 0) {
            OutputStream out = exchange.getResponseBody();
            out.write(bytes);
            out.close();
        }
        exchange.close();
    }

    /** The placeholder for a GET or HEAD of an image address that the data names; null otherwise. */
    private byte[] image(Request req) {
        boolean read = req.method.equals("GET") || req.method.equals("HEAD");
        return read && IMAGE.matcher(req.path).matches() && names(state, req.path.substring(1)) ? placeholder : null;
    }

    /** Whether a text anywhere in this part of the data is the address. */
    private static boolean names(JsonElement element, String address) {
        if (element.isJsonObject()) {
            for (Map.Entry<String, JsonElement> entry : element.getAsJsonObject().entrySet()) {
                if (names(entry.getValue(), address)) {
                    return true;
                }
            }
        } else if (element.isJsonArray()) {
            for (JsonElement child : element.getAsJsonArray()) {
                if (names(child, address)) {
                    return true;
                }
            }
        }
        return element.isJsonPrimitive() && element.getAsString().equals(address);
    }

    /** A plain HTML page with a heading and one paragraph. */
    static String html(String title, String text) {
        return "<!DOCTYPE html>\n<html><head><meta charset=\"UTF-8\"><title>" + escape(title) + "</title></head>\n<body><h1>"
                + escape(title) + "</h1>\n<p>" + escape(text) + "</p></body></html>\n";
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private String errorBody(String message) {
        JsonObject error = new JsonObject();
        error.addProperty("message", message);
        return gson.toJson(error);
    }

    private static String readBody(InputStream in) throws IOException {
        ByteArrayOutputStream buffer = new ByteArrayOutputStream();
        byte[] chunk = new byte[4096];
        int read;
        while ((read = in.read(chunk)) != -1) {
            buffer.write(chunk, 0, read);
        }
        return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
    }

    private String route(Request req) {
        checkToken(req);
        switch (req.method + " " + req.path) {
            case "GET /authenticationToken":
                return authenticationToken(req);
            case "GET /user/loginFree":
                return loginFree(req);
            case "POST /user/signIn":
                return signIn(req);
            case "POST /user/profile":
                return updateProfile(req);
            case "GET /user/imei":
                return validateImei(req);
            case "GET /user/validate/verificationCode":
                return verifyCode(req);
            case "GET /user/verificationCode":
                return resendCode(req);
            case "GET /user/mobile-number/verification-code":
                return sendPhoneCode(req);
            case "GET /user/validate/phoneNumber":
                return verifyPhone(req);
            case "GET /user/forgotPassword":
                return forgotPassword(req);
            case "GET /user/driverId":
                return String.valueOf(operatorId(intOf(requireUser(req), "userId"), "Taxi"));
            case "GET /user/operatorId":
                return operatorList(req);
            case "GET /syncAllConfiguration":
                return gson.toJson(list("syncConfiguration"));
            case "GET /valvavan/modules":
                return modules(false);
            case "GET /common/menus":
                return modules(true);
            case "GET /valvavan/appConstant/list":
                return appConstants(req);
            case "GET /valvavan/app/version":
                return appVersions(req);
            case "GET /valvavan/countryMaster":
                return countries(true);
            case "GET /countryList":
                return countries(false);
            case "GET /stateList":
                return filtered("states", "countryId", req.header("countryId"));
            case "GET /cityList":
                return filtered("cities", "stateId", req.header("stateId"));
            case "GET /dashboard":
                return sorted(list("dashboard"), "categoryOrder");
            case "POST /valvavan/appModule":
                return saveAppLogs(req);
            case "POST /feedback":
                return saveFeedback(req);
            case "GET /overlimit/usage/sendMessage":
                return saveOverlimitMessage(req);
            default:
                for (Routes area : areas) {
                    String answer = area.route(req);
                    if (answer != null) {
                        return answer;
                    }
                }
                for (JsonElement element : list("pages")) {
                    JsonObject page = element.getAsJsonObject();
                    if (req.method.equals("GET") && req.path.equals("/" + str(page, "path"))) {
                        return html(str(page, "title"), str(page, "text"));
                    }
                }
                throw new Refusal(404, "Not Found: " + req.method + " " + req.path);
        }
    }

    /** A token, when one is sent, must be one this server issued, and to the user named. */
    private void checkToken(Request req) {
        String token = req.header("authToken");
        if (token == null) {
            return;
        }
        Integer owner = tokens.get(token);
        if (owner == null || (req.header("userId") != null && owner != req.userId())) {
            throw new Refusal(401, "Unauthorized");
        }
    }

    // ------------------------------------------------------------------ account paths

    private String authenticationToken(Request req) {
        JsonObject user = findUser(req.userId());
        if (user == null) {
            throw new Refusal(401, "Unauthorized");
        }
        String token = UUID.randomUUID().toString();
        tokens.put(token, req.userId());
        JsonObject response = new JsonObject();
        response.addProperty("authToken", token);
        response.addProperty("createdDate", System.currentTimeMillis());
        response.addProperty("userId", req.userId());
        return gson.toJson(response);
    }

    /**
     * Finds the user by e-mail, else by the device's IMEI, and creates a free (device) user when
     * there is none. A password, when sent, must match the stored one, and an unknown e-mail sent
     * with a password is refused. The device is bound to the user, so another device of the same
     * user is refused by /user/imei afterwards.
     */
    private String loginFree(Request req) {
        JsonObject input = dataObject(req);
        String email = str(input, "emailId");
        String imei1 = req.header("imei1");
        JsonObject user = email != null ? findBy("emailId", email) : findBy("imei1", imei1);
        if (user == null && email == null && imei1 == null) {
            throw new Refusal(400, "Bad Request: an e-mail or a device IMEI is needed");
        }
        if (user == null && email != null && str(input, "password") != null) {
            // A password is for logging in to an account, and there is none with this e-mail.
            throw new Refusal(401, "Unauthorized");
        }
        if (user == null) {
            user = newUser();
            copyFields(input, user, PROFILE_FIELDS);
            // A device user without an e-mail is known by its IMEI.
            user.addProperty("emailId", email != null ? email : imei1);
        } else {
            String password = str(input, "password");
            String stored = str(user, "password");
            if (password != null && stored != null && !password.equals(stored)) {
                throw new Refusal(401, "Unauthorized");
            }
            copyFields(input, user, DEVICE_FIELDS);
        }
        bindDevice(req, user);
        return gson.toJson(userOutput(user));
    }

    /**
     * Registers: the user of the userId header (or the unregistered holder of the e-mail) is
     * upgraded, else a new user is made. An e-mail registered to someone else is a Conflict. A new
     * verification code is made; both e-mail and phone are unverified until it comes back.
     */
    private String signIn(Request req) {
        JsonObject input = dataObject(req);
        String email = str(input, "emailId");
        if (email == null) {
            throw new Refusal(400, "Bad Request: emailId is required");
        }
        JsonObject holder = findBy("emailId", email);
        JsonObject user = findUser(req.userId());
        if (holder != null && holder != user) {
            if (registered(holder)) {
                throw new Refusal(409, "Conflict");
            }
            if (user == null) {
                user = holder;
            } else {
                // The e-mail moves to the user signing up; the device user keeps its IMEI as name.
                holder.addProperty("emailId", str(holder, "imei1") != null ? str(holder, "imei1") : "");
            }
        }
        if (user == null) {
            user = newUser();
        }
        copyFields(input, user, PROFILE_FIELDS);
        if (str(input, "password") != null) {
            user.addProperty("password", str(input, "password"));
        }
        user.addProperty("emailVerified", false);
        user.addProperty("phoneVerified", false);
        bindDevice(req, user);
        user.addProperty("verificationCode", makeCode(user, str(user, "emailId"), str(user, "phoneNumber")));
        return gson.toJson(userOutput(user));
    }

    /**
     * Updates the profile (and the password, which is how a password change arrives). The phone
     * number changes here only while it is unverified; a verified one changes through its code.
     */
    private String updateProfile(Request req) {
        JsonObject input = dataObject(req);
        int userId = req.userId() != 0 ? req.userId() : intOf(input, "userId");
        JsonObject user = findUser(userId);
        if (user == null) {
            throw new Refusal(404, "Not Found: no user " + userId);
        }
        String email = str(input, "emailId");
        JsonObject holder = email == null ? null : findBy("emailId", email);
        if (holder != null && holder != user && registered(holder)) {
            throw new Refusal(409, "Conflict");
        }
        String phone = str(user, "phoneNumber");
        boolean phoneVerified = bool(user, "phoneVerified");
        copyFields(input, user, PROFILE_FIELDS);
        if (phoneVerified && phone != null) {
            user.addProperty("phoneNumber", phone);
        }
        if (str(input, "password") != null) {
            user.addProperty("password", str(input, "password"));
        }
        bindDevice(req, user);
        return gson.toJson(userOutput(user));
    }

    /** A user who signed up (verified e-mail) or has a password, as opposed to a device user. */
    private static boolean registered(JsonObject user) {
        return str(user, "password") != null || bool(user, "emailVerified");
    }

    /** "true" when the device is the user's (or the user has none yet); "false" otherwise. */
    private String validateImei(Request req) {
        JsonObject user = findUser(req.userId());
        if (user == null) {
            return "false";
        }
        String stored1 = str(user, "imei1");
        String stored2 = str(user, "imei2");
        if (stored1 == null && stored2 == null) {
            bindDevice(req, user);
            return "true";
        }
        for (String sent : new String[] {req.header("imei1"), req.header("imei2")}) {
            if (sent != null && (sent.equals(stored1) || sent.equals(stored2))) {
                return "true";
            }
        }
        return "false";
    }

    /** The code went to both the e-mail and the phone, so a match verifies both. */
    private String verifyCode(Request req) {
        JsonObject user = requireUser(req);
        JsonObject input = dataObject(req);
        String code = str(user, "verificationCode");
        if (code != null && (code.equals(str(input, "phoneCode")) || code.equals(str(input, "emailCode")))) {
            user.addProperty("emailVerified", true);
            user.addProperty("phoneVerified", true);
            user.remove("verificationCode");
        }
        return gson.toJson(userOutput(user));
    }

    private String resendCode(Request req) {
        JsonObject user = requireUser(req);
        user.addProperty("verificationCode", makeCode(user, str(user, "emailId"), str(user, "phoneNumber")));
        return "true";
    }

    /** Sends a code to a new phone number; the number is taken only when the code comes back. */
    private String sendPhoneCode(Request req) {
        JsonObject user = requireUser(req);
        String phone = req.header("newPhoneNumber");
        if (phone == null) {
            throw new Refusal(400, "Bad Request: newPhoneNumber is required");
        }
        JsonObject holder = findBy("phoneNumber", phone);
        if (holder != null && holder != user && bool(holder, "phoneVerified")) {
            throw new Refusal(409, "Conflict");
        }
        user.addProperty("pendingPhone", phone);
        if (req.header("countryCode") != null) {
            user.addProperty("pendingCountryCode", req.header("countryCode"));
        }
        user.addProperty("phoneChangeCode", makeCode(user, phone));
        return "true";
    }

    private String verifyPhone(Request req) {
        JsonObject user = requireUser(req);
        JsonObject input = dataObject(req);
        String pending = str(user, "pendingPhone");
        String code = str(user, "phoneChangeCode");
        String phone = str(input, "newPhoneNumber") != null ? str(input, "newPhoneNumber") : pending;
        if (pending == null || code == null || !pending.equals(phone) || !code.equals(str(input, "phoneCode"))) {
            return "false";
        }
        user.addProperty("phoneNumber", pending);
        user.addProperty("phoneVerified", true);
        String countryCode = str(input, "countryCode") != null ? str(input, "countryCode") : str(user, "pendingCountryCode");
        if (countryCode != null) {
            user.addProperty("countryCode", countryCode);
        }
        user.remove("pendingPhone");
        user.remove("pendingCountryCode");
        user.remove("phoneChangeCode");
        return "true";
    }

    /** Mails a reset code to a registered e-mail (readable through lastCode). */
    private String forgotPassword(Request req) {
        String email = req.header("emailId");
        JsonObject user = email == null ? null : findBy("emailId", email);
        if (user == null || str(user, "password") == null) {
            throw new Refusal(404, "Not Found: no account for " + email);
        }
        user.addProperty("resetCode", makeCode(user, email));
        return "true";
    }

    private String operatorList(Request req) {
        int userId = intOf(requireUser(req), "userId");
        JsonArray result = new JsonArray();
        for (JsonElement element : list("userOperators")) {
            JsonObject operator = element.getAsJsonObject();
            if (intOf(operator, "userId") == userId) {
                result.add(pick(operator, "moduleId", "moduleName"));
            }
        }
        return gson.toJson(result);
    }

    // ------------------------------------------------------------------ start-up and common paths

    /** All modules by order, or only the menu (dashboard) ones. */
    private String modules(boolean menuOnly) {
        JsonArray result = new JsonArray();
        for (JsonElement element : list("modules")) {
            if (!menuOnly || bool(element.getAsJsonObject(), "menu")) {
                result.add(element);
            }
        }
        return sorted(result, "order");
    }

    /** Constants narrowed by each of the headers key, moduleName and deviceOs that is sent. */
    private String appConstants(Request req) {
        String key = req.header("key");
        String module = req.header("moduleName");
        String os = req.header("deviceOs");
        JsonArray result = new JsonArray();
        for (JsonElement element : list("appConstants")) {
            JsonObject constant = element.getAsJsonObject();
            if ((key == null || key.equals(str(constant, "key")))
                    && (module == null || module.equals(str(constant, "module")))
                    && (os == null || os.equalsIgnoreCase(str(constant, "os")))) {
                result.add(constant);
            }
        }
        return gson.toJson(result);
    }

    /** Releases newer than the version the app reports in the "version" header. */
    private String appVersions(Request req) {
        String current = req.header("version");
        JsonArray result = new JsonArray();
        for (JsonElement element : list("appVersions")) {
            JsonObject release = element.getAsJsonObject();
            if (current == null || compareVersions(str(release, "version"), current) > 0) {
                result.add(pick(release, "moduleName", "version", "forceUpdate", "effectiveFrom"));
            }
        }
        return gson.toJson(result);
    }

    /** Active countries, as ws.beans.CountryBean (master) or as ws.beans.Country. */
    private String countries(boolean master) {
        JsonArray result = new JsonArray();
        for (JsonElement element : list("countries")) {
            JsonObject country = element.getAsJsonObject();
            if (country.has("active") && !bool(country, "active")) {
                continue;
            }
            result.add(master
                    ? pick(country, "countryCode", "countryName", "mobileDigits", "lastModifiedBy",
                            "lastModifiedDate", "active", "dateTimeFormat")
                    : pick(country, "id", "countryCode", "countryName"));
        }
        return gson.toJson(result);
    }

    /** The rows of a collection whose field equals the value sent; none when nothing is sent. */
    String filtered(String collection, String field, String value) {
        JsonArray result = new JsonArray();
        for (JsonElement element : list(collection)) {
            if (value != null && value.equals(str(element.getAsJsonObject(), field))) {
                result.add(element);
            }
        }
        return gson.toJson(result);
    }

    private String saveAppLogs(Request req) {
        JsonArray logs = new JsonParser().parse(req.data == null ? "[]" : req.data).getAsJsonArray();
        for (JsonElement element : logs) {
            JsonObject log = element.getAsJsonObject();
            if (!log.has("userId")) {
                log.addProperty("userId", req.userId());
            }
            list("appLogs").add(log);
        }
        return "true";
    }

    /** Stores the feedback under a new id, marks it received and sends it back. */
    private String saveFeedback(Request req) {
        JsonObject feedback = dataObject(req);
        feedback.addProperty("feedbackId", nextFeedbackId++);
        feedback.addProperty("userId", req.userId());
        feedback.addProperty("feedbackRecieved", true);
        feedback.remove("authToken");
        list("feedback").add(feedback);
        return gson.toJson(feedback);
    }

    private String saveOverlimitMessage(Request req) {
        String message = req.header("message");
        if (message == null) {
            throw new Refusal(400, "Bad Request: message is required");
        }
        JsonObject entry = new JsonObject();
        entry.addProperty("userId", req.userId());
        entry.addProperty("message", message);
        entry.addProperty("receivedAt", System.currentTimeMillis());
        list("overlimitMessages").add(entry);
        return "true";
    }

    // ------------------------------------------------------------------ helpers

    JsonObject dataObject(Request req) {
        if (req.data == null || req.data.trim().isEmpty()) {
            return new JsonObject();
        }
        return new JsonParser().parse(req.data).getAsJsonObject();
    }

    JsonObject findUser(int userId) {
        for (JsonElement element : list("users")) {
            if (intOf(element.getAsJsonObject(), "userId") == userId) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    JsonObject requireUser(Request req) {
        JsonObject user = findUser(req.userId());
        if (user == null) {
            throw new Refusal(404, "Not Found: no user " + req.userId());
        }
        return user;
    }

    /** The first user whose field equals the value (e-mails ignoring case); null for a null value. */
    private JsonObject findBy(String field, String value) {
        if (value == null) {
            return null;
        }
        for (JsonElement element : list("users")) {
            String stored = str(element.getAsJsonObject(), field);
            if (stored != null && (field.equals("emailId") ? stored.equalsIgnoreCase(value) : stored.equals(value))) {
                return element.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject newUser() {
        JsonObject user = new JsonObject();
        user.addProperty("userId", nextUserId++);
        user.addProperty("emailVerified", false);
        user.addProperty("phoneVerified", false);
        list("users").add(user);
        return user;
    }

    /** Keeps the device headers (IMEIs, push key) on the user. */
    private void bindDevice(Request req, JsonObject user) {
        for (String name : new String[] {"imei1", "imei2", "pushKey"}) {
            if (req.header(name) != null) {
                user.addProperty(name, req.header(name));
            }
        }
    }

    /** A new 6-digit code, remembered for lastCode under the user id and each address given. */
    private String makeCode(JsonObject user, String... addresses) {
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        lastCodes.put(String.valueOf(intOf(user, "userId")), code);
        for (String address : addresses) {
            if (address != null) {
                lastCodes.put(address.trim().toLowerCase(Locale.ROOT), code);
            }
        }
        return code;
    }

    /** The operator id of the user in a module ("Taxi", "Salon"), 0 when none. */
    int operatorId(int userId, String moduleName) {
        for (JsonElement element : list("userOperators")) {
            JsonObject operator = element.getAsJsonObject();
            if (intOf(operator, "userId") == userId && moduleName.equals(str(operator, "moduleName"))) {
                return intOf(operator, "moduleId");
            }
        }
        return 0;
    }

    /** The user as ws.beans.UserOutput; userName and emailId are never null (callers compare them). */
    private JsonObject userOutput(JsonObject user) {
        JsonObject output = pick(user, USER_OUTPUT_FIELDS);
        output.addProperty("driverId", operatorId(intOf(user, "userId"), "Taxi"));
        output.addProperty("emailVerified", bool(user, "emailVerified"));
        output.addProperty("phoneVerified", bool(user, "phoneVerified"));
        for (String name : new String[] {"userName", "emailId"}) {
            if (str(output, name) == null) {
                output.addProperty(name, "");
            }
        }
        return output;
    }

    /** Copies the non-empty text fields named. */
    private static void copyFields(JsonObject from, JsonObject to, String[] names) {
        for (String name : names) {
            if (str(from, name) != null) {
                to.addProperty(name, str(from, name));
            }
        }
    }

    static JsonObject pick(JsonObject from, String... names) {
        JsonObject result = new JsonObject();
        for (String name : names) {
            if (from.has(name) && !from.get(name).isJsonNull()) {
                result.add(name, from.get(name));
            }
        }
        return result;
    }

    String sorted(JsonArray rows, final String field) {
        List<JsonElement> items = new ArrayList<JsonElement>();
        for (JsonElement element : rows) {
            items.add(element);
        }
        Collections.sort(items, new Comparator<JsonElement>() {
            @Override
            public int compare(JsonElement a, JsonElement b) {
                return Integer.compare(intOf(a.getAsJsonObject(), field), intOf(b.getAsJsonObject(), field));
            }
        });
        JsonArray result = new JsonArray();
        for (JsonElement element : items) {
            result.add(element);
        }
        return gson.toJson(result);
    }

    /** Compares dotted versions number by number ("1.10" is after "1.9"). */
    private static int compareVersions(String a, String b) {
        String[] left = (a == null ? "" : a).split("\\D+");
        String[] right = (b == null ? "" : b).split("\\D+");
        for (int i = 0; i < Math.max(left.length, right.length); i++) {
            int l = i < left.length && !left[i].isEmpty() ? Integer.parseInt(left[i]) : 0;
            int r = i < right.length && !right[i].isEmpty() ? Integer.parseInt(right[i]) : 0;
            if (l != r) {
                return Integer.compare(l, r);
            }
        }
        return 0;
    }

    /** A text field; null when absent, JSON null or blank. */
    static String str(JsonObject object, String name) {
        if (object == null || !object.has(name) || !object.get(name).isJsonPrimitive()) {
            return null;
        }
        String value = object.get(name).getAsString().trim();
        return value.isEmpty() ? null : value;
    }

    static int intOf(JsonObject object, String name) {
        return intOf(str(object, name));
    }

    /** 0 when null or not a whole number. */
    static int intOf(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static boolean bool(JsonObject object, String name) {
        return "true".equalsIgnoreCase(str(object, name));
    }
}
