/*
 * Gives each derived activity a connection to MainService, binding in onResume and unbinding in
 * onPause. When the binding completes it registers a Messenger with the service, and
 * IncomingHandler turns the service's status messages into overridable hook methods. It then calls
 * onBindFinished, which subclasses extend. Every connection-state hook refreshes the optional
 * top-bar on/off button, whose touches send press, long-press and release commands through the
 * service's RemoteManager.
 */
package de.daldazo.radioremotecontrol.activity;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import de.daldazo.radioremotecontrol.R;
import de.daldazo.radioremotecontrol.manager.RemoteManager;
import de.daldazo.radioremotecontrol.service.MainService;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Base Activity Class which is in charge for connecting to the main service which coordinates all connection management.
 * This class can be used as parent Class for all Activities which need a reference to connection management.
 */
public class BaseFragmentActivity extends FragmentActivity {

    private static final String TAG = "Template";

    /**
     * Static, so one value is shared by every activity derived from this class; onResume sets it
     * and onPause clears it.
     */
    public static boolean activityInForeGround = false;

    protected static final String USER_FORCE_SCAN = "USER_FORCE_SCAN";

    /**
     * Static and shared; MainActivity clears it in onCreate, and it is set once the first-time
     * screen was shown or skipped.
     */
    public static boolean firstTimeUsageShown = false;

    /**
     * Null until onServiceConnected runs and again after onServiceDisconnected, which is why the
     * button listeners check it before sending commands.
     */
    protected MainService mainService = null;

    /**
     * Passed as replyTo when registering, so the service's status messages reach IncomingHandler
     * on the thread that created this activity.
     */
    private final Messenger mMessenger = new Messenger(new IncomingHandler());

    /**
     * Holds the result of bindService, so doUnbindService calls unbindService only after a bind
     * was accepted.
     */
    private boolean mBound = false;

    private Button btnTopbarOnOff;

    /** Flag to check if Button was longpressed */
    private boolean isLongpress = false;

    /** Defines callbacks for service binding, passed to bindService() */
    private ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // We've bound to MainService, cast the IBinder and get MainService instance
            MainService.LocalBinder binder = (MainService.LocalBinder) service;
            // The cast works because this is an in-process binding and MainService hands back its
            // LocalBinder.
            mainService = binder.getService();

            // Registering the Messenger is what routes MSG_CONNECTED, MSG_NEW_DEVICE_AVAILABLE and
            // the other codes to IncomingHandler.
            final Message msg = Message.obtain(null, MainService.MSG_REGISTER_CLIENT);
            msg.replyTo = mMessenger;
            mainService.registerForCallback(msg);

