/*
 * Declares an empty nested Listener interface and one public, mutable static slot that holds a
 * Listener.
 */
package app.config;

public class Registry {
    public interface Listener {
    }

    public static Listener listener;
}
