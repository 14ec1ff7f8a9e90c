package app.draw.clip;

import app.geom.BoundaryPoint;
import app.geom.Vec3;
import app.geom.Vertex;
import app.projection.Projection;
import java.util.Comparator;

/**
 * PathBuilder that clips rings to the circular edge of the visible hemisphere
 */
public class ArcPathBuilder extends PathBuilder {
	/**
	 * Creates a new ArcPathBuilder
	 * @param p The projection to use
	 */
	public ArcPathBuilder(Projection p) {
		super(p);
	}
	
	/**
	 * Create a new Arc Start Order Comparator
	 */
	@Override
	protected Comparator createComparator() {
		return new ArcStartOrder();
	}

	/**
	 * Creates a new SpanBuffer
	 */
	@Override
	protected SpanBuffer newSpanBuffer() {
		SpanBuffer spans = new SpanBuffer(width, height);
		// Draw the base circular edge
		drawArc(spans, 1, 0, 0, 1, 0, 2 * Math.PI);
		return spans;
	}

	/**
	 * Draw an arc segment
	 */
	private void drawArc(SpanBuffer spans, double xa, double ya, double a1,
			double xb, double yb, double a2) {
		// Work out step size
		double delta = 1.0 / projector.getScale() * 10.0;
		if (delta > 0.05) {
			delta = 0.05;
		}
		// Work out number midpoints and ends required as points on the arc
		int first = (int) Math.ceil(a1 / delta);
		int last = (int) Math.floor(a2 / delta);
		double ad = first * delta;
		double pxa = projector.planeXToScreen(xa);
		double pya = projector.planeYToScreen(ya);
		double pxb, pyb;
		if (first <= last) {
			// Calculate values for iteration method
			double c = Math.cos(delta);
			double s = Math.sin(delta);
			// Set start point
			double x = Math.cos(ad);
			double y = Math.sin(ad);
			for (int i = first; i <= last; i++) {
				pxb = projector.planeXToScreen(x);
				pyb = projector.planeYToScreen(y);
				// Draw all arc based segments
				spans.addEdge(pxa, pya, pxb, pyb);
				pxa = pxb;
				pya = pyb;
				// Rotates vector
				double xx = c * x - s * y;
				y = s * x + c * y;
				x = xx;
			}
		}
		// Add final end point
		pxb = projector.planeXToScreen(xb);
		pyb = projector.planeYToScreen(yb);
		// Draw segment end
		spans.addEdge(pxa, pya, pxb, pyb);
	}

	/**
	 * Detects any exit and entry points on the hemisphere and reroutes the path
	 * along the circular edge.
	 */
	@Override
	protected void addSegment(SpanBuffer spans, Vec3[] vec, Vertex[] vert,
			int i) {
		// Determine if there is an element on the visible hemisphere and
		// add that only.
		Vec3 a = vec[i];
		Vec3 b = vec[(i - 1 >= 0) ? i - 1 : vert.length - 1];
		// z <= 0 counts as hidden. Entry points get kind 0 and exit points get kind 1. order is
		// the crossing angle in (-PI, PI].
		if (b.z() <= 0) {
			if (a.z() <= 0) {
				// Not visible so add nothing
				return;
			} else {
				// B is not visible but A is visible
				Vec3 c = crossingPoint(b, a);
				addBoundary(new BoundaryPoint(0, i, c.x(), c.y(), Math.atan2(c
						.y(), c.x())));
				b = c;
			}
		} else if (a.z() <= 0) {
			// A is not visible but B is visible
			Vec3 c = crossingPoint(b, a);
			addBoundary(new BoundaryPoint(1, i, c.x(), c.y(), Math.atan2(c.y(),
					c.x())));
			a = c;
		}
		spans.addEdge(projector.planeXToScreen(b.x()), projector
				.planeYToScreen(b.y()), projector.planeXToScreen(a.x()),
				projector.planeYToScreen(a.y()));
	}

	/**
	 * Calculate the exit and entry crossing points
	 * 
	 * @param b The previous vector
	 * @param a The current vector
	 * @return The unit crossing point on the hemisphere edge
	 */
	private Vec3 crossingPoint(Vec3 b, Vec3 a) {
		// Only called when exactly one end has z > 0, so the denominator is non-zero and f lies in
		// [0, 1]. For a.z = 0.2 and b.z = -0.6, f = 0.25. The z = 0 point is then pushed out to
		// the unit circle.
		double f = a.z() / (a.z() - b.z());
		double nx = a.x() - f * (a.x() - b.x());
		double ny = a.y() - f * (a.y() - b.y());
		double nr = Math.sqrt(nx * nx + ny * ny);
		nx /= nr;
		ny /= nr;
		return new Vec3(nx, ny, 0);
	}

	/**
	 * Joins the ring boundaries to the map edges
	 * 
	 * @param spans
	 *            Span Buffer
	 * @param b
	 *            Boundary points
	 */
	@Override
	protected void connectBoundaries(SpanBuffer spans, BoundaryPoint[] b) {
		int start;
		if (b[0].kind() == 1) {
			// Pairs already line up when the first point has kind 1
			start = 0;
		} else {
			// Draw from end of rings back to start
			int endPoint = b.length - 1;
			BoundaryPoint a = b[endPoint];
			BoundaryPoint c = b[0];
			// Adding 2 * PI lets the arc run forward from the last point past PI round to the
			// first point.
			drawArc(spans, a.x(), a.y(), a.order(), c.x(), c.y(), c.order()
					+ 2 * Math.PI);
			start = 1;
		}
		for (int i = start; i < b.length - 1; i += 2) {
			BoundaryPoint a = b[i];
			BoundaryPoint c = b[i + 1];
			drawArc(spans, a.x(), a.y(), a.order(), c.x(), c.y(), c.order());
		}
	}

}
