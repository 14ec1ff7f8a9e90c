package com.lanbevan.gui;

final class CancelChecker implements StopChecker {
	final ClassSearchProvider2 provider;

	CancelChecker(ClassSearchProvider2 classSearchProvider2)  {
		this.provider = classSearchProvider2;
	}

	@Override
	public boolean shouldStop()  {
		return this.provider.cancelled;
	}
}
