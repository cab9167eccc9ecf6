/*
 * Stand-in for the sign-in service of the taxi partners that book through the user's own account
 * with them: the operators of TaxiRoutes' "taxiOperators" that have an "authTokenUrl" (14 and 15).
 * A plain stand-in: there is no account to sign in to, so a partner's sign-in page grants at once.
 * It redirects to the partner's callback (never served: the app's web view catches it) with what
 * the operator's "grant" says: "token" gives #access_token=...&expires_in=...&scope=...&token_type=
 * ...&state=... (the state the page was asked with), "code" gives ?code=...; its "deny" page
 * redirects with ?error=access_denied. Each token and code is fresh. The booking path
 * (TaxiRoutes) takes only what was granted here, and for a "code" partner whose surge is above 1
 * a surge confirmation id that its "surge" page made, once.
 */
package com.valvavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class PartnerRoutes extends Routes {

    /** Seconds a token lasts. */
    private static final int TOKEN_SECONDS = 3600;
    private static final Pattern PAGE = Pattern.compile("/partner/(\\d+)/(authorize|deny|surge)");

    /** Each token or code granted, and its operator. */
    private final Map<String, Integer> grants = new HashMap<String, Integer>();
    /** When each token stops being good (ms). */
    private final Map<String, Long> expiries = new HashMap<String, Long>();
    private final Set<String> surgeIds = new HashSet<String>();

    PartnerRoutes(StandInServer server) {
        super(server);
    }

    @Override
    String route(StandInServer.Request req) {
        Matcher page = PAGE.matcher(req.path);
        if (!req.method.equals("GET") || !page.matches()) {
            return null;
        }
        JsonObject operator = partner(Integer.parseInt(page.group(1)));
        String callback = server.url() + "/partner/" + page.group(1) + "/callback";
        String fresh = UUID.randomUUID().toString().replace("-", "");
        if (page.group(2).equals("deny")) {
            throw new StandInServer.Redirect(callback + "?error=access_denied");
        } else if (page.group(2).equals("surge")) {
            surgeIds.add(fresh);
            throw new StandInServer.Redirect(callback + "?surge_confirmation_id=" + fresh);
        }
        grants.put(fresh, StandInServer.intOf(operator, "spId"));
        if ("code".equals(StandInServer.str(operator, "grant"))) {
            throw new StandInServer.Redirect(callback + "?code=" + fresh);
        }
        expiries.put(fresh, System.currentTimeMillis() + TOKEN_SECONDS * 1000L);
        String state = TaxiRoutes.query(req, "state");
        throw new StandInServer.Redirect(callback + "#access_token=" + fresh + "&expires_in=" + TOKEN_SECONDS
                + "&scope=booking&token_type=Bearer&state=" + (state == null ? "" : state));
    }

    /**
     * Lets a booking with the partner through only with what was granted to it: a token of type
     * Bearer that has not expired, or a code; else 401. A "code" partner whose surge is above 1
     * also needs a surge confirmation id of its surge page (each is taken once); else 409 with the
     * surge confirmation to visit.
     */
    void checkBooking(JsonObject operator, JsonObject input) {
        int spId = StandInServer.intOf(operator, "spId");
        String granted = StandInServer.str(input, "authorization");
        boolean code = "code".equals(StandInServer.str(operator, "grant"));
        Long expiry = expiries.get(granted);
        if (granted == null || !Integer.valueOf(spId).equals(grants.get(granted))
                || (!code && (!"Bearer".equals(StandInServer.str(input, "tokenType"))
                || expiry == null || expiry < System.currentTimeMillis()))) {
            throw new StandInServer.Refusal(401, "401 -Please sign in to "
                    + StandInServer.str(operator, "spCompanyName") + " again");
        }
        double surge = operator.has("surge") ? operator.get("surge").getAsDouble() : 1.0;
        if (code && surge > 1 && !surgeIds.remove(StandInServer.str(input, "surgeConfirmationId"))) {
            JsonObject confirmation = new JsonObject();
            confirmation.addProperty("href", server.url() + "/partner/" + spId + "/surge");
            confirmation.addProperty("multiplier", surge);
            confirmation.addProperty("expires_at", System.currentTimeMillis() / 1000 + 120);
            JsonObject meta = new JsonObject();
            meta.add("surge_confirmation", confirmation);
            JsonObject error = new JsonObject();
            error.addProperty("status", 409);
            error.addProperty("code", "surge");
            error.addProperty("title", "Fares are " + surge + " times the usual now. Please confirm the higher fare.");
            JsonArray errors = new JsonArray();
            errors.add(error);
            JsonObject answer = new JsonObject();
            answer.add("meta", meta);
            answer.add("errors", errors);
            throw new StandInServer.Refusal(409, "Conflict-" + server.gson.toJson(answer));
        }
    }

    /** The operator that signs in here; 404 for any other. */
    private JsonObject partner(int spId) {
        for (JsonElement element : server.list("taxiOperators")) {
            JsonObject operator = element.getAsJsonObject();
            if (StandInServer.intOf(operator, "spId") == spId && StandInServer.str(operator, "authTokenUrl") != null) {
                return operator;
            }
        }
        throw new StandInServer.Refusal(404, "Not Found: no sign-in for operator " + spId);
    }
}
