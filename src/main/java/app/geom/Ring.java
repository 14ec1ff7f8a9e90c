package app.geom;

/**
 * A closed outline of unit vectors, not repeating the first at the end, wound counter-clockwise
 * seen from outside the sphere. The index is the amount its spans add to the raster: 1 for land,
 * -1 for a hole.
 */
public record Ring(int index, Vec3[] vertices) {
    public int size() {
        return this.vertices.length;
    }
}
