/*
 * Plugin that draws a fixed list of markers in list order, so later markers paint over earlier
 * ones.
 */
package app.plugin.marker;

import app.plugin.Plugin;

import java.util.Iterator;
import java.util.List;

public class MarkerPlugin extends Plugin {
    private List markers;

    public MarkerPlugin(List<Marker> markers) {
        this.markers = markers;
    }

    @Override
    public void draw() {
        if (!this.enabled) {
            return;
        }

        Iterator iterator = this.markers.iterator();
        while (iterator.hasNext()) {
            Marker marker = (Marker) iterator.next();
            // setSurface and setProjection must have been called first, since each marker uses
            // both.
            marker.draw(this.surface, this.projection);
        }
    }

    @Override
    public String toString() {
        return "AC.earth Markers plug-in";
    }
}
