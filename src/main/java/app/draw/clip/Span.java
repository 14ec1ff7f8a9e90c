package app.draw.clip;

/**
 * Columns start to end (inclusive) of one row, adding amount to each cell.
 */
public record Span(int row, int start, int end, int amount) {
}
