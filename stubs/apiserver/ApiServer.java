/*
 * Stand-in for the app's API server, which can't be had here: a small server on the JDK's
 * com.sun.net.httpserver that answers every call of APIStrings from data.json beside it. It checks
 * passwords, parses the multipart forms that UploadService sends, keeps sign-ups, profile edits,
 * password changes and queries in memory, and serves the files under files/.
 * Run: java -cp <classes and android-all> apiserver.ApiServer [port]
 */
package apiserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class ApiServer implements HttpHandler {
    public static final int PORT = 8089;
    private static final File DIR = new File("stubs/apiserver");
    private static ApiServer running;

    private final JSONArray accounts;
    private final JSONArray topics;
    private final JSONObject kits;
    /** Each query as its form fields, in the order received. */
    public final List<Map<String, String>> queries = new ArrayList<Map<String, String>>();
    /** The form fields of the latest password sign-in. */
    public Map<String, String> lastLogin;
    private int nextUserId = 1000;

    ApiServer(JSONObject data) throws JSONException {
        accounts = data.getJSONArray("accounts");
        topics = data.getJSONArray("topics");
        kits = data.getJSONObject("kits");
    }

    public static void main(String[] args) throws Exception {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
        System.out.println("API server on port " + (args.length > 0 ? args[0] : PORT));
    }

    /** Starts the server once, with the data file as it is, and returns it. */
    public static synchronized ApiServer start(int port) throws IOException, JSONException {
        if (running == null) {
            String base = "http://localhost:" + port + "/";
            String text = new String(Files.readAllBytes(new File(DIR, "data.json").toPath()), StandardCharsets.UTF_8);
            ApiServer api = new ApiServer(new JSONObject(text.replace("{base}", base)));
            HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
            server.createContext("/", api);
            server.start();
            running = api;
        }
        return running;
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        int code = 200;
        byte[] body;
        try {
            if (path.startsWith("/files/")) {
                File file = new File(new File(DIR, "files"), new File(path).getName());
                body = Files.readAllBytes(file.toPath());
            } else {
                JSONObject reply = answer(path.substring(path.lastIndexOf('/') + 1), form(exchange));
                body = reply.toString().getBytes(StandardCharsets.UTF_8);
            }
        } catch (ApiError e) {
            code = e.code;
            body = ("{\"error\":\"" + e.getMessage() + "\"}").getBytes(StandardCharsets.UTF_8);
        } catch (Exception e) {
            code = 404;
            body = "{\"error\":\"Not found\"}".getBytes(StandardCharsets.UTF_8);
        }
        exchange.sendResponseHeaders(code, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    synchronized JSONObject answer(String call, Map<String, String> form) throws JSONException, ApiError {
        JSONObject reply = new JSONObject();
        JSONObject account;
        switch (call) {
            case "login":
                lastLogin = form;
                account = find("UserName", form.get("UserName"));
                if (account == null || !account.getString("Password").equals(form.get("Password"))) {
                    throw new ApiError(403, "Invalid user name or password");
                }
                return reply.put("UserId", account.getString("UserId")).put("isKit", account.getString("isKit"));
            case "loginGoogle":
                account = find("GoogleID", form.get("GoogleID"));
                if (account == null) {
                    throw new ApiError(404, "No account is linked to this Google account");
                }
                return reply.put("UserId", account.getString("UserId")).put("isKit", account.getString("isKit"));
            case "signUp":
                if (find("UserName", form.get("EmailId")) != null) {
                    throw new ApiError(409, "Email id already exists");
                }
                account = new JSONObject().put("UserId", "" + nextUserId++).put("UserName", form.get("EmailId"))
                        .put("Password", form.get("Password")).put("isKit", "1").put("Gender", "1")
                        .put("ContactName", form.get("ContactName")).put("EmailId", form.get("EmailId"))
                        .put("MobileNo", form.get("MobileNo")).put("Kits", new JSONArray());
                accounts.put(account);
                return reply.put("UserId", account.getString("UserId"));
            case "forgotPassword":
                if (find("UserName", form.get("EmailId")) == null) {
                    throw new ApiError(404, "No account has this email id");
                }
                return reply.put("message", "Password sent");
            case "changePassword":
                account = user(form.get("ProfileID"));
                if (!account.getString("Password").equals(form.get("OldPassword"))) {
                    throw new ApiError(400, "Old password is wrong");
                }
                if (!form.get("NewPassword").equals(form.get("ConfirmPassword"))) {
                    throw new ApiError(400, "New password and confirm password do not match");
                }
                account.put("Password", form.get("NewPassword"));
                return reply.put("message", "Password changed");
            case "addKid":
            case "editKid":
                account = user(form.get("UserId"));
                JSONObject holder = find("EmailId", form.get("EmailId"));
                if (holder != null && holder != account) {
                    throw new ApiError(409, "Email id already exists");
                }
                for (String key : new String[]{"ContactName", "EmailId", "MobileNo", "Gender"}) {
                    account.put(key, form.get(key));
                }
                if (call.equals("addKid")) {
                    account.put("isKit", "2");
                }
                return reply.put("message", "Saved");
            case "getProfileInfo":
                account = user(form.get("UserId"));
                JSONObject profile = new JSONObject();
                for (String key : new String[]{"ContactName", "EmailId", "Gender", "MobileNo"}) {
                    profile.put(key, account.getString(key));
                }
                return reply.put("data", profile);
            case "getTopics":
                return reply.put("data", numbered(topics));
            case "addQuery":
                user(form.get("UserId"));
                queries.add(form);
                return reply.put("message", "Query received");
            case "getLearningKits":
                JSONArray kitIds = user(form.get("UserId")).getJSONArray("Kits");
                JSONArray list = new JSONArray();
                for (int i = 0; i < kitIds.length(); i++) {
                    JSONObject kit = kit(kitIds.getString(i));
                    list.put(new JSONObject().put("KitId", kitIds.getString(i)).put("KitName", kit.getString("KitName"))
                            .put("KitImg", kit.getString("KitImg")));
                }
                return reply.put("data", numbered(list));
            case "getLearningKitInfo":
                return reply.put("data", new JSONObject().put("1", section(form, "stories")).put("2", section(form, "rhymes")));
            case "getTeacherStoriesList":
                return reply.put("data", new JSONObject().put("1", section(form, "teacherStories")));
            case "getTeacherRhymesList":
                return reply.put("data", new JSONObject().put("1", section(form, "teacherRhymes")));
            case "getTeacherFocusList":
                return reply.put("data", new JSONObject().put("1", section(form, "teacherFocus")));
            case "getTeacherNewFocusList":
                return reply.put("data", new JSONObject().put("14", section(form, "teacherNewFocus")));
            case "getTeacherReadingList":
                return reply.put("data", new JSONObject().put("1", section(form, "teacherReading")));
            default:
                throw new ApiError(404, "Unknown call " + call);
        }
    }

    private JSONObject find(String key, String value) throws JSONException {
        for (int i = 0; i < accounts.length(); i++) {
            if (accounts.getJSONObject(i).optString(key).equals(value)) {
                return accounts.getJSONObject(i);
            }
        }
        return null;
    }

    private JSONObject user(String userId) throws JSONException, ApiError {
        JSONObject account = find("UserId", userId);
        if (account == null) {
            throw new ApiError(404, "Unknown user");
        }
        return account;
    }

    private JSONObject kit(String kitId) throws JSONException, ApiError {
        if (kitId == null || !kits.has(kitId)) {
            throw new ApiError(404, "Unknown kit");
        }
        return kits.getJSONObject(kitId);
    }

    private JSONObject section(Map<String, String> form, String name) throws JSONException, ApiError {
        return new JSONObject().put("KitDetails", numbered(kit(form.get("KitId")).getJSONArray(name)));
    }

    /** The array's items under the keys "1".."n". */
    private static JSONObject numbered(JSONArray items) throws JSONException {
        JSONObject result = new JSONObject();
        for (int i = 0; i < items.length(); i++) {
            result.put("" + (i + 1), items.get(i));
        }
        return result;
    }

    /** The fields of a multipart/form-data body; other bodies give none. */
    static Map<String, String> form(HttpExchange exchange) throws IOException {
        Map<String, String> fields = new HashMap<String, String>();
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            bytes.write(buffer, 0, n);
        }
        if (type == null || !type.contains("boundary=")) {
            return fields;
        }
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        Pattern name = Pattern.compile("name=\"([^\"]*)\"");
        for (String part : new String(bytes.toByteArray(), StandardCharsets.UTF_8).split(Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            Matcher m = name.matcher(split < 0 ? "" : part.substring(0, split));
            if (m.find()) {
                String value = part.substring(split + 4);
                fields.put(m.group(1), value.endsWith("\r\n") ? value.substring(0, value.length() - 2) : value);
            }
        }
        return fields;
    }

    static class ApiError extends Exception {
        final int code;

        ApiError(int code, String message) {
            super(message);
            this.code = code;
        }
    }
}
