package app.geom;

/**
 * A point on the unit sphere. After Projection.rotate, z > 0 faces the viewer.
 */
public record Vec3(double x, double y, double z) {
}
