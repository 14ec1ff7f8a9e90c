/*
 * Declares SpanStub, an empty package-private class without fields or methods.
 */
package app.draw.clip;

class SpanStub {
}
