/*
 * The host side of the app's start under Robolectric: what a phone and the outside servers would
 * give the app. start() brings up, once per JVM, every stand-in server of stubs/host, and gives
 * each new application (one per test) what the phone gives it, before the app runs; with
 * -Dearphone=mix|lite|none the phone has that stand-in earphone (Earphone) connected.
 */
package standin;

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
}
