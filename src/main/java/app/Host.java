package app;

/**
 * The window or program that hosts a canvas and its plugins. The library reads nothing from it.
 */
public interface Host {
}
