/*
 * Keeps one ForumSession per module id and sends HTTP requests to that session's server, turning
 * JSON answers into config and user objects. getForum fetches or creates a session and also marks
 * it current. login posts to the current session, so a getForum call must come before it. The
 * bearer token from login is shared by all sessions and goes with every later request until
 * clearSession drops it. Every request passes through call, which returns null for any non-200
 * status, so callers can tell a refusal apart from an I/O or JSON failure.
 */
package app.forum.data;

import android.content.Context;

import com.royal.ludo.online.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.Scanner;

import app.forum.data.model.ForumConfig;
import app.forum.data.model.ForumSession;
import app.forum.data.model.ForumUser;
import app.forum.util.ErrorLogger;

/**
 * Talks to the forum server of the current session. The server answers in JSON; a signed-in
 * session is the token that login got from it.
 */
public class ForumManager {
    /**
     * Base URL that each new session starts with; a session's url field can be reassigned
     * afterwards.
     */
    private final String defaultUrl;
    /**
     * Read and written only inside the synchronized getForum, so every access holds this object's
     * lock.
     */
    private final Map<Long, ForumSession> sessions = new HashMap<Long, ForumSession>();
    /**
     * Set by every getForum call, so it is whichever module was fetched last; login depends on it.
     */
    private volatile ForumSession current;
    /**
     * One token for all sessions; volatile so a login on the background thread is seen by
     * isLoggedIn on the main thread.
     */
    private volatile String token;

    public ForumManager(Context context) {
        defaultUrl = context.getString(R.string.forum_url);
    }

    /** The session of the module, made on first use; it becomes the current one. */
    public synchronized ForumSession getForum(long moduleId) {
        ForumSession forum = sessions.get(moduleId);
        if (forum == null) {
            forum = new ForumSession();
            forum.moduleId = moduleId;
            forum.url = defaultUrl;
            sessions.put(moduleId, forum);
        }
        current = forum;
        return forum;
    }

    public void loadConfig(long moduleId) throws IOException, JSONException {
        ForumSession forum = getForum(moduleId);
        JSONObject answer = call(forum, "GET", "/config", null);
        // A refused request keeps any earlier config; a missing key makes getBoolean throw before
        // forum.config is replaced, so a half-filled config is never stored.
        if (answer != null) {
            ForumConfig config = new ForumConfig();
            config.guestSearch = answer.getBoolean("guestSearch");
            config.signUp = answer.getBoolean("signUp");
            config.message = answer.getBoolean("message");
            config.conversation = answer.getBoolean("conversation");
            config.people = answer.getBoolean("people");
            config.statistics = answer.getBoolean("statistics");
            forum.config = config;
        }
    }

    /** Signs in to the current forum; true when the server gave a token. */
    public boolean login(String email, String password) throws IOException, JSONException {
        JSONObject answer = call(current, "POST", "/login", "email=" + encode(email) + "&password=" + encode(password));
        // A refused login clears an earlier token, so isLoggedIn turns false; an OK answer without
        // "token" throws JSONException and leaves the old token as it was.
        token = answer == null ? null : answer.getString("token");
        return token != null;
    }

    public boolean isLoggedIn() {
        return token != null;
    }

    /** Loads the token's user; it stays null when the server refuses. */
    public void loadUser(long moduleId) throws IOException, JSONException {
        ForumSession forum = getForum(moduleId);
        JSONObject answer = call(forum, "GET", "/user", null);
        if (answer != null) {
            ForumUser user = new ForumUser();
            user.userId = answer.getString("userId");
            user.userName = answer.getString("userName");
            // Unlike the two required fields, a missing avatarUrl does not throw.
            user.avatarUrl = answer.optString("avatarUrl");
            forum.user = user;
        }
    }

    /** Ends the session on the server; false on any failure. */
    public boolean logout(long moduleId) {
        try {
            // An empty form rather than null, so the POST still opens the output stream and sends
            // an empty body. The token stays set; clearing it is the separate clearSession call.
            return call(getForum(moduleId), "POST", "/logout", "") != null;
        } catch (Exception ex) {
            ErrorLogger.log(ex);
            return false;
        }
    }

    public void clearSession() {
        token = null;
    }

    /** One request; the answer, or null when the server refuses it. */
    private JSONObject call(ForumSession forum, String method, String path, String form) throws IOException, JSONException {
        HttpURLConnection connection = (HttpURLConnection) new URL(forum.url + path).openConnection();
        try {
            connection.setRequestMethod(method);
            if (token != null) {
                connection.setRequestProperty("Authorization", "Bearer " + token);
            }
            // GET callers pass null, which sends no body.
            if (form != null) {
                connection.setDoOutput(true);
                try (OutputStream out = connection.getOutputStream()) {
                    out.write(form.getBytes("UTF-8"));
                }
            }
            // Any status other than 200 counts as a refusal, including other 2xx codes.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return null;
            }
            // The \A delimiter matches only at the start of input, so next() returns the whole
            // body as a single token.
            return new JSONObject(new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next());
        } finally {
            // Runs on every path, including the early null return and thrown exceptions.
            connection.disconnect();
        }
    }

    private static String encode(String value) throws IOException {
        // Null becomes an empty value instead of the text null; for example "a b&c" becomes
        // a+b%26c.
        return URLEncoder.encode(value == null ? "" : value, "UTF-8");
    }
}
