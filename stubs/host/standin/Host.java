/*
 * The host side of the app's start under Robolectric: what a phone and the outside servers would
 * give the app. start() brings up, once per JVM, every stand-in of stubs/host before the app runs.
 */
package standin;

public final class Host {

    private static boolean started;

    private Host() {
    }

    public static synchronized void start() {
        if (started) {
            return;
        }
        started = true;
        try {
            AppApiServer.start();
            TtsServer.start();
        } catch (Exception e) {
            throw new IllegalStateException("stand-in servers did not start", e);
        }
    }
}
