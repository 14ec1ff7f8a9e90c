package app.geom;

/**
 * A latitude and longitude in degrees.
 */
public class GeoPoint {
    private final double latitude;
    private final double longitude;

    public GeoPoint(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    /**
     * Latitude in [-90, 90] and longitude in [-180, 180]; NaN fails both.
     */
    public boolean isValid() {
        return this.latitude >= -90.0d && this.latitude <= 90.0d && this.longitude >= -180.0d && this.longitude <= 180.0d;
    }

    /**
     * Unit vector with y towards the north pole and z towards latitude 0, longitude 0, so east is +x.
     */
    public Vec3 toVec3() {
        double lat = Angles.toRadians(this.latitude);
        double lon = Angles.toRadians(this.longitude);
        return new Vec3(Math.cos(lat) * Math.sin(lon), Math.sin(lat), Math.cos(lat) * Math.cos(lon));
    }

    @Override
    public String toString() {
        return this.latitude + ", " + this.longitude;
    }
}
