/*
 * Final class with no fields, methods or declared constructors.
 */
package com.lanbevan.gui;

final class EmptyHolder {
}
