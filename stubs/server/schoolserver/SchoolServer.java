// Replacement for the school's server, which can't be had: a small working server on this machine
// (JDK HttpServer + org.json) answering the app's eight JSON POSTs from the data in
// stubs/server/data.json, with linked accounts and registered tokens kept in memory.
package schoolserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Routes each request by its path without the leading slash. Unknown paths, any JSONException (a
 * body that isn't a JSON object, or a row missing a field) and an interrupted wait all get a 404
 * with no body. Every /logos/ path returns the same logo.png. Lookups take the first data.json row
 * whose institution_id matches, and whose username matches too when one is given.
 */
public class SchoolServer {
    private static final Path DIR = Paths.get("stubs", "server");
    private static final String[] INSTITUTION_FIELDS = {"institution_id", "institution_name", "home_link", "about_link",
            "registration_link", "administration_link", "subjects_link", "facebook_link", "logo_link",
            "institution_acronym", "agenda_link", "certificate_link"};
    private static final String[] USER_FIELDS = {"username", "user_first_name", "user_full_name", "user_type_code",
            "major", "year", "branch_id", "section_id"};
    private static final Map<String, String> TYPE_NAMES = Map.of("1", "طالب", "2", "أستاذ", "4", "مدير");

    private final HttpServer http;
    private final JSONObject data;
    private final String logoBaseUrl;
    /** fcm_token -> "institution_id/username" of each linked account, in the order they were added. */
    private final Map<String, Set<String>> linkedAccounts = new LinkedHashMap<>();
    /** Every token registration received, in order. */
    public final List<JSONObject> tokenRegistrations = new ArrayList<>();
    /** While set, each JSON reply waits until it is counted down (3 s at most), like a slow server. */
    public volatile CountDownLatch slow;

    public SchoolServer(int port) throws IOException, JSONException {
        data = new JSONObject(new String(Files.readAllBytes(DIR.resolve("data.json")), StandardCharsets.UTF_8));
        logoBaseUrl = "http://localhost:" + port + "/logos/";
        http = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    public void stop() {
        http.stop(0);
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        byte[] reply;
        String type = "application/json; charset=utf-8";
        try {
            if (path.startsWith("/logos/")) {
                reply = Files.readAllBytes(DIR.resolve("logo.png"));
                type = "image/png";
            } else {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                CountDownLatch gate = slow;
                if (gate != null) gate.await(3, TimeUnit.SECONDS);
                JSONObject answer = answer(path.substring(1), new JSONObject(body));
                reply = answer == null ? null : answer.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (JSONException | InterruptedException e) {
            reply = null;
        }
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1);
        } else {
            exchange.getResponseHeaders().set("Content-Type", type);
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        }
        exchange.close();
    }

    private synchronized JSONObject answer(String file, JSONObject request) throws JSONException {
        switch (file) {
            case "institution_login.php": {
                JSONObject institution = institution(request.optString("institution_id"));
                if (institution == null) return failure("رمز المؤسسة غير موجود");
                return copyInstitution(institution, success("تم الدخول إلى المؤسسة"));
            }
            case "user_login.php": {
                JSONObject user = signedIn(request);
                if (user == null) return failure("اسم المستخدم أو كلمة المرور غير صحيحة");
                JSONObject reply = copyUser(user, success("تم تسجيل الدخول")).put("minassa_token", UUID.randomUUID().toString());
                if (!user.optString("branch_name").isEmpty()) reply.put("branch_name", user.getString("branch_name"));
                return reply;
            }
            case "send_token.php": {
                if (request.optString("fcm_token").isEmpty()) return failure("لا يوجد رمز للجهاز");
                tokenRegistrations.add(request);
                return success("تم حفظ رمز الجهاز");
            }
            case "news_fetch.php": {
                if (institution(request.optString("institution_id")) == null) return failure("رمز المؤسسة غير موجود");
                JSONObject reply = success("");
                JSONArray news = data.getJSONArray("news");
                int count = 0;
                for (int i = 0; i < news.length(); i++) {
                    JSONObject item = news.getJSONObject(i);
                    if (item.getString("institution_id").equals(request.optString("institution_id"))
                            && item.getString("news_type").equals(request.optString("news_type"))) {
                        count++;
                        reply.put("path_str" + count, item.getString("path"));
                        reply.put("subject_str" + count, item.getString("subject"));
                    }
                }
                return reply.put("nb_of_news_items", count);
            }
            case "child_user_add.php": {
                JSONObject user = signedIn(request);
                if (user == null) return failure("اسم المستخدم أو كلمة المرور غير صحيحة");
                linkedAccounts.computeIfAbsent(request.optString("fcm_token"), t -> new LinkedHashSet<>())
                        .add(user.getString("institution_id") + "/" + user.getString("username"));
                return success("تمت إضافة الحساب");
            }
            case "child_users_fetch.php": {
                JSONArray children = new JSONArray();
                for (String account : linkedAccounts.getOrDefault(request.optString("fcm_token"), Set.of())) {
                    String[] key = account.split("/", 2);
                    JSONObject user = user(key[0], key[1]);
                    JSONObject institution = institution(key[0]);
                    JSONObject child = copyUser(user, new JSONObject()).put("institution_name", institution.getString("institution_name"))
                            .put("user_type_name", TYPE_NAMES.get(user.getString("user_type_code")))
                            .put("branch_name", user.optString("branch_name"));
                    children.put(child);
                }
                if (children.length() == 0) return failure("لا توجد حسابات مرتبطة بهذا الجهاز");
                return success("عدد الحسابات: " + children.length()).put("childUsersKey", children);
            }
            case "child_user_login.php": {
                JSONObject user = user(request.optString("institution_id"), request.optString("username"));
                if (user == null || !user.getString("user_type_code").equals(request.optString("user_type_code"))) {
                    return failure("الحساب غير موجود");
                }
                JSONObject reply = copyInstitution(institution(user.getString("institution_id")), copyUser(user, success("تم تسجيل الدخول")));
                return reply.put("branch_name", user.optString("branch_name")).put("minassa_token", UUID.randomUUID().toString());
            }
            case "child_user_delete.php": {
                Set<String> accounts = linkedAccounts.get(request.optString("fcm_token"));
                String account = request.optString("institution_id") + "/" + request.optString("username");
                if (accounts == null || !accounts.remove(account)) return failure("الحساب غير مرتبط بهذا الجهاز").put("refresh", false);
                return success("تم حذف الحساب").put("refresh", true);
            }
            default:
                return null;
        }
    }

    private JSONObject institution(String id) throws JSONException {
        return find("institutions", id, null);
    }

    private JSONObject user(String institutionId, String username) throws JSONException {
        return find("users", institutionId, username);
    }

    /** The user named by the request's institution_id and username, when its password matches. */
    private JSONObject signedIn(JSONObject request) throws JSONException {
        JSONObject user = user(request.optString("institution_id"), request.optString("username"));
        return user != null && user.getString("password").equals(request.optString("password")) ? user : null;
    }

    private JSONObject find(String table, String institutionId, String username) throws JSONException {
        JSONArray rows = data.getJSONArray(table);
        for (int i = 0; i < rows.length(); i++) {
            JSONObject row = rows.getJSONObject(i);
            if (row.getString("institution_id").equals(institutionId)
                    && (username == null || row.getString("username").equals(username))) {
                return row;
            }
        }
        return null;
    }

    private JSONObject copyInstitution(JSONObject institution, JSONObject reply) throws JSONException {
        for (String field : INSTITUTION_FIELDS) reply.put(field, institution.getString(field));
        return reply.put("logo_base_url", logoBaseUrl);
    }

    private JSONObject copyUser(JSONObject user, JSONObject reply) throws JSONException {
        for (String field : USER_FIELDS) reply.put(field, user.getString(field));
        return reply.put("institution_id", user.getString("institution_id"));
    }

    private static JSONObject success(String message) throws JSONException {
        return new JSONObject().put("success", true).put("message", message);
    }

    private static JSONObject failure(String message) throws JSONException {
        return new JSONObject().put("success", false).put("message", message);
    }
}
