/*
 * Posts a what code with an optional payload to a local Handler or through a Messenger; both
 * overloads attach obj only when it is non-null.
 */
package de.daldazo.radioremotecontrol.manager;

import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;

public class HandlerManager {
	
	private static final String TAG = HandlerManager.class.getSimpleName();
	
	/**
	 * A null Handler is skipped silently, so callers may pass one that is not set yet.
	 */
	public static void sendMessage (Handler activityHandler, int what, Object obj) {
		if(activityHandler != null) {
			if(obj != null)
				activityHandler.obtainMessage(what, obj).sendToTarget();
			else
				activityHandler.obtainMessage(what).sendToTarget();
		}
	}

	/**
	 * There is no null check here, so the Messenger must exist; a RemoteException from send is
	 * printed and dropped.
	 */
	public static void sendMessage (Messenger activityHandler, int what, Object obj) {
		if(obj != null) {
			try {
				activityHandler.send(Message.obtain(null, what, obj));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		} else {
			try {
				activityHandler.send(Message.obtain(null, what));
			} catch (RemoteException e) {
				e.printStackTrace();
			}
		}
	}
}
