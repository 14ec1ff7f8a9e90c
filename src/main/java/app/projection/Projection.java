/*
 * Maps unit-sphere vectors to pixels in three stages. rotate applies the cached center and roll
 * rotations, project uses the subclass's angleOf and latitudeToY to get plane coordinates, and
 * toScreen scales and shifts those into pixels. Setters only store values; prepare caches the
 * sines and cosines, fixes the screen origin and calls recompute to set scale, so it must run
 * after the other setters. setZoom calls recompute itself.
 */
package app.projection;

import app.geom.Angles;
import app.geom.GeoPoint;
import app.geom.Vec3;
import app.geom.Vertex;

public abstract class Projection {
    int width;
    int height;
    private double originX;
    private double originY;
    private int offsetX;
    private int offsetY;
    double scale;
    private GeoPoint center;
    private double roll;
    double zoom;
    private double cosCenterLat;
    private double sinCenterLat;
    private double cosCenterLon;
    private double sinCenterLon;
    private double cosRoll;
    private double sinRoll;

    /**
     * Requires setCenter first; a null center makes this throw.
     */
    public void prepare() {
        this.cosCenterLat = Math.cos(Angles.toRadians(this.center.getLatitude()));
        this.sinCenterLat = Math.sin(Angles.toRadians(this.center.getLatitude()));
        this.cosCenterLon = Math.cos(Angles.toRadians(this.center.getLongitude()));
        this.sinCenterLon = Math.sin(Angles.toRadians(this.center.getLongitude()));
        this.cosRoll = Math.cos(Angles.toRadians(this.roll));
        this.sinRoll = Math.sin(Angles.toRadians(this.roll));
        // The origin is the view center shifted by the offsets: width 800 with offsetX 10 gives
        // originX 410.
        this.originX = ((double) this.width) / 2.0 + (double) this.offsetX;
        this.originY = ((double) this.height) / 2.0 + (double) this.offsetY;
        recompute();
    }

    protected abstract void recompute();

    public abstract double latitudeToY(double d);

    public abstract double yToLatitude(double d);

    protected abstract double angleOf(double d, double d2);

    public abstract double projectX(double d);

    public abstract boolean isVisible(Vec3 vec3);

    /**
     * Bounds are half-open: an 800-wide view contains x from 0 up to but not including 800.
     */
    public boolean contains(Vertex point) {
        return point.x() >= 0.0 && point.x() < ((double) this.width) && point.y() >= 0.0 && point.y() < ((double) this.height);
    }

    /**
     * Plane x depends only on x and z, plane y only on y; for Mercator the point (0, 0, 1) maps to
     * (0, 0).
     */
    public Vertex project(Vec3 point) {
        double angle = angleOf(point.x(), point.z());
        double latitude = latitudeToY(point.y());
        return new Vertex(angle, latitude);
    }

    public Vertex toScreen(Vertex point) {
        double screenX = planeXToScreen(point.x());
        double screenY = planeYToScreen(point.y());
        return new Vertex(screenX, screenY);
    }

    public double planeXToScreen(double x) {
        return this.originX + (this.scale * x);
    }

    /**
     * Screen y grows downward, so the plane y is subtracted: originY 300, scale 100 and y 0.5 give
     * 250.
     */
    public double planeYToScreen(double y) {
        return this.originY - (this.scale * y);
    }

    /**
     * Inverse of planeXToScreen: with originX 400 and scale 100, screen x 450 maps back to 0.5; a
     * zero scale yields infinity or NaN.
     */
    public double screenXToPlane(double x) {
        return (x - this.originX) / this.scale;
    }

    public double screenYToPlane(double y) {
        return (this.originY - y) / this.scale;
    }

    // Rotates the point by the center longitude, then the center latitude, then the roll
    public Vec3 rotate(Vec3 point) {
        double x = point.x();
        double y = point.y();
        double z = point.z();

        double cosLon = this.cosCenterLon;
        double sinLon = this.sinCenterLon;
        double rotX = (cosLon * x) - (sinLon * z);
        double rotZ = (sinLon * x) + (cosLon * z);

        double cosLat = this.cosCenterLat;
        double sinLat = this.sinCenterLat;
        double rotY = (cosLat * y) - (sinLat * rotZ);
        rotZ = (sinLat * y) + (cosLat * rotZ);

        // Before prepare runs, all cached sines and cosines are zero, so every point rotates to
        // the origin.
        double roll = this.cosRoll;
        double rollSin = this.sinRoll;
        double finalX = (roll * rotX) - (rollSin * rotY);
        double finalY = (rollSin * rotX) + (roll * rotY);

        return new Vec3(finalX, finalY, rotZ);
    }

    public double getScale() {
        return this.scale;
    }

    /**
     * recompute reads width and height, so set those before calling this.
     */
    public void setZoom(double zoom) {
        this.zoom = zoom;
        recompute();
    }

    public void setRoll(double roll) {
        this.roll = roll;
    }

    public void setCenter(GeoPoint center) {
        this.center = center;
    }

    public void setOffsetX(int offsetX) {
        this.offsetX = offsetX;
    }

    public void setOffsetY(int offsetY) {
        this.offsetY = offsetY;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }
}
