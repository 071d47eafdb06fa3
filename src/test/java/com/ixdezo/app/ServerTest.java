/*
 * Runs the app's server jobs against a local HttpServer started before each test and stopped after
 * it. The handler looks each request up in replies and logs it in calls, so a test scripts the
 * server by putting replies and checks the requests it received in calls. Because the app's
 * callbacks land on the main looper, await has to poll while idling that looper. connect goes
 * through the connect dialog, while connected sets up a session directly with no request.
 */
package com.ixdezo.app;

import static com.ixdezo.app.Screen.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The server jobs, against an HTTP server of the test's own that gives the replies it is told. */
@RunWith(RobolectricTestRunner.class)
public class ServerTest {
    /**
     * Keys are "METHOD path" with the /jardin/api/ prefix removed; values are a three-digit
     * status, one space, then the body, e.g. "401 {}".
     */
    private final Map<String, String> replies = new HashMap<>();
    /**
     * Each entry is "METHOD path Authorization body"; a missing header shows as null and an empty
     * body leaves a trailing space.
     */
    private final List<String> calls = new ArrayList<>();
    private HttpServer server;
    private String url;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port, read back below for url.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String call = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath().replace("/jardin/api/", "");
            calls.add(call + " " + exchange.getRequestHeaders().getFirst("Authorization") + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
            // Unscripted calls get status 404 with body {}.
            String reply = replies.getOrDefault(call, "404 {}");
            // substring(4) skips the status and its space: "200 {}" sends {}.
            byte[] body = reply.substring(4).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(Integer.parseInt(reply.substring(0, 3)), body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        url = "http://127.0.0.1:" + server.getAddress().getPort() + "/jardin";
        // The default health reply names the expected app and asks for a password; tests override
        // it to test refusal or no-auth.
        replies.put("GET health", "200 {\"app\": \"Aurora Garden\", \"requiresAuth\": true}");
    }

    @After
    public void stop() {
        server.stop(0);
    }

    /**
     * Up to 100 tries of 50 ms, about five seconds, idling the main looper each time so posted
     * callbacks run, then fails if still not done.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int tries = 0; tries < 100 && !done.getAsBoolean(); tries++) {
            Thread.sleep(50);
            idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private MainActivity connect(String password, String toast) throws InterruptedException {
        MainActivity activity = start();
        tap(activity, "Conectar");
        input("Direccion del servidor").setText(url);
        input("Contrasena").setText(password);
        confirm();
        // A null toast means success is expected, so it waits for a connection instead of a
        // message.
        await(() -> toast == null ? activity.appState.isConnected() : toast.equals(ShadowToast.getTextOfLatestToast()));
        return activity;
    }

    /**
     * No request is made here, so calls stays empty and the test's first request is calls.get(0).
     */
    private MainActivity connected() {
        MainActivity activity = start();
        activity.appState.setConnection(url, "t1");
        activity.render();
        return activity;
    }

    @Test
    public void connectsAndAWrongPasswordIsRefused() throws Exception {
        replies.put("POST login", "401 {}");
        assertFalse(connect("mala", "Contrasena o sesion no valida.").appState.isConnected());
        replies.put("POST login", "200 {\"token\": \"t1\"}");
        MainActivity activity = connect("buena", null);
        assertEquals("t1", activity.appState.token());
        // Login is sent before any token exists, so Authorization is null.
        assertTrue(calls.contains("POST login null {\"password\":\"buena\"}"));
        assertTrue(texts(activity).get(1).startsWith("Servidor: " + url + " (conectado)"));
    }

    @Test
    public void disconnects() {
        MainActivity activity = connected();
        tap(activity, "Desconectar");
        assertFalse(activity.appState.isConnected());
        assertTrue(texts(activity).contains("Conectar"));
    }

    @Test
    public void downloadsTheGardenOrSaysThatThereIsNone() throws Exception {
        MainActivity activity = connected();
        replies.put("GET state", "200 {}");
        tap(activity, "Descargar");
        await(() -> "El servidor no tiene ningun jardin guardado.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("Patio de Aurora", texts(activity).get(0));
        replies.put("GET state", "200 {\"state\": {\"location\": \"Huerto remoto\", \"plants\": [], \"projects\": []}}");
        tap(activity, "Descargar");
        await(() -> texts(activity).get(0).equals("Huerto remoto"));
        // calls.get(1) is the second download; GET has no body, hence the trailing space.
        assertEquals("GET state Bearer t1 ", calls.get(1));
    }

    @Test
    public void uploadsTheGarden() throws Exception {
        MainActivity activity = connected();
        replies.put("PUT state", "200 {\"savedAt\": \"2026-12-17T10:00:00.000Z\"}");
        tap(activity, "Subir");
        await(() -> texts(activity).get(1).endsWith("Ultima subida: 2026-12-17T10:00:00.000Z"));
        assertTrue(calls.get(0).startsWith("PUT state Bearer t1 {\"state\":{\"location\":\"Patio de Aurora\""));
    }

    @Test
    public void loginRefusesAnotherAppAndSkipsThePasswordWhenNoneIsNeeded() throws Exception {
        replies.put("GET health", "200 {\"app\": \"Otro jardin\"}");
        connect("clave", "Esa direccion no corresponde a Aurora Garden.");
        replies.put("GET health", "200 {\"app\": \"Aurora Garden\", \"requiresAuth\": false}");
        assertEquals("local-session", connect("clave", null).appState.token());
        // One health check per connect: the first is refused as another app, and the second skips
        // login because requiresAuth is false.
        assertEquals(2, calls.size());
    }
}
