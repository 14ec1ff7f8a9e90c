/*
 * Adapts a LoadedClassSearchProvider to StopChecker, asking to stop once the provider's cancelled
 * flag is set.
 */
package com.lanbevan.gui;

final class CancelChecker implements StopChecker {
	final LoadedClassSearchProvider provider;

	CancelChecker(LoadedClassSearchProvider classSearchProvider2)  {
		this.provider = classSearchProvider2;
	}

	@Override
	public boolean shouldStop()  {
		return this.provider.cancelled;
	}
}
