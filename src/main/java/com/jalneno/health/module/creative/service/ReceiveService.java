/*
 * A started (unbound) Service that handles Bluetooth for the named monitors, driven by broadcasts
 * it registers for in onCreate. "startDiscovery" resets state, reports onStartConnect and starts a
 * scan. The first device found with a matching name is stored, the scan is cancelled and an RFCOMM
 * socket is opened on a worker thread. Results come back to the main thread, which either starts
 * the StaticReceive session and reports success, or reports failure. The device field doubles as a
 * token: close() clears it, and late results whose target no longer matches are dropped.
 */
package com.jalneno.health.module.creative.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;

import com.creative.base.Ireader;
import com.creative.base.Isender;
import com.jalneno.health.interfaces.RSCnnectDeviceCallback;
import com.jalneno.health.module.creative.StaticReceive;

import java.io.IOException;
import java.util.UUID;

/**
 * Bluetooth side of the Creative monitors (PC_300SNT, PC-200, PC-100). On the SDK's
 * "startDiscovery" broadcast it looks for a monitor, connects to it over RFCOMM and hands the
 * session to StaticReceive; "userexit" ends it. connDeviceCallback hears how it went.
 */
public class ReceiveService extends Service {

	/**
	 * Static, so callers set it before sending broadcasts. Every callback runs on the main thread.
	 */
	public static RSCnnectDeviceCallback connDeviceCallback;

	/**
	 * The standard Serial Port Profile UUID used for RFCOMM serial links.
	 */
	private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	/**
	 * Main-thread handler, so device and socket are changed only on the thread that runs the
	 * receiver.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper());
	private BluetoothAdapter adapter;
	private BluetoothDevice device;
	private BluetoothSocket socket;

	private final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			// Custom action strings that must match exactly what senders broadcast.
			if ("startDiscovery".equals(action)) {
				startDiscovery();
			} else if ("userexit".equals(action)) {
				// Ends any session and search before telling the callback it has stopped.
				close();
				if (connDeviceCallback != null) {
					connDeviceCallback.onStopConnect();
				}
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				BluetoothDevice found = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// getName can return null for an unnamed device. The literal.equals calls below
				// handle that without throwing.
				String name = found.getName();
				// device == null accepts only the first matching monitor. Later ACTION_FOUND
				// events are ignored until close() clears it.
				if (device == null && ("PC_300SNT".equals(name) || "PC-200".equals(name) || "PC-100".equals(name))) {
					device = found;
					// The scan is stopped before connecting, because an ongoing scan slows an
					// RFCOMM connection.
					adapter.cancelDiscovery();
					connect();
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				// This broadcast also follows the cancelDiscovery above. By then device is already
				// set, so a match does not report failure.
				if (device == null) {
					fail();
				}
			}
		}
	};

	@Override
	public void onCreate() {
		super.onCreate();
		adapter = BluetoothAdapter.getDefaultAdapter();
		IntentFilter filter = new IntentFilter("startDiscovery");
		filter.addAction("userexit");
		filter.addAction(BluetoothDevice.ACTION_FOUND);
		filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		registerReceiver(receiver, filter);
	}

	@Override
	public void onDestroy() {
		unregisterReceiver(receiver);
		close();
		super.onDestroy();
	}

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null makes the service unbindable; it works only as a started service.
		return null;
	}

	private void startDiscovery() {
		// Clears any earlier device, socket and session, so each search starts fresh.
		close();
		if (connDeviceCallback != null) {
			connDeviceCallback.onStartConnect();
		}
		// The || short-circuits: no adapter, a disabled adapter, or a refused scan each report
		// failure at once, without waiting for a finished broadcast.
		if (adapter == null || !adapter.isEnabled() || !adapter.startDiscovery()) {
			fail();
		}
	}

	/**
	 * Opens the RFCOMM link off the main thread; the session starts back on the main thread.
	 */
	private void connect() {
		// The target is captured so the worker and the posted results can check whether this
		// attempt is still current.
		final BluetoothDevice target = device;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					final BluetoothSocket s = target.createRfcommSocketToServiceRecord(SPP_UUID);
					// A failed connect closes its own socket, then rethrows to the outer catch,
					// which reports the failure.
					try {
						s.connect();
					} catch (IOException e) {
						closeQuietly(s);
						throw e;
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							// If close() or a new search ran meanwhile, device no longer equals
							// target. The new socket is then closed and nothing is reported.
							if (device != target) {
								closeQuietly(s);
								return;
							}
							socket = s;
							startSession(target);
						}
					});
				} catch (IOException e) {
					handler.post(new Runnable() {
						@Override
						public void run() {
							// A stale failure is ignored. A current one clears device before
							// onConnectFail.
							if (device == target) {
								device = null;
								fail();
							}
						}
					});
				}
			}
		}, "ReceiveService-connect").start();
	}

	/**
	 * Starts the StaticReceive session on this service's handler and then reports the target with
	 * StaticReceive.CONNECTED_DEVICED.
	 */
	private void startSession(BluetoothDevice target) {
		StaticReceive.startReceive(this, target.getName(), new Ireader() {
		}, new Isender() {
		}, handler);
		if (connDeviceCallback != null) {
			connDeviceCallback.onConnectSuccess(target, StaticReceive.CONNECTED_DEVICED);
		}
	}

	private void fail() {
		if (connDeviceCallback != null) {
			connDeviceCallback.onConnectFail();
		}
	}

	/**
	 * Cancels the scan, stops the session, forgets the device and closes the socket. It can run
	 * repeatedly, since each step copes with nothing to clean up.
	 */
	private void close() {
		if (adapter != null) {
			adapter.cancelDiscovery();
		}
		StaticReceive.StopReceive();
		device = null;
		if (socket != null) {
			closeQuietly(socket);
			socket = null;
		}
	}

	/**
	 * Swallows the IOException so cleanup keeps going when the close fails.
	 */
	private static void closeQuietly(BluetoothSocket s) {
		try {
			s.close();
		} catch (IOException ignored) {
		}
	}
}
