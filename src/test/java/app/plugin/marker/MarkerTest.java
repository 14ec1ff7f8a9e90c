/*
 * Tests markers from text line to pixels. drawn parses the given lines into a MarkerPlugin and
 * draws them on a 200x200 canvas through an equirectangular globe centred on 0,0. It then returns
 * the image read back from PNG. redPixels counts pure red pixels within a band of columns, which
 * shows where a circle or label landed.
 */
package app.plugin.marker;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import app.Host;
import app.canvas.Canvas;
import app.geom.GeoPoint;
import app.projection.EquirectangularProjection;
import app.projection.Projection;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.List;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class MarkerTest {
    private static BufferedImage drawn(String... lines) throws Exception {
        Projection p = new EquirectangularProjection();
        p.setWidth(200);
        p.setHeight(200);
        p.setCenter(new GeoPoint(0, 0));
        p.setZoom(1.0);
        // prepare is called only after width, height, centre and zoom are all set.
        p.prepare();
        Canvas canvas = new Canvas(200, 200);
        MarkerPlugin plugin = new MarkerPlugin(List.of(lines).stream().map(Marker::parse).toList());
        plugin.setCanvas(new Host() { });
        plugin.setProjection(p);
        plugin.setSurface(canvas);
        plugin.draw();
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        canvas.writePng(png);
        return ImageIO.read(new ByteArrayInputStream(png.toByteArray()));
    }

    private static int redPixels(BufferedImage img, int x0, int x1) {
        int n = 0;
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = x0; x < x1; x++) {
                // The mask drops the alpha byte, so only the colour is compared with pure red.
                n += (img.getRGB(x, y) & 0xffffff) == 0xff0000 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    void parsesLinesAndDrawsCircleAndLabel() throws Exception {
        Marker m = Marker.parse("51.5 -0.12 \"New York\" RIGHT");
        // The quoted name keeps its inner space, and RIGHT shows as align 2.
        assertEquals("New York (51.5, -0.12), align: 2", m.toString());
        BufferedImage img = drawn("0 0 Origin");
        // circle at (100, 100) and the label to its right
        assertEquals(0xff0000, img.getRGB(102, 100) & 0xffffff);
        // The marker at 0,0 sits on the centre pixel (100, 100). Columns 106 to 199 lie right of
        // the circle, so red there is the label. Columns 0 to 98 on the left must stay clear.
        assertNotEquals(0, redPixels(img, 106, 200));
        assertEquals(0, redPixels(img, 0, 99));
    }

    @Test
    void skipsInvalidLinesAndFarSidePoints() throws Exception {
        // A latitude past 90 or a longitude past 180 gives null, while a line lacking the name
        // field throws instead.
        assertNull(Marker.parse("95 0 Beyond the pole"));
        assertNull(Marker.parse("0 200 Beyond the date line"));
        assertThrows(IndexOutOfBoundsException.class, () -> Marker.parse("10 20"));
        // Longitude 180 on the equator is opposite the centre, on the hidden side of the globe, so
        // nothing red is drawn.
        assertEquals(0, redPixels(drawn("0 180 Antipode"), 0, 200));
    }
}
