/*
 * Gives the tests a fake Android system around the app's services. service builds and caches each
 * Service by class, and bindable also registers that service so bindService receives its binder.
 * start and run feed recorded startService intents back into those cached controllers, and the
 * services map and bound list are shared by all of these steps. bindable must therefore come
 * before the code under test binds; otherwise run would treat the bind intent as a new start
 * command. url starts the HTTP server lazily, answer records the last Accept header, and close
 * must run to release /slow and stop the server.
 */
package com.selvavel.babieMusic;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/**
 * Does the system's part under Robolectric: builds each service once, hands its binder to
 * bindService, runs the intents that startService recorded and delivers the broadcasts. It also
 * serves songs over HTTP on a free loopback port: /song (audio), /page (text/html), /gone (404)
 * and /slow, which holds back the rest of its song until gate opens.
 */
final class Host {

    /**
     * 20000 bytes: /song sends this once with a declared length, while /slow sends it twice (40000
     * bytes) in chunks.
     */
    static final byte[] SONG = new byte[20000];

    final Application app = RuntimeEnvironment.getApplication();
    /**
     * One controller per service class, so repeated service, bindable and start calls reach the
     * same created instance and never create a second one.
     */
    final Map<Class<?>, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * Wrapped in FilterComparison so that a recorded bindService intent naming the same component
     * counts as equal and run skips it.
     */
    final List<Intent.FilterComparison> bound = new ArrayList<>();
    /**
     * Stays closed until close counts it down; /slow blocks on it between its two halves.
     */
    final CountDownLatch gate = new CountDownLatch(1);
    /**
     * Accept header of the latest request; volatile because answer runs on the HTTP server's
     * thread while the test reads it from its own.
     */
    volatile String accept;
    private HttpServer server;

    <T extends Service> T service(Class<T> type) {
        // create() runs only the first time a class is seen; later calls return the already
        // created instance from the cached controller.
        return type.cast(services.computeIfAbsent(type, t -> Robolectric.buildService(type).create()).get());
    }

    <T extends Service> T bindable(Class<T> type) {
        T service = service(type);
        bound.add(new Intent.FilterComparison(new Intent(app, type)));
        // onBind(null) is called once here, so every bindService for this intent gets the same
        // binder.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent(app, type),
                new ComponentName(app, type), service.onBind(null));
        return service;
    }

    void start(Intent intent) throws ClassNotFoundException {
        // An intent without an explicit component fails here, because getComponent() returns null.
        Class<? extends Service> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Service.class);
        service(type);
        // Every start passes flags 0 and start id 1, so repeated starts all reach onStartCommand
        // with the same id.
        services.get(type).withIntent(intent).startCommand(0, 1);
    }

    /**
     * Runs the started intents and delivers broadcasts until nothing more is started. Robolectric
     * records bindService's intents among the started ones: those are not run.
     */
    void run() throws Exception {
        for (Intent intent; ; ) {
            // Idling first runs posted work and broadcasts, which may call startService and add to
            // the queue checked next.
            shadowOf(Looper.getMainLooper()).idle();
            if ((intent = shadowOf(app).getNextStartedService()) == null) {
                return;
            } else if (!bound.contains(new Intent.FilterComparison(intent))) {
                start(intent);
            }
        }
    }

    /** Runs the host until done holds, ten seconds at the most. */
    void runUntil(BooleanSupplier done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        // run is repeated after each sleep because work on other threads may post to the main
        // looper after the previous idle.
        for (run(); !done.getAsBoolean(); run()) {
            // The check comes before the sleep, so a stuck wait fails at most about 10 ms past the
            // ten seconds.
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    /** The last broadcast sent with the action, or null. */
    Intent sent(String action) {
        Intent last = null;
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            // Keeps scanning to the end so that a later matching broadcast replaces an earlier
            // one.
            last = action.equals(intent.getAction()) ? intent : last;
        }
        return last;
    }

    String url(String path) throws IOException {
        if (server == null) {
            // Port 0 lets the system pick a free port; the server starts on the first url call and
            // is reused after that.
            server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
            server.createContext("/", this::answer);
            server.start();
        }
        return "http://localhost:" + server.getAddress().getPort() + path;
    }

    private void answer(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        accept = exchange.getRequestHeaders().getFirst("Accept");
        exchange.getResponseHeaders().set("Content-Type", path.equals("/page") ? "text/html; charset=utf-8" : "audio/x-wav");
        // Length 0 asks for a chunked body, which /slow needs because its size is not known ahead.
        // The others declare exactly SONG.length, so /gone still sends the song as its 404 body.
        exchange.sendResponseHeaders(path.equals("/gone") ? 404 : 200, path.equals("/slow") ? 0 : SONG.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(SONG);
            if (path.equals("/slow")) {
                out.flush();
                // Flushing first lets the client receive the first half while this handler blocks.
                // If gate is never opened, the wait ends after ten seconds and the second half is
                // written anyway.
                gate.await(10, TimeUnit.SECONDS);
                out.write(SONG);
            }
        } catch (InterruptedException e) {
        }
    }

    void close() {
        // Opening gate first lets a waiting /slow handler finish its reply instead of waiting out
        // its ten seconds.
        gate.countDown();
        if (server != null) {
            server.stop(0);
        }
    }
}
