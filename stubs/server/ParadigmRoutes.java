/*
 * Stand-in of the recommendation service (nbrecsys host) that the in-tree paradigm SDK and the news
 * personality list call: it stores uploaded events (data "paradigmEvents", each with the number of
 * the upload that brought it as "batch") and recalls items from the
 * seed in paradigm.json, filtered by scene, skipping the item being read and what the user disliked,
 * items of the read item's category first, newest first; as a recommender, it answers every page with a
 * batch of up to 10, page p beginning at item (p-1)*10 and going round the items in turn.
 */
package server;

import static server.StandInServer.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

final class ParadigmRoutes {
    static final String HOST = "nbrecsys.4paradigm.com";
    private static final int PAGE_SIZE = 10;

    private ParadigmRoutes() {
    }

    public static void install(StandInServer s) {
        JsonArray items = StandInServer.seed("paradigm.json").getAsJsonArray("items");
        JsonArray events = new JsonArray();
        s.data().add("paradigmEvents", events);
        int[] batches = {0};

        s.route(HOST, "POST", "/action/api/log", r -> {
            String token = r.param("clientToken");
            if (token == null || token.isEmpty()) { r.status = 401; return StandInServer.res(401, "clientToken required"); }
            JsonElement body;
            try { body = new JsonParser().parse(r.body); } catch (RuntimeException e) { body = null; }
            if (body == null || !body.isJsonArray()) { r.status = 400; return StandInServer.res(400, "a JSON array of events expected"); }
            JsonArray statuses = new JsonArray();
            int stored = 0, batch = ++batches[0];
            for (JsonElement e : body.getAsJsonArray()) {
                JsonObject status = new JsonObject();
                if (!e.isJsonObject() || !e.getAsJsonObject().has("action")) {
                    JsonObject error = StandInServer.res(400, "event without action");
                    status.add("error", error);
                } else {
                    JsonObject ev = e.getAsJsonObject().deepCopy();
                    ev.addProperty("clientToken", token);
                    ev.addProperty("batch", batch);
                    events.add(ev);
                    status.addProperty("id", events.size());
                    stored++;
                }
                statuses.add(status);
            }
            JsonObject o = StandInServer.res(200, "ok");
            o.addProperty("stored", stored);
            o.add("statuses", statuses);
            return o;
        });

        s.route(HOST, "POST", "/api/v0/recom/recall", r -> {
            String scene = r.param("sceneID"), current = r.param("itemID");
            Set<String> users = new HashSet<>();
            for (String k : new String[]{"userID", "deviceId", "customUserId"})
                if (r.param(k) != null && !r.param(k).isEmpty()) users.add(r.param(k));
            Set<String> disliked = new HashSet<>();
            for (JsonElement e : events) {
                JsonObject ev = e.getAsJsonObject();
                if ("dislike".equals(str(ev, "action")) && (users.contains(str(ev, "userId"))
                        || users.contains(str(ev, "deviceId")) || users.contains(str(ev, "customUserId"))))
                    disliked.add(str(ev, "itemId"));
            }
            String category = null;
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement e : items) {
                JsonObject it = e.getAsJsonObject();
                if (str(it, "item_id").equals(current)) { category = str(it, "category_id"); continue; }
                boolean inScene = scene == null || scene.isEmpty() || !it.has("scenes")
                        || it.getAsJsonArray("scenes").toString().contains("\"" + scene + "\"");
                if (inScene && !disliked.contains(str(it, "item_id"))) found.add(it);
            }
            String cat = category;
            found.sort(Comparator.comparing((JsonObject it) -> !str(it, "category_id").equals(cat))
                    .thenComparing(it -> str(it, "publish_time"), Comparator.reverseOrder()));
            Integer page = r.intParam("page");
            int from = (page == null || page < 1 ? 0 : page - 1) * PAGE_SIZE;
            JsonArray out = new JsonArray();
            for (int i = from; i < from + Math.min(found.size(), PAGE_SIZE); i++) {
                JsonObject it = found.get(i % found.size()).deepCopy();
                it.remove("scenes");
                out.add(it);
            }
            return out;
        });
    }

}
