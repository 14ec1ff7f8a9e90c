/*
 * Projection whose plane coordinates are simply the rotated vector's x and y, treating only points
 * with z at or above zero as visible.
 */
package app.projection;

import app.geom.Vec3;

public class EquirectangularProjection extends Projection {
    @Override
    public boolean isVisible(Vec3 point) {
        return point.z() >= 0.0d;
    }

    @Override
    public double angleOf(double x, double z) {
        return x;
    }

    @Override
    public double projectX(double x) {
        return x;
    }

    @Override
    public double latitudeToY(double latitude) {
        return latitude;
    }

    @Override
    public double yToLatitude(double y) {
        return y;
    }

    @Override
    protected void recompute() {
        // For an 800 by 600 view at zoom 1, scale is 600 × 0.99 / 2 = 297.
        this.scale = (Math.min(this.height, this.width) * this.zoom) * 0.99d;
        this.scale /= 2.0d;
    }
}
