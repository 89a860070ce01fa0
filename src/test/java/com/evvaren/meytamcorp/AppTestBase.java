package com.evvaren.meytamcorp;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import server.ProviderServer;

/**
 * Runs the app under Robolectric against the server stand-in of stubs/, started once on a free
 * port of 127.0.0.1 (the app reads its address once) and reset to its data before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static ProviderServer server;

    @Before
    public void startServer() throws Exception {
        if (server == null) {
            server = ProviderServer.start();
            System.setProperty("meytamcorp.server", server.baseUrl());
        } else {
            server.reset();
        }
    }

    /**
     * Runs the main looper, moving its clock on in small steps, until the condition holds.
     */
    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not met in time");
            }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
    }

    /**
     * Signs in at the server as the app does and stores the session the app reads.
     */
    protected static JSONObject signIn(String user, String pass) throws Exception {
        JSONObject answer = new JSONObject(http("POST", "api/login.php",
                new JSONObject().put("user", user).put("pass", pass).toString()));
        RuntimeEnvironment.getApplication().getSharedPreferences("session", Context.MODE_PRIVATE)
                .edit()
                .putString("token", answer.getString("token"))
                .putInt("profile_id", answer.getInt("profile_id"))
                .putString("role", answer.getString("role"))
                .commit();
        return answer;
    }

    /**
     * One request to the stand-in, outside the app; answers the body.
     */
    protected static String http(String method, String path, String body) throws Exception {
        HttpURLConnection conn = (HttpURLConnection) new URL(server.baseUrl() + path).openConnection();
        conn.setRequestMethod(method);
        if (body != null) {
            conn.setDoOutput(true);
            try (OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
        return new String(in.readAllBytes(), StandardCharsets.UTF_8);
    }
}
