/*
 * A Canvas built from a host plus its width and height.
 */
package app.canvas;

import app.Host;

public class SizedCanvas extends Canvas {
    public SizedCanvas(Host host, int width, int height) {
        super(width, height);
    }
}
