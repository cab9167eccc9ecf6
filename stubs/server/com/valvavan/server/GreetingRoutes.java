package com.valvavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The stand-in server's paths for greetings (ws.GreetingWebservice): the personalities, the
 * languages and the card image/text templates seeded in data.json ("greetPersonalities",
 * "wishLanguages", "wishTemplates"), and the greetings users save ("userWishes"). Image URLs are
 * relative to the server's root (CommonUtility.getImageUrlPath); each gets the server's
 * placeholder picture.
 */
class GreetingRoutes extends Routes {

    private static final String[] WISH_FIELDS = {"id", "personId", "userId", "templateTextId",
            "templateImageId", "userRemarks", "createdDate", "msg"};

    GreetingRoutes(StandInServer server) {
        super(server);
    }

    @Override
    String route(StandInServer.Request req) {
        switch (req.method + " " + req.path) {
            case "GET /valvavan/personality":
                return server.sorted(active(server.list("greetPersonalities")), "priority");
            case "GET /valvavan/wish-language":
                return server.gson.toJson(active(server.list("wishLanguages")));
            case "GET /valvavan/wish-template":
                return templates(req);
            case "POST /valvavan/user-wish":
                return saveWish(req);
            default:
                return null;
        }
    }

    /** The rows not marked inactive. */
    private static JsonArray active(JsonArray rows) {
        JsonArray result = new JsonArray();
        for (JsonElement element : rows) {
            JsonObject row = element.getAsJsonObject();
            if (!row.has("active") || StandInServer.bool(row, "active")) {
                result.add(row);
            }
        }
        return result;
    }

    /** Active templates of the type in the "type" header, of one language when "languageId" is sent. */
    private String templates(StandInServer.Request req) {
        String type = req.header("type");
        if (type == null) {
            throw new StandInServer.Refusal(400, "Bad Request: type is required");
        }
        String languageId = req.header("languageId");
        JsonArray result = new JsonArray();
        for (JsonElement element : active(server.list("wishTemplates"))) {
            JsonObject template = element.getAsJsonObject();
            if (type.equalsIgnoreCase(StandInServer.str(template, "type"))
                    && (languageId == null || languageId.equals(StandInServer.str(template, "languageId")))) {
                result.add(template);
            }
        }
        return server.gson.toJson(result);
    }

    /**
     * Stores the greeting (ws.beans.UserWishes) of the user whose token is sent, under a new id,
     * and answers it with that id (without the images). The card picture itself (image) is
     * required; the templates named must exist with their type.
     */
    private String saveWish(StandInServer.Request req) {
        if (req.header("authToken") == null) {
            throw new StandInServer.Refusal(401, "Unauthorized");
        }
        JsonObject user = server.requireUser(req);
        JsonObject wish = server.dataObject(req);
        if (StandInServer.str(wish, "image") == null) {
            throw new StandInServer.Refusal(400, "Bad Request: image is required");
        }
        checkTemplate(wish, "templateTextId", "Text");
        checkTemplate(wish, "templateImageId", "Image");
        JsonArray wishes = server.list("userWishes");
        int id = 1;
        for (JsonElement element : wishes) {
            id = Math.max(id, StandInServer.intOf(element.getAsJsonObject(), "id") + 1);
        }
        wish.addProperty("id", id);
        wish.addProperty("userId", StandInServer.intOf(user, "userId"));
        if (!wish.has("createdDate")) {
            wish.addProperty("createdDate", System.currentTimeMillis());
        }
        wishes.add(wish);
        return server.gson.toJson(StandInServer.pick(wish, WISH_FIELDS));
    }

    /** A template id, when sent, must name an active template of that type. */
    private void checkTemplate(JsonObject wish, String field, String type) {
        String id = StandInServer.str(wish, field);
        if (id == null) {
            return;
        }
        for (JsonElement element : active(server.list("wishTemplates"))) {
            JsonObject template = element.getAsJsonObject();
            if (id.equals(StandInServer.str(template, "id")) && type.equalsIgnoreCase(StandInServer.str(template, "type"))) {
                return;
            }
        }
        throw new StandInServer.Refusal(400, "Bad Request: no " + type + " template " + id);
    }
}
