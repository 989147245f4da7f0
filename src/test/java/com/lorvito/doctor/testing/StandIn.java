package com.lorvito.doctor.testing;

import com.ixdavex.bybaselib.app.AppConstants;

import java.net.URI;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import server.StandInServer;

/**
 * Starts the stand-in server once per JVM, on the port of the app's host setting (doctor.server).
 * Robolectric loads this class again in each sandbox, so the server's store is kept in the system
 * properties and a later call, in any sandbox, gets a server object over that same store.
 */
public class StandIn {

    private static final String STORE = "doctor.server.store";
    private static StandInServer server;

    @SuppressWarnings("unchecked")
    public static synchronized StandInServer ensureStarted() {
        if (server == null) {
            synchronized (System.getProperties()) {
                try {
                    Map<String, List<Map<String, Object>>> store = (Map<String, List<Map<String, Object>>>) System.getProperties().get(STORE);
                    if (store != null) {
                        server = new StandInServer(store);
                    } else {
                        store = new ConcurrentHashMap<>();
                        server = new StandInServer(store);
                        server.start(URI.create(AppConstants.HOST_URL).getPort());
                        System.getProperties().put(STORE, store);
                    }
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return server;
    }
}
