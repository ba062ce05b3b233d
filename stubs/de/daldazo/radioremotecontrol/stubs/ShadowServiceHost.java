package de.daldazo.radioremotecontrol.stubs;

import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * STAND-IN for the part of Android that starts and binds the app's own services, which Robolectric
 * leaves out: the first start or bind creates the service, a bind hands its binder to the
 * connection on the main thread, and a connection unbound before that is dropped, as Android
 * does.
 */
@Implements(className = "android.app.ContextImpl")
public class ShadowServiceHost extends ShadowContextImpl {

	private static final Map<String, ServiceController<? extends Service>> SERVICES = new LinkedHashMap<>();
	private static final Set<ServiceConnection> BOUND = ConcurrentHashMap.newKeySet();

	@Implementation
	@Override
	protected ComponentName startService(Intent intent) {
		service(intent);
		return intent.getComponent();
	}

	@Implementation
	@Override
	protected boolean bindService(Intent intent, ServiceConnection connection, int flags) {
		IBinder binder = service(intent).onBind(intent);
		BOUND.add(connection);
		new Handler(Looper.getMainLooper()).post(() -> {
			if (BOUND.contains(connection)) {
				connection.onServiceConnected(intent.getComponent(), binder);
			}
		});
		return true;
	}

	@Implementation
	@Override
	protected void unbindService(ServiceConnection connection) {
		BOUND.remove(connection);
	}

	private static Service service(Intent intent) {
		String className = intent.getComponent().getClassName();
		synchronized (SERVICES) {
			ServiceController<? extends Service> controller = SERVICES.get(className);
			if (controller == null) {
				try {
					controller = Robolectric.buildService(Class.forName(className).asSubclass(Service.class), intent).create();
				} catch (ClassNotFoundException e) {
					throw new IllegalArgumentException(e);
				}
				SERVICES.put(className, controller);
			}
			return controller.get();
		}
	}

	/** The running service of that class, or null. */
	public static <T extends Service> T running(Class<T> serviceClass) {
		synchronized (SERVICES) {
			ServiceController<? extends Service> controller = SERVICES.get(serviceClass.getName());
			return controller == null ? null : serviceClass.cast(controller.get());
		}
	}

	/** The app's process ends: every service is destroyed. */
	public static void reset() {
		synchronized (SERVICES) {
			for (ServiceController<? extends Service> controller : SERVICES.values()) {
				controller.destroy();
			}
			SERVICES.clear();
		}
		BOUND.clear();
	}
}
