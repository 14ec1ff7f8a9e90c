/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.lanbevan.gui;

class EmptyHolder2
{
}
