/*
 * Talks to the garden server's JSON HTTP API: a health check and password login that yield a
 * session token, then fetching and replacing the stored state. Each public call queues one job on
 * a single background thread, so requests run one at a time in submit order. Every job ends by
 * posting exactly one callback to the main thread. All HTTP goes through request, which turns
 * non-2xx statuses into exceptions carrying user-facing messages that readableError passes on.
 */
package com.ixdezo.app;

import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONObject;

final class ServerClient {
    interface Callback<T> {
        void onSuccess(T value);
        void onError(String message);
    }

    /**
     * One worker thread keeps network calls off the main thread and serialises them.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Posts results back onto the main looper so callbacks can touch the UI.
     */
    private final Handler main = new Handler(Looper.getMainLooper());

    void login(String baseUrl, String password, Callback<String> callback) {
        executor.execute(() -> {
            try {
                JSONObject health = request(baseUrl + "/api/health", "GET", null, null);
                // The health response must name the expected app before any password is sent.
                if (!"Aurora Garden".equals(health.optString("app"))) throw new Exception("Esa direccion no corresponde a Aurora Garden.");
                // requiresAuth defaults to true when absent; a server that reports false is
                // accepted with a fixed local-session token and no password request.
                if (!health.optBoolean("requiresAuth", true)) {
                    main.post(() -> callback.onSuccess("local-session"));
                    return;
                }
                JSONObject body = new JSONObject().put("password", password);
                JSONObject response = request(baseUrl + "/api/login", "POST", null, body);
                String token = response.optString("token");
                if (token.isEmpty()) throw new Exception("El servidor no ha devuelto una sesion valida.");
                main.post(() -> callback.onSuccess(token));
            } catch (Exception error) {
                main.post(() -> callback.onError(readableError(error)));
            }
        });
    }

    void fetchState(String baseUrl, String token, Callback<JSONObject> callback) {
        executor.execute(() -> {
            try {
                JSONObject response = request(baseUrl + "/api/state", "GET", token, null);
                // May be null when the response has no state object; the callback receives that
                // null as a success.
                JSONObject state = response.optJSONObject("state");
                main.post(() -> callback.onSuccess(state));
            } catch (Exception error) {
                main.post(() -> callback.onError(readableError(error)));
            }
        });
    }

    void pushState(String baseUrl, String token, JSONObject state, Callback<JSONObject> callback) {
        executor.execute(() -> {
            try {
                JSONObject body = new JSONObject().put("state", state);
                JSONObject response = request(baseUrl + "/api/state", "PUT", token, body);
                main.post(() -> callback.onSuccess(response));
            } catch (Exception error) {
                main.post(() -> callback.onError(readableError(error)));
            }
        });
    }

    /**
     * shutdownNow interrupts the running job and discards queued ones, so their callbacks may
     * never run; later calls are rejected by the executor.
     */
    void close() {
        executor.shutdownNow();
    }

    private JSONObject request(String address, String method, String token, JSONObject body) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(address).openConnection();
        connection.setRequestMethod(method);
        connection.setConnectTimeout(9_000);
        connection.setReadTimeout(15_000);
        connection.setRequestProperty("Accept", "application/json");
        connection.setRequestProperty("Cache-Control", "no-store");
        // The Authorization header is sent only for a non-empty token, so login and health run
        // unauthenticated.
        if (token != null && !token.isEmpty()) connection.setRequestProperty("Authorization", "Bearer " + token);
        if (body != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            byte[] bytes = body.toString().getBytes(StandardCharsets.UTF_8);
            // Declaring the exact UTF-8 byte count lets the body stream without buffering; it must
            // match the bytes written.
            connection.setFixedLengthStreamingMode(bytes.length);
            try (OutputStream output = connection.getOutputStream()) {
                output.write(bytes);
            }
        }

        int status = connection.getResponseCode();
        // Error statuses read the error stream, which may be null; read turns that into an empty
        // string.
        String text = read(status >= 200 && status < 300 ? connection.getInputStream() : connection.getErrorStream());
        connection.disconnect();
        // An empty 2xx body becomes an empty object, so callers see optString defaults instead of
        // a parse error.
        if (status >= 200 && status < 300) return text.isEmpty() ? new JSONObject() : new JSONObject(text);
        if (status == 401) throw new Exception("Contrasena o sesion no valida.");
        if (status == 429) throw new Exception("Demasiados intentos. Espera unos minutos.");
        if (status == 503) throw new Exception("El servidor todavia no esta configurado.");
        throw new Exception("El servidor ha respondido con un error (" + status + ").");
    }

    private String read(InputStream input) throws Exception {
        if (input == null) return "";
        StringBuilder text = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(input, StandardCharsets.UTF_8))) {
            // Lines are joined without separators, which is harmless for JSON but drops newlines
            // inside the text.
            for (String line; (line = reader.readLine()) != null; ) text.append(line);
        }
        return text.toString();
    }

    private String readableError(Exception error) {
        String message = error.getMessage();
        // Exceptions with no message, such as some network failures, get a generic connection
        // message.
        return message == null || message.isEmpty() ? "No se ha podido conectar con el servidor." : message;
    }
}
