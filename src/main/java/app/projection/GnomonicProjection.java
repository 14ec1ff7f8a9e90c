/*
 * Projection that treats every point as visible. Plane x is the angle atan2(x, z), and plane y is
 * tan(asin(y)), with width/2π pixels per radian at zoom 1.
 */
package app.projection;

import app.geom.Vec3;

public class GnomonicProjection extends Projection {
    @Override
    public boolean isVisible(Vec3 point) {
        return true;
    }

    @Override
    protected void recompute() {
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
            // Inputs at or beyond ±0.9999999999 return ±1000000; otherwise 0.5 gives tan(π/6) ≈
            // 0.577, and yToLatitude(0.577) returns 0.5.
            return 1000000.0d;
        }
        if (latitude <= -0.9999999999d) {
            return -1000000.0d;
        }
        v = Math.tan(Math.asin(latitude));
        return v;
    }

    @Override
    public double yToLatitude(double y) {
        return Math.sin(Math.atan(y));
    }
}
