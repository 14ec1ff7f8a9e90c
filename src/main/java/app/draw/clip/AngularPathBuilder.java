package app.draw.clip;

import app.geom.BoundaryPoint;
import app.geom.Vec3;
import app.geom.Vertex;
import app.projection.Projection;
import java.util.Comparator;

/**
 * Plane x is an angle in [-PI, PI] and plane y is a radius. A ring edge whose angle jumps by more
 * than PI is split where it crosses the +/-PI seam.
 */
public class AngularPathBuilder extends PathBuilder {

	/**
	 * Creates a new AngularPathBuilder
	 * @param p The projection to render
	 */
	public AngularPathBuilder(Projection p) {
		super(p);
	}

	/**
	 * Create a new Angular Comparator
	 * @return the comparator ordering boundary points
	 */
	@Override
	protected Comparator createComparator() {
		return new BoundaryOrder();
	}
 
	/**
	 * Creates a new SpanBuffer
	 */
	@Override
	protected SpanBuffer newSpanBuffer() {
		SpanBuffer spans = new SpanBuffer(width, height);
		// Draw the base edges
		double a1 = projector.planeXToScreen(-Math.PI);
		double a2 = projector.planeXToScreen(Math.PI);
		double r0 = projector.planeYToScreen(1e6);
		double a3 = a1;
		double r3 = projector.planeYToScreen(-1e6);
		double a4 = a2;
		double r4 = r3;
		spans.addEdge(a2,r0,a1,r0);
		spans.addEdge(a1,r0,a3,r3);
		spans.addEdge(a3,r3,a4,r4);
		spans.addEdge(a4,r4,a2,r0);
		return spans;
	}

	/**
	 * Add a segment and detect if the edge wraps around the angular axis
	 */
	@Override
	protected void addSegment(SpanBuffer spans, Vec3[] vec, Vertex[] vert,
			int i) {
		Vertex pb = vert[i];
		// Wrap to the last vertex for the first segment
		int fac = (i - 1 >= 0) ? 0 : vert.length;
		Vertex pa = vert[i - 1 + fac];
		double deltaAng = pb.angle() - pa.angle();
		// A jump of more than PI means the shorter path crosses the seam. For example, -3.0 to 3.0
		// gives 6.0.
		if (Math.abs(deltaAng) <= Math.PI) {
			// No extra boundaries required, just add the segment
			spans.addEdge(projector.planeXToScreen(pa.angle()),
					projector.planeYToScreen(pa.radius()), projector
							.planeXToScreen(pb.angle()), projector
							.planeYToScreen(pb.radius()));
		} else {
			// Breaks the angular axis
			// First add the edge to the boundary
			double ra = tangentAngle(vec[i - 1 + fac], vec[i]);
			int n;
			double xb;
			double xc;
			// With a positive jump, pa sits near -PI. The edge leaves at -PI (order 2) and
			// re-enters at +PI (order 0).
			if (deltaAng > 0) {
				xc = -Math.PI;
				n = 2;
			} else {
				xc = Math.PI;
				n = 0;
			}
			spans.addEdge(projector.planeXToScreen(pa.angle()), projector
					.planeYToScreen(pa.radius()), projector.planeXToScreen(xc),
					projector.planeYToScreen(ra));
			// Kind 1 marks the exit and kind 0 the re-entry. Both share height ra.
			addBoundary(new BoundaryPoint(1, i, xc, ra, n));
			if (deltaAng > 0) {
				xb = Math.PI;
				n = 0;
			} else {
				xb = -Math.PI;
				n = 2;
			}
			spans.addEdge(projector.planeXToScreen(xb), projector
					.planeYToScreen(ra), projector.planeXToScreen(pb.angle()),
					projector.planeYToScreen(pb.radius()));
			addBoundary(new BoundaryPoint(0, i, xb, ra, n));
		}
	}

	/**
	 * Returns the tangent angle
	 * @param a Location a
	 * @param b Location b
	 * @return Tangent angle
	 */
	private double tangentAngle(Vec3 a, Vec3 b) {
		// Get the direction with X = 0
		double vx;
		double vy;
		// Subtracting m * b gives a vector whose x component is zero. If b.x() is 0, b already has
		// x = 0.
		if (b.x() != 0) {
			double m = a.x() / b.x();
			vx = a.y() - m * b.y();
			vy = a.z() - m * b.z();
		} else {
			vx = b.y();
			vy = b.z();
		}
		double d = Math.sqrt(vx * vx + vy * vy);

		// Signed x component of the unit direction
		double v = (vy > 0) ? -1 : 1;
		return projector.latitudeToY(vx * (v / d));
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
		// The loop reads b[i] and b[i + 1], so boundary points come in pairs. When the sorted list
		// starts with an entry, the last point closes onto it first.
		if (b[0].kind() == 1) {
			// Pairs already line up when the first point has kind 1
			start = 0;
		} else {
			// Draw from end of rings back to start
			int endPoint = b.length - 1;
			traceEdge(spans, b[endPoint], b[0]);
			start = 1;
		}
		for (int i = start; i < b.length - 1; i += 2) {
			traceEdge(spans, b[i], b[i + 1]);
		}
	}

	/**
	 * Trace the boundary required linking the boundary points
	 * @param spans Span Buffer
	 * @param a The start boundary point
	 * @param b The end boundary point
	 */
	private void traceEdge(SpanBuffer spans, BoundaryPoint a, BoundaryPoint b) {
		// Orders 0 to 3 name the sides between the outline corners. The walk adds corner edges
		// until it reaches b's order. From 0 to 2 it visits (PI, 1e6) then (-PI, 1e6). Equal
		// orders give one direct edge.
		int kind = (int) a.order();
		double px = projector.planeXToScreen(a.x());
		double py = projector.planeYToScreen(a.y());
		while (kind != (int) b.order()) {
			int next = 0;
			double xb = 0;
			double yb = 0;
			switch (kind) {
			case 0:
				xb = projector.planeXToScreen(Math.PI);
				yb = projector.planeYToScreen(1e6);
				next = 1;
				break;
			case 1:
				xb = projector.planeXToScreen(-Math.PI);
				yb = projector.planeYToScreen(1e6);
				next = 2;
				break;
			case 2:
				xb = projector.planeXToScreen(-Math.PI);
				yb = projector.planeYToScreen(-1e6);
				next = 3;
				break;
			case 3:
				xb = projector.planeXToScreen(Math.PI);
				yb = projector.planeYToScreen(-1e6);
				next = 0;
				break;
			default:
				break;
			}
			spans.addEdge(px, py, xb, yb);
			kind = next;
			px = xb;
			py = yb;
		}
		spans.addEdge(px, py,
				projector.planeXToScreen(b.x()), projector
						.planeYToScreen(b.y()));
	}

}
