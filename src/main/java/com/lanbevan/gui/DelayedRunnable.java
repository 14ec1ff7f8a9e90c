package com.lanbevan.gui;

final class DelayedRunnable implements Runnable {
	final String inputPath;
	final String outputPath;
	final Runnable callback;

	DelayedRunnable(String inputPath, String outputPath, Runnable callback) {
		this.inputPath = inputPath;
		this.outputPath = outputPath;
		this.callback = callback;
	}

	public void run() {
		// The callback runs on this thread only after the file call returns. Null means none.
		DecompilerRegistry.decompileFile(inputPath, outputPath);
		if(callback != null) {
			callback.run();
		}
	}
}
