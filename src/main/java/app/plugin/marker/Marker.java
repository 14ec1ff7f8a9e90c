/*
 * Parses one marker line into a geographic point, label and alignment code, and draws it as a
 * small red circle with an optional label. parse delegates to parseLine, which returns null for
 * points GeoPoint rejects. draw rotates the point with the projection, projects it to the plane
 * and then to pixels, and paints through the canvas's Java2D graphics.
 */
package app.plugin.marker;

import app.canvas.Canvas;
import app.geom.GeoPoint;
import app.geom.LineParser;
import app.geom.Vec3;
import app.geom.Vertex;
import app.projection.EquirectangularProjection;
import app.projection.Projection;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.util.List;

public class Marker {
    private GeoPoint point;
    private String label;
    /**
     * Alignment codes: 0 default, 1 left, 2 right, 3 above, 4 below.
     */
    private int alignment;

    private Marker(GeoPoint point, String label, int alignment) {
        this.point = point;
        this.label = label;
        this.alignment = alignment;
    }

    private static Marker parseLine(String line) {
        // Fewer than three fields makes a get call throw, and non-numeric coordinates throw
        // NumberFormatException.
        List fields = LineParser.split(line);
        double latitude = Double.parseDouble((String) fields.get(0));
        double longitude = Double.parseDouble((String) fields.get(1));
        String label = (String) fields.get(2);

        // The optional fourth field is matched ignoring case; an unknown word keeps 0, so "Above"
        // gives 3 while "top" gives 0.
        int alignment = 0;
        if (fields.size() >= 4) {
            String align = (String) fields.get(3);
            if (align.equalsIgnoreCase("left")) {
                alignment = 1;
            }
            if (align.equalsIgnoreCase("right")) {
                alignment = 2;
            }
            if (align.equalsIgnoreCase("above")) {
                alignment = 3;
            }
            if (align.equalsIgnoreCase("below")) {
                alignment = 4;
            }
        }

        GeoPoint point = new GeoPoint(latitude, longitude);
        // Callers of parse must handle this null.
        if (!point.isValid()) {
            return null;
        }

        return new Marker(point, label, alignment);
    }

    @Override
    public String toString() {
        return this.label + " (" + this.point + "), align: " + this.alignment;
    }

    public void draw(Canvas target, Projection projection) {
        Vec3 rotated = projection.rotate(this.point.toVec3());
        // Skip markers on the far side of the globe
        if (projection instanceof EquirectangularProjection && rotated.z() <= 0.0) {
            return;
        }

        Vertex plane = projection.project(rotated);
        Vertex screen = projection.toScreen(plane);
        int x = (int) screen.x();
        int y = (int) screen.y();

        Graphics2D graphics = target.graphics();
        graphics.setColor(Color.red);
        // The 4-pixel circle's top-left corner sits at the projected point, and the label starts
        // one pixel past its right edge.
        graphics.drawOval(x, y, 4, 4);

        // Labels are only drawn for the default and right alignments
        if (this.label != null && (this.alignment == 0 || this.alignment == 2)) {
            Font font = new Font("", Font.PLAIN, 9);
            graphics.setFont(font);
            graphics.drawString(this.label, x + 4 + 1, y + 2);
        }
    }

    public static Marker parse(String line) {
        return parseLine(line);
    }
}
