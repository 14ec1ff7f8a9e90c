/*
 * Projection that treats every point as visible. Plane x is the angle atan2(x, z), and plane y
 * comes from the sine-of-latitude y as ln(tan(φ/2 + π/4)) with φ = asin(y).
 */
package app.projection;

import app.geom.Vec3;

public class MercatorProjection extends Projection {
    @Override
    public boolean isVisible(Vec3 point) {
        return true;
    }

    @Override
    protected void recompute() {
        // 6.283185307179586 is 2π, so at zoom 1 a full turn of longitude spans the width.
        this.scale = (this.zoom * ((double) this.width)) / 6.283185307179586d;
    }

    @Override
    public double angleOf(double x, double z) {
        return Math.atan2(x, z);
    }

    @Override
    public double projectX(double x) {
        return Math.sin(x);
    }

    @Override
    public double latitudeToY(double latitude) {
        double v;
        // Clamp near the poles
        if (latitude >= 0.9999999999d) {
            return 1000000.0d;
        }
        if (latitude <= -0.9999999999d) {
            return -1000000.0d;
        }
        // 0.7853981633974483 is π/4; y = 0 gives ln(tan(π/4)) = 0, and yToLatitude(0) returns 0.
        v = Math.log(Math.tan((Math.asin(latitude) / 2.0d) + 0.7853981633974483d));
        return v;
    }

    @Override
    public double yToLatitude(double y) {
        return Math.sin(2.0d * (Math.atan(Math.exp(y)) - 0.7853981633974483d));
    }
}
