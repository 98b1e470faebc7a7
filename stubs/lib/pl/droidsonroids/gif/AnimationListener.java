/*
 * Stand-in for android-gif-drawable's pl.droidsonroids.gif.AnimationListener (the library decodes
 * through a native library that exists only for Android).
 */
package pl.droidsonroids.gif;

public interface AnimationListener {

    /**
     * Called on the main thread each time the animation reaches the end of a loop.
     *
     * @param loopNumber 0-based number of the loop that ended
     */
    void onAnimationCompleted(int loopNumber);
}
