package de.daldazo.radioremotecontrol.debug;

import android.app.Activity;

import de.daldazo.radioremotecontrol.manager.FileLog;

/**
 * Writes an uncaught exception with its stack trace to the file log, then hands it on to the
 * handler that was the default before, so the app still ends as Android ends it.
 */
public class ExceptionHandler implements Thread.UncaughtExceptionHandler {
	private static final String TAG = ExceptionHandler.class.getSimpleName();

	private final Activity activity;
	private final Thread.UncaughtExceptionHandler defaultHandler;

	public ExceptionHandler(Activity activity) {
		this.activity = activity;

		// Each new controls screen installs one; it takes over the original default rather than
		// chaining behind the previous screen's handler.
		Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
		if (previous instanceof ExceptionHandler) {
			previous = ((ExceptionHandler) previous).defaultHandler;
		}
		defaultHandler = previous;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable throwable) {
		FileLog.e(TAG, "Uncaught exception in thread " + thread.getName() + " (" + activity.getLocalClassName() + ")", throwable);

		if (defaultHandler != null) {
			defaultHandler.uncaughtException(thread, throwable);
		}
	}
}
