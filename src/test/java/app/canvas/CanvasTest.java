/*
 * Checks that a canvas written out as PNG keeps its size and pixel colours. It draws one pixel on
 * a 30x20 SizedCanvas, writes the canvas to memory, and reads it back with ImageIO.
 */
package app.canvas;

import static org.junit.jupiter.api.Assertions.assertEquals;

import app.Host;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import javax.imageio.ImageIO;
import org.junit.jupiter.api.Test;

class CanvasTest {
    @Test
    void writesPixelsAsPng() throws Exception {
        Canvas canvas = new SizedCanvas(new Host() { }, 30, 20);
        // Column 29 and row 19 are the last on each axis, so this pixel being kept shows the image
        // is not cut one short.
        canvas.setPixel(29, 19, Color.GREEN);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        canvas.writePng(out);
        BufferedImage img = ImageIO.read(new ByteArrayInputStream(out.toByteArray()));
        assertEquals(30, img.getWidth());
        assertEquals(20, img.getHeight());
        assertEquals(Color.GREEN.getRGB(), img.getRGB(29, 19));
        // A pixel never set reads back as opaque black.
        assertEquals(Color.BLACK.getRGB(), img.getRGB(0, 0));
    }
}
