/*
 * Declares no methods; implementing it only tags a class by type.
 */
package com.lanbevan.gui;

public interface Marker {
	
}
