package app.draw.clip;

import app.sort.SortingSpanSink;
import java.util.ArrayList;
import java.util.List;

/**
 * Collects horizontal spans during the rendering process. Edges are added as
 * crossings of each row; the rows are then sorted and the crossings paired
 * into spans. The range of rows touched is tracked as minRow and maxRow.
 */
class SpanBuffer {
	private final int rows;
	private final int columns;

	/**
	 * Each row holds the x positions where edges cross the row's centre line
	 * (row + 0.5). These must be sorted to match entry and exit.
	 */
	private List[] crossings;

	private int minRow;

	private int maxRow;

	/**
	 * Set to true once an edge has been added
	 */
	private boolean edgeAdded;

	/**
	 * Create a new buffer taking the width and height
	 */
	public SpanBuffer(int width, int height) {
		this.rows = height;
		this.columns = width;
		// The inverted start values let the first edge set both bounds. With no edges,
		// extractSpans visits no rows.
		minRow = Integer.MAX_VALUE;
		maxRow = Integer.MIN_VALUE;
		edgeAdded = false;
		// Create the rows buffer
		crossings = new ArrayList[rows];
		for (int i = 0; i < crossings.length; i++) {
			crossings[i] = new ArrayList();
		}
	}

	/**
	 * Add edge to buffer
	 * 
	 * @param x0 start x
	 * @param y0 start y
	 * @param x1 end x
	 * @param y1 end y
	 */
	public void addEdge(double x0, double y0, double x1, double y1) {
		int from;
		int to;
		if (y0 < y1) {
			// A row is crossed when its centre row + 0.5 lies in [low y, high y). For 1.2 to 3.5,
			// rows 1 and 2 are crossed, and 3.5 is excluded. The half-open range keeps a shared
			// vertex from counting twice. Horizontal edges give from > to and add nothing.
			from = (int) Math.ceil(y0 - 0.5);
			to = (int) Math.floor(y1 - 0.5);
			if (to == y1 - 0.5) {
				to--;
			}
		} else {
			from = (int) Math.ceil(y1 - 0.5);
			to = (int) Math.floor(y0 - 0.5);
			if (to == y0 - 0.5) {
				to--;
			}
		}

		// Limit range to what should be rendered
		from = (from < 0) ? 0 : from;
		to = (to >= rows) ? rows - 1 : to;
		if (from > to) {
			// Edge outside series of rows
			return;
		}
		minRow = (from < minRow) ? from : minRow;
		maxRow = (to > maxRow) ? to : maxRow;
		// Add all crossings to row List
		double dx = (x1 - x0) / (y1 - y0);
		double x = x0 + dx * (from + 0.5 - y0);
		for (int i = from; i <= to; i++) {
			crossings[i].add(new Double(x));
			x += dx;
		}
		edgeAdded = true;
	}

	/**
	 * Returns true if any edges have been added
	 * 
	 * @return True if edges have been added
	 */
	public boolean hasEdges() {
		return edgeAdded;
	}

	/**
	 * Sort all rows and return span candidates. Each span is expressed as a row
	 * and interval within that row.
	 * 
	 * @return Set of spans as Span candidates (row + interval)
	 */
	public List extractSpans(int ringIndex) {
		List spans = new ArrayList();
		for (int row = minRow; row <= maxRow; row++) {
			Double[] vals = (Double[]) crossings[row].toArray(new Double[0]);
			// Sort the crossings so entry and exit pair up
			new SortingSpanSink().sort(vals);
			// vals[i + 1] is read for every even i, so each row is expected to hold an even number
			// of crossings.
			for (int i = 0; i < vals.length; i += 2) {
				// Pair each entry crossing with the following exit crossing
				int start = (int) Math.ceil(vals[i].doubleValue() - 0.5);
				int end = (int) Math.floor(vals[i + 1].doubleValue() - 0.5);
				// limit the range to the image area
				start = (start < 0) ? 0 : start;
				end = (end >= columns) ? columns - 1 : end;
				// Spans that clamping leaves empty are dropped.
				if (start <= end) {
					spans.add(new Span(row, start, end, ringIndex));
				}
			}
		}
		return spans;
	}

}
