/*
 * Converts degrees to radians by multiplying by pi over 180.
 */
package app.geom;

public final class Angles {
    private Angles() {
    }

    public static double toRadians(double degrees) {
        return degrees * Math.PI / 180.0d;
    }
}
