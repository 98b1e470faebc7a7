/*
 * The host side of the app's start under Robolectric: what a phone and the outside servers would
 * give the app. start() brings up, once per JVM, every stand-in server of stubs/host, and gives
 * each new application (one per test) what the phone gives it, before the app runs; with
 * -Dearphone=mix|lite|none the phone has that stand-in earphone (Earphone) connected.
 */
package standin;

import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.util.concurrent.Executors;

import org.robolectric.RuntimeEnvironment;

public final class Host {

    private static boolean started;

    private Host() {
    }

    public static synchronized void start() {
        if (!started) {
            started = true;
            try {
                AppApiServer.start();
                SpeechServer.start();
                TtsServer.start();
            } catch (Exception e) {
                throw new IllegalStateException("stand-in servers did not start", e);
            }
        }
        Phone.attach(RuntimeEnvironment.getApplication());
        String earphone = System.getProperty("earphone");
        if (earphone != null) {
            Earphone.setUp(earphone);
        }
    }

    /**
     * An HTTP server on 127.0.0.1:port answering below path with daemon threads; another test run
     * on this machine may hold the port for a while.
     */
    static void serve(int port, String path, HttpHandler handler, String name, int threads)
            throws IOException, InterruptedException {
        HttpServer server = null;
        for (int wait = 0; server == null; wait++) {
            try {
                server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
            } catch (BindException e) {
                if (wait == 300) {
                    throw e;
                }
                Thread.sleep(1000);
            }
        }
        server.createContext(path, handler);
        server.setExecutor(Executors.newFixedThreadPool(threads, r -> {
            Thread t = new Thread(r, name);
            t.setDaemon(true);
            return t;
        }));
        server.start();
    }
}
