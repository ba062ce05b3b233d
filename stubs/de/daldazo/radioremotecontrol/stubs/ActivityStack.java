package de.daldazo.radioremotecontrol.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * STAND-IN for Android's activity manager, which Robolectric leaves out: it starts the manifest's
 * launcher activity, follows startActivity and startActivityForResult, finish with its result,
 * FLAG_ACTIVITY_CLEAR_TOP and Back as the task's activity stack does, and runs the main thread
 * while real time passes for the app's own threads.
 */
public class ActivityStack {

	private static final long STEP_MS = 20;

	private static class Record {
		final ActivityController<? extends Activity> controller;
		final Intent intent;
		final int requestCode;
		boolean resumed = true;
		boolean stopped = false;

		Record(ActivityController<? extends Activity> controller, Intent intent, int requestCode) {
			this.controller = controller;
			this.intent = intent;
			this.requestCode = requestCode;
		}

		Activity activity() {
			return controller.get();
		}

		void pause() {
			if (resumed) {
				controller.pause();
				resumed = false;
			}
		}

		void stop() {
			pause();
			if (!stopped) {
				controller.saveInstanceState(new Bundle()).stop();
				stopped = true;
			}
		}

		void restart() {
			if (stopped) {
				controller.restart();
				stopped = false;
			}
		}

		void resume() {
			restart();
			if (!resumed) {
				controller.resume();
				resumed = true;
			}
		}

		void destroy() {
			stop();
			controller.destroy();
		}
	}

	private final List<Record> stack = new ArrayList<>();

	/** Starts the launcher activity of the app's manifest, as tapping its icon does. */
	public ActivityStack launch() {
		Application app = RuntimeEnvironment.getApplication();
		start(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()), -1);
		settle();
		return this;
	}

	/** The activity on top, or null once the app has ended. */
	public Activity top() {
		return stack.isEmpty() ? null : stack.get(stack.size() - 1).activity();
	}

	public int size() {
		return stack.size();
	}

	/** The dialog of the top activity that is showing last, or null. */
	public Dialog dialog() {
		List<Dialog> dialogs = ShadowDialog.getShownDialogs();
		for (int i = dialogs.size() - 1; i >= 0; i--) {
			Dialog dialog = dialogs.get(i);
			if (dialog.isShowing() && (dialog.getOwnerActivity() == null || dialog.getOwnerActivity() == top())) {
				return dialog;
			}
		}
		return null;
	}

	/** The Back key: to the showing dialog, else to the top activity. */
	public void pressBack() {
		Dialog dialog = dialog();
		for (int action : new int[] { KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP }) {
			KeyEvent event = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
			if (dialog != null) {
				dialog.dispatchKeyEvent(event);
			} else {
				top().dispatchKeyEvent(event);
			}
		}
		settle();
	}

	/** Runs the main thread and the app's threads for that long. */
	public void run(long ms) {
		runUntil(() -> false, ms);
	}

	/** Runs until the condition holds or the time is up; says whether it holds. */
	public boolean runUntil(BooleanSupplier condition, long timeoutMs) {
		settle();
		for (long waited = 0; !condition.getAsBoolean(); waited += STEP_MS) {
			if (waited >= timeoutMs) {
				return false;
			}
			try {
				Thread.sleep(STEP_MS);
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
				return false;
			}
			ShadowSystemClock.advanceBy(Duration.ofMillis(STEP_MS));
			settle();
		}
		return true;
	}

	/**
	 * Handles what is due on the main thread, one message at a time, and after each the activity
	 * starts and finishes it asked for.
	 */
	public void settle() {
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		while (true) {
			if (startNext() || removeFinished()) {
				continue;
			}
			if (looper.isIdle()) {
				return;
			}
			looper.runOneTask();
		}
	}

	/** Saves what the screen shows, the top activity and its showing dialog, as a PNG. */
	public File saveScreen(File png) throws IOException {
		View decor = top().getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bitmap);
		decor.draw(canvas);
		Dialog dialog = dialog();
		if (dialog != null) {
			View dialogView = dialog.getWindow().getDecorView();
			canvas.translate((decor.getWidth() - dialogView.getWidth()) / 2f, (decor.getHeight() - dialogView.getHeight()) / 2f);
			dialogView.draw(canvas);
		}
		png.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(png)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		return png;
	}

	/** The process ends: every activity and service is destroyed, every radio forgotten. */
	public void close() {
		while (!stack.isEmpty()) {
			stack.remove(stack.size() - 1).destroy();
		}
		ShadowServiceHost.reset();
		StandInRadio.reset();
		run(200);
	}

	private boolean startNext() {
		Activity top = top();
		if (top == null) {
			return false;
		}
		ShadowActivity.IntentForResult next = shadowOf(top).getNextStartedActivityForResult();
		if (next == null) {
			return false;
		}
		start(next.intent, next.requestCode);
		return true;
	}

	private void start(Intent intent, int requestCode) {
		String className = intent.getComponent().getClassName();
		if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
			int existing = -1;
			for (int i = stack.size() - 1; i >= 0 && existing < 0; i--) {
				if (stack.get(i).activity().getClass().getName().equals(className)) {
					existing = i;
				}
			}
			// without SINGLE_TOP the old instance goes too, and a new one takes the intent
			while (existing >= 0 && stack.size() > existing) {
				stack.remove(stack.size() - 1).destroy();
			}
		}

		Record caller = stack.isEmpty() ? null : stack.get(stack.size() - 1);
		if (caller != null) {
			caller.pause();
		}

		ActivityController<? extends Activity> controller;
		try {
			controller = Robolectric.buildActivity(Class.forName(className).asSubclass(Activity.class), intent);
		} catch (ClassNotFoundException e) {
			throw new IllegalArgumentException(e);
		}
		controller.create();
		if (controller.get().isFinishing()) {
			// finished in onCreate: it never shows
			controller.destroy();
			if (caller != null && !caller.activity().isFinishing()) {
				caller.resume();
			}
			return;
		}
		controller.start().postCreate(null).resume().visible();
		stack.add(new Record(controller, intent, requestCode));

		if (caller != null) {
			caller.stop();
		}
	}

	private boolean removeFinished() {
		for (int i = stack.size() - 1; i >= 0; i--) {
			Record record = stack.get(i);
			if (record.activity().isFinishing()) {
				boolean wasTop = i == stack.size() - 1;
				record.pause();
				stack.remove(i);
				Record below = i > 0 ? stack.get(i - 1) : null;
				if (wasTop && below != null) {
					below.restart();
					// a result reaches the caller before it resumes
					if (record.requestCode >= 0) {
						ShadowActivity finished = shadowOf(record.activity());
						shadowOf(below.activity()).receiveResult(record.intent, finished.getResultCode(), finished.getResultIntent());
					}
					below.resume();
				}
				record.destroy();
				return true;
			}
		}
		return false;
	}
}
