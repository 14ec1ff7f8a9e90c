package app.sort;

import app.draw.clip.Span;
import java.util.Arrays;
import java.util.Comparator;

/**
 * Sorts arrays in place.
 */
public class SortingSpanSink implements SpanSink {
    /**
     * Orders spans by row, then by start column.
     */
    @Override
    public void accept(Span[] spans) {
        Arrays.sort(spans, Comparator.comparingInt(Span::row).thenComparingInt(Span::start));
    }

    public void sort(Double[] values) {
        Arrays.sort(values);
    }

    public void sort(Object[] values, Comparator comparator) {
        Arrays.sort(values, comparator);
    }
}
