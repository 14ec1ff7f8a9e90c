package app.geom;

/**
 * A plane or screen location. Angular projections read x as an angle and y as a radius.
 */
public record Vertex(double x, double y) {
    public double angle() {
        return this.x;
    }

    public double radius() {
        return this.y;
    }
}
