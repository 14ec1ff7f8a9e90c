/*
 * Declares ArcStub, an empty package-private class with no fields or methods.
 */
package app.draw.clip;

class ArcStub {
}
