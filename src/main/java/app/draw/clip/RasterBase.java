package app.draw.clip;

/**
 * Base class for all output paths
 */
public abstract class RasterBase {
	/**
	 * The width to rasterise
	 */
	int width;
	/**
	 * The height to rasterise
	 */
	int height;
	/**
	 * The rasterised results
	 */
	protected Span[] results;

	/**
	 * @param width
	 *            the width to set
	 */
	public void setWidth(int width) {
		this.width = width;
	}

	/**
	 * @param height
	 *            the height to set
	 */
	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Returns the spans of the projection
	 * @return the rasterised spans
	 */
	public Span[] getResults() {
		// Returns the array itself. It stays null until a build has run.
		return results;
	}
}
