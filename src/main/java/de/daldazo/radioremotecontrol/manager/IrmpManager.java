/*
 * Queues IrmpEvents and sends them one at a time over a BluetoothManager from a background thread,
 * reporting each attempt to the main service handler as an INFO message with the bytes in hex.
 * Producers call addEventToSendQueue, which appends under the sendQueue lock and wakes the sender.
 * The sender removes the head under the same lock and waits on its own monitor when the queue is
 * empty. The static helpers turn byte arrays into readable strings.
 */
package de.daldazo.radioremotecontrol.manager;

import android.os.Handler;
import android.util.Log;

import de.daldazo.radioremotecontrol.service.event.IrmpEvent;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;

public class IrmpManager {
	
	private static final String TAG = IrmpManager.class.getSimpleName();
	
	private BluetoothManager bluetoothManager;
	private Handler mainServiceHandler;

    private ArrayList<IrmpEvent> sendQueue = new ArrayList<IrmpEvent>();
	private SendThread sendThread = new SendThread();
	
	public static MessageDigest md;

	public IrmpManager(Handler btMsgHandler, Handler mainServiceHandler) {
        this.mainServiceHandler = mainServiceHandler;
        
        bluetoothManager = new BluetoothManager(btMsgHandler);
        // The thread starts before md is assigned, so it runs even when the MD5 lookup fails and
        // md is left unassigned.
        sendThread.start();
        
        try {
			md = MessageDigest.getInstance("MD5");
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
	}
	
	private class SendThread extends Thread {
		public void run() {
			while(!isInterrupted()) {
				synchronized(sendQueue) {
					sendFirstFromQueue();
				}
				checkGoToWait();
			}
		}
		
		/**
		 * The head is removed whether or not the write succeeded, so a failed event is never
		 * retried.
		 */
		private void sendFirstFromQueue() {
			if (sendQueue != null && sendQueue.size() > 0 && sendQueue.get(0) != null) {
				//Send first Event which is currently in the Queue
				if(bluetoothManager.write(sendQueue.get(0).getBytes())) {
                    HandlerManager.sendMessage(mainServiceHandler, Log.INFO, "send = " + getByteArrayHex(sendQueue.get(0).getBytes(), -1));
					sendQueue.remove(0); // remove from queue
				} else {
                    HandlerManager.sendMessage(mainServiceHandler, Log.INFO, "couldn't send = " + getByteArrayHex(sendQueue.get(0).getBytes(), -1));
					sendQueue.remove(0); // throw away
				}
			}
		}
		
		/**
		 * Synchronized on the thread itself, which is the same monitor that addEventToSendQueue
		 * notifies.
		 */
		private synchronized void checkGoToWait() {
			// go to wait state if nothing is in the queue
			if(sendQueue.size() == 0) {
				try {
					this.wait();
				} catch (InterruptedException e) {
					e.printStackTrace();
					// keeps the interrupt, so the send loop ends
					interrupt();
				}
			}
		}
	}

	public void addEventToSendQueue(IrmpEvent event) {
        // drop the oldest event once the queue gets too long
        synchronized (sendQueue) {
            sendQueue.add(event);
            // At most 63 events remain after each add. For example, 63 queued plus one new makes
            // 64, and index 0 is then dropped.
            if (sendQueue.size() >= 64) {
                sendQueue.remove(0);
            }

            synchronized (sendThread) {
                // notify is sent only while the sender is parked in wait.
                if (sendThread.getState().equals(Thread.State.WAITING)) {
                    sendThread.notify();
                }
            }
        }
	}
	
	public BluetoothManager getBluetoothManager() {
		return bluetoothManager;
	}
	
	/*
	 *   HELPERS
	 */

	public static String getByteArrayUnsigned(byte bytes[], int length) {
		if (bytes == null) return "print error unsigned byte array = null";
		
		// A length of -1 means the whole array, and any other length must not exceed bytes.length.
		// Each byte prints unsigned, so (byte)0xFF gives "255 ".
		int len = (length == -1) ? bytes.length : length;
		StringBuilder strBuff = new StringBuilder();
		for (int i = 0; i < len; i++) {
			strBuff.append((bytes[i] & 0xFF) + " ");
		}
		return strBuff.toString();
	}

	public static String getByteArrayHex(byte bytes[], int length) {
		if (bytes == null) return "print error unsigned byte array = null";
		
		// Each byte becomes 0x, two lowercase hex digits and a space, so {10, -1} gives "0x0a 0xff
		// ". length works as in getByteArrayUnsigned.
		int len = (length == -1) ? bytes.length : length;
		StringBuilder strBuff = new StringBuilder();
		for (int i = 0; i < len; i++) {
			strBuff.append("0x");
			strBuff.append(String.format("%02x", bytes[i]));
			strBuff.append(" ");
		}
		return strBuff.toString();
	}
}
