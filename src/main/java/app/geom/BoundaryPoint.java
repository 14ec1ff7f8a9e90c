package app.geom;

/**
 * Where a ring leaves (kind 1) or re-enters (kind 0) the map area, in plane coordinates. Order
 * sorts the points along the map edge.
 */
public record BoundaryPoint(int kind, int index, double x, double y, double order) {
}
