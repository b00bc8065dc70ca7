/*
 * Prints the "message" extra to a paired Bluetooth device. onCreate stops at the first failed
 * check and shows its status text: no adapter, adapter off, or no paired devices. Otherwise it
 * lists the paired devices by name and address. A tap disables the list and starts a worker
 * thread, which opens an RFCOMM socket on the serial-port UUID, writes the message and closes the
 * socket. The result is then shown as a toast on the UI thread, and the screen finishes whether
 * printing succeeded or not.
 */
package com.solsanor.gh.subscriber.home;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solsanor.gh.subscriber.R;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.UUID;

public class GetBTPairedDevices extends ActionBarActivity {

	/**
	 * The standard Serial Port Profile UUID, which serial-style printers use over RFCOMM.
	 */
	private static final UUID SERIAL_PORT_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

	private BluetoothAdapter bluetoothAdapter;
	private ArrayList<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
	private String message;
	private TextView tvStatus;
	private ListView lvDevices;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bt_paired_devices);
		tvStatus = (TextView) findViewById(R.id.tvBtStatus);
		lvDevices = (ListView) findViewById(R.id.lvBtDevices);
		message = getIntent().getStringExtra("message");

		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (bluetoothAdapter == null) {
			tvStatus.setText(R.string.bt_no_adapter);
			return;
		}
		if (!bluetoothAdapter.isEnabled()) {
			tvStatus.setText(R.string.bt_off);
			return;
		}
		// The names below are built from this list in the same order, so a list position maps
		// straight back to its device.
		devices.addAll(bluetoothAdapter.getBondedDevices());
		if (devices.size() == 0) {
			tvStatus.setText(R.string.bt_no_paired_device);
			return;
		}

		ArrayList<String> names = new ArrayList<String>();
		for (BluetoothDevice device : devices) {
			names.add(device.getName() + "\n" + device.getAddress());
		}
		tvStatus.setText(R.string.bt_choose_printer);
		lvDevices.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
		lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Disabling the list blocks a second tap from starting another print while this
				// one runs.
				lvDevices.setEnabled(false);
				tvStatus.setText(R.string.bt_printing);
				print(devices.get(position));
			}
		});
	}

	/**
	 * connect() blocks until the link is up or fails, so the whole exchange runs on its own
	 * thread, not the UI thread.
	 */
	private void print(final BluetoothDevice device) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				boolean printed = false;
				BluetoothSocket socket = null;
				try {
					socket = device.createRfcommSocketToServiceRecord(SERIAL_PORT_UUID);
					socket.connect();
					OutputStream out = socket.getOutputStream();
					// A null message throws here, and that is reported as a failed print. getBytes
					// uses the default charset.
					out.write(message.getBytes());
					out.flush();
					printed = true;
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					// The socket is closed in both the success and failure cases, and an error
					// while closing does not change the result.
					try {
						if (socket != null)
							socket.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A final copy so the UI-thread Runnable can read the outcome.
				final boolean result = printed;
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(GetBTPairedDevices.this,
								result ? R.string.bt_printed : R.string.bt_print_failed,
								Toast.LENGTH_SHORT).show();
						finish();
					}
				});
			}
		}).start();
	}
}
