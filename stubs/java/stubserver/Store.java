// Stand-in for the app's API server: the in-memory store, seeded from a data file, that answers every @ACT action.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.tencent.imsdk.IMServer;

import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.function.Predicate;

/**
 * Tables of JSON objects (records of every model id, members, companies, sign-ups, docks, orders, ...) and one
 * handler per act. A record's status follows the review flow: "2" waiting, "3" published, "4" refused, "11" closed.
 */
public final class Store {
    /** Models whose detail carries context_data as a list; the others carry one object. */
    private static final List<String> LIST_DETAIL = Arrays.asList("111", "115", "118", "119", "121");
    private static final List<String> LIST_KEYS = Arrays.asList("model_id", "stop_date", "active_star_time", "active_address", "jump_url");
    /** Models whose records take docking (interest, connect, apply): the tabs of my dockings. */
    private static final List<String> DOCK_MODELS = Arrays.asList("121", "111", "119", "118", "115");
    private static final List<String> PRIVATE_KEYS = Arrays.asList("owner", "status", "views", "info_type", "check_message");

    private final JsonObject seed;
    private final JsonObject config;
    private final String base;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Random random = new Random();
    private int seq = 1000;

    static final class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    Store(String seedPath, String base) {
        this.base = base;
        try {
            seed = JsonParser.parseString(new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("seed data file not readable: " + seedPath + " (set -D" + ApiServer.SEED_PROPERTY + ")", e);
        }
        config = seed.getAsJsonObject("config");
        for (JsonObject m : table("members")) IMServer.get().importAccount(mid(m), str(m, "name"), str(m, "logo"));
    }

    JsonArray devices() {
        return seed.has("devices") ? seed.getAsJsonArray("devices") : new JsonArray();
    }

    // ------------------------------------------------------------------ small helpers

    static String str(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    static JsonObject refuse(int code, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("message", message);
        return o;
    }

    private static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            if (v instanceof JsonElement) o.add((String) kv[i], (JsonElement) v);
            else if (v instanceof Number) o.addProperty((String) kv[i], (Number) v);
            else o.addProperty((String) kv[i], v == null ? "" : String.valueOf(v));
        }
        return o;
    }

