/*
 * Wraps a fixed-size RGB image. The Renderer fills it pixel by pixel through the Surface
 * interface, markers draw on it through Java2D, and writePng encodes the result.
 */
package app.canvas;

import app.render.Surface;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.OutputStream;

import javax.imageio.ImageIO;

public class Canvas implements Surface {
    private final int width;
    private final int height;
    private final BufferedImage image;

    public Canvas(int width, int height) {
        this.width = width;
        this.height = height;
        // TYPE_INT_RGB stores no alpha, so any transparency in colors passed to setPixel is
        // dropped.
        this.image = new BufferedImage(this.width, this.height, BufferedImage.TYPE_INT_RGB);
    }

    /**
     * Each call creates a new Graphics2D whose drawing lands directly in the shared image.
     */
    public Graphics2D graphics() {
        return this.image.createGraphics();
    }

    @Override
    public void setPixel(int x, int y, Color color) {
        this.image.setRGB(x, y, color.getRGB());
    }

    @Override
    public int getWidth() {
        return this.width;
    }

    @Override
    public int getHeight() {
        return this.height;
    }

    public void writePng(OutputStream stream) throws IOException {
        ImageIO.write(this.image, "png", stream);
    }
}
