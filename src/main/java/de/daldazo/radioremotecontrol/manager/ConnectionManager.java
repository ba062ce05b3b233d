package de.daldazo.radioremotecontrol.manager;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import de.daldazo.radioremotecontrol.activity.BaseFragmentActivity;
import de.daldazo.radioremotecontrol.service.MainService;
import de.daldazo.radioremotecontrol.service.event.IrmpEvent;

/**
 * Translates connection states from IrmpManager into app broadcasts and main service handler
 * messages, and runs at most one retry thread (connectThread) at a time.
 */
public class ConnectionManager {

	private Context ctx;
	private static final String TAG = ConnectionManager.class.getSimpleName();

	private Handler mainServiceHandler;

	// broadcast actions sent when the connection status changes
	public static final String BROADCAST_MESSAGE_CONNECTING = "CONNECTING";
	public static final String BROADCAST_MESSAGE_CONNECTED = "CONNECTED";
	public static final String BROADCAST_MESSAGE_CONNECTION_LOST = "CONNECTION LOST";
	public static final String BROADCAST_MESSAGE_CONNECTION_FAILED = "CONNECTION FAILED";
	public static final String BROADCAST_MESSAGE_CONNECTION_CANCEL_REQUEST = "CONNECTION REQUEST CANCEL";
	public static final String BROADCAST_MESSAGE_CONNECTION_STOPPED = "CONNECTION STOPPED";

	private DeviceManager deviceManager;
	private BluetoothManager bluetoothManager;
	private IrmpManager irmpManager;

	// this flag is true when disconnect was called to differ from connection
	// lost.
	// in that case do not call reconnect()
	private boolean stopCalled = false;

	private ConnectThread connectThread;

	// once the number of failed connections reaches this max a cancel
	// request is broadcast instead of a failure
	private int countFailedConnections = 0;
	private int maxFailedConnections = 3;