    private List<JsonObject> table(String name) {
        if (!seed.has(name)) seed.add(name, new JsonArray());
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : seed.getAsJsonArray(name)) list.add(e.getAsJsonObject());
        return list;
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> p) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : table(table)) if (p.test(o)) out.add(o);
        return out;
    }

    private JsonObject first(String table, Predicate<JsonObject> p) {
        List<JsonObject> l = where(table, p);
        return l.isEmpty() ? null : l.get(0);
    }

    private JsonObject insert(String table, JsonObject o) {
        table(table);
        seed.getAsJsonArray(table).add(o);
        return o;
    }

    private void delete(String table, JsonObject o) {
        seed.getAsJsonArray(table).remove(o);
    }

    private String newId(String prefix) {
        return prefix + (++seq);
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
    }

    private static JsonArray arr(List<JsonObject> l) {
        JsonArray a = new JsonArray();
        for (JsonObject o : l) a.add(o);
        return a;
    }

    private static boolean eq(JsonObject o, String key, String v) {
        return str(o, key).equals(v);
    }

    // ------------------------------------------------------------------ members

    private JsonObject member(JsonObject d) {
        String id = str(d, "member_id");
        return id.isEmpty() ? null : first("members", m -> eq(m, "member_id", id));
    }

    private JsonObject needMember(JsonObject d) {
        JsonObject m = member(d);
        if (m == null) throw new Refusal(2, "请先登录");
        return m;
    }

    private String mid(JsonObject m) {
        return m == null ? "" : str(m, "member_id");
    }

    // ------------------------------------------------------------------ records

    private JsonObject record(String id) {
        JsonObject r = first("records", o -> eq(o, "data_id", id));
        if (r == null) throw new Refusal(404, "内容不存在");
        return r;
    }

    private boolean isFav(JsonObject m, String id) {
        return m != null && first("favourites", f -> eq(f, "member_id", mid(m)) && eq(f, "project_id", id)) != null;
    }

    private List<JsonObject> docksOf(String id) {
        return where("docks", k -> eq(k, "project_id", id));
    }

    private List<JsonObject> signupsOf(String id) {
        return where("signups", s -> eq(s, "project_id", id));
    }

    private JsonObject signupOf(JsonObject m, String id) {
        return m == null ? null : first("signups", s -> eq(s, "project_id", id) && eq(s, "member_id", mid(m)));
    }

    private String url(String id, String part) {
        return base + "/ocisc_app/txt/" + id + "/" + part;
    }

    private JsonArray labels(JsonObject r) {
        JsonArray a = new JsonArray();
        for (String s : str(r, "data_label").split(",")) if (!s.trim().isEmpty()) a.add(s.trim());
        return a;
    }

    /** A record as a list row (ContextDataInfo, MyEnquiryItem, NeedsItem ... read the same names). */
    private JsonObject item(JsonObject r, JsonObject m) {
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            if (e.getKey().startsWith("data_") || LIST_KEYS.contains(e.getKey())) o.add(e.getKey(), e.getValue());
        }
        String id = str(r, "data_id");
        o.addProperty("id", id);
        o.addProperty("project_id", id);
        o.addProperty("data_service_status", str(r, "status"));
        o.addProperty("check_message", str(r, "check_message"));
        o.addProperty("data_sum_service", docksOf(id).size() + ("130".equals(str(r, "model_id")) ? signupsOf(id).size() : 0));
        o.add("data_extern", obj("data_label", labels(r), "explore_number", str(r, "views"),
                "signup_number", String.valueOf(signupsOf(id).size()), "expire_date", str(r, "stop_date"),
                "favorites_flag", isFav(m, id) ? 0 : 1));   // the app reads 0 as "a favourite"
        return o;
    }

    /** A record as the detail screens read it (ActivityDetail, EnquiryDetail, NewsDetail, ShowDetail ...). */
    private JsonObject detail(JsonObject r, JsonObject m) {
        String id = str(r, "data_id");
        String model = str(r, "model_id");
        r.addProperty("views", Integer.parseInt("0" + str(r, "views")) + 1);
        JsonObject o = new JsonObject();
        for (Map.Entry<String, JsonElement> e : r.entrySet()) {
            if (e.getValue().isJsonPrimitive() && !e.getKey().startsWith("data_") && !PRIVATE_KEYS.contains(e.getKey())) o.add(e.getKey(), e.getValue());
        }
        JsonObject html = r.has("html") ? r.getAsJsonObject("html") : new JsonObject();
        JsonObject body = obj("title", "详情", "context", url(id, "body"));
        if (LIST_DETAIL.contains(model)) {
            JsonArray a = new JsonArray();
            a.add(body);
            o.add("context_data", a);
        } else {
            o.add("context_data", body);
        }
        o.add("context_notice", obj("title", "须知", "context", url(id, "notice")));
        o.addProperty("context", url(id, "body"));
        for (String part : html.keySet()) {
            if (part.equals("body") || part.equals("notice")) continue;
            JsonArray a = new JsonArray();
            a.add(obj("title", part, "context", url(id, part)));
            o.add(part + "_data", a);
        }
        JsonArray pics = new JsonArray();
        if (r.has("data_style_pic")) for (JsonElement p : r.getAsJsonArray("data_style_pic")) pics.add(p);
        o.add("top_pic_data", pics);
        List<JsonObject> comments = where("comments", c -> eq(c, "project_id", id));
        o.add("context_evaluate", arr(comments));
        o.addProperty("context_evaluate_num", String.valueOf(comments.size()));
        o.add("data_label", labels(r));
        if (r.has("detail")) for (Map.Entry<String, JsonElement> e : r.getAsJsonObject("detail").entrySet()) o.add(e.getKey(), e.getValue());
        boolean signed = signupOf(m, id) != null;
        boolean docked = m != null && first("docks", k -> eq(k, "project_id", id) && eq(k, "member_id", mid(m))) != null;
        String stop = str(r, "stop_date");
        o.add("model_id", r.get("model_id"));
        o.addProperty("member_id", mid(m));
        o.addProperty("project_id", id);
        o.addProperty("title", str(r, "data_title"));
        o.addProperty("data_introduction", str(r, "data_introduction"));
        o.addProperty("ceated_at", str(r, "data_time"));
        o.addProperty("athor", str(r, "data_source"));
        if (!o.has("company")) o.addProperty("company", str(r, "data_source"));
        if (!o.has("host")) o.addProperty("host", str(r, "data_source"));
        if (!o.has("type")) o.addProperty("type", typeName(str(r, "model_id"), str(r, "info_type")));
        o.addProperty("expload_number", str(r, "views"));
        o.addProperty("ask_number", String.valueOf(docksOf(id).size()));
        o.addProperty("interest_number", String.valueOf(docksOf(id).size()));
        o.addProperty("favorites_flag", isFav(m, id) ? "0" : "1");
        o.addProperty("interest_flag", docked ? "1" : "0");
        o.addProperty("check_flag", str(r, "status"));
        o.addProperty("statusm_id", str(r, "status"));
        o.addProperty("yetNum", String.valueOf(signupsOf(id).size()));
        o.addProperty("signstatus", signed ? "1" : "0");
        o.addProperty("enrollStatus", "0");
        o.addProperty("end_signtatus", stop.isEmpty() || stop.compareTo(today()) >= 0 ? "1" : "0");
        if (!o.has("activestatus")) o.addProperty("activestatus", "1");
        o.addProperty("evaluate_flag", m != null && first("comments", c -> eq(c, "project_id", id) && eq(c, "member_id", mid(m))) != null ? "1" : "0");
        o.addProperty("public_notice_member_id", str(r, "owner"));
        return o;
    }

    private JsonObject page(List<JsonObject> rows, JsonObject d) {
        return page(rows, d, true);
    }

    /** The [type id, name] pairs config.types gives a model; none where it gives none. */
    private JsonArray typesOf(String model) {
        JsonObject types = config.getAsJsonObject("types");
        return types != null && types.has(model) ? types.getAsJsonArray(model) : new JsonArray();
    }

    /** The name config.types gives a model's info_type, as the list's tabs show it; the number itself where none is given. */
    private String typeName(String model, String type) {
        for (JsonElement t : typesOf(model)) if (type.equals(t.getAsJsonArray().get(0).getAsString())) return t.getAsJsonArray().get(1).getAsString();
        return type;
    }

    /** A page of rows with the model's tabs; allTab false leaves out type 0 for screens that put their own "all" tab first. */
    private JsonObject page(List<JsonObject> rows, JsonObject d, boolean allTab) {
        int size = d.has("page_percen") ? d.get("page_percen").getAsInt() : 10;
        int current = d.has("current_page") ? Math.max(1, d.get("current_page").getAsInt()) : 1;
        if (size <= 0) size = 10;
        int pages = (rows.size() + size - 1) / size;
        JsonArray info = new JsonArray();
        for (int i = (current - 1) * size; i < Math.min(rows.size(), current * size); i++) info.add(rows.get(i));
        JsonObject o = obj("current_page", current, "page_percen", size, "sumcount", rows.size(), "pages", pages,
                "model_id", str(d, "model_id"), "info_type", str(d, "info_type"), "context_data", info);
        JsonArray top = new JsonArray();
        for (JsonElement t : typesOf(str(d, "model_id"))) {
            if (!allTab && "0".equals(t.getAsJsonArray().get(0).getAsString())) continue;
            top.add(obj("type_id", t.getAsJsonArray().get(0).getAsString(), "info_type", t.getAsJsonArray().get(1).getAsString()));
        }
        o.add("top_data", top);
        return o;
    }

    /** A page whose tabs are the given model ids ("0" = 全部), for lists that span models. */
    private JsonObject tabs(JsonObject page, List<String> models) {
        JsonArray top = new JsonArray();
        for (String model : models) top.add(obj("type_id", model, "info_type", model.equals("0") ? "全部" : str(config.getAsJsonObject("model_names"), model)));
        page.add("top_data", top);
        return page;
    }

    /** Public list of a model: published records, filtered by info_type ("" or "0" = all) and keywords. */
    private List<JsonObject> published(JsonObject d, JsonObject m) {
        String model = str(d, "model_id");
        String type = str(d, "info_type");
        String words = str(d, "keywords");
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table("records")) {
            if (!eq(r, "model_id", model) || !eq(r, "status", "3")) continue;
            if (!type.isEmpty() && !type.equals("0") && !eq(r, "info_type", type)) continue;
            if (!words.isEmpty() && !(str(r, "data_title") + str(r, "data_introduction")).contains(words)) continue;
            out.add(item(r, m));
        }
        return out;
    }

    private List<JsonObject> owned(JsonObject m, String model, String type) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : table("records")) {
            if (eq(r, "owner", mid(m)) && eq(r, "model_id", model) && (type.isEmpty() || type.equals("0") || eq(r, "info_type", type))) out.add(item(r, m));
        }
        return out;
    }

    // ------------------------------------------------------------------ forms (Person)

    /** A form of the seed's "forms" with values: rows {name, field, value, needflag, type, split_flag, data}. */
    private JsonObject form(String kind, JsonObject values) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : config.getAsJsonObject("forms").getAsJsonArray(kind)) {
            JsonObject row = e.getAsJsonObject().deepCopy();
            String v = str(values, str(row, "field"));
            row.addProperty("value", v);
            rows.add(row);
        }
        JsonArray orgs = new JsonArray();
        JsonArray chosen = values != null && values.has("organization_data") ? values.getAsJsonArray("organization_data") : new JsonArray();
        for (JsonObject g : table("organisations")) {
            boolean on = chosen.toString().contains("\"" + str(g, "company_id") + "\"");
            orgs.add(obj("title", str(g, "company"), "sn", str(g, "company_id"), "flag", "0", "ischeck", on));
        }
        JsonObject o = new JsonObject();
        o.add("context_data", rows);
        o.add("organization_data", orgs);
        return o;
    }

    /** {field: value} of submitted rows [{name, field, value}]. */
    private static JsonObject values(JsonObject d, String key) {
        JsonObject o = new JsonObject();
        if (d.has(key) && d.get(key).isJsonArray()) {
            for (JsonElement e : d.getAsJsonArray(key)) {
                JsonObject row = e.getAsJsonObject();
                o.addProperty(str(row, "field"), str(row, "value"));
            }
        }
        return o;
    }

    private static void checkRequired(JsonObject form, JsonObject values) {
        for (JsonElement e : form.getAsJsonArray("context_data")) {
            JsonObject row = e.getAsJsonObject();
            if ("1".equals(str(row, "needflag")) && str(values, str(row, "field")).isEmpty()) {
                throw new Refusal(3, "请完善" + str(row, "name"));
            }
        }
    }

    private static JsonObject merge(JsonObject into, JsonObject values) {
        for (Map.Entry<String, JsonElement> e : values.entrySet()) into.add(e.getKey(), e.getValue());
        return into;
    }

    /** Creates or updates a member's record of a model from a submitted form; it waits for review. */
    private JsonObject publish(JsonObject d, String model, String kind, String id) {
        JsonObject m = needMember(d);
        JsonObject v = values(d, "context_data");
        checkRequired(form(kind, null), v);
        JsonObject r;
        if (id.isEmpty() || id.equals("0")) {   // the app sends "0" for a new record
            r = insert("records", obj("data_id", newId(model), "model_id", model, "owner", mid(m), "data_time", today(),
                    "data_source", str(m, "company"), "data_type_name", str(config.getAsJsonObject("model_names"), model),
                    "data_type_colour", "#3B8AFF", "data_style", "0", "data_style_pic", new JsonArray(), "views", 0));
        } else {
            r = record(id);
            if (!eq(r, "owner", mid(m))) throw new Refusal(403, "无权修改");
        }
        merge(r, v);
        if (d.has("organization_data")) r.add("organization_data", d.get("organization_data"));
        r.addProperty("status", "2");
        r.addProperty("check_message", "");
        if (r.has("data_introduction") && !r.has("html")) r.add("html", obj("body", "<p>" + str(r, "data_introduction") + "</p>"));
        return obj("project_id", str(r, "data_id"));
    }

    private JsonObject formValuesOf(String id) {
        JsonObject r = record(id);
        JsonObject v = r.deepCopy();
        v.remove("detail");
        v.remove("html");
        return v;
    }

    /** Close ("11") or delete ("12") one of the member's records. */
    private JsonObject closeOrDelete(JsonObject d) {
        JsonObject m = needMember(d);
        JsonObject r = record(str(d, "need_id"));
        if (!eq(r, "owner", mid(m))) throw new Refusal(403, "无权操作");
        if ("12".equals(str(d, "statusm_id"))) delete("records", r);
        else r.addProperty("status", str(d, "statusm_id"));
        return new JsonObject();
    }

    // ------------------------------------------------------------------ sign-ups, docks, orders

    private JsonObject signUp(JsonObject d, String kind, boolean order) {
        JsonObject m = needMember(d);
        JsonObject r = record(str(d, "project_id"));
        JsonObject v = values(d, "context_data");
        checkRequired(form(kind, null), v);
        JsonObject s = signupOf(m, str(r, "data_id"));
        if (s == null) {
            s = insert("signups", obj("service_id", newId("S"), "member_id", mid(m), "model_id", str(r, "model_id"),
                    "project_id", str(r, "data_id"), "created_at", today(), "status", 1, "sign", 0, "appraise_flag", "0"));
        }
        s.add("context_data", d.has("context_data") ? d.get("context_data") : new JsonArray());
        notify(str(r, "owner"), "新的报名", str(m, "name") + " 报名了 " + str(r, "data_title"), str(r, "model_id"), str(r, "data_id"));
        if (!order) return new JsonObject();
        String price = !str(v, "amount").isEmpty() ? str(v, "amount") : !str(r, "ticket").isEmpty() ? str(r, "ticket") : str(r.getAsJsonObject("detail"), "ticket");
        if (price.isEmpty()) price = "0";
        JsonArray items = new JsonArray();
        items.add(obj("id", str(r, "data_id"), "name", str(r, "data_title"), "price", price, "num", "1", "total", price));
        // The order is kept in fen, as the app's own orders are; the answer and the sign-up stay in yuan.
        String fen = new BigDecimal(price).movePointRight(2).setScale(0, RoundingMode.HALF_UP).toPlainString();
        JsonObject o = newOrder(m, str(r, "model_id"), str(r, "data_id"), fen, "1", items);
        s.addProperty("out_trade_no", str(o, "out_trade_no"));
        s.addProperty("total_fee", price);
        return obj("member_id", mid(m), "model_id", str(r, "model_id"), "project_id", str(r, "data_id"), "total_fee", price,
                "product_total", "1", "out_trade_no", str(o, "out_trade_no"), "context_data", items);
    }

    private JsonObject newOrder(JsonObject m, String model, String project, String fee, String count, JsonArray items) {
        return insert("orders", obj("out_trade_no", newId("NO" + System.currentTimeMillis() / 1000), "member_id", mid(m), "model_id", model,
                "project_id", project, "total_fee", fee, "product_total", count, "context_data", items, "paid", false, "created_at", today()));
    }

    /** How many months the order's goods run (a membership's data_month), 0 for an order of something else. */
    private String months(JsonObject o) {
        JsonArray goods = config.getAsJsonObject("goods").getAsJsonArray(str(o, "model_id"));
        for (JsonElement g : goods == null ? new JsonArray() : goods) {
            if (eq(g.getAsJsonObject(), "data_id", str(o, "project_id"))) return str(g.getAsJsonObject(), "data_month");
        }
        return "0";
    }

    private JsonObject order(JsonObject d) {
        JsonObject m = needMember(d);
        JsonObject o = first("orders", x -> eq(x, "out_trade_no", str(d, "out_trade_no")) && eq(x, "member_id", mid(m)));
        if (o == null) throw new Refusal(404, "订单不存在");
        return o;
    }

    /** Interest in / docking with another member's record: one dock per member and record. */
    private JsonObject dock(JsonObject d) {
        JsonObject m = needMember(d);
        JsonObject r = record(str(d, "project_id"));
        if (eq(r, "owner", mid(m))) throw new Refusal(3, "不能对接自己发布的内容");
        JsonObject k = first("docks", x -> eq(x, "project_id", str(r, "data_id")) && eq(x, "member_id", mid(m)));
        if (k == null) {
            k = insert("docks", obj("service_id", newId("D"), "model_id", str(r, "model_id"), "project_id", str(r, "data_id"),
                    "member_id", mid(m), "status", 0, "appraise_flag", "0", "created_at", today(), "context", ""));
            notify(str(r, "owner"), "新的对接申请", str(m, "company") + " 申请对接 " + str(r, "data_title"), str(r, "model_id"), str(r, "data_id"));
        }
        if (!str(d, "context").isEmpty()) k.addProperty("context", str(d, "context"));
        return new JsonObject();
    }

    /** The applicants of one of the member's records (docks, or sign-ups for reservations). */
    private JsonObject providers(JsonObject d, String table) {
        JsonObject m = needMember(d);
        String id = str(d, "project_id");
        JsonArray rows = new JsonArray();
        JsonObject r = record(id);
        if (!eq(r, "owner", mid(m))) throw new Refusal(403, "无权查看");
        for (JsonObject k : where(table, x -> eq(x, "project_id", id))) {
            JsonObject who = first("members", x -> eq(x, "member_id", str(k, "member_id")));
            rows.add(obj("service_status", k.get("status").getAsInt(), "service_id", str(k, "service_id"),
                    "data_type_name", str(r, "data_type_name"), "data_type_colour", str(r, "data_type_colour"),
                    "company_name", str(who, "company"), "data_message", str(k, "context"), "created_at", str(k, "created_at"),
                    "connect_persion", str(who, "name"), "connect_tel", str(who, "mobile"), "connect_email", str(who, "email"),
                    "appraise_flag", str(k, "appraise_flag")));
        }
        return obj("member_id", mid(m), "model_id", str(r, "model_id"), "project_id", id, "service_data", rows);
    }

    private JsonObject setStatus(JsonObject d, String table, String idKey, String flagKey, boolean owner) {
        JsonObject m = needMember(d);
        JsonObject k = first(table, x -> eq(x, "service_id", str(d, idKey)));
        if (k == null) throw new Refusal(404, "记录不存在");
        JsonObject r = record(str(k, "project_id"));
        if (owner ? !eq(r, "owner", mid(m)) : !eq(k, "member_id", mid(m))) throw new Refusal(403, "无权操作");
        k.addProperty("status", d.get(flagKey).getAsInt());
        notify(owner ? str(k, "member_id") : str(r, "owner"), "对接状态更新", str(r, "data_title"), str(r, "model_id"), str(r, "data_id"));
        return new JsonObject();
    }

    private JsonObject evaluate(JsonObject d, String table) {
        JsonObject m = needMember(d);
        JsonObject k = first(table, x -> eq(x, "service_id", str(d, "service_id")));
        if (k == null) throw new Refusal(404, "记录不存在");
        if (!eq(record(str(k, "project_id")), "owner", mid(m))) throw new Refusal(403, "无权评价");
        k.addProperty("appraise_flag", "1");
        k.addProperty("star_flag", str(d, "star_flag"));
        k.addProperty("evaluate", str(d, "context"));
        JsonObject provider = first("members", x -> eq(x, "member_id", str(k, "member_id")));   // shown on the provider's detail page
        if ("docks".equals(table) && !str(provider, "service_id").isEmpty()) {
            insert("comments", obj("moment_id", newId("C"), "project_id", str(provider, "service_id"), "member_id", mid(m), "member_name", str(m, "name"),
                    "member_logo", str(m, "logo"), "context", str(d, "context"), "created_at", now(), "up_number", "0", "is_praise", "0",
                    "star_number", Float.parseFloat("0" + str(d, "star_flag"))));
        }
        return new JsonObject();
    }

    private void notify(String memberId, String title, String text, String model, String project) {
        if (memberId.isEmpty()) return;
        insert("messages", obj("data_id", newId("M"), "member_id", memberId, "data_type_name", "通知", "data_type_colour", "#3B8AFF",
                "data_title", title, "data_introduction", text, "model_id", model, "project_id", project, "created_at", now(),
                "readflag", "0", "html", obj("body", "<p>" + text + "</p>")));
    }

    /** A sign-up's state as the lists and detail screens show it; a donation or booking waits for its pay (pay stays unpaid here). */
    private static String signLabel(JsonObject s) {
        return "1".equals(str(s, "sign")) ? "已签到" : str(s, "total_fee").isEmpty() ? "已报名" : "待支付";
    }

    private JsonObject signupDetail(JsonObject s) {
        if (s == null) throw new Refusal(404, "记录不存在");
        return obj("member_id", str(s, "member_id"), "model_id", str(s, "model_id"), "project_id", str(s, "project_id"),
                "register_date", str(s, "created_at"), "is_sign", "1".equals(str(s, "sign")) ? 0 : 1,
                "is_sign_label", signLabel(s), "out_trade_no", str(s, "out_trade_no"),
                "total_fee", str(s, "total_fee"), "context_data", s.has("context_data") ? s.get("context_data") : new JsonArray());
    }

    private List<JsonObject> mySignups(JsonObject m, String model, String project) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject s : where("signups", x -> eq(x, "member_id", mid(m)) && eq(x, "model_id", model))) {
            if (!project.isEmpty() && !eq(s, "project_id", project)) continue;
            JsonObject it = item(record(str(s, "project_id")), m);
            it.addProperty("service_id", str(s, "service_id"));
            it.addProperty("is_sign", "1".equals(str(s, "sign")) ? 2 : 1);   // 1 signed up, 2 checked in
            it.addProperty("is_sign_label", signLabel(s));
            it.addProperty("sign_time", str(s, "created_at"));
            out.add(it);
        }
        return out;
    }

    private static boolean isRead(JsonObject message, JsonObject m) {
        return m != null && message.has("read_by") && message.get("read_by").toString().contains("\"" + str(m, "member_id") + "\"");
    }

    private JsonObject personal(JsonObject m) {
        String id = mid(m);
        int unread = 0;
        for (JsonObject x : where("messages", x -> eq(x, "member_id", id) || eq(x, "member_id", ""))) if (!isRead(x, m)) unread++;
        return obj("organization", m.has("organisations") ? m.getAsJsonArray("organisations").size() : 0, "member_id", id,
                "name", str(m, "name"), "logo", str(m, "logo"), "job", str(m, "job"), "mobile", str(m, "mobile"),
                "company", str(m, "company"), "collection", String.valueOf(where("favourites", f -> eq(f, "member_id", id)).size()),
                "active", String.valueOf(where("signups", s -> eq(s, "member_id", id)).size()),
                "question", String.valueOf(where("docks", k -> eq(k, "member_id", id)).size()),
                "comment", String.valueOf(where("comments", c -> eq(c, "member_id", id)).size()),
                "message", String.valueOf(unread), "check_flag", str(m, "check_flag"),
                "service_flag", str(m, "service_flag"), "service_id", str(m, "service_id"));
    }

    private JsonObject bankList(JsonObject m) {
        List<JsonObject> cards = where("banks", b -> eq(b, "member_id", mid(m)));
        JsonArray rows = new JsonArray();
        for (JsonObject b : cards) {
            JsonObject row = b.deepCopy();
            row.remove("cvv2");
            rows.add(row);
        }
        return obj("member_id", mid(m), "sumcount", String.valueOf(cards.size()), "context_data", rows);
    }

    private JsonObject bin(String card) {
        for (JsonElement e : config.getAsJsonArray("bins")) {
            if (card.startsWith(str(e.getAsJsonObject(), "prefix"))) return e.getAsJsonObject();
        }
        throw new Refusal(3, "无法识别的银行卡号");
    }

    private JsonObject companyItem(JsonObject c) {
        JsonArray rows = new JsonArray();
        for (JsonElement e : config.getAsJsonObject("forms").getAsJsonArray("company")) {
            String f = str(e.getAsJsonObject(), "field");
            rows.add(obj("name", str(e.getAsJsonObject(), "name"), "value", str(c, f)));
        }
        return obj("company_id", str(c, "company_id"), "company", str(c, "company"), "context_data", rows);
    }

    private JsonObject shareOf(JsonObject r) {
        JsonArray pics = r.has("data_style_pic") ? r.getAsJsonArray("data_style_pic") : new JsonArray();
        return obj("model_id", str(r, "model_id"), "url", url(str(r, "data_id"), "body"), "title", str(r, "data_title"),
                "img", pics.size() > 0 ? str(pics.get(0).getAsJsonObject(), "pic_url") : "", "context", str(r, "data_introduction"),
                "path", "pages/detail?model_id=" + str(r, "model_id") + "&id=" + str(r, "data_id"), "userName", str(config, "mini_program"));
    }

    // ------------------------------------------------------------------ files and stored HTML

    synchronized String putFile(String name, byte[] bytes) {
        String stored = newId("F") + "_" + name.replaceAll("[^A-Za-z0-9._-]", "_");
        files.put(stored, bytes);
        return stored;
    }

    synchronized byte[] file(String name) {
        return files.get(name);
    }

    synchronized String html(String id, String part) {
        JsonObject r = first("records", o -> eq(o, "data_id", id));
        if (r == null) r = first("messages", o -> eq(o, "data_id", id));
        if (r == null && "pay_notice".equals(id)) return str(config.getAsJsonObject("pay_notice"), part);
        if (r == null || !r.has("html")) return null;
        return r.getAsJsonObject("html").has(part) ? str(r.getAsJsonObject("html"), part) : "";
    }

    // ------------------------------------------------------------------ the acts

    /** Answers one act: {code:0, message:"", data} or a refusal {code, message}. */
    public synchronized JsonObject handle(String act, JsonObject d) {
        try {
            JsonElement data = act(act, d);
            JsonObject o = refuse(0, "");
            o.add("data", data);
            return o;
        } catch (Refusal r) {
            return refuse(r.code, r.getMessage());
        } catch (RuntimeException e) {
            e.printStackTrace();
            return refuse(500, "服务器错误: " + e);
        }
    }

    private JsonElement act(String act, JsonObject d) {
        JsonObject m = member(d);
        switch (act) {
            // ---- Init: start, home, lists
            case "OCSCI000000": {
                JsonObject o = obj("footer_menu_two", str(config, "footer_menu_two"), "footer_menu_four", str(config, "footer_menu_four"));
                o.add("pic_splash", config.get("splash"));
                return o;
            }
            case "OCSCI000001": {
                JsonObject o = new JsonObject();
                o.add("navigation", config.get("navigation"));
                JsonArray announce = new JsonArray();
                JsonArray sections = new JsonArray();
                JsonArray top = new JsonArray();
                for (JsonElement e : config.getAsJsonArray("home_models")) {
                    String model = e.getAsString();
                    List<JsonObject> rows = published(obj("model_id", model), m);
                    JsonArray info = new JsonArray();
                    for (int i = 0; i < Math.min(3, rows.size()); i++) info.add(rows.get(i));
                    sections.add(obj("model_id", model, "model_name", str(config.getAsJsonObject("model_names"), model),
                            "model_number", String.valueOf(rows.size()), "info", info));
                    if (!rows.isEmpty()) {
                        JsonObject t = rows.get(0);
                        top.add(obj("data_id", str(t, "data_id"), "model_id", model, "data_type_name", str(t, "data_type_name"),
                                "data_type_colour", str(t, "data_type_colour"), "data_title", str(t, "data_title"),
                                "data_introduction", str(t, "data_introduction"), "data_source", str(t, "data_source"), "data_time", str(t, "data_time")));
                    }
                }
                for (JsonObject x : where("messages", x -> eq(x, "member_id", "") || eq(x, "member_id", mid(m)))) {
                    announce.add(obj("announce_id", str(x, "data_id"), "announce_type_name", str(x, "data_type_name"),
                            "announce_type_colour", str(x, "data_type_colour"), "announce_title", str(x, "data_title"),
                            "announce_introduction", str(x, "data_introduction"), "announce_source", "", "announce_time", str(x, "created_at"),
                            "model_id", "122", "data_id", str(x, "data_id")));
                }
                JsonArray orders = new JsonArray();
                for (JsonObject p : where("push_orders", p -> eq(p, "member_id", mid(m)) && !"true".equals(str(p, "paid")))) {
                    orders.add(obj("order_id", str(p, "order_id"), "order_type_name", str(p, "order_type_name"), "order_type_colour", "#FAC127",
                            "order_title", str(p, "title"), "order_introduction", str(p, "context"), "order_source", str(p, "company"),
                            "order_time", str(p, "created_at")));
                }
                o.add("announce", announce);
                o.add("top_data", top);
                o.add("context_data", sections);
                o.add("order_data", orders);
                return o;
            }
            case "OCSCI000004":
            case "OCSCI100001":
                return page(published(d, m), d, false);   // NormalListFragment puts its own "all" tab first
            case "OCSCIMY000004": {   // what the member donated to / booked; the screen puts its own "all" tab first
                JsonObject me = needMember(d);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject s : where("signups", x -> eq(x, "member_id", mid(me)) && eq(x, "model_id", str(d, "model_id")))) {
                    JsonObject r = record(str(s, "project_id"));
                    if (str(d, "info_type").matches("0?") || eq(r, "info_type", str(d, "info_type"))) rows.add(item(r, me));
                }
                return page(rows, d, false);
            }
            case "OCSCIUR00005": {   // messages (Init.messageList / Message.myMessageList); message_id filters by type, tabs of "122"
                String type = str(d, "message_id");
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject x : where("messages", x -> eq(x, "member_id", "") || (m != null && eq(x, "member_id", mid(m))))) {
                    if (!type.isEmpty() && !type.equals("0") && !eq(x, "data_type_name", type)) continue;
                    JsonObject row = x.deepCopy();
                    row.remove("html");
                    row.addProperty("readflag", isRead(x, m) ? "0" : "1");   // the app marks "1" as unread
                    rows.add(0, row);
                }
                return page(rows, merge(d.deepCopy(), obj("model_id", "122")));
            }
            // ---- Init: details
            case "OCSCI000005": case "OCSCI000007": case "OCSCIAPT000001": case "OCSCICHA000001": case "OCSCIGI000001":
            case "OCSCIES0001": case "OCSCI000008": case "OCSCIGP0001": case "OCSCICBK0001": case "OCSCISO0001":
            case "OCSCISST000001": case "OCSCIBX0001": case "OCSCIRC0001": {
                JsonObject r = record(str(d, "project_id"));
                JsonObject o = detail(r, m);
                if ("125".equals(str(r, "model_id"))) {
                    JsonObject owner = first("members", x -> eq(x, "member_id", str(r, "owner")));
                    JsonArray c = new JsonArray();
                    c.add(obj("company_name", str(r, "data_source"), "connect_name", owner == null ? str(r, "connect_member") : str(owner, "name"),
                            "mobile", owner == null ? str(r, "connect_tel") : str(owner, "mobile"), "company_id", str(owner, "service_id")));
                    o.add("context_company", c);
                }
                return o;
            }
            case "OCSCISN0001": {
                JsonObject x = first("messages", y -> eq(y, "data_id", str(d, "project_id")));
                if (x == null) throw new Refusal(404, "消息不存在");
                return obj("model_id", "122", "member_id", mid(m), "project_id", str(x, "data_id"), "title", str(x, "data_title"),
                        "ceated_at", str(x, "created_at"), "data_introduction", str(x, "data_introduction"), "host", str(x, "data_type_name"),
                        "context", url(str(x, "data_id"), "body"), "context_data", obj("title", str(x, "data_title"), "context", url(str(x, "data_id"), "body")),
                        "favorites_flag", "1", "check_flag", "3", "expload_number", "0");
            }
            case "OCSCIRC0009": case "OCSCISC00003": {   // a provider: by its record id, an applicant's dock or sign-up, or a member
                String key = act.equals("OCSCISC00003") ? str(d, "member_id") : str(d, "service_ch_id").isEmpty() ? str(d, "project_id") : str(d, "service_ch_id");
                JsonObject k = first("docks", x -> eq(x, "service_id", key));
                if (k == null) k = first("signups", x -> eq(x, "service_id", key));
                String who = k != null ? str(k, "member_id") : key;
                JsonObject owner = first("members", x -> eq(x, "member_id", who));
                JsonObject r = record(owner != null ? str(owner, "service_id") : key);
                JsonObject o = detail(r, m);
                List<JsonObject> served = where("docks", x -> eq(x, "member_id", str(r, "owner")));
                int good = 0;
                for (JsonObject x : served) if (str(x, "star_flag").compareTo("4") >= 0) good++;
                o.addProperty("order_number", String.valueOf(served.size()));
                o.addProperty("good_number", String.valueOf(good));
                o.addProperty("bad_number", String.valueOf(served.size() - good));
                return o;
            }
            // ---- Init: sign-up, booking, donation, interest
            case "OCSCIAT00071": {   // the sign-up form, filled from the profile and any earlier sign-up
                JsonObject s = signupOf(needMember(d), str(d, "project_id"));
                return form("signup", merge(m.deepCopy(), s == null ? new JsonObject() : values(s, "context_data")));
            }
            case "OCSCIAPT000002":
                return form("appointment", needMember(d));
            case "OCSCICHA000002":
                return form("donate", needMember(d));
            case "OCSCIAT00072":
                return signUp(d, "signup", false);
            case "OCSCIAPT000003":
                return signUp(d, "appointment", true);
            case "OCSCICHA000003":
                return signUp(d, "donate", true);
            case "OCSCI000006": case "OCSCIRC0002": case "OCSCIGP0002": case "OCSCICBK0002": case "OCSCISO0002":
                return dock(d);
            case "OCSCISST000002": {
                JsonObject r = record(str(d, "project_id"));
                needMember(d);
                return obj("model_id", str(r, "model_id"), "member_id", mid(m), "project_id", str(r, "data_id"), "evaluate_flag", "0",
                        "room_no", str(r.getAsJsonObject("detail"), "room_no"), "push_url", "", "push_api_key", "");
            }
            // ---- Activity: people signed up, publishing forms
            case "OCSCIAT00073": {
                JsonObject r = record(str(d, "project_id"));
                needMember(d);
                List<JsonObject> people = new ArrayList<>();
                for (JsonObject s : signupsOf(str(r, "data_id"))) {
                    JsonObject who = first("members", x -> eq(x, "member_id", str(s, "member_id")));
                    if (who != null) people.add(personal(who));
                }
                return page(people, d);
            }
            case "OCSCIRC00001":
                return form("need", str(d, "need_id").isEmpty() ? needMember(d) : formValuesOf(str(d, "need_id")));
            case "OCSCISO0003":
                return form("enquiry", str(d, "need_id").isEmpty() ? needMember(d) : formValuesOf(str(d, "need_id")));
            case "OCSCIAPT000008":
                return form("reservation", str(d, "need_id").isEmpty() ? needMember(d) : formValuesOf(str(d, "need_id")));
            // ---- Affair
            case "OCSCIWO00001": {
                JsonObject me = needMember(d);
                int type = d.has("type") ? d.get("type").getAsInt() : 0;
                List<JsonObject> mine = where("affairs", a -> eq(a, "member_id", mid(me)) && (type == 0 || a.get("type").getAsInt() == type));
                Map<String, Integer> counts = new HashMap<>();
                JsonArray current = new JsonArray();
                for (JsonObject a : mine) {
                    String day = str(a, "start").length() >= 10 ? str(a, "start").substring(0, 10) : str(a, "start");
                    counts.merge(day, 1, Integer::sum);
                    if (day.equals(str(d, "date"))) current.add(a);
                }
                JsonArray count = new JsonArray();
                for (Map.Entry<String, Integer> e : counts.entrySet()) count.add(obj("date", e.getKey(), "count", String.valueOf(e.getValue())));
                return obj("count_data", count, "current_data", current);
            }
            case "OCSCIWO00002":
                return form("affair", new JsonObject());
            case "OCSCIWO00003": {
                JsonObject me = needMember(d);
                JsonObject v = values(d, "context_data");
                checkRequired(form("affair", null), v);
                JsonObject a = merge(obj("project_id", newId("A"), "member_id", mid(me)), v);
                a.addProperty("type", str(v, "type").matches("[123]") ? Integer.parseInt(str(v, "type")) : 1);
                insert("affairs", a);
                return new JsonObject();
            }
            case "OCSCIWO00004": {
                JsonObject me = needMember(d);
                JsonObject a = first("affairs", x -> eq(x, "member_id", mid(me)) && eq(x, "project_id", str(d, "project_id")));
                if (a == null) throw new Refusal(404, "事务不存在");
                delete("affairs", a);
                return new JsonObject();
            }
            // ---- Common
            case "OCSCIP10006": {
                JsonObject me = needMember(d);
                String id = str(record(str(d, "project_id")), "data_id");
                JsonObject f = first("favourites", x -> eq(x, "member_id", mid(me)) && eq(x, "project_id", id));
                boolean add = "0".equals(str(d, "favorites"));   // the app sends "0" to add, "1" to remove
                if (add && f == null) insert("favourites", obj("member_id", mid(me), "model_id", str(d, "model_id"), "project_id", id));
                if (!add && f != null) delete("favourites", f);
                return obj("favorites", add ? "0" : "1");
            }
            case "OCSCIP10007": {
                JsonObject v = config.getAsJsonObject("version");
                return obj("version", str(v, "version"), "url", str(v, "url"), "context", str(v, "context"));
            }
            case "OCSCIP10008":
                return obj("version", str(config.getAsJsonObject("version"), "version"), "url", "", "context", str(config, "about"));
            case "OCSCIP10010":   // a membership is bought with pay, which stays unpaid here: the paywall stays closed
                needMember(d);
                throw new Refusal(100, "尚未开通会员");
            case "OCSCIP10013":
                return bankList(needMember(d));
            case "OCSCIP10014": {
                JsonObject me = needMember(d);
                JsonObject b = first("banks", x -> eq(x, "member_id", mid(me)) && eq(x, "paycard_id", str(d, "paycard_id")));
                if (b == null) throw new Refusal(404, "银行卡不存在");
                delete("banks", b);
                return bankList(me);
            }
            case "OCSCIP10016": {   // model 105 shares an organisation's join form, the others a record
                JsonObject g = first("organisations", x -> "105".equals(str(d, "model_id")) && eq(x, "company_id", str(d, "project_id")));
                if (g == null) return shareOf(record(str(d, "project_id")));
                return obj("model_id", "105", "url", str(config, "join_form") + "?member_id=" + str(d, "member_id") + "&model_id=105&project_id=" + str(g, "company_id"),
                        "title", "申请加入" + str(g, "company"), "img", str(g, "company_pic"), "context", str(g, "city") + str(g, "area") + " " + str(g, "company"), "path", "", "userName", "");
            }
            case "OCSCIP10017": {
                JsonObject me = needMember(d);
                for (JsonObject x : where("messages", x -> eq(x, "data_id", str(d, "project_id")) || (eq(x, "project_id", str(d, "project_id")) && eq(x, "member_id", mid(me))))) {
                    if (!x.has("read_by")) x.add("read_by", new JsonArray());
                    if (!x.get("read_by").toString().contains("\"" + mid(me) + "\"")) x.getAsJsonArray("read_by").add(mid(me));
                }
                return obj("readflag", "1");
            }
            case "OCSCIP10018": {
                JsonObject me = needMember(d);
                if (!eq(me, "check_flag", "1")) throw new Refusal(403, "没有审核权限");
                JsonObject r = record(str(d, "project_id"));
                String flag = str(d, "checkflag");
                if (!flag.equals("3") && !flag.equals("4")) throw new Refusal(3, "审核状态错误");
                r.addProperty("status", flag);
                r.addProperty("check_message", flag.equals("4") ? str(d, "context") : "");
                notify(str(r, "owner"), flag.equals("3") ? "审核通过" : "审核未通过", str(r, "data_title") + (flag.equals("4") ? "：" + str(d, "context") : ""), str(r, "model_id"), str(r, "data_id"));
                return obj("checkflag", flag);
            }
            case "OCSCIP10019": {
                JsonArray rows = new JsonArray();
                for (JsonObject g : table("organisations")) {
                    if (!str(d, "state").isEmpty() && !eq(g, "state", str(d, "state"))) continue;
                    if (!str(d, "city").isEmpty() && !eq(g, "city", str(d, "city"))) continue;
                    if (!str(d, "area").isEmpty() && !eq(g, "area", str(d, "area"))) continue;
                    if (!str(g, "company").contains(str(d, "name"))) continue;
                    rows.add(g);
                }
                return obj("data", rows);
            }
            case "OCSCIP10001": {
                JsonObject me = needMember(d);
                if (str(d, "comment").trim().isEmpty()) throw new Refusal(3, "请输入评论内容");
                record(str(d, "project_id"));
                insert("comments", obj("moment_id", newId("C"), "project_id", str(d, "project_id"), "member_id", mid(me),
                        "member_name", str(me, "name"), "member_logo", str(me, "logo"), "context", str(d, "comment"),
                        "created_at", now(), "up_number", "0", "is_praise", "0", "star_number", 5));
                return new JsonObject();
            }
            case "OCSCIP10002": {
                needMember(d);
                JsonObject c = first("comments", x -> eq(x, "moment_id", str(d, "comment_id")));
                if (c == null) throw new Refusal(404, "评论不存在");
                boolean on = !"1".equals(str(c, "is_praise"));
                c.addProperty("is_praise", on ? "1" : "0");
                c.addProperty("up_number", String.valueOf(Integer.parseInt("0" + str(c, "up_number")) + (on ? 1 : -1)));
                return obj("up_number", str(c, "up_number"));
            }
            // ---- Im
            case "OCSCIIM0002": case "OCSCIIM0001": {
                JsonObject me = needMember(d);
                JsonObject who = first("members", x -> eq(x, "mobile", str(d, "mobile")) || eq(x, "member_id", str(d, "mobile")));
                if (who == null) throw new Refusal(404, "用户不存在");
                if (act.equals("OCSCIIM0002"))
                    return obj("member_id", mid(who), "user_member_id", mid(who), "UserID", mid(who), "name", str(who, "name"), "mobile", str(who, "mobile"), "logo", str(who, "logo"));
                try {
                    IMServer.get().addFriend(mid(me), mid(who));
                } catch (IMServer.Failure f) {
                    throw new Refusal(3, mid(me).equals(mid(who)) ? "你不能添加自己为好友" : "对方已是你的好友");
                }
                insert("friends", obj("member_id", mid(me), "friend_id", mid(who)));
                return obj("notice", "已添加" + str(who, "name") + "为好友");
            }
            // ---- Order
            case "OCSCIORP00004": {
                JsonObject me = needMember(d);
                List<JsonObject> rows = new ArrayList<>();
                List<String> models = new ArrayList<>(Arrays.asList("0"));   // model "" asks for the tabs: all, then each model the member has orders in
                for (JsonObject o : where("orders", o -> eq(o, "member_id", mid(me)))) {
                    if (!models.contains(str(o, "model_id"))) models.add(str(o, "model_id"));
                    if (!str(d, "model_id").isEmpty() && !str(d, "model_id").equals("0") && !eq(o, "model_id", str(d, "model_id"))) continue;
                    rows.add(obj("data_id", str(o, "out_trade_no"), "data_type_name", str(config.getAsJsonObject("model_names"), str(o, "model_id")),
                            "data_type_colour", "#3B8AFF", "data_price", str(o, "total_fee"), "data_month", months(o),
                            "created_at", str(o, "created_at") + " 00:00:00", "data_pic", ""));   // the list reads a time of day too
                }
                return str(d, "model_id").isEmpty() ? tabs(page(rows, d), models) : page(rows, d);
            }
            case "OCSCIORP00005":
                return obj("model_id", str(d, "model_id"), "context", url("pay_notice", str(d, "model_id")));
            case "OCSCIORP00006": {
                JsonObject me = needMember(d);
                JsonObject p = first("push_orders", x -> eq(x, "order_id", str(d, "project_id")) && eq(x, "member_id", mid(me)));
                if (p == null) throw new Refusal(404, "订单不存在");
                return obj("member_id", mid(me), "model_id", str(p, "model_id"), "project_id", str(p, "order_id"), "order_type", str(p, "order_type"),
                        "order_pic", "", "company", str(p, "company"), "order_id", str(p, "out_trade_no"), "context", str(p, "context"), "order_total", str(p, "total"));
            }
            case "OCSCIP10012": {
                JsonObject me = needMember(d);
                String no = str(d, "accountno").replace(" ", "");
                JsonObject b = bin(no);
                if (str(d, "accountname").isEmpty() || str(d, "mobileno").length() != 11) throw new Refusal(3, "请填写持卡人姓名和预留手机号");
                String tail = no.substring(Math.max(0, no.length() - 4));
                JsonObject card = insert("banks", obj("paycard_id", newId("P"), "member_id", mid(me), "accountno", no, "accountname", str(d, "accountname"),
                        "mobileno", str(d, "mobileno"), "bank_logo", "", "bank_name", str(b, "bank_name"), "bank_type", str(b, "bank_type"),
                        "bank_type_name", str(b, "bank_name") + tail, "certtype", str(d, "certtype"), "certno", str(d, "certno"),
                        "expireddate", str(d, "expireddate"), "cvv2", str(d, "cvv2")));
                return obj("paycard_id", str(card, "paycard_id"));
            }
            case "OCSCIP10015": {
                JsonObject b = bin(str(d, "card_id").replace(" ", ""));
                return obj("bank_logo", "", "bank_name", str(b, "bank_name"), "bank_type_name", str(b, "bank_type_name"),
                        "bank_type", str(b, "bank_type"), "card_id", str(d, "card_id"), "member_id", str(d, "member_id"));
            }
            case "OCSCIORP00001": {
                JsonObject me = needMember(d);
                JsonArray goods = new JsonArray();
                JsonObject all = config.getAsJsonObject("goods");
                if (all.has(str(d, "model_id"))) {
                    for (JsonElement e : all.getAsJsonArray(str(d, "model_id"))) {
                        JsonObject g = e.getAsJsonObject().deepCopy();
                        g.addProperty("data_flag", "0");
                        goods.add(g);
                    }
                }
                return obj("model_id", str(d, "model_id"), "context_data", goods);
            }
            case "OCSCIORP00002": {
                JsonObject me = needMember(d);
                JsonArray items = JsonParser.parseString(str(d, "context_data").isEmpty() ? "[]" : d.get("context_data").isJsonArray() ? d.get("context_data").toString() : str(d, "context_data")).getAsJsonArray();
                if (items.size() == 0) throw new Refusal(3, "订单没有商品");
                JsonObject o = newOrder(me, str(d, "model_id"), str(items.get(0).getAsJsonObject(), "id"), str(d, "total_fee"), str(d, "product_total"), items);
                return obj("model_id", str(o, "model_id"), "member_id", mid(me), "out_trade_no", str(o, "out_trade_no"), "total_fee", str(o, "total_fee"));
            }
            case "OCSCIORP00003": {
                JsonObject o = order(d);
                if ("true".equals(str(o, "paid"))) throw new Refusal(3, "订单已支付");
                String type = str(d, "type");
                String nonce = Long.toHexString(random.nextLong());
                // Neither branch is signed. Alipay's SDK needs a signed order string, and WeChat
                // Pay needs a sign computed over these fields with the merchant key. The stub
                // fills in random text, and no act shown ever sets an order's paid to true.
                JsonObject ctx = type.equals("2")
                        ? obj("info", "app_id=stand-in&out_trade_no=" + str(o, "out_trade_no") + "&total_amount=" + str(o, "total_fee") + "&nonce=" + nonce)
                        : obj("appid", str(config, "wx_app_id"), "partnerid", "stand-in", "prepay_id", "wx" + nonce, "package", "Sign=WXPay",
                        "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.toUpperCase());
                o.addProperty("pay_type", type);
                return obj("model_id", str(o, "model_id"), "member_id", str(o, "member_id"), "out_trade_no", str(o, "out_trade_no"),
                        "total_fee", str(o, "total_fee"), "type", type, "context", ctx);
            }
            case "OCSCIORP00007": {
                JsonObject o = order(d);
                JsonObject b = first("banks", x -> eq(x, "paycard_id", str(d, "paycard_id")) && eq(x, "member_id", str(o, "member_id")));
                if (b == null) throw new Refusal(404, "银行卡不存在");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put("pay:" + str(o, "out_trade_no"), code);
                System.out.println("[sms] to " + str(b, "mobileno") + ": 支付验证码 " + code);
                return obj("out_trade_no", str(o, "out_trade_no"));
            }
            case "OCSCIORP00008": {
                JsonObject o = order(d);
                if (!str(d, "smscode").equals(smsCodes.get("pay:" + str(o, "out_trade_no")))) throw new Refusal(3, "验证码错误");
                throw new Refusal(4, "银行未完成扣款，订单未支付");
            }
            // ---- User: log in and profile
            case "OCSCI000002": case "AOCSCI000003": {
                String mobile = str(d, "mobile");
                if (!mobile.matches("1\\d{10}")) throw new Refusal(3, "手机号码格式不正确");
                if (act.equals("AOCSCI000003")) {
                    JsonObject who = first("members", x -> eq(x, "mobile", mobile));
                    if (who == null || !str(d, "smscode").equals(smsCodes.get(mobile))) throw new Refusal(3, "验证码错误");
                    who.addProperty("password", str(d, "passwdcode"));
                    smsCodes.remove(mobile);
                    return new JsonObject();
                }
                // No text message is sent. The code only goes to standard output and into
                // smsCodes, where the log-in and password-reset acts look it up by mobile number.
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[sms] to " + mobile + ": 验证码 " + code);
                return new JsonObject();
            }
            case "OCSCI000003": {
                String mobile = str(d, "mobile");
                JsonObject who = first("members", x -> eq(x, "mobile", mobile));
                boolean bySms = !str(d, "smscode").isEmpty() && str(d, "smscode").equals(smsCodes.get(mobile));
                boolean byPassword = "1".equals(str(d, "logintype")) && who != null && !str(d, "passwdcode").isEmpty() && eq(who, "password", str(d, "passwdcode"));
                if (!bySms && !byPassword) throw new Refusal(3, "验证码错误");
                smsCodes.remove(mobile);
                if (who == null) who = insert("members", obj("member_id", "U" + (1001 + table("members").size()), "mobile", mobile, "name", "", "check_flag", "0", "service_flag", "0"));
                who.addProperty("device_token", str(d, "deviceToken"));
                // Tencent's IM SDK expects UserSig to be a signature made with the app's secret
                // key, but the stub sends plain text built from the member id.
                return obj("member_id", mid(who), "user_name", str(who, "name"), "user_mobile", mobile,
                        "SDKAppID", config.get("im_app_id").getAsInt(), "UserID", mid(who), "UserSig", "sig-" + mid(who));
            }
            case "OCSCIUR00007":
                needMember(d).addProperty("device_token", "");
                return new JsonObject();
            case "OCSCIUR00001":
                return form("person", needMember(d));
            case "OCSCIUR00002": {
                JsonObject me = needMember(d);
                JsonObject v = values(d, "context_data");
                checkRequired(form("person", null), v);
                merge(me, v);
                return new JsonObject();
            }
            case "OCSCIUR00003":
                return personal(needMember(d));
            case "OCSCIUR00016": case "OCSCIUR00019": {
                JsonObject me = needMember(d);
                String ids = me.has("organisations") ? me.get("organisations").toString() : "[]";
                return obj("data", arr(where("organisations", g -> ids.contains("\"" + str(g, "company_id") + "\""))));
            }
            case "OCSCIUR00010": {
                JsonObject me = needMember(d);
                JsonObject a = first("assistants", x -> eq(x, "assign_id", str(d, "assign_id")) && eq(x, "member_id", mid(me)));
                return form("assistant", a == null ? new JsonObject() : a);
            }
            case "OCSCIUR00011": case "OCSCIUR00013": {
                boolean company = act.equals("OCSCIUR00013");
                String table = company ? "companies" : "assistants";
                String key = company ? "company_id" : "assign_id";
                JsonObject me = needMember(d);
                JsonObject v = values(d, "context_data");
                checkRequired(form(company ? "company" : "assistant", null), v);
                JsonObject x = first(table, y -> eq(y, key, str(d, key)) && eq(y, "member_id", mid(me)));
                if (x == null) x = insert(table, obj(key, newId(company ? "B" : "H"), "member_id", mid(me)));
                merge(x, v);
                return new JsonObject();
            }
            case "OCSCIUR00009": {
                JsonObject me = needMember(d);
                JsonArray rows = new JsonArray();
                for (JsonObject a : where("assistants", x -> eq(x, "member_id", mid(me)))) {
                    JsonArray info = new JsonArray();
                    for (JsonElement e : config.getAsJsonObject("forms").getAsJsonArray("assistant")) {
                        info.add(obj("name", str(e.getAsJsonObject(), "name"), "value", str(a, str(e.getAsJsonObject(), "field"))));
                    }
                    rows.add(obj("assign_id", str(a, "assign_id"), "name", str(a, "name"), "context_data", info));
                }
                return obj("count", rows.size(), "member_id", mid(me), "data", rows);
            }
            case "OCSCIUR00012": {
                JsonObject me = needMember(d);
                JsonObject c = first("companies", x -> eq(x, "company_id", str(d, "company_id")) && eq(x, "member_id", mid(me)));
                return form("company", c == null ? new JsonObject() : c);
            }
            case "OCSCIUR00015": {
                JsonObject me = needMember(d);
                JsonArray rows = new JsonArray();
                for (JsonObject c : where("companies", x -> eq(x, "member_id", mid(me)))) rows.add(companyItem(c));
                return obj("count", rows.size(), "member_id", mid(me), "data", rows);
            }
            case "OCSCIP10022": {
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject c : table("companies")) {
                    if (!str(c, "company").contains(str(d, "company"))) continue;
                    if (!str(d, "state").isEmpty() && !eq(c, "state", str(d, "state"))) continue;
                    rows.add(obj("data_style_pic", str(c, "logo"), "data_company", str(c, "company"), "company_id", str(c, "company_id")));
                }
                return page(rows, d);
            }
            case "OCSCIP10009": {
                JsonObject me = needMember(d);
                if (str(d, "context").trim().isEmpty()) throw new Refusal(3, "请输入反馈内容");
                insert("feedback", obj("member_id", mid(me), "context", str(d, "context"), "created_at", now()));
                return new JsonObject();
            }
            case "OCSCIP10011": {
                JsonObject me = needMember(d);
                JsonObject r = record(str(d, "reserve"));
                JsonObject s = signupOf(me, str(r, "data_id"));
                if (s == null) throw new Refusal(3, "您未报名该活动");
                s.addProperty("sign", 1);
                s.addProperty("sign_time", now());
                return obj("member_id", mid(me), "model_id", str(r, "model_id"), "project_id", str(r, "data_id"), "title", str(r, "data_title"), "context", "签到成功");
            }
            // ---- User: my lists
            case "OCSCICK00001": {
                JsonObject me = needMember(d);
                if (!eq(me, "check_flag", "1")) return page(new ArrayList<>(), d);
                List<JsonObject> rows = new ArrayList<>();
                List<String> models = new ArrayList<>(Arrays.asList("0"));   // the tabs: all, then each model to review
                for (JsonObject r : where("records", r -> eq(r, "status", "2") || eq(r, "status", "4"))) {
                    if (!models.contains(str(r, "model_id"))) models.add(str(r, "model_id"));
                    if (!str(d, "message_id").isEmpty() && !str(d, "message_id").equals("0") && !eq(r, "model_id", str(d, "message_id"))) continue;
                    rows.add(obj("model_id", str(r, "model_id"), "member_id", str(r, "owner"), "project_id", str(r, "data_id"),
                            "data_id", str(r, "data_id"), "data_type_name", str(config.getAsJsonObject("model_names"), str(r, "model_id")),
                            "data_type_colour", "#FAC127", "data_title", str(r, "data_title"), "data_introduction", str(r, "data_introduction"),
                            "created_at", str(r, "data_time"), "checkflag", eq(r, "status", "2") ? "1" : "0", "link_url", url(str(r, "data_id"), "body")));
                }   // ReviewListAdapter: checkflag "1" waits (buttons), "0" is decided (a refusal stays listed, without buttons)
                return tabs(page(rows, d), models);
            }
            case "OCSCISO0008": case "OCSCIRC0003": case "OCSCIBX0003": case "OCSCIAPT000011": {
                String model = act.equals("OCSCISO0008") ? "111" : act.equals("OCSCIRC0003") ? "121" : act.equals("OCSCIBX0003") ? "125" : "130";
                return page(owned(needMember(d), model, str(d, "info_type")), d);
            }
            case "OCSCISO0004":
                return publish(d, "111", "enquiry", str(d, "conneed_id"));
            case "OCSCIAPT000009":
                return publish(d, "130", "reservation", str(d, "conneed_id"));
            case "OCSCIUR00008":
                return publish(d, "121", "need", str(d, "conneed_id"));
            case "OCSCIBX0002": {
                JsonObject me = needMember(d);
                if (str(d, "title").trim().isEmpty()) throw new Refusal(3, "请填写标题");
                JsonArray pics = new JsonArray();
                if (!str(d, "pci").isEmpty()) pics.add(obj("pic_url", str(d, "pci")));
                JsonObject r = insert("records", obj("data_id", newId("125"), "model_id", "125", "owner", mid(me), "status", "2",
                        "info_type", str(d, "type"), "data_title", str(d, "title"), "data_introduction", str(d, "data_introduction"),
                        "data_source", str(me, "company"), "data_time", today(), "data_style", str(d, "video").isEmpty() ? "3" : "5",
                        "data_style_pic", pics, "data_video", str(d, "video"), "jump_url", str(d, "h5url"), "views", 0,
                        "html", obj("body", str(d, "context"))));
                return obj("project_id", str(r, "data_id"));
            }
            case "OCSCISO0010": case "OCSCIRC0005":
                return providers(d, "docks");
            case "OCSCIAPT000013":
                return providers(d, "signups");
            case "OCSCIRC0006":
                return setStatus(d, "docks", "service_id", "operator_flag", true);
            case "OCSCIAPT000014":
                return setStatus(d, "signups", "service_id", "operator_flag", true);
            case "OCSCISC0002":
                return setStatus(d, "docks", "date_id", "flag_id", false);
            case "OCSCISO0012": case "OCSCIRC0008":
                return evaluate(d, "docks");
            case "OCSCIAPT000015":
                return evaluate(d, "signups");
            case "OCSCISO0005": case "OCSCIBX00017": case "OCSCIAPT000010": case "OCSCIUR00017":
                return closeOrDelete(d);
            case "OCSCIAPT000007": case "OCSCICHA000007": {
                JsonObject me = needMember(d);
                return signupDetail(first("signups", s -> eq(s, "service_id", str(d, "service_id")) && eq(s, "member_id", mid(me))));
            }
            case "OCSCIAPT000006":
                return page(mySignups(needMember(d), "130", str(d, "project_id")), d);
            case "OCSCICHA000006":
                return page(mySignups(needMember(d), "127", str(d, "project_id")), d);
            case "OCSCIUR00006":
                return page(mySignups(needMember(d), "108", ""), d);
            case "OCSCIAT00075":
                return form("signup", values(obj("context_data", signupDetail(signupOf(needMember(d), str(d, "project_id"))).get("context_data")), "context_data"));
            case "OCSCIAT00076": {
                JsonObject s = signupOf(needMember(d), str(d, "project_id"));
                if (s == null) throw new Refusal(404, "报名不存在");
                s.add("context_data", d.has("context_data") ? d.get("context_data") : new JsonArray());
                return new JsonObject();
            }
            case "OCSCIAT00074": case "OCSCIAPT000004": {
                JsonObject me = needMember(d);
                JsonObject s = act.equals("OCSCIAT00074") ? signupOf(me, str(d, "project_id"))
                        : first("signups", x -> eq(x, "service_id", str(d, "service_id")) && eq(x, "member_id", mid(me)));
                if (s == null) throw new Refusal(404, "报名不存在");
                delete("signups", s);
                return new JsonObject();
            }
            case "OCSCISC0001": {
                JsonObject me = needMember(d);
                List<JsonObject> rows = new ArrayList<>();
                for (JsonObject k : where("docks", k -> eq(k, "member_id", mid(me)))) {
                    if (!str(d, "model_id").isEmpty() && !str(d, "model_id").equals("0") && !eq(k, "model_id", str(d, "model_id"))) continue;
                    JsonObject r = first("records", x -> eq(x, "data_id", str(k, "project_id")));
                    if (r == null) continue;
                    JsonObject owner = first("members", x -> eq(x, "member_id", str(r, "owner")));
                    rows.add(obj("model_id", str(k, "model_id"), "data_id", str(k, "service_id"), "project_id", str(k, "project_id"),
                            "data_title", str(r, "data_title"), "data_introduction", str(r, "data_introduction"), "data_time", str(k, "created_at"),
                            "data_context", str(k, "context"), "data_status", k.get("status").getAsInt(), "data_service_time", str(k, "created_at"),
                            "connect_name", owner == null ? str(r, "connect_member") : str(owner, "name"),
                            "connect_mobile", owner == null ? str(r, "connect_tel") : str(owner, "mobile")));
                }
                return tabs(page(rows, d), DOCK_MODELS);   // the tabs: the models one docks with
            }
            case "OCSCIMC00001": {   // the contact book of one of the member's companies (the first if none is chosen), by job
                JsonObject me = needMember(d);
                List<JsonObject> mine = where("companies", x -> eq(x, "member_id", mid(me)));
                String company = !str(d, "project_id").isEmpty() || mine.isEmpty() ? str(d, "project_id") : str(mine.get(0), "company_id");
                JsonArray tops = new JsonArray();
                for (JsonObject c : mine) tops.add(obj("type_id", str(c, "company_id"), "info_type", str(c, "company")));
                JsonArray jobs = new JsonArray();
                List<JsonObject> rows = new ArrayList<>();
                JsonObject c = first("companies", x -> eq(x, "company_id", company));
                for (JsonObject p : where("contacts", x -> eq(x, "company_id", company))) {
                    if (!jobs.toString().contains("\"" + str(p, "job") + "\"")) jobs.add(obj("job_id", str(p, "job"), "info_name", str(p, "job")));
                    if (!str(d, "job_id").isEmpty() && !eq(p, "job", str(d, "job_id"))) continue;
                    rows.add(obj("data_id", str(p, "contact_id"), "data_style_pic", str(p, "logo"), "data_name", str(p, "name"), "data_company", str(c, "company"),
                            "data_job", str(p, "job"), "data_company_job", str(c, "company") + " " + str(p, "job"), "data_mobile", str(p, "mobile")));
                }
                JsonObject o = page(rows, d);
                o.add("top_data", tops);
                o.add("job_data", jobs);
                return o;
            }
            case "OCSCIUR00004": {
                JsonObject me = needMember(d);
                List<JsonObject> rows = new ArrayList<>();
                List<String> models = new ArrayList<>();   // MyCollectionActivity's tabs: one per model favourited
                for (JsonObject f : where("favourites", f -> eq(f, "member_id", mid(me)))) {
                    if (!models.contains(str(f, "model_id"))) models.add(str(f, "model_id"));
                    if (!str(d, "model_id").isEmpty() && !str(d, "model_id").equals("0") && !eq(f, "model_id", str(d, "model_id"))) continue;
                    JsonObject r = first("records", x -> eq(x, "data_id", str(f, "project_id")));
                    if (r != null) rows.add(item(r, me));
                }
                return str(d, "model_id").isEmpty() ? tabs(page(rows, d), models) : page(rows, d);
            }
            default:
                throw new Refusal(404, "未知的接口 " + act);
        }
    }
}
