/*
 * Shows the radio remote-control pages in a ViewPager and turns their button presses into
 * RemoteManager commands through the bound mainService. Connection broadcasts from
 * ConnectionManager drive one reusable progress dialog, a retry/exit dialog and the status text.
 * lastDialogType records which broadcast last set the progress message, so a repeated broadcast
 * does not reopen the same message. After CONNECTED, a Handler polls for the detected radio type;
 * on a known prefix it stores selectedDevice and calls recreate(), and the new instance restores
 * the type from the saved state and builds the matching page set in initPages. Page fragments call
 * back through IPage: onPagerViewCreated applies the connection state to new views and btnPressed
 * sends commands.
 */
package de.daldazo.radioremotecontrol.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import de.daldazo.radioremotecontrol.R;
import de.daldazo.radioremotecontrol.activity.component.BlueFragmentPagerAdapter;
import de.daldazo.radioremotecontrol.activity.component.GenericDialog;
import de.daldazo.radioremotecontrol.activity.component.Page1;
import de.daldazo.radioremotecontrol.activity.component.Page2;
import de.daldazo.radioremotecontrol.activity.component.Page3;
import de.daldazo.radioremotecontrol.activity.component.PageTemplate;
import de.daldazo.radioremotecontrol.activity.component.PagingIndicator;
import de.daldazo.radioremotecontrol.activity.component.TextViewFont;
import de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPq.Page1b;
import de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPq.Page2b;
import de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPq.Page3b;
import de.daldazo.radioremotecontrol.debug.ExceptionHandler;
import de.daldazo.radioremotecontrol.manager.ConnectionManager;
import de.daldazo.radioremotecontrol.manager.DeviceDetectionHandler;
import de.daldazo.radioremotecontrol.manager.RemoteManager;
import de.daldazo.radioremotecontrol.manager.SharedPrefsManager;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Implements IPage so page fragments can report view creation and button presses,
 * IGenericDialogBig to receive the quit dialog's OK and Cancel buttons, and OnCancelListener so
 * cancelling the progress dialog runs the same quit-dialog toggle as the Back key.
 */
