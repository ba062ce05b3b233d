package de.daldazo.radioremotecontrol.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

/**
 * Owns the RFCOMM link to the radio. It reports each change to the handler it was given: 1
 * connecting, 2 connected, 3 lost, 4 failed, 5 stopped. While connected, a reader takes the text
 * the radio sends and detects the radio's model from it.
 */
public class BluetoothManager {

	private static final String TAG = BluetoothManager.class.getSimpleName();

	// Serial Port Profile
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	/**
	 * A radio that has sent no model text this long after connecting is taken for an old model.
	 */
	private static final long MODEL_TEXT_TIMEOUT = 3000L;

	private final Handler handler;

	// 0 none, 1 connecting, 2 connected
	private int connectionState = 0;

	private BluetoothSocket socket;
	private OutputStream outputStream;
	private long connectedAt;

	private final DeviceDetectionHandler deviceDetectionHandler = DeviceDetectionHandler.getInstance();

	public BluetoothManager(Handler handler) {
		this.handler = handler;
	}

	public synchronized int getConnectionState() {
		return connectionState;
	}

	/**
	 * Blocks the calling thread until the link is up or has failed.
	 */
	public void connect(BluetoothDevice device) {
		// discovery slows the connection down
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		if (adapter != null) {
			adapter.cancelDiscovery();
		}

		synchronized (this) {
			connectionState = 1;
		}
		handler.obtainMessage(1).sendToTarget();

		BluetoothSocket newSocket = null;
		InputStream inputStream;
		try {
			newSocket = device.createRfcommSocketToServiceRecord(SPP_UUID);
			newSocket.connect();
			inputStream = newSocket.getInputStream();

			synchronized (this) {
				socket = newSocket;
				outputStream = newSocket.getOutputStream();
				connectedAt = System.currentTimeMillis();
				deviceDetectionHandler.reset();
				connectionState = 2;
			}
		} catch (IOException e) {
			FileLog.w(TAG, "connection to " + device.getAddress() + " failed", e);
			close(newSocket);
			synchronized (this) {
				connectionState = 0;
			}
			handler.obtainMessage(4).sendToTarget();
			return;
		}

		handler.obtainMessage(2).sendToTarget();
		new ReadThread(newSocket, inputStream).start();
	}

	/**
	 * The reader then ends too and reports the link lost.
	 */
	public void stopConnection() {
		BluetoothSocket oldSocket;
		synchronized (this) {
			oldSocket = socket;
			socket = null;
			outputStream = null;
			connectionState = 0;
		}
		close(oldSocket);
		handler.obtainMessage(5).sendToTarget();
	}

	public boolean write(byte[] bytes) {
		OutputStream out;
		synchronized (this) {
			out = connectionState == 2 ? outputStream : null;
		}
		if (out == null) {
			return false;
		}

		try {
			out.write(bytes);
			out.flush();
			return true;
		} catch (IOException e) {
			FileLog.w(TAG, "write failed", e);
			return false;
		}
	}

	/**
	 * The model the radio reported, or null until it is known. Once connected long enough without
	 * any model text, the radio is taken for the old model.
	 */
	public synchronized String getDetectedDevice() {
		if (!deviceDetectionHandler.isDeviceDetected() && connectionState == 2
				&& System.currentTimeMillis() - connectedAt >= MODEL_TEXT_TIMEOUT) {
			deviceDetectionHandler.setOldModel();
		}
		return deviceDetectionHandler.getModelNumber();
	}

	public synchronized void resetDetectedDevice() {
		deviceDetectionHandler.reset();
	}

	private synchronized void detectDevice(String text) {
		deviceDetectionHandler.splitText(text, ":");
	}

	private void close(BluetoothSocket oldSocket) {
		if (oldSocket != null) {
			try {
				oldSocket.close();
			} catch (IOException e) {
				FileLog.w(TAG, "close failed", e);
			}
		}
	}

	/**
	 * Puts the radio's text together line by line, as it may come in pieces, and reports the link
	 * lost once reading fails or ends.
	 */
	private class ReadThread extends Thread {
		private final BluetoothSocket readSocket;
		private final InputStream inputStream;

		ReadThread(BluetoothSocket readSocket, InputStream inputStream) {
			this.readSocket = readSocket;
			this.inputStream = inputStream;
		}

		@Override
		public void run() {
			StringBuilder line = new StringBuilder();
			byte[] buffer = new byte[256];
			try {
				int count;
				while ((count = inputStream.read(buffer)) != -1) {
					for (int i = 0; i < count; i++) {
						char c = (char) (buffer[i] & 0xFF);
						if (c == '\n' || c == '\r') {
							if (line.length() > 0) {
								detectDevice(line.toString());
								line.setLength(0);
							}
						} else {
							line.append(c);
						}
					}
				}
			} catch (IOException e) {
				FileLog.w(TAG, "read failed", e);
			}

			// A link that was stopped, or already replaced by a new one, leaves the state alone.
			synchronized (BluetoothManager.this) {
				if (socket == readSocket) {
					socket = null;
					outputStream = null;
					connectionState = 0;
				}
			}
			close(readSocket);
			handler.obtainMessage(3).sendToTarget();
		}
	}
}
