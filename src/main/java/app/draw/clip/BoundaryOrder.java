/*
 * Sorts boundary points by order, the edge side (0 or 2) that AngularPathBuilder assigns, breaking
 * ties by y: ascending on side 0.
 */
package app.draw.clip;

import app.geom.BoundaryPoint;
import java.util.Comparator;

class BoundaryOrder implements Comparator {

	@Override
	public int compare(Object a, Object b) {
		BoundaryPoint ra = (BoundaryPoint) a;
		BoundaryPoint rb = (BoundaryPoint) b;
		if (ra.order() < rb.order()) {
			return -1;
		} else if (ra.order() > rb.order()) {
			return 1;
		} else {
			if (ra.order() == 0) {
				return (ra.y() < rb.y()) ? -1 : ((ra.y() > rb.y()) ? 1 : 0);
			} else if (ra.order() == 2) {
				// Side 2 breaks ties by descending y, and any other tied order throws.
				return (ra.y() > rb.y()) ? -1 : ((ra.y() < rb.y()) ? 1 : 0);
			} else {
				// Should not be possible
				throw new RuntimeException("No result");
			}
		}
	}

}