	// Callback Handler for connection state changes
	Handler connectionCallbackHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			// This handler is passed to IrmpManager in the constructor. Codes 1 to 5 are state
			// changes; any other code is ignored.
			switch (msg.what) {

			// actively trying to connect to a device
			case 1:

				// broadcast CONNECTING
				Intent intentBroadcast = new Intent(BROADCAST_MESSAGE_CONNECTING);
				ctx.sendBroadcast(intentBroadcast);

				FileLog.d(TAG, "--------------------------------------------------------------------");
				FileLog.d(TAG, "ConnectionCallbackHandler: connecting...");

				// notify the main service handler
				mainServiceHandler.obtainMessage(MainService.MSG_CONNECTING).sendToTarget();

				break;

			// connected
			case 2:

				// broadcast CONNECTED
				intentBroadcast = new Intent(BROADCAST_MESSAGE_CONNECTED);
				ctx.sendBroadcast(intentBroadcast);

				FileLog.d(TAG, "--------------------------------------------------------------------");
				FileLog.d(TAG, "ConnectionCallbackHandler: connected");

				// stop the retry
				stopRetry();

				// notify the main service handler
				mainServiceHandler.obtainMessage(MainService.MSG_CONNECTED).sendToTarget();

				break;

			// device connection lost
			case 3:

				// broadcast CONNECTION LOST
				intentBroadcast = new Intent(BROADCAST_MESSAGE_CONNECTION_LOST);
				ctx.sendBroadcast(intentBroadcast);

				// stopCalled tells a user disconnect apart from a real drop. Only this branch
				// clears it, so only the first lost event after disconnect() skips the retry.
				if (!stopCalled) {

					// start retry to reconnect to the device
					FileLog.d(TAG, "--------------------------------------------------------------------");
					FileLog.d(TAG, "ConnectionCallbackHandler: connection lost");

					// notify the main service handler
					mainServiceHandler.obtainMessage(MainService.MSG_CONNECTION_LOST).sendToTarget();

					// start retry
					connect(true);

				} else
					// disconnect was initialized by user so we don't try to
					// reconnect
					// reset flag
					stopCalled = false;

				break;

			// could not connect to the device
			case 4:

				// broadcast CONNECTION REQUEST CANCEL once the max is reached,
				// CONNECTION FAILED otherwise
				if (countFailedConnections >= maxFailedConnections) {
					// The check runs before the increment below. With max 3, the first three
					// failures (count 0, 1, 2) broadcast FAILED, and every later one broadcasts
					// CANCEL_REQUEST until resetFailedConnections().
					intentBroadcast = new Intent(BROADCAST_MESSAGE_CONNECTION_CANCEL_REQUEST);
					ctx.sendBroadcast(intentBroadcast);
				} else {
					intentBroadcast = new Intent(BROADCAST_MESSAGE_CONNECTION_FAILED);
					ctx.sendBroadcast(intentBroadcast);
				}

				FileLog.d(TAG, "--------------------------------------------------------------------");
				FileLog.d(TAG, "ConnectionCallbackHandler: connection failed");

				// notify the main service handler
				mainServiceHandler.obtainMessage(MainService.MSG_CONNECTION_FAILED).sendToTarget();

				// A successful connect does not reset this counter; only resetFailedConnections()
				// does. The notifyConnectThread() call below lets the retry thread start its next
				// attempt.
				countFailedConnections++;

				// continues with the retry connection
				notifyConnectThread();

				break;

			case 5:

				// broadcast CONNECTION STOPPED
				intentBroadcast = new Intent(BROADCAST_MESSAGE_CONNECTION_STOPPED);
				ctx.sendBroadcast(intentBroadcast);

				FileLog.d(TAG, "--------------------------------------------------------------------");
				FileLog.d(TAG, "ConnectionCallbackHandler: connection stopped");

				// notify the main service handler
				mainServiceHandler.obtainMessage(MainService.MSG_CONNECTION_STOPED).sendToTarget();

				break;
			}
		}
	};

	public ConnectionManager(Context context, Handler uiThreadHandler, DeviceManager.IDeviceManager dmCallback) {

		ctx = context;

		mainServiceHandler = uiThreadHandler;

		// init Irmp Manager
		// init connection manager
		irmpManager = new IrmpManager(connectionCallbackHandler,mainServiceHandler);
		bluetoothManager = irmpManager.getBluetoothManager();

		// init Device Manager and receiver for detecting devices
		deviceManager = new DeviceManager(context, dmCallback);
	}

	/**
	 * Does nothing unless the state is 0, no retry thread exists, a bound device is set and the
	 * activity is in the foreground. With delay true, the first attempt waits 10 s; the
	 * connection-lost path uses this.
	 */
	public void connect(boolean delay) {

		// only try to connect if there is currently no connection and no
		// already running connection-request
		if (bluetoothManager.getConnectionState() == 0 && connectThread == null) {

			// if there is a bound device
			if (deviceManager.getDevice() != null && BaseFragmentActivity.activityInForeGround) {

				connectThread = new ConnectThread();
				// delay only if wanted
				connectThread.setDelay(delay);
				connectThread.start();
			}
		}
	}

	/**
	 * stopCalled is set first, so a connection-lost event that follows is not treated as a drop
	 * and retried.
	 */
	public void disconnect() {

		// set stop flag
		stopCalled = true;

		// stop retry if it is active
		stopRetry();

		// disconnect from device
		bluetoothManager.stopConnection();
	}

	public void unregisterReceivers() {
		deviceManager.unregisterReceiver();
	}

	/**
	 * Events are queued only in state 2. In any other state the event is dropped and only logged.
	 */
	public void sendMessage(IrmpEvent irmpEvent) {

		FileLog.d(TAG, "--------------------------------------------------------------------");
		FileLog.d(TAG, "Sending event: " + irmpEvent.toString());

		// only write if we are connected to the device
		if (bluetoothManager.getConnectionState() == 2) {
			// add event to event Queue
			irmpManager.addEventToSendQueue(irmpEvent);

		} else {
			FileLog.d(TAG, "--------------------------------------------------------------------");
			FileLog.d(TAG, "Can't write event since we are not connected");
		}

	}

	/****************************************************************************************************************************************
	 * Connection Management Methods
	 ****************************************************************************************************************************************/

	private void notifyConnectThread() {

		// In the background a failed attempt ends the retry instead of allowing another one.
		if (BaseFragmentActivity.activityInForeGround) {

			if (connectThread != null) {
				synchronized (connectThread) {
					connectThread.setReturned(true);
				}
			}
		} else {
			stopRetry();
		}

	}

	/**
	 * cancel() only clears the run flag, so the old thread ends after its current wait, up to 5 s
	 * or 10 s. connectThread is nulled at once, so connect() may start a new thread before the old
	 * one has ended.
	 */
	private void stopRetry() {

		// stop running connectThread
		if (connectThread != null)
			connectThread.cancel();

		// remove it from memory
		connectThread = null;
	}

	// returns true if we have a established connection to the device
	public boolean isConnected() {
		return (bluetoothManager.getConnectionState() == 2);
	}
	
	// returns true if a connection is established or being set up
	public boolean isConnectedOrConnecting() {
		// True while a retry thread exists, even when the Bluetooth state is 0.
		return isConnecting() || (bluetoothManager.getConnectionState() != 0);
	}

	public boolean isConnecting() {

		return connectThread != null;
	}

	public DeviceManager getDeviceManager() {
		return deviceManager;
	}

	public BluetoothManager getBluetoothManager() {
		return bluetoothManager;
	}

	/**
	 * After this, the next failures broadcast CONNECTION FAILED again instead of CONNECTION
	 * REQUEST CANCEL.
	 */
	public void resetFailedConnections() {
		this.countFailedConnections = 0;
	}

	/****************************************************************************************************************************************
	 * Inner Class ConnectThread
	 ****************************************************************************************************************************************/

	private class ConnectThread extends Thread {

		/**
		 * Retry loop. Every 5 s it starts a new connect, but only once the previous attempt has
		 * reported back (returned true) and the state is 0.
		 */
		private volatile boolean run = true;

		/**
		 * Starts as true so the first pass of the loop connects at once.
		 */
		private volatile Boolean returned = true;

		private boolean delay = false;

		public void run() {

			FileLog.d(TAG, "--------------------------------------------------------------------");
			FileLog.d(TAG, "ConnectThread started");
			FileLog.d(TAG, "name: " + deviceManager.getDevice().getName() + " Address: " + deviceManager.getDevice().getAddress());

			// delay first connection attempt if requested
			if (delay) {
				synchronized (this) {
					try {
						// An interrupt only cuts the wait short. It is logged and the thread
						// carries on.
						this.wait(10000); // delay time is 10s
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}

			while (run) {

				synchronized (returned) {
					if (returned) {

						if (bluetoothManager.getConnectionState() == 0 && deviceManager.getDevice() != null) {
							// Stays false until a failure (case 4) calls setReturned(true). A
							// successful connect cancels the thread instead. It is cleared before
							// connecting, so a failure reported during connect is not overwritten.
							returned = false;
							bluetoothManager.connect(deviceManager.getDevice());
						}

					} else {
						Log.i(TAG, "not returned till now");
					}
				}

				synchronized (this) {
					try {
						this.wait(5000); // delay time is 5s
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}
		}

		public void setReturned(boolean ret) {
			returned = ret;
		}

		public void cancel() {
			run = false;
		}

		public void setDelay(boolean delay) {
			this.delay = delay;
		}
	}
}
