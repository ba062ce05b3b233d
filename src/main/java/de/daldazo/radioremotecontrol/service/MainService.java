/*
 * An Android service that creates the connection and remote components and relays connection state
 * to one bound client. A client binds through LocalBinder, gets this instance and registers a
 * reply Messenger. From then on, state codes that the connection manager posts to
 * mainServiceHandler, and device discovery callbacks, are forwarded to that Messenger under the
 * same code. Commands such as connect, disconnect and writing an event go straight to the
 * connection manager, which exists only once onCreate has run.
 */
package de.daldazo.radioremotecontrol.service;

import android.app.Service;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.PowerManager;

import de.daldazo.radioremotecontrol.manager.ConnectionManager;
import de.daldazo.radioremotecontrol.manager.DeviceManager;
import de.daldazo.radioremotecontrol.manager.HandlerManager;
import de.daldazo.radioremotecontrol.manager.IManager;
import de.daldazo.radioremotecontrol.manager.RemoteManager;
import de.daldazo.radioremotecontrol.service.event.IrmpEvent;

/**
 * 
 * The App Main Service, which encapsulates the core components.
 *
 */
public class MainService extends Service implements IManager, DeviceManager.IDeviceManager {

    private static String TAG = MainService.class.getSimpleName();

    /**
     * Message codes shared with clients; the handler re-sends each connection state under the code
     * it received, so clients and the connection manager must use these same values.
     */
    public static final int     MSG_REGISTER_CLIENT = 1;
    public static final int     MSG_UNREGISTER_CLIENT = 2;
    public static final int     MSG_HANDLE_LOG_MESSAGE = 4;
    public static final int     MSG_NEW_DEVICE_AVAILABLE = 6;
    public static final int     MSG_DISCOVERY_FINISHED = 7;
    public static final int     MSG_CONNECTED = 8;
    public static final int     MSG_CONNECTION_FAILED = 9;
    public static final int     MSG_CONNECTION_LOST = 10;
    public static final int     MSG_CONNECTION_STOPED = 11;
    public static final int     MSG_CONNECTING = 12;



    public static final boolean debugMode = true;

    private final IBinder mBinder = new LocalBinder(); /* Binder for clients */
    /**
     * Only one client is held at a time: a later registration replaces the earlier one, and while
     * this is null all outgoing notifications are dropped.
     */
    private Messenger mConnectedClient; /* Communicate with client application. */
    private ConnectionManager connectionManager;
    private RemoteManager remoteManager;

    public MainService() {

    }

    public class LocalBinder extends Binder {
        public MainService getService() {
            // Return this instance of MainService so clients can call public methods
            return MainService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        /*Init all core component of this application.*/
        connectionManager = new ConnectionManager(getApplicationContext(), mainServiceHandler, this);
        // RemoteManager receives this service, whose IManager implementation hands each event to
        // the connection manager.
        remoteManager = new RemoteManager(this);
        PowerManager pm = (PowerManager) getSystemService(Context.POWER_SERVICE);

    }

    @Override
    public void onDestroy() {
       connectionManager.unregisterReceivers();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    public void registerForCallback(Message msg) {
        // Keeps the replyTo Messenger of the registering message; a message without replyTo leaves
        // no client registered.
        mConnectedClient = msg.replyTo;
    }

    public void unRegisterForCallback() {
        mConnectedClient = null;
    }

    public void connect() {
        connectionManager.connect(false);
    }

    public void disconnect() {
        connectionManager.disconnect();
    }

    @Override
    public void writeIrmpEvent(IrmpEvent event) {
        connectionManager.sendMessage(event);
    }

    public void sendMessageToConnectedActivity(int msgWhat, Object message){
        // Makes notifications a no-op when no client is registered, for example before
        // registerForCallback or after unRegisterForCallback.
        if(mConnectedClient != null) {
            HandlerManager.sendMessage(mConnectedClient, msgWhat, message);
        }
    }
    @Override
    public void newDeviceAvailable(BluetoothDevice device) {
        sendMessageToConnectedActivity(MSG_NEW_DEVICE_AVAILABLE,device);
    }

    @Override
    public void discoveryFinished() {
        sendMessageToConnectedActivity(MSG_DISCOVERY_FINISHED, null);
    }

    @Override
    public void setBoundDevice(BluetoothDevice device) {
    }

    /**
     * Created while the service object is built, so it is bound to that thread's looper. Codes not
     * listed below, such as the register or log codes, are ignored.
     */
    private Handler mainServiceHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_CONNECTED:
                    sendMessageToConnectedActivity(MSG_CONNECTED, null);
                    break;

                case MSG_CONNECTION_FAILED:
                    sendMessageToConnectedActivity(MSG_CONNECTION_FAILED, null);
                    break;

                case MSG_CONNECTION_STOPED:
                    sendMessageToConnectedActivity(MSG_CONNECTION_STOPED, null);
                    break;

                case MSG_CONNECTION_LOST:
                    sendMessageToConnectedActivity(MSG_CONNECTION_LOST, null);
                    break;

                case MSG_CONNECTING:
                    sendMessageToConnectedActivity(MSG_CONNECTING, null);
                    break;
            }
        }
    };

    public RemoteManager getRemoteManager(){
        return remoteManager;
    }

    public DeviceManager getDeviceManager(){
        // Not cached: each call asks the connection manager, so calling it before onCreate throws
        // a NullPointerException.
        return connectionManager.getDeviceManager();
    }
    public ConnectionManager getConnectionManager(){
        return connectionManager;
    }
}
