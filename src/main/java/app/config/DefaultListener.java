/*
 * Final, empty implementation of Registry.Listener that adds no behaviour of its own.
 */
package app.config;

public final class DefaultListener implements Registry.Listener {
}
