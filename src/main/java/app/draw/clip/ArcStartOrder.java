/*
 * Sorts boundary points by ascending order value, which ArcPathBuilder's connectBoundaries passes
 * to drawArc as the arc angle.
 */
package app.draw.clip;

import app.geom.BoundaryPoint;
import java.util.Comparator;

class ArcStartOrder implements Comparator {
	@Override
	public int compare(Object a, Object b) {
		BoundaryPoint ra = (BoundaryPoint) a;
		BoundaryPoint rb = (BoundaryPoint) b;
		return (ra.order() < rb.order()) ? -1 : ((ra.order() > rb.order()) ? 1 : 0);
	}
}
