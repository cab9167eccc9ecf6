package com.valvavan.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.valvavan.server.StandInServer.intOf;

/**
 * The stand-in server's paths for news (News/..., ws.NewsWebservice).
 *
 * State: "newsLanguages" (languageId, languageName), "newsCategories" (categoryId, categoryName,
 * languageId, categoryOrder) and "news" (the items as ws.beans.NewsContentBean, with a pubId that
 * grows with recency, a status "Published" or "Deleted", and their age as "ageSeconds" before the
 * server started, from which the dates are made; a negative age is an item published that many
 * seconds after the server started, unseen until then). imageUrl and sourceUrl are paths on this
 * server: an image address gets the server's placeholder picture, and an article address
 * (news/articles/ID) a plain page of the item's title and description.
 *
 * The pager (News/Content/Pager/SP) answers the items of the languages and categories asked (no
 * category, or 0, means all) with a status asked, newest pubId first, at most maxResult: on a first
 * sync the newest ones, else those newer than maxPubId and, unless isAllSync, older than minPubId,
 * so a device gets what it has not stored yet.
 */
class NewsRoutes extends Routes {

    private static final String[] ITEM_FIELDS = {"newsId", "pubId", "languageId", "categoryId",
            "newsTitle", "newsShortTitle", "newsDescription", "source", "authorName", "breakingNews",
            "status"};
    /** Paths on this server, sent as absolute URLs. */
    private static final String[] URL_FIELDS = {"imageUrl", "sourceUrl"};
    private static final String[] FLAGS = {"topNews", "breakingNewsFlag", "internationalNews", "localNews"};

    /** The moment the items' ages count back from. */
    private final long startedAt = System.currentTimeMillis();

    NewsRoutes(StandInServer server) {
        super(server);
    }

    @Override
    String route(StandInServer.Request req) {
        if (req.method.equals("GET") && req.path.startsWith("/news/articles/")) {
            return article(req.path.substring(1));
        }
        switch (req.method + " " + req.path) {
            case "GET /News/Language":
                return server.gson.toJson(server.list("newsLanguages"));
            case "GET /News/Language/Category":
                return categories(req.data);
            case "GET /News/Content/Pager/SP":
                return pager(server.dataObject(req));
            case "GET /News/Content/Pager/Available":
                return String.valueOf(!matching(server.dataObject(req)).isEmpty());
            case "GET /News/Content/Breaking":
                return breaking(intOf(req.header("languageId")));
            case "GET /News/delete":
                return deleted();
            default:
                return null;
        }
    }

    /** The categories by order; only those named when ids ("3, 7") are sent. */
    private String categories(String ids) {
        List<String> wanted = new ArrayList<String>();
        if (ids != null) {
            for (String id : ids.split(",")) {
                wanted.add(id.trim());
            }
        }
        JsonArray result = new JsonArray();
        for (JsonElement element : server.list("newsCategories")) {
            if (wanted.isEmpty() || wanted.contains(StandInServer.str(element.getAsJsonObject(), "categoryId"))) {
                result.add(element);
            }
        }
        return server.sorted(result, "categoryOrder");
    }

    /** The matching items as List<NewsContentOutput>, one entry per category and language. */
    private String pager(JsonObject input) {
        Map<String, JsonObject> groups = new LinkedHashMap<String, JsonObject>();
        for (JsonObject item : matching(input)) {
            String key = StandInServer.str(item, "categoryId") + "/" + StandInServer.str(item, "languageId");
            JsonObject group = groups.get(key);
            if (group == null) {
                group = new JsonObject();
                group.addProperty("categoryId", StandInServer.intOf(item, "categoryId"));
                group.addProperty("languageId", StandInServer.intOf(item, "languageId"));
                group.add("newsContentOutput", new JsonArray());
                groups.put(key, group);
            }
            group.getAsJsonArray("newsContentOutput").add(output(item));
        }
        JsonArray result = new JsonArray();
        if (!groups.isEmpty()) {
            JsonObject page = new JsonObject();
            page.addProperty("status", "Success");
            JsonArray newsCategory = new JsonArray();
            for (JsonObject group : groups.values()) {
                newsCategory.add(group);
            }
            page.add("newsCategory", newsCategory);
            result.add(page);
        }
        return server.gson.toJson(result);
    }

