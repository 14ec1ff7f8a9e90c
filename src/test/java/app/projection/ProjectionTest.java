/*
 * Checks where the globe and Mercator projections put points on a 600x400 screen. prepared sets
 * size, centre and zoom before calling prepare. pixel passes a latitude and longitude through
 * rotate, project and toScreen, in that order.
 */
package app.projection;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.geom.GeoPoint;
import app.geom.Vertex;
import org.junit.jupiter.api.Test;

class ProjectionTest {
    private static Projection prepared(Projection p, double lat, double lon) {
        p.setWidth(600);
        p.setHeight(400);
        p.setCenter(new GeoPoint(lat, lon));
        p.setZoom(1.0);
        p.prepare();
        return p;
    }

    private static Vertex pixel(Projection p, double lat, double lon) {
        return p.toScreen(p.project(p.rotate(new GeoPoint(lat, lon).toVec3())));
    }

    @Test
    void globeMapsLatLonToPixelsWithNorthUpAndEastRight() {
        Projection p = prepared(new EquirectangularProjection(), 0, 0);
        // scale = half of 99% of the short side = 198, origin at the centre
        assertEquals(new Vertex(300, 200), pixel(p, 0, 0));
        // Longitude 90 lies on the right limb, one scale of 198 to the right of column 300.
        assertEquals(498, pixel(p, 0, 90).x(), 1e-9);
        // Latitude 30 sits sin 30 times 198, which is 99 pixels, above the centre row, because
        // screen y grows downward.
        assertEquals(200 - 99, pixel(p, 30, 0).y(), 1e-9);
        assertTrue(p.contains(pixel(p, 0, 0)));
        // After rotation, longitude 180 is on the far side of the globe.
        assertFalse(p.isVisible(p.rotate(new GeoPoint(0, 180).toVec3())));

        // With the centre moved to 40,-70, that point must land on the screen centre (300, 200).
        Projection moved = prepared(new EquirectangularProjection(), 40, -70);
        Vertex c = pixel(moved, 40, -70);
        assertEquals(300, c.x(), 1e-9);
        assertEquals(200, c.y(), 1e-9);
    }

    @Test
    void mercatorSpansTwoPiAcrossTheWidth() {
        Projection p = prepared(new MercatorProjection(), 0, 0);
        // The 2π radians of longitude fill the 600 pixel width.
        double scale = 600 / (2 * Math.PI);
        Vertex v = pixel(p, 45, 90);
        assertEquals(300 + scale * Math.PI / 2, v.x(), 1e-9);
        // Latitude 45 maps to ln tan(45° + 22.5°) scaled units above the centre row.
        assertEquals(200 - scale * Math.log(Math.tan(Math.toRadians(67.5))), v.y(), 1e-9);
        assertEquals(0.5, p.yToLatitude(p.screenYToPlane(pixel(p, 30, 0).y())), 1e-9);
    }
}
