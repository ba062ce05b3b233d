package de.daldazo.radioremotecontrol.stubs;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowBluetoothSocket;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for the car radio, the device at the far end of the Bluetooth link. It is not the
 * radio's firmware: it has a name and an address, is bonded or not, in range or not, sends its
 * model text once connected (or none, like an old radio), can refuse connections and drop the
 * link. Each message it receives it decodes into event id and subfunction, keeps in order and
 * prints. ShadowRadioDevice hands each RFCOMM connect a fresh socket wired to it.
 */
public class StandInRadio {

	/** Radios the phone can see, by address. */
	private static final Map<String, StandInRadio> RADIOS = new LinkedHashMap<>();

	public final String name;
	public final String address;
	private volatile boolean bonded = true;
	private volatile boolean inRange = true;
	private volatile boolean refusing = false;
	private volatile String modelText;
	private volatile Link link;
	private final List<int[]> received = new ArrayList<>();

	public StandInRadio(String name, String address) {
		this.name = name;
		this.address = address;
		synchronized (RADIOS) {
			RADIOS.put(address, this);
		}
	}

	/** Forgets every radio and drops their links. */
	public static void reset() {
		synchronized (RADIOS) {
			for (StandInRadio radio : RADIOS.values()) {
				radio.drop();
			}
			RADIOS.clear();
		}
	}

	public static StandInRadio find(String address) {
		synchronized (RADIOS) {
			return RADIOS.get(address);
		}
	}

	public static List<StandInRadio> all() {
		synchronized (RADIOS) {
			return new ArrayList<>(RADIOS.values());
		}
	}

	public StandInRadio bonded(boolean bonded) {
		this.bonded = bonded;
		return this;
	}

	public StandInRadio inRange(boolean inRange) {
		this.inRange = inRange;
		return this;
	}

	public StandInRadio refusing(boolean refusing) {
		this.refusing = refusing;
		return this;
	}

	/** The text sent once a connection is up, e.g. "modelNumber: MIB2G.STD.PQ"; null for none. */
	public StandInRadio sends(String modelText) {
		this.modelText = modelText;
		return this;
	}

	public boolean isBonded() {
		return bonded;
	}

	public boolean isInRange() {
		return inRange;
	}

	public boolean isConnected() {
		Link current = link;
		return current != null && current.socket.isConnected();
	}

	/** Each received message as {event id, subfunction}, oldest first. */
	public List<int[]> received() {
		synchronized (received) {
			return new ArrayList<>(received);
		}
	}

	public void clearReceived() {
		synchronized (received) {
			received.clear();
		}
	}

	/** The radio goes away: the phone's reads end. */
	public void drop() {
		Link current = link;
		if (current != null) {
			current.dropped = true;
		}
	}

	/** A fresh RFCOMM socket to this radio; its connect fails while the radio refuses or is out of range. */
	BluetoothSocket openSocket(BluetoothDevice device) throws IOException {
		BluetoothSocket socket = ReflectionHelpers.callStaticMethod(ShadowBluetoothSocket.class, "create",
				ReflectionHelpers.ClassParameter.from(BluetoothDevice.class, device));
		ShadowBluetoothSocket shadow = Shadow.extract(socket);
		if (refusing || !inRange) {
			// the shadow throws this from connect() on a closed socket
			shadow.setConnectException(new IOException("radio " + name + " does not answer"));
			socket.close();
		} else {
			Link newLink = new Link(socket, shadow);
			link = newLink;
			newLink.start();
		}
		return socket;
	}

	/**
	 * The radio's side of one connection. It stays alive while the link is up, as the pipes of
	 * Robolectric's socket need a living writer.
	 */
	private class Link extends Thread {
		final BluetoothSocket socket;
		final ShadowBluetoothSocket shadow;
		volatile boolean dropped = false;

		Link(BluetoothSocket socket, ShadowBluetoothSocket shadow) {
			super("radio " + name);
			this.socket = socket;
			this.shadow = shadow;
			setDaemon(true);
		}

		@Override
		public void run() {
			OutputStream toPhone = shadow.getInputStreamFeeder();
			InputStream fromPhone = shadow.getOutputStreamSink();
			try {
				long deadline = System.currentTimeMillis() + 10000;
				while (!socket.isConnected()) {
					if (dropped || System.currentTimeMillis() > deadline) {
						return;
					}
					Thread.sleep(20);
				}
				String text = modelText;
				if (text != null) {
					toPhone.write((text + "\r\n").getBytes(StandardCharsets.US_ASCII));
					toPhone.flush();
				}
				byte[] frame = new byte[3];
				while (!dropped && socket.isConnected()) {
					if (fromPhone.available() >= frame.length) {
						fromPhone.read(frame);
						int id = (frame[0] & 0xFF) << 8 | (frame[1] & 0xFF);
						int subFunction = frame[2] & 0xFF;
						synchronized (received) {
							received.add(new int[] { id, subFunction });
						}
						System.out.println(String.format("radio %s received event 0x%04x subfunction 0x%02x", name, id, subFunction));
					} else {
						Thread.sleep(20);
					}
				}
			} catch (IOException | InterruptedException e) {
				System.out.println("radio " + name + ": " + e);
			} finally {
				try {
					toPhone.close();
				} catch (IOException ignored) {
				}
			}
		}
	}
}