    /** The items the pager input asks for, newest pubId first (see the class comment). */
    private List<JsonObject> matching(JsonObject input) {
        List<String> languages = strings(input, "languageId");
        List<String> categories = strings(input, "categoryId");
        categories.remove("0");
        List<String> statuses = strings(input, "status");
        boolean firstSync = StandInServer.bool(input, "firstSyncFlag");
        boolean allSync = StandInServer.bool(input, "isAllSync");
        int maxPubId = StandInServer.intOf(input, "maxPubId");
        int minPubId = StandInServer.intOf(input, "minPubId");
        int maxResult = input.has("maxResult") ? StandInServer.intOf(input, "maxResult") : Integer.MAX_VALUE;
        List<JsonObject> items = new ArrayList<JsonObject>();
        for (JsonElement element : server.list("news")) {
            JsonObject item = element.getAsJsonObject();
            int pubId = StandInServer.intOf(item, "pubId");
            if (startedAt - 1000L * StandInServer.intOf(item, "ageSeconds") > System.currentTimeMillis()) {
                continue;
            }
            if ((languages.isEmpty() || languages.contains(StandInServer.str(item, "languageId")))
                    && (categories.isEmpty() || categories.contains(StandInServer.str(item, "categoryId")))
                    && (statuses.isEmpty() || statuses.contains(StandInServer.str(item, "status")))
                    && (firstSync || pubId > maxPubId || (!allSync && pubId < minPubId))) {
                items.add(item);
            }
        }
        Collections.sort(items, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Integer.compare(StandInServer.intOf(b, "pubId"), StandInServer.intOf(a, "pubId"));
            }
        });
        return items.size() > maxResult ? items.subList(0, maxResult) : items;
    }

    /** The published breaking news of a language. */
    private String breaking(int languageId) {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.list("news")) {
            JsonObject item = element.getAsJsonObject();
            if (StandInServer.intOf(item, "languageId") == languageId && StandInServer.bool(item, "breakingNewsFlag")
                    && "Published".equals(StandInServer.str(item, "status"))) {
                result.add(output(item));
            }
        }
        return server.gson.toJson(result);
    }

    /** The page of the item whose sourceUrl is this address. */
    private String article(String address) {
        for (JsonElement element : server.list("news")) {
            JsonObject item = element.getAsJsonObject();
            if (address.equals(StandInServer.str(item, "sourceUrl"))) {
                return StandInServer.html(StandInServer.str(item, "newsTitle"), StandInServer.str(item, "newsDescription"));
            }
        }
        throw new StandInServer.Refusal(404, "Not Found: GET /" + address);
    }

    /** The ids of the items taken down, which devices remove. */
    private String deleted() {
        JsonArray result = new JsonArray();
        for (JsonElement element : server.list("news")) {
            JsonObject item = element.getAsJsonObject();
            if ("Deleted".equals(StandInServer.str(item, "status"))) {
                result.add(item.get("newsId"));
            }
        }
        return server.gson.toJson(result);
    }

    /** An item as ws.beans.NewsContentBean: every flag set, dates from its age, the URLs made absolute. */
    private JsonObject output(JsonObject item) {
        JsonObject bean = StandInServer.pick(item, ITEM_FIELDS);
        for (String flag : FLAGS) {
            bean.addProperty(flag, StandInServer.bool(item, flag));
        }
        Date modified = new Date(startedAt - 1000L * StandInServer.intOf(item, "ageSeconds"));
        String date = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm", Locale.US).format(modified);
        bean.addProperty("lastModifiedDate", modified.getTime());
        bean.addProperty("lastModifiedDateStr", date);
        bean.addProperty("postedDateTime", date);
        for (String field : URL_FIELDS) {
            if (StandInServer.str(item, field) != null) {
                bean.addProperty(field, server.url() + "/" + StandInServer.str(item, field));
            }
        }
        return bean;
    }

    /** The values of a JSON list field as text; empty when absent. */
    private static List<String> strings(JsonObject input, String name) {
        List<String> values = new ArrayList<String>();
        if (input.has(name) && input.get(name).isJsonArray()) {
            for (JsonElement element : input.getAsJsonArray(name)) {
                values.add(element.getAsString());
            }
        }
        return values;
    }

}