            // Runs after mainService is set, so overrides of onBindFinished can use it directly.
            onBindFinished();
        }

        @Override
        public void onServiceDisconnected(ComponentName className) {
            mainService = null;
            Toast.makeText(BaseFragmentActivity.this, "remote service disconnected", Toast.LENGTH_SHORT).show();

        }
    };

    /**
     * Handler to handle activities/fragments.
     */
    @SuppressLint("HandlerLeak")
    private class IncomingHandler extends Handler {
        @Override
        public void handleMessage(final Message msg) {
            // Each MSG_ code maps to one protected hook; codes not listed here are ignored.
            switch (msg.what) {

                case MainService.MSG_CONNECTING:
                    connecting();
                    break;

                case MainService.MSG_CONNECTED:
                    connected();
                    break;

                case MainService.MSG_CONNECTION_FAILED:
                    connectionFailed();
                    break;

                case MainService.MSG_NEW_DEVICE_AVAILABLE:
                    // For this code the message object carries the BluetoothDevice that was found.
                    bluetoothNewDeviceAvailable((BluetoothDevice) msg.obj);
                    break;

                case MainService.MSG_DISCOVERY_FINISHED:
                    bluetoothDiscoveryFinished();
                    break;

                case MainService.MSG_CONNECTION_STOPED:
                    connectionStoped();
                    break;

                case MainService.MSG_CONNECTION_LOST:
                    connectionLost();
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before any content view exists, so subclasses call
        // setContentView only after super.onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    /**
     * Initialize Top Bar Buttons.
     */
    private void initBtnOnOff() {
        // Layouts without this button leave it null, and then no listeners are attached.
        btnTopbarOnOff = (Button) findViewById(R.id.btn_topbar_onoff);

        if (btnTopbarOnOff != null) {
            btnTopbarOnOff.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View v) {
                    if (mainService != null) {
                        // A plain tap sends LEFT with PRESSED.
                        mainService.getRemoteManager().triggerRpb(RemoteManager.LEFT, RemoteManager.PRESSED);
                    }

                }
            });

            btnTopbarOnOff.setOnLongClickListener(new View.OnLongClickListener() {

                @Override
                public boolean onLongClick(final View v) {
                    if (mainService != null) {
                        mainService.getRemoteManager().triggerRpb(RemoteManager.LEFT, RemoteManager.LONG_PRESS);
                        // Set only when the command actually reached the service, so the ACTION_UP
                        // below sends the release only after such a long press.
                        isLongpress = true;
                    }

                    // Consuming the long click stops a normal click from also sending a press.
                    return true;
                }
            });

            btnTopbarOnOff.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(final View v, final MotionEvent event) {
                    // Returning false leaves the event unconsumed, so the click and long-click
                    // listeners still receive it.
                    if (mainService != null) {
                        if (event.getAction() == MotionEvent.ACTION_UP && isLongpress) {
                            isLongpress = false;
                            mainService.getRemoteManager().triggerRpb(RemoteManager.LEFT, RemoteManager.LONG_PRESS_RELEASE);
                        }
                    }
                    return false;
                }
            });
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        activityInForeGround = true;

        final Intent intent = new Intent(this, MainService.class);
        // Starting the service before binding keeps it running after the unbind in onPause.
        startService(intent);

        doBindService();

        // Runs on every resume, after the subclass's setContentView, so the button can be found
        // and its listeners are set again.
        initBtnOnOff();
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityInForeGround = false;
        // Unbinding on each pause means the binding and callback registration are renewed in every
        // onResume.
        doUnbindService();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void doBindService() {
        mBound = bindService(new Intent(this, MainService.class), mConnection, Context.BIND_AUTO_CREATE);
    }

    /**
     * Subclasses call super first, so the button state is refreshed and Bluetooth enabling is
     * requested before their own setup.
     */
    protected void onBindFinished() {
        updateConnectionRelevantContent();

        mainService.getDeviceManager().enableBluetooth();
    }

    private void doUnbindService() {
        // mainService may already be null if the service disconnected, in which case only the
        // unbind is done.
        if (mBound) {
            if (mainService != null) {
                final Message msg = Message.obtain(null, MainService.MSG_UNREGISTER_CLIENT);
                msg.replyTo = mMessenger;
                mainService.unRegisterForCallback();
            }

            unbindService(mConnection);
            mBound = false;
        }
    }

    /**
     * Enables the button while connected and disables it otherwise; it needs mainService, which is
     * set whenever the bind has finished or service messages arrive.
     */
    protected void updateConnectionRelevantContent() {
        if (mainService.getConnectionManager().isConnected()) {
            if (btnTopbarOnOff != null) {
                btnTopbarOnOff.setEnabled(true);
            }
        } else {
            if (btnTopbarOnOff != null) {
                btnTopbarOnOff.setEnabled(false);
            }
        }
    }

    /**
     * The connection hooks here all just refresh the button; subclasses override them to react
     * further.
     */
    protected void connected() {
        updateConnectionRelevantContent();
    }

    protected void connectionStoped() {
        updateConnectionRelevantContent();
    }

    protected void connectionLost() {
        updateConnectionRelevantContent();
    }

    protected void connectionFailed() {
        updateConnectionRelevantContent();
    }

    protected void connecting() {
        updateConnectionRelevantContent();
    }

    /**
     * Can be overridden in subclasses to handle incoming bluetooth devices.
     * 
     * @param device
     *            the incoming BluetoothDevice
     */
    protected void bluetoothNewDeviceAvailable(final BluetoothDevice device) {
    }

    protected void bluetoothDiscoveryFinished() {
    }

    @Override
    protected void attachBaseContext(final Context newBase) {
        // Wraps the context with Calligraphy so its font settings apply to this activity's views.
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

}
