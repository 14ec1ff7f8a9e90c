/*
 * Callback interface that receives an array of spans in one call.
 */
package app.sort;

import app.draw.clip.Span;

public interface SpanSink {
    void accept(Span[] spans);
}
