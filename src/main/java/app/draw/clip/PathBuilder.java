package app.draw.clip;

import app.geom.BoundaryPoint;
import app.geom.Ring;
import app.geom.Vec3;
import app.geom.Vertex;
import app.sort.SortingSpanSink;
import app.sort.SpanSink;
import app.projection.Projection;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Class acting as base class for all Projection Path builders
 */
public abstract class PathBuilder extends RasterBase {
	/**
	 * Projector from supplied projection
	 */
	Projection projector;
	/**
	 * The list of spans
	 */
	private List spans = new ArrayList();
	/**
	 * List to take boundary points
	 */
	List boundaries;
	/**
	 * Array of rings to render
	 */
	private Ring[] rings;

	/**
	 * Creates a new PathBuilder
	 * @param p The projection to render
	 */
	public PathBuilder(Projection p) {
		projector = p;
	}

	/**
	 * Builds the geometric path
	 */
	public void build() {
		// Starts a fresh list on every call so a repeated build does not keep spans from an
		// earlier one.
		spans = new ArrayList();
		projector.setWidth(width);
		projector.setHeight(height);
		// Runs after the size setters and before the base outline or any ring is converted to
		// screen coordinates.
		projector.prepare();
		// Create the base path
		SpanBuffer masterSpans = newSpanBuffer();
		// The base outline's spans carry ring index 64, while each ring's spans carry r.index().
		spans.addAll(masterSpans.extractSpans(64));
		processRings();
		SpanSink s = new SortingSpanSink();
		// results is set before the sink gets it, and getResults returns this same array.
		results = (Span[]) spans.toArray(new Span[0]);
		s.accept(results);
	}

	/**
	 * Supply a new buffer for the returned spans
	 * @return the buffer holding the base outline
	 */
	protected abstract SpanBuffer newSpanBuffer();

	/**
	 * For each ring, project its vertices and extract the spans it covers
	 */
	private void processRings() {
		// setRings must have been called first; a null array throws NullPointerException here.
		for (int ri = 0; ri < rings.length; ri++) {
			Ring r = rings[ri];
			// Project the vectors
			Vec3[] vec = new Vec3[r.size()];
			Vertex[] vert = new Vertex[r.size()];
			projectRing(r, vec, vert);
			// Each ring gets its own list, so addBoundary calls from addSegment only collect this
			// ring's crossings. Before the first ring the list is null.
			boundaries = new ArrayList();
			SpanBuffer spans = new SpanBuffer(width, height);
			// Add the segments to the span buffer storing the boundaries
			// detected from angle wrapping or clipping with the map edge
			for (int i = 0; i < vert.length; i++) {
				addSegment(spans, vec, vert, i);
			}
			// Subclasses read b[0], so connectBoundaries is only called with a non-empty array.
			if (boundaries.size() > 0) {
				BoundaryPoint[] b = (BoundaryPoint[]) boundaries
						.toArray(new BoundaryPoint[0]);
				// Sort boundary points by entry/exit and start angle
				new SortingSpanSink().sort(b, createComparator());
				// Construct the outer path by linking the nearest boundary
				// points together using edges around the edge of the image area
				connectBoundaries(spans, b);
			}
			// A ring that added no edges contributes no spans.
			if (spans.hasEdges()) {
				this.spans.addAll(spans.extractSpans(r.index()));
			}
		}
	}

	/**
	 * Rotates the ring vectors and projects them to plane locations
	 * @param r The ring to project
	 * @param vec Receives the rotated vectors
	 * @param vert Receives the projected vertices
	 */
	private void projectRing(Ring r, Vec3[] vec, Vertex[] vert) {
		// vec and vert are sized from r.size(), so that count must be at least
		// r.vertices().length.
		for (int i = 0; i < r.vertices().length; i++) {
			vec[i] = projector.rotate(r.vertices()[i]);
			vert[i] = projector.project(vec[i]);
		}
	}

	/**
	 * Creates the comparator object for sorting entry and exit points
	 * @return the comparator for boundary points
	 */
	protected abstract Comparator createComparator();

	/**
	 * Supply the rings to the Builder
	 * @param rings the rings to render
	 */
	public void setRings(Ring[] rings) {
		this.rings = rings;
	}

	/**
	 * Add segment
	 */
	protected abstract void addSegment(SpanBuffer spans, Vec3[] vec,
			Vertex[] vert, int i);

	/**
	 * Add boundary
	 * @param point the boundary point to store
	 */
	protected void addBoundary(BoundaryPoint point) {
		boundaries.add(point);
	}

	/**
	 * Connect the ring boundaries before extracting the paths
	 * 
	 * @param spans
	 *            Span Buffer
	 * @param b
	 *            Boundary points
	 */
	protected abstract void connectBoundaries(SpanBuffer spans, BoundaryPoint[] b);

}
