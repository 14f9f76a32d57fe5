/*
 * Base for fragments that talk to the wristband over Bluetooth LE. onViewCreated takes the shared
 * WristbandManager, asks the subclass for a connector, and registers a BleEventReceiver for six
 * lite actions that passes events to that connector. The connector unbinds the receiver when the
 * fragment is hidden or paused and binds it again when shown. onResume asks the manager to connect
 * or scan.
 */
package t9.wristband.ui.fragment;

import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import t9.library.T9User;
import t9.library.connect.BaseConnector;
import t9.library.connect.ble.BleStateReceiver;
import t9.wristband.device.WristbandManager;
import t9.wristband.ui.receiver.BleEventReceiver;

public abstract class T9BLEFragment extends T9Fragment
{

	protected WristbandManager manager;

	protected BaseConnector wapper;

	protected BleStateReceiver receiver;

	protected abstract BaseConnector initBLEWapper();

	/**
	 * Counts as bound only when a user exists and both its device id and its device key are
	 * non-empty.
	 */
	protected boolean isBraceletBound()
	{
		T9User u = getUser();

		return u != null && (!TextUtils.isEmpty(u.getDeviceId())) && !TextUtils.isEmpty(u.getDeviceKey());

	}

	@Override
	public void onHiddenChanged(boolean isHide)
	{
		super.onHiddenChanged(isHide);
		if (receiver != null)
		{
			if (isHide)
			{
				wapper.unbindReceiver(receiver);
			} else
			{
				wapper.bindReceiver(receiver);

			}
		}
	}

	@Override
	public void onPause()
	{
		wapper.unbindReceiver(receiver);
		super.onPause();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// While the manager is scanning only, no connection attempt is started.
		if (!manager.isScanningOnly())
		{
			manager.connectOrScan();
		}

	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		manager = WristbandManager.getInstance();
		wapper = initBLEWapper();
		wapper.setUser(getUser());
		IntentFilter filter = new IntentFilter();
		filter.addAction("t9_action_connected_lite");
		filter.addAction("t9_action_disconnected_lite");
		filter.addAction("t9_action_discoveried_device_lite");
		filter.addAction("t9_action_connect_failed_lite");
		filter.addAction("t9_action_send_status_lite");
		filter.addAction("t9_action_received_data_lite");

		receiver = new BleEventReceiver(wapper);
		// The receiver is registered on the host context once per view creation, unregistered
		// when that view is destroyed, and rebuildBLEWapper reuses it.
		mContext.registerReceiver(receiver, filter);

	}

	@Override
	public void onDestroyView()
	{
		mContext.unregisterReceiver(receiver);
		super.onDestroyView();
	}

	/**
	 * Swaps in a fresh connector for the current user and points the existing receiver at it, so
	 * the registration on the context is unchanged; onViewCreated must have run first.
	 */
	protected void rebuildBLEWapper()
	{
		wapper = initBLEWapper();
		wapper.setUser(getUser());
		receiver.setListener(wapper);
	}
}
