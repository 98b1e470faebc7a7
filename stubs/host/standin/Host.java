/*
 * The host side of the app's start under Robolectric: what a phone and the outside servers would
 * give the app. start() brings up, once per JVM, every stand-in of stubs/host before the app runs;
 * with -Dearphone=mix|lite|none it also sets up the phone's Bluetooth with that stand-in earphone
 * (Earphone) for the run in progress.
 */
package standin;

public final class Host {

    private static boolean started;

    private Host() {
    }

    public static synchronized void start() {
        String earphone = System.getProperty("earphone");
        if (earphone != null) {
            Earphone.setUp(earphone);
        }
        if (started) {
            return;
        }
        started = true;
        try {
            AppApiServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in app API server did not start", e);
        }
    }
}
