package app.flags;

/**
 * Marks the cell at row and column index. Kind 0 marks only empty cells; other kinds mark land or
 * sea.
 */
public record Flag(int row, int index, int kind) {
}