public class ControlsFragmentActivity extends BaseFragmentActivity
		implements PageTemplate.IPage, GenericDialog.IGenericDialogBig, DialogInterface.OnCancelListener {
	public static final String TAG = ControlsFragmentActivity.class.getName();
	/**
	 * Bundle key for selectedDevice: written in onSaveInstanceState and read in onCreate, which is
	 * how recreate() carries the detected radio type into the new instance.
	 */
	public static final String EXTRA_DEVICE = "device";

	private Button btnVolumeMinus;
	private Button btnVolumePlus;
	private PageTemplate page1;
	private PageTemplate page2;
	private PageTemplate page3;
	private ViewPager pager;
	private PagingIndicator pagingIndicator;

	/**
	 * Non-null means a quit dialog was created; onBackPressed uses that to toggle it. While it is
	 * showing, the status receiver ignores every connection broadcast.
	 */
	private GenericDialog quitApplicationDialog;

	/**
	 * Single progress dialog reused by showInfoDialog; while it is showing, only its message is
	 * replaced.
	 */
	private ProgressDialog dialog;
	/**
	 * Retry/exit dialog built on a cancel request; while it is showing, the connecting, failed,
	 * lost and stopped branches leave the UI unchanged.
	 */
	private AlertDialog retryDialog;

	/**
	 * Detected radio type that picks the page set. Null means no pages are built yet, so onCreate
	 * shows the failed message instead.
	 */
	private String selectedDevice = null;
	private TextViewFont tvConnectionState;
	private boolean loopFlag = false;

	/**
	 * Action of the broadcast that last set the progress message. Together with dialog.isShowing()
	 * it stops the same message being shown twice. It is cleared on retry and on any unhandled
	 * action.
	 */
	private String lastDialogType = null;

	/**
	 * Gate for the polling runnable: set true only on CONNECTED, and false on every other
	 * connection broadcast and once a known radio is found.
	 */
	private Boolean runningGuiCheck = true;
	/**
	 * Created while the activity is constructed, so it posts to the main thread; the runnable can
	 * therefore dismiss dialogs and call recreate().
	 */
	private Handler handler = new Handler();
	// Polls the detected radio type and recreates the activity with the matching pages
	private Runnable updateTimerThread = new Runnable() {
		public void run() {
			if (runningGuiCheck) {
				// Before the service is bound there is nothing to ask, but the loop still reposts
				// and tries again.
				if (mainService != null) {
					String device = mainService.getConnectionManager().getBluetoothManager().getDetectedDevice();
					if (device != null) {
						// Only these three prefixes end the polling; any other non-null value
						// keeps it running. initPages has no branch for MIBG_STD, so that type
						// gets the default Page1 to Page3 after recreation.
						if (device.startsWith(DeviceDetectionHandler.MIB2G_STD_PQ) == true || device.startsWith(DeviceDetectionHandler.MIB2G_STDPLUS_PQ) == true || device.startsWith(DeviceDetectionHandler.MIBG_STD) == true) {
							removeDialogs();
							runningGuiCheck = false;
							// The saved page index is reset to 0 because the new page set can have
							// a different count; for example, index 2 from a three-page set would
							// not exist in the one-page set.
							SharedPrefsManager.setIntValue(ControlsFragmentActivity.this, SharedPrefsManager.SHARED_PREF_PAGE_VIEW_INDEX, 0);
							runningGuiCheck = false;
							selectedDevice = device;
							// recreate() saves selectedDevice through onSaveInstanceState, and the
							// new onCreate builds pages from it. This pass still reaches the
							// repost below, and the removeCallbacks in onDestroy drops that
							// pending run.
							recreate();
						}
					}
				}

				// Reposts itself with a 4000 ms delay whenever the flag was true on entry. The
				// CONNECTED branch schedules the first run after 1000 ms.
				handler.postDelayed(this, 4000);
			}
		}
	};

	/**
	 * Registered in onResume and unregistered in onPause, so it reacts only while the activity is
	 * in the foreground.
	 */
	private BroadcastReceiver statusBroadcast = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(intent.getAction()) == true) {
				int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
				int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE,BluetoothDevice.ERROR);
				BluetoothDevice broadcastDevice = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				if (broadcastDevice != null) {
					if (broadcastDevice.getAddress().equalsIgnoreCase(mainService.getDeviceManager().getDevice().getAddress()) == true) {
						if (state != BluetoothDevice.BOND_BONDED || prevState != BluetoothDevice.BOND_BONDING) {
							if (state != BluetoothDevice.BOND_NONE || prevState != BluetoothDevice.BOND_BONDED) {
								if (state == BluetoothDevice.BOND_BONDING && prevState == BluetoothDevice.BOND_BONDED) {
								}
							}
						}
					}
				}
			}

			// This chain is separate from the bond-state check above, so a bond-state broadcast
			// also reaches it and falls into the final else.
			if (quitApplicationDialog == null || quitApplicationDialog.getDialog().isShowing() == false) {
				// Each branch below follows one pattern: if the retry dialog is up, or the same
				// message is already showing, it does nothing; otherwise it records lastDialogType
				// and shows its message.
				if (intent.getAction().equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTING) == true) {
					runningGuiCheck = false;
					// dialog.isShowing() is evaluated only after lastDialogType equals CONNECTING,
					// which is set only next to a showInfoDialog call that assigns dialog.
					if ((retryDialog != null && retryDialog.isShowing() == true)
							|| (lastDialogType != null && lastDialogType.equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTING) == true && dialog.isShowing() == true)) {
					} else {
						lastDialogType = ConnectionManager.BROADCAST_MESSAGE_CONNECTING;
						showInfoDialog(getResources().getString(R.string.connection_state_connecting));
						if (tvConnectionState != null) {
							tvConnectionState.setText(R.string.connection_state_connecting);
						}
					}
				} else if (intent.getAction().equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTED) == true) {
					// Polling restarts on every CONNECTED. removeCallbacks runs first, so at most
					// one run stays pending, and repeated CONNECTED broadcasts do not start
					// parallel loops.
					runningGuiCheck = true;
					if (handler != null) {
						handler.removeCallbacks(updateTimerThread);
						handler.postDelayed(updateTimerThread, 1000);
					}

					if (selectedDevice != null) {
						// Dismisses both dialogs, which closes any open retry dialog. Because the
						// progress dialog is then no longer showing, the check below opens a fresh
						// one with the checking-radio message.
						removeDialogs();
					}

					// The checking-radio message stays up until the polling loop finds a known
					// radio and calls removeDialogs, or initPages dismisses it.
					if (lastDialogType == null || lastDialogType.equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTED) == false || dialog.isShowing() == false) {
						lastDialogType = ConnectionManager.BROADCAST_MESSAGE_CONNECTED;
						showInfoDialog(getResources().getString(R.string.connection_state_checking_radio));
					}

				} else if (intent.getAction().equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_FAILED) == true) {
					runningGuiCheck = false;
					if ((retryDialog != null && retryDialog.isShowing() == true)
							|| (lastDialogType != null && lastDialogType.equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_FAILED) == true && dialog.isShowing() == true)) {
					} else {
						lastDialogType = ConnectionManager.BROADCAST_MESSAGE_CONNECTION_FAILED;
						showInfoDialog(getResources().getString(R.string.connection_state_failed));
						if (tvConnectionState != null) {
							tvConnectionState.setText(R.string.connection_state_failed);
						}
						// A failed connection removes the stored paired-device preference.
						SharedPrefsManager.removeValue(context, SharedPrefsManager.SHARED_PREF_PAIRED_DEVICE);
					}
				} else if (intent.getAction().equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_LOST) == true) {
					runningGuiCheck = false;
					// Clears the detected radio type, so after the next CONNECTED the polling loop
					// must detect the radio again before it can recreate the activity.
					mainService.getConnectionManager().getBluetoothManager().resetDetectedDevice();
					if ((retryDialog != null && retryDialog.isShowing() == true)
							|| (lastDialogType != null && lastDialogType.equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_LOST) == true && dialog.isShowing() == true)) {
					} else {
						lastDialogType = ConnectionManager.BROADCAST_MESSAGE_CONNECTION_LOST;
						showInfoDialog(getResources().getString(R.string.connection_state_lost));
						if (tvConnectionState != null) {
							tvConnectionState.setText(R.string.connection_state_lost);
						}
						SharedPrefsManager.removeValue(context, SharedPrefsManager.SHARED_PREF_PAIRED_DEVICE);

						// After the lost message is shown, the failure count is reset and a new
						// connection starts, unless the manager is already connected or
						// connecting.
						if (mainService != null) {
							mainService.getConnectionManager().resetFailedConnections();

							if (!mainService.getConnectionManager().isConnectedOrConnecting()) {
								mainService.getConnectionManager().connect(false);
							}
						}
					}
				} else if (intent.getAction().equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_STOPPED) == true) {
					runningGuiCheck = false;
					// A stop only updates the status text; unlike the other branches it opens no
					// progress dialog.
					if ((retryDialog != null && retryDialog.isShowing() == true)
							|| (lastDialogType != null && lastDialogType.equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_STOPPED) == true && dialog != null && dialog.isShowing() == true)) {
					} else {
						lastDialogType = ConnectionManager.BROADCAST_MESSAGE_CONNECTION_STOPPED;

						if (tvConnectionState != null) {
							tvConnectionState.setText(R.string.connection_state_disconnected);
						}
					}
				} else if (intent.getAction().equalsIgnoreCase(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_CANCEL_REQUEST) == true) {
					runningGuiCheck = false;
					// A cancel request that arrives while the retry dialog is up is ignored, so a
					// second retry dialog is never stacked on the first.
					if (retryDialog != null && retryDialog.isShowing() == true) {
					} else {
						// Clears both dialogs and the stored paired device, then opens a
						// retry/exit dialog whose buttons go to dialogClickListener.
						removeDialogs();
						SharedPrefsManager.removeValue(context, SharedPrefsManager.SHARED_PREF_PAIRED_DEVICE);
						lastDialogType = ConnectionManager.BROADCAST_MESSAGE_CONNECTION_CANCEL_REQUEST;

						if (retryDialog == null || retryDialog.isShowing() == false) {
							AlertDialog.Builder builder = new AlertDialog.Builder(ControlsFragmentActivity.this);
							builder.setMessage(getResources().getString(R.string.dialog_retry_exit_message))
									.setPositiveButton(getResources().getString(R.string.dialog_retry_exit_buttom_retry), dialogClickListener)
									.setNegativeButton(getResources().getString(R.string.dialog_retry_exit_buttom_exit), dialogClickListener)
									.setCancelable(false)
									.setOnKeyListener(new DialogInterface.OnKeyListener() {
										@Override
										public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
											boolean ret = false;

											if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP
													&& !event.isCanceled()) {
												dialogInterface.dismiss();
												onBackPressed();
												ret = true;
											}
											return ret;
										}
									});
							// builder.show() creates and shows the dialog. The returned instance
							// is kept so later broadcasts can check isShowing().
							retryDialog = builder.show();
						}

						if (tvConnectionState != null) {
							tvConnectionState.setText(R.string.connection_state_disconnected);
						}
					}
				} else {
					// Any unhandled action, including ACTION_BOND_STATE_CHANGED, clears
					// lastDialogType. The next status broadcast then shows its message even if it
					// matches the previous one.
					lastDialogType = null;
				}
			}
		}
	};

	/**
	 * Handles the retry dialog's two buttons.
	 */
	private DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
		@Override
		public void onClick(DialogInterface dialog, int which) {
			switch (which) {
				case DialogInterface.BUTTON_POSITIVE :
					if (mainService != null) {
						// Clearing lastDialogType lets the next CONNECTING broadcast update the
						// message instead of being skipped as a repeat.
						lastDialogType = null;
						mainService.getConnectionManager().resetFailedConnections();

						if (!mainService.getConnectionManager().isConnectedOrConnecting()) {
							mainService.getConnectionManager().connect(false);
						}

						showInfoDialog(getResources().getString(R.string.connection_state_connecting));
					}
					break;

				case DialogInterface.BUTTON_NEGATIVE :
					if (mainService != null) {
						// Exit clears the service's device and selectedDevice before finishing.
						mainService.getDeviceManager().setDevice(null);
					}

					selectedDevice = null;
					finish();
					break;
			}
		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// A bundle exists only after recreate() or a restore, so only then do pages get built
		// directly in onCreate.
		if (savedInstanceState != null) {
			selectedDevice = savedInstanceState.getString(EXTRA_DEVICE);
		}

		// Installs ExceptionHandler as the default handler for uncaught exceptions on every thread
		// in the process, each time the activity is created.
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(ControlsFragmentActivity.this));

		setContentView(R.layout.controls);
		pager = (ViewPager) findViewById(R.id.view_pager);
		pagingIndicator = (PagingIndicator) findViewById(R.id.view_pager_indicator);
		// Hidden until initPages knows how many pages there are.
		pagingIndicator.setVisibility(View.GONE);
		tvConnectionState = (TextViewFont) findViewById(R.id.controls_tv_connection_status);
		initVolume();

		if (selectedDevice != null) {
			initPages(selectedDevice);
		} else {
			// Without a known radio, the failed message stays until onBindFinished or the polling
			// loop builds pages.
			showInfoDialog(getResources().getString(R.string.connection_state_failed));
		}
	}

	/**
	 * If the progress dialog is showing, only its message is replaced, posted to the UI thread.
	 * Otherwise any old dialog is dismissed and a new spinner is built that touches outside cannot
	 * cancel; cancelling it with Back goes to onCancel. Any exception is swallowed, so the caller
	 * continues without a dialog.
	 */
	private void showInfoDialog(final String text) {
		try {
			if (dialog != null && dialog.isShowing() == true) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dialog.setMessage(text);
					}
				});
			} else {
				if (dialog != null) {
					dialog.dismiss();
				}

				dialog = new ProgressDialog(ControlsFragmentActivity.this);
				dialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				dialog.setMessage(text);
				dialog.setIndeterminate(true);
				dialog.setCanceledOnTouchOutside(false);
				dialog.setOnCancelListener(this);
				dialog.show();
			}
		} catch (Exception ex) {
		}
	}

	/**
	 * Picks the page fragments by radio-type prefix. The MIB2G_STD_PQ test runs first, so a string
	 * matching both that and MIB2G_STDPLUS_PQ gets the three b pages. The STDPLUS branch builds
	 * one page and does not assign page2 or page3.
	 */
	private void initPages(String device) {
		ArrayList<Fragment> fragmentList = new ArrayList<>();

		if (device != null && device.startsWith(DeviceDetectionHandler.MIB2G_STD_PQ)) {
			page1 = (PageTemplate) Fragment.instantiate(ControlsFragmentActivity.this, Page1b.class.getName());
			page2 = (PageTemplate) Fragment.instantiate(ControlsFragmentActivity.this, Page2b.class.getName());
			page3 = (PageTemplate) Fragment.instantiate(ControlsFragmentActivity.this, Page3b.class.getName());
			fragmentList.add(page1);
			fragmentList.add(page2);
			fragmentList.add(page3);
			selectedDevice = device;
		} else if (device != null && device.startsWith(DeviceDetectionHandler.MIB2G_STDPLUS_PQ)) {
			page1 = (PageTemplate) Fragment.instantiate(ControlsFragmentActivity.this, de.daldazo.radioremotecontrol.activity.component.radios.mib2gStdPlusPq.Page1b.class.getName());
			fragmentList.add(page1);
			selectedDevice = device;
		} else {
			// Default three pages for MIBG_STD and for any type without its own branch.
			page1 = (PageTemplate) Fragment.instantiate(ControlsFragmentActivity.this, Page1.class.getName());
			page2 = (PageTemplate) Fragment.instantiate(ControlsFragmentActivity.this, Page2.class.getName());
			page3 = (PageTemplate) Fragment.instantiate(ControlsFragmentActivity.this, Page3.class.getName());
			fragmentList.add(page1);
			fragmentList.add(page2);
			fragmentList.add(page3);
			selectedDevice = device;
		}

		// A new adapter on each call replaces any earlier page set.
		pager.setAdapter(new BlueFragmentPagerAdapter(getSupportFragmentManager(), fragmentList));

		pager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int index) {
				pagingIndicator.setActiveIndex(index);
				// The chosen page is persisted so that the next build opens on the same page.
				SharedPrefsManager.setIntValue(ControlsFragmentActivity.this, SharedPrefsManager.SHARED_PREF_PAGE_VIEW_INDEX, index);
			}

			@Override
			public void onPageScrolled(int index, float positionOffset, int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int index) {
			}
		});

		int index = SharedPrefsManager.getIntValue(getApplicationContext(), SharedPrefsManager.SHARED_PREF_PAGE_VIEW_INDEX, 0);

		// Clamps a stale index. For example, a saved 2 with the one-page STDPLUS set (count 1)
		// becomes 0.
		if (index >= pager.getAdapter().getCount()) {
			index = 0;
		}

		// false switches off the smooth-scroll animation, so the restored page appears directly.
		pager.setCurrentItem(index, false);
		pagingIndicator.setActiveIndex(index);
		pagingIndicator.setCount(fragmentList.size());

		if (fragmentList.size() > 1) {
			pagingIndicator.setVisibility(View.VISIBLE);
		} else {
			pagingIndicator.setVisibility(View.GONE);
		}

		// Pages now exist, so any connection or checking message is closed.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	/**
	 * These two buttons belong to the activity layout, outside the pages, and send left rotary CCW
	 * or CW. They do nothing until the service is bound.
	 */
	private void initVolume() {
		btnVolumeMinus = (Button) findViewById(R.id.button_rpb_left_ccw);
		btnVolumeMinus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mainService != null) {
					mainService.getRemoteManager().triggerRpb(RemoteManager.LEFT, RemoteManager.CCW);
				}
			}
		});
		btnVolumePlus = (Button) findViewById(R.id.button_rpb_left_cw);
		btnVolumePlus.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (mainService != null) {
					mainService.getRemoteManager().triggerRpb(RemoteManager.LEFT, RemoteManager.CW);
				}
			}
		});
	}

	@Override
	protected void updateConnectionRelevantContent() {
		// Nothing in this method changes until initPages has set page1. page2 and page3 are
		// null-checked because the one-page set leaves them unassigned.
		super.updateConnectionRelevantContent();

		// Connected enables the volume buttons and shows grey status text; connecting and
		// disconnected disable them and show white text.
		if (mainService.getConnectionManager().isConnected()) {
			if (page1 != null) {
				page1.setConnectionConnected();

				if (page2 != null) {
					page2.setConnectionConnected();
				}

				if (page3 != null) {
					page3.setConnectionConnected();
				}

				btnVolumeMinus.setEnabled(true);
				btnVolumePlus.setEnabled(true);
				tvConnectionState.setText(R.string.connection_state_connected);
				tvConnectionState.setTextColor(getResources().getColor(R.color.grey_2));
			}
		} else if (mainService.getConnectionManager().isConnecting()) {
			if (page1 != null) {
				page1.setConnectionConnecting();

				if (page2 != null) {
					page2.setConnectionConnecting();
				}

				if (page3 != null) {
					page3.setConnectionConnecting();
				}

				btnVolumeMinus.setEnabled(false);
				btnVolumePlus.setEnabled(false);
				tvConnectionState.setText(R.string.connection_state_connecting);
				tvConnectionState.setTextColor(getResources().getColor(R.color.white_1));
			}
		} else {
			if (page1 != null) {
				page1.setConnectionDisconnected();

				if (page2 != null) {
					page2.setConnectionDisconnected();
				}

				if (page3 != null) {
					page3.setConnectionDisconnected();
				}

				btnVolumeMinus.setEnabled(false);
				btnVolumePlus.setEnabled(false);

				tvConnectionState.setText(R.string.connection_state_disconnected);

				tvConnectionState.setTextColor(getResources().getColor(R.color.white_1));
			}
		}
	}

	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		// Only an OK result for the device list request keeps this screen; any other closes it.
		if (requestCode == DeviceListActivity.requestCode && resultCode == RESULT_OK) {
		} else {
			finish();
		}
	}

	/**
	 * Toggle: the first Back clears the dialogs and opens the quit dialog; Back while one exists
	 * dismisses it. super is never called, so Back never finishes the activity directly.
	 */
	@Override
	public void onBackPressed() {
		removeDialogs();

		if (quitApplicationDialog == null) {
			quitApplicationDialog = new GenericDialog(ControlsFragmentActivity.this, this, getResources().getString(R.string.dialog_quit_application));
			quitApplicationDialog.getDialog().show();
		} else {
			dismissQuitApplicationDialog();
		}
	}

	@Override
	public void onCancel(DialogInterface dialogInterface) {
		// A cancelled progress dialog, for example through Back, enters the same quit-dialog
		// toggle.
		onBackPressed();
	}

	/**
	 * Nulling the field makes the next Back create a new quit dialog.
	 */
	private void dismissQuitApplicationDialog() {
		if (quitApplicationDialog != null) {
			quitApplicationDialog.getDialog().dismiss();
			quitApplicationDialog = null;
		}
	}

	@Override
	protected void onBindFinished() {
		super.onBindFinished();

		if (mainService.getConnectionManager().isConnectedOrConnecting() == false) {
			mainService.connect();
		}

		String device = mainService.getConnectionManager().getBluetoothManager().getDetectedDevice();

		if (device != null && pager != null) {
			initPages(device);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

		try {
			// Android throws IllegalArgumentException when the receiver is not registered; that
			// exception is ignored here.
			unregisterReceiver(statusBroadcast);
		} catch (IllegalArgumentException ex) {
		}

		// Only the progress dialog is dismissed on pause; the retry dialog is left as it is.
		if (dialog != null) {
			dialog.dismiss();
		}
	}

	@Override
	public void onResume() {
		super.onResume();

		try {
			registerReceiver(statusBroadcast, new IntentFilter(ConnectionManager.BROADCAST_MESSAGE_CONNECTING));
			registerReceiver(statusBroadcast, new IntentFilter(ConnectionManager.BROADCAST_MESSAGE_CONNECTED));
			registerReceiver(statusBroadcast, new IntentFilter(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_FAILED));
			registerReceiver(statusBroadcast, new IntentFilter(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_LOST));
			registerReceiver(statusBroadcast, new IntentFilter(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_STOPPED));
			registerReceiver(statusBroadcast, new IntentFilter(ConnectionManager.BROADCAST_MESSAGE_CONNECTION_CANCEL_REQUEST));
			registerReceiver(statusBroadcast, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
		} catch (IllegalArgumentException ex) {
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_default, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean ret = true;

		switch (item.getItemId()) {
			case R.id.menu_imprint :
				startActivity(new Intent(ControlsFragmentActivity.this, Imprint.class));
				break;
			case R.id.menu_devices :
				startActivity(new Intent(ControlsFragmentActivity.this, DeviceListActivity.class));
				break;
			case R.id.menu_info :
				startActivity(new Intent(ControlsFragmentActivity.this, Faq.class));
				break;
			default :
				ret = false;
				break;
		}
		return ret;
	}

	@Override
	public void onPagerViewCreated() {
		if (mainService != null) {
			updateConnectionRelevantContent();
		}
	}

	/**
	 * Every button follows one scheme: a short press sends PRESSED; a long press sends
	 * LONG_PRESS_RELEASE on ACTION_UP and LONG_PRESS for any other motion event. The rotary ids
	 * send a command only on short press.
	 */
	@Override
	public void btnPressed(int id, boolean longPress, int motionEvent) {
		// mainService is used without a null check, so pages must call this only after binding.
		switch (id) {
			case R.id.button_rpb_left_ccw :
				if (longPress == false) {
					mainService.getRemoteManager().triggerRpb(RemoteManager.LEFT, RemoteManager.CCW);
				}
				break;
			case R.id.button_rpb_left_cw :
				if (longPress == false) {
					mainService.getRemoteManager().triggerRpb(RemoteManager.LEFT, RemoteManager.CW);
				}
				break;
			case R.id.button_scan :
				if (longPress == false) {
					mainService.getRemoteManager().triggerScan(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerScan(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerScan(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_fm_am :
				if (longPress == false) {
					mainService.getRemoteManager().triggerFMAM(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerFMAM(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerFMAM(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_rpb_right_cw :
				if (longPress == false) {
					mainService.getRemoteManager().triggerRpb(RemoteManager.RIGHT, RemoteManager.CCW);
				}
				break;
			case R.id.button_eject :
				if (longPress == false) {
					mainService.getRemoteManager().triggerEject(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerEject(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerEject(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_media :
				if (longPress == false) {
					mainService.getRemoteManager().triggerMedia(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerMedia(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerMedia(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_rpb_right :
				if (longPress == false) {
					mainService.getRemoteManager().triggerRpb(RemoteManager.RIGHT, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerRpb(RemoteManager.RIGHT, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerRpb(RemoteManager.RIGHT, RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_setup :
				if (longPress == false) {
					mainService.getRemoteManager().triggerSetup(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerSetup(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerSetup(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_mute :
				if (longPress == false) {
					mainService.getRemoteManager().triggerMute(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerMute(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerMute(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_rpb_right_ccw :
				if (longPress == false) {
					mainService.getRemoteManager().triggerRpb(RemoteManager.RIGHT, RemoteManager.CW);
				}
				break;
			case R.id.button_phone :
				if (longPress == false) {
					mainService.getRemoteManager().triggerPhone(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerPhone(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerPhone(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_FM :
				if (longPress == false) {
					mainService.getRemoteManager().triggerFM(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerFM(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerFM(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_AM :
				if (longPress == false) {
					mainService.getRemoteManager().triggerAM(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerAM(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerAM(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_list :
				if (longPress == false) {
					mainService.getRemoteManager().triggerList(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerList(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerList(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_left :
				if (longPress == false) {
					mainService.getRemoteManager().triggerPrevNext(RemoteManager.LEFT, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerPrevNext(RemoteManager.LEFT, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerPrevNext(RemoteManager.LEFT, RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_right :
				if (longPress == false) {
					mainService.getRemoteManager().triggerPrevNext(RemoteManager.RIGHT, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerPrevNext(RemoteManager.RIGHT, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerPrevNext(RemoteManager.RIGHT, RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_back :
				if (longPress == false) {
					mainService.getRemoteManager().triggerBack(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerBack(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerBack(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_function_left_1 :
				if (longPress == false) {
					mainService.getRemoteManager().triggerDisplayButton(RemoteManager.LEFT, RemoteManager.BUTTON1, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.LEFT, RemoteManager.BUTTON1, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.LEFT, RemoteManager.BUTTON1, RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_function_right_1 :
				if (longPress == false) {
					mainService.getRemoteManager().triggerDisplayButton(RemoteManager.RIGHT, RemoteManager.BUTTON1, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.RIGHT, RemoteManager.BUTTON1, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.RIGHT, RemoteManager.BUTTON1, RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_function_left_2 :
				if (longPress == false) {
					mainService.getRemoteManager().triggerDisplayButton(RemoteManager.LEFT, RemoteManager.BUTTON2, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.LEFT, RemoteManager.BUTTON2, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.LEFT, RemoteManager.BUTTON2, RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_function_right_2 :
				if (longPress == false) {
					mainService.getRemoteManager().triggerDisplayButton(RemoteManager.RIGHT, RemoteManager.BUTTON2, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.RIGHT, RemoteManager.BUTTON2, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.RIGHT, RemoteManager.BUTTON2, RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_function_left_3 :
				if (longPress == false) {
					mainService.getRemoteManager().triggerDisplayButton(RemoteManager.LEFT, RemoteManager.BUTTON3, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.LEFT, RemoteManager.BUTTON3, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.LEFT, RemoteManager.BUTTON3, RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_function_right_3 :
				if (longPress == false) {
					mainService.getRemoteManager().triggerDisplayButton(RemoteManager.RIGHT, RemoteManager.BUTTON3, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.RIGHT, RemoteManager.BUTTON3, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerDisplayButton(RemoteManager.RIGHT, RemoteManager.BUTTON3, RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_radio :
				if (longPress == false) {
					mainService.getRemoteManager().triggerRadio(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerRadio(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerRadio(RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_menu :
				if (longPress == false) {
					mainService.getRemoteManager().triggerMenu(RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerMenu(RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerMenu(RemoteManager.LONG_PRESS);
					}
				}
				break;
			// button_prev and button_next send folder commands, LEFT and RIGHT respectively.
			case R.id.button_prev :
				if (longPress == false) {
					mainService.getRemoteManager().triggerFolder(RemoteManager.LEFT, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerFolder(RemoteManager.LEFT, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerFolder(RemoteManager.LEFT, RemoteManager.LONG_PRESS);
					}
				}
				break;
			case R.id.button_next :
				if (longPress == false) {
					mainService.getRemoteManager().triggerFolder(RemoteManager.RIGHT, RemoteManager.PRESSED);
				} else {
					if (motionEvent == MotionEvent.ACTION_UP) {
						mainService.getRemoteManager().triggerFolder(RemoteManager.RIGHT, RemoteManager.LONG_PRESS_RELEASE);
					} else {
						mainService.getRemoteManager().triggerFolder(RemoteManager.RIGHT, RemoteManager.LONG_PRESS);
					}
				}
				break;
			default :
				break;
		}
	}

	@Override
	public void genericDialogOkPressed(int dialogId) {
		dismissQuitApplicationDialog();

		mainService.disconnect();
		mainService.stopSelf();

		Intent intent = new Intent(getApplicationContext(), MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra(MainActivity.EXTRA_EXIT_APP, true);
		startActivity(intent);

		finish();
	}

	@Override
	public void genericDialogCancelPressed(int dialogId) {
		dismissQuitApplicationDialog();

		if (mainService != null) {
			mainService.getConnectionManager().resetFailedConnections();

			if (mainService.getConnectionManager().isConnectedOrConnecting() == false) {
				mainService.getConnectionManager().connect(false);
			}
		}
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(new CalligraphyContextWrapper(newBase));
	}

	/**
	 * Dismisses but keeps both references, so later isShowing() checks return false rather than
	 * failing on null.
	 */
	private void removeDialogs() {
		if (dialog != null) {
			dialog.dismiss();
		}

		if (retryDialog != null) {
			retryDialog.dismiss();
		}
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		handler.removeCallbacks(updateTimerThread);
	}

	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		savedInstanceState.putString(EXTRA_DEVICE, selectedDevice);
		super.onSaveInstanceState(savedInstanceState);
	}
}
