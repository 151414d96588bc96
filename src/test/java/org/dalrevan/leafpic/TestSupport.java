/*
 * Helpers shared by the tests: a lazily started StubServer with the api.base.url and
 * version.base.url properties pointing at it, throwaway HTTP servers that give a fixed reply,
 * storage permission grants, and a bounded wait. waitFor idles the main looper between checks, so
 * callbacks posted from network threads run while the condition is polled.
 */
package org.dalrevan.leafpic;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Collections;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;

import server.StubServer;

/**
 * Shared by the tests: one server stand-in per test JVM, the two URL settings pointing at it, and
 * a wait that runs the main looper while OkHttp answers on its own threads.
 */
public final class TestSupport {

    /**
     * Created on first use and kept for the rest of the JVM, so changes made by one test carry
     * over to later tests.
     */
    private static StubServer server;

    public static synchronized StubServer server() {
        if (server == null) {
            try {
                // Port 0 asks for any free port. Gallery_sample starts at version 4.
                server = new StubServer(0, Collections.singletonMap("Gallery_sample", 4));
            } catch (java.io.IOException e) {
                throw new IllegalStateException(e);
            }
            server.start();
            // The properties are set only once, on first use. Tests that overwrite them must
            // restore them.
            System.setProperty("api.base.url", server.apiUrl());
            System.setProperty("version.base.url", server.versionUrl());
        }
        return server;
    }

    /** A server on 127.0.0.1 that answers every path with code and body; its base URL. */
    public static String serve(int code, String body) {
        try {
            // Each call starts a new server on a free port and leaves it running.
            HttpServer http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
            http.createContext("/", ex -> {
                byte[] bytes = body.getBytes("UTF-8");
                // A length of -1 sends no body. A length of 0 would mean a chunked reply, so an
                // empty body is sent as -1.
                ex.sendResponseHeaders(code, bytes.length == 0 ? -1 : bytes.length);
                ex.getResponseBody().write(bytes);
                ex.close();
            });
            http.start();
            return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
    }

    public static void grantStorage() {
        // Grants write and read storage to the application, so activities built afterwards find
        // both granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    public static void waitFor(BooleanSupplier condition) {
        // Gives the condition 10 seconds and polls it about every 10 ms. A timeout or an interrupt
        // fails the test with an AssertionError.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
