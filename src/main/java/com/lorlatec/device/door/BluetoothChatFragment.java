/*
 * Opens a door controller over Bluetooth, started either by a shake or by picking a door from a
 * list. The shake listener and openDoorFromList check the cached door permissions, then
 * connectOrScan either connects to the preferred door from history or starts classic discovery.
 * DeviceReceiver collects found devices whose names start with "G", and idleRunnable later runs
 * processScanResults to match them against doorList. connectDevice sends doors whose snid starts
 * with "G1" through DoorGattClient and all others through BleConnection. A success, from a
 * BluetoothCallback or the "ACTION_NAME_STATE" broadcast, uploads an open record, whose reply may
 * show an advert or a prize screen.
 */
package com.lorlatec.device.door;

import android.app.Activity;
import android.app.ActivityManager;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.home.ShowPrizeDialogActivity;
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.device.door.util.DoorOpenChecker;
import com.lorlatec.device.door.util.SoundPlayer;
import com.lorlatec.device.door.ble.BleUuidFormatter;
import com.lorlatec.device.door.ble.BluetoothLeClass;
import com.lorlatec.device.door.entiy.EntranceGuardAdvertEntiy;
import com.lorlatec.device.door.entiy.EntranceGuardAdvertParseEntiy;
import com.lorlatec.device.door.entiy.SmartDoorData;
import com.lorlatec.device.door.entiy.SmartDoorEntity;
import com.lorlatec.device.door.entiy.SmartDoorHistory;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.device.door.entiy.SmartDoorUseInfoEntity;
import com.lorlatec.entity.DoorRecordResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The overridden onDisconnected, onConnecting, onErrorConnected, onSuccessOpenDoor, onSnidReceived
 * and onConnectLost methods are the BluetoothCallback side, and they update the flags and counters
 * that the open flow reads.
 */
public class BluetoothChatFragment extends BaseFragment implements BluetoothCallback {
	
	private static final String TAG = "BluetoothChat";
	private static final boolean DEBUG = true;
	private static final String DEFAULT_PIN = "2496";
	// 调用蓝牙开启的意图回调标志
	private static final int REQUEST_ENABLE_BT = 2;
	// 请求开门设备列表的意图回调标记
	private static final int REQUEST_DOOR_LIST = 10;
	// 本地蓝牙适配器
	private BluetoothAdapter bluetoothAdapter;

	/**
	 * Public so other code can reach it; initShakeDetector replaces it with a new instance on
	 * every resume.
	 */
	public ShakeDetector shakeDetector = null;
	// 蓝牙连接管理
	private DoorGattClient gattConnector;

	private DoorGattClient backupGattConnector;

	private Vibrator vibrator;
	protected Activity activity;
	/**
	 * Filled from the cached door response in initBluetooth when empty; processScanResults walks
	 * it and writes scanned addresses into its entries.
	 */
	public ArrayList<SmartDoorEntity> doorList;
	/**
	 * Built in onAttach; supplies the preferred door to connectOrScan and records each door after
	 * a successful open.
	 */
	public SmartDoorHistory doorHistory;
	/**
	 * One DeviceReceiver registered for three actions in registerReceivers and unregistered in
	 * onDestroy.
	 */
	private BroadcastReceiver scanReceiver;
	/**
	 * Created in initBluetooth only when the device has a Bluetooth adapter; scan timers and shake
	 * restarts are posted on it, and onDestroy drops them all.
	 */
	private DoorHandler doorHandler;

	/**
	 * Counts open results of both outcomes; onSuccessOpenDoor sets it back to 0 once it passes 1.
	 */
	private int openAttempts;

	// 重新启动摇一摇检测
	private Runnable shakeRestartRunnable;

	/**
	 * Clears the connecting flag and marks the target lookup as finished.
	 */
	private Runnable resetRunnable = new Runnable() {
		@Override
		public void run() {
			connecting = false;
			targetLookupDone = true;
		}
	};
	/**
	 * Posted 4 s after startDiscovery and 3 s after a first empty result, so processScanResults
	 * sees whatever ACTION_FOUND has collected by then.
	 */
	private Runnable idleRunnable = new Runnable() {
		@Override
		public void run() {
			processScanResults();
		}
	};

	private boolean connecting;
	/**
	 * Address that the MSG_CONNECT handler in BleConnection passes to the BLE client.
	 */
	private String targetAddress;

	/**
	 * Consecutive connection errors; at 2 or more connectOrScan skips the history door and scans
	 * instead, and a successful open sets it back to 0.
	 */
	private int failCount;

	/**
	 * Door being opened; onSuccessOpenDoor adds it to the history.
	 */
	private SmartDoorEntity currentDoor;

	private boolean targetLookupDone;

	/**
	 * Built with the no-argument constructor, so it uses the looper of the thread that creates the
	 * fragment; enableShakeAfterDelay posts on it.
	 */
	Handler handler = new Handler();
	/**
	 * 控制摇一摇开门
	 */
	private boolean shakeEnabled = true;

	/**
	 * snid, address and eid are copied from the target door in connectDevice and sent by
	 * recordDoorOpen; onSnidReceived can overwrite snid.
	 */
	private String snid = "";

	private String address = "";

	/**
	 * Not reassigned in this class, so every uploaded record carries "1".
	 */
	private String deviceType = "1";

	private String eid = "";

	/**
	 * Plays the open sound when an "ACTION_NAME_STATE" success arrives.
	 */
	private SoundPlayer soundPlayer;
	/**
	 * Filled together with scannedNames: the list keeps each device name once, and the map gives
	 * that name's first seen address.
	 */
	private HashMap<String, String> scannedAddresses;
	private ArrayList<String> scannedNames;
	// 扫描重试次数
	private int scanRetry = 0;

	private Runnable scanResultsRunnable;

	/**
	 * Doors from doorList whose snid matched a scanned name; processScanResults may replace it
	 * with the list returned by SmartDoorData.
	 */
	private ArrayList<SmartDoorEntity> foundDoors;

	/**
	 * One entity reused for every match, so each history entry written by processScanResults
	 * receives the same instance with a new address and snid.
	 */
	private SmartDoorEntity historyDoor;

	/**
	 * When true, the MSG_CONNECT handler stops the LE scan before connecting.
	 */
	private boolean scanning;

	private boolean needsScan;

	/**
	 * Set when connectOrScan starts its fallback discovery; together with isDiscovering it keeps a
	 * second discovery from starting.
	 */
	private boolean discoveryStarted;

	/**
	 * Set by onErrorConnected and cleared by onDisconnected.
	 */
	private boolean connectBusy;

	/**
	 * 低功耗蓝牙连接消息处理
	 */
	private Handler bleHandler = null;

	/**
	 * Returns at once in both branches: when the adapter is off it shows the system enable dialog,
	 * and onActivityResult calls connectOrScan after the user agrees. When it is on, it creates
	 * the GATT clients and may start the main one.
	 */
	private void ensureBluetoothEnabled() {
		if (bluetoothAdapter == null)
			bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		if (!bluetoothAdapter.isEnabled()) {
			Intent enableBtIntent = new Intent(
					BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableBtIntent, REQUEST_ENABLE_BT);
		} else {
			initGattConnectors();
			connectGatt();
		}
	}

	/**
	 * Prefers the first history door while fewer than 2 errors have occurred. A door without an
	 * address is found by discovery; otherwise its end_time is checked and the door is connected.
	 * With no history door, or after 2 errors, it falls back to discovery. end_time is in epoch
	 * seconds and "0" means no limit. For example, an end_time of "1000" with a current time of
	 * 1001 s is expired and only shows a toast.
	 */
	private void connectOrScan() throws Exception {
		ensureBluetoothEnabled();
		//如果首选设备能连接，直接连接首选设备
		ArrayList<SmartDoorEntity> preferredDevices = doorHistory
				.getTargetDoor();
		targetLookupDone = true;
		if (preferredDevices.size() != 0 && failCount < 2) {
			currentDoor = preferredDevices.get(0);
			if (currentDoor != null) {
				// An empty address means the door was never located, so the scan lists are cleared
				// and processScanResults finds and connects it.
				if (currentDoor.getAddress().equals("")) {
					clearScanResults();
					startDiscovery(false);
				} else {
					// 验证门禁权限
					if (!"0".equals(currentDoor.getEnd_time())
							&& System.currentTimeMillis() / 1000 > Long
									.parseLong(currentDoor.getEnd_time())) {
						ToastUtils.show(activity, "门禁权限已到期，请联系物业重新办理");
					} else {
						connectDevice(currentDoor, currentDoor.getAddress());
					}
				}
			}
		} else {
			// 开始设备发现，如果一次扫描失败会在一个指定时间扫描一次。
			needsScan = true;
			// Skips a new discovery while the adapter is already discovering or an earlier
			// fallback has started, so repeated shakes don't stack scans.
			if (!bluetoothAdapter.isDiscovering() && !discoveryStarted) {
				discoveryStarted = true;
				clearScanResults();
				startDiscovery(false);
			}
		}
	}

	/**
	 * 直接开门
	 * 
	 * @throws Exception
	 */
	public void openDoorNow() throws Exception {
		// Stops the shake detector first so further shakes are ignored during this attempt. The
		// five returns before checkDoorAvailable leave the detector stopped until the next
		// onResume; the later paths restart it after 2 s through shakeRestartRunnable.
		onPause();
		shakeDetector.stop();
		if (!DoorDataManager.getInstance(hostActivity)
				.isShakeOpenEnabled()) {
			return;
		}
		if (!DoorDataManager.getInstance(activity).isDoorEnabled()) {
			return;
		}
		SmartDoorResponseEntity doorResponse = DoorDataManager
				.getInstance(hostActivity)
				.getDoorResponse();
		if (null != doorResponse) {
			// A status of "202" is answered with the prompt to add a default door, and shakes are
			// allowed again.
			if (doorResponse.getStatus().equals("202")) {
				ToastUtils.show(activity, "请进入门禁设置添加默认门禁");
				shakeEnabled = true;
				return;
			}
			// With a non-empty cached list this method does not connect. After the expiry check on
			// the first entry, it sends that entry in a broadcast and returns, so connectOrScan is
			// reached only when the response is missing or its list is null or empty.
			if (doorResponse.getList() != null && !doorResponse.getList().isEmpty()) {
				if (!"0".equals(doorResponse.getList().get(0).getEnd_time())) {
					long doorStartTime = Long.parseLong(doorResponse.getList()
							.get(0).getEnd_time());
					if (System.currentTimeMillis() / 1000 > doorStartTime) {
						ToastUtils.show(activity, "门禁权限已到期，请联系物业重新办理");
						shakeEnabled = true;
						return;
					}
				}
				Intent broadCast = new Intent(
						"com.estate.app.home.MyIntelligentDeviceActivity");
				broadCast.putExtra("data", doorResponse.getList().get(0));
				hostActivity.sendBroadcast(broadCast);
				return;
			}
		}
		if (!checkDoorAvailable()) {
			doorHandler.postDelayed(shakeRestartRunnable, 2000);
			return;
		}
		
		if (!DoorDataManager.getInstance(hostActivity)
				.isShakeOpenEnabled()) {
			doorHandler.postDelayed(shakeRestartRunnable, 2000);
			return;
		}
		if (!DoorOpenChecker.canOpen(activity)) {
			doorHandler.postDelayed(shakeRestartRunnable, 2000);
			return;
		}
		// The detector restart is scheduled whether connectOrScan connected, scanned or only
		// showed a toast.
		connectOrScan();
		doorHandler.postDelayed(shakeRestartRunnable, 2000);
	}

	/**
	 * 从门禁列表开门
	 * 
	 * @throws Exception
	 */
	public void openDoorFromList() throws Exception {
		// Like openDoorNow, it stops shake detection. With a cached response it sends the whole
		// list to DoorListActivity with type 1 and returns, so the later checks run only when no
		// response is cached.
		onPause();
		shakeDetector.stop();
		//判断门禁权限
		if (!DoorDataManager.getInstance(activity).isDoorEnabled()) {
			return;
		}
		// 检查门禁列表
		SmartDoorResponseEntity doorResponse = DoorDataManager
				.getInstance(hostActivity)
				.getDoorResponse();
		if (null != doorResponse) {
			// 设备列表界面让用户选择开门
			Intent intent = new Intent(activity, DoorListActivity.class);
			intent.putExtra("data", doorResponse.getList());
			intent.putExtra("type", 1);
			startActivityForResult(intent, REQUEST_DOOR_LIST);
			return;
		}
		// 验证用户信息
		if (!checkDoorAvailable()) {
			doorHandler.postDelayed(shakeRestartRunnable, 2000);
			return;
		}
		if (!DoorOpenChecker.canOpen(activity)) {
			doorHandler.postDelayed(shakeRestartRunnable, 2000);
			return;
		}
		connectOrScan();
		doorHandler.postDelayed(shakeRestartRunnable, 2000);
	}

	/**
	 * True only for a user who needs no login and has a cached response with a non-null list; an
	 * empty list still counts. A logged-out user gets false without any toast.
	 */
	public boolean checkDoorAvailable() {
		boolean doorResponse = false;
		SmartDoorResponseEntity responseEntity;
		if (!LoginUtil.needLogin(hostActivity)) {
			if ((responseEntity = DoorDataManager.getInstance(hostActivity)
					.getDoorResponse()) == null) {
				ToastUtils.show(activity, "您暂未开通智能门禁，请联系物业办理！");
			} else if (responseEntity.getList() == null) {
				ToastUtils.show(activity, "您暂未开通智能门禁，请联系物业办理.");
			} else {
				// 可以门禁操作
				doorResponse = true;
			}
		}
		return doorResponse;
	}

	/**
	 * Entry point for an explicitly chosen door. An expired door only shows a toast. A door
	 * without an address starts discovery without clearing earlier scan results, unlike
	 * connectOrScan. A null door falls back to openDoorFromList. Otherwise the door becomes
	 * currentDoor and is connected.
	 */
	public void connectDoor(SmartDoorEntity currentDoor) throws Exception {
		if (!DoorOpenChecker.canOpen(activity)) {
			return;
		}
		// 检查门禁权限有效期
		if (currentDoor != null) {
			if (!"0".equals(currentDoor.getEnd_time())) {
				long doorStartTime = Long.parseLong(currentDoor.getEnd_time());
				if (System.currentTimeMillis() / 1000 > doorStartTime) {
					ToastUtils.show(activity, "门禁权限已到期，请联系物业重新办理");
					return;
				}
			}
			if (currentDoor != null) {
				// 没有门禁地址时扫描门禁
				if (currentDoor.getAddress().equals("")) {
					ensureBluetoothEnabled();
					startDiscovery(false);
					return;
				}
			}
		}
		if (currentDoor != null) {
			this.currentDoor = currentDoor;
			connectDevice(this.currentDoor, this.currentDoor.getAddress());
		} else {
			openDoorFromList();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.d(TAG, "onActivityResult " + resultCode);
		switch (requestCode) {
		case REQUEST_ENABLE_BT:
			// When the request to enable Bluetooth returns
			if (resultCode == Activity.RESULT_OK) {
				// Bluetooth is now enabled, so connect or scan
				try {
					connectOrScan();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		}
	}

	public void vibrateFeedback() {
		// In Android's pattern form the first value is a delay: wait 500 ms, vibrate 200 ms, pause
		// 500 ms, vibrate 200 ms; -1 means no repeat.
		vibrator.vibrate(new long[] { 500, 200, 500, 200 }, -1);
	}

	/**
	 * Never returns null: a missing response or a missing list both give an empty list, so callers
	 * can iterate without checks.
	 */
	public ArrayList<SmartDoorEntity> loadCachedDoors() {
		ArrayList<SmartDoorEntity> doorList;
		SmartDoorResponseEntity doorResponse = DoorDataManager.getInstance(
				activity).getDoorResponse();
		if (doorResponse == null) {
			doorList = new ArrayList<SmartDoorEntity>();
		} else {
			// 获取设备列表
			doorList = doorResponse.getList();
			if (doorList == null) {
				doorList = new ArrayList<SmartDoorEntity>();
			}
		}
		return doorList;
	}

	/**
	 * The parameter is not read. Nothing is scheduled when the adapter is off; otherwise the 4 s
	 * idleRunnable evaluates the results while discovery may still be running.
	 */
	private void startDiscovery(boolean scanning) {
		if (bluetoothAdapter.isEnabled()) {
			bluetoothAdapter.startDiscovery();
			ToastUtils.show(activity, "正在搜索设备");
			doorHandler.postDelayed(idleRunnable, 4000);
		}
	}

	/**
	 * Each collection is created lazily, so any of them may still be null here.
	 */
	protected void clearScanResults() {
		if (foundDoors != null)
			foundDoors.clear();
		if (scannedNames != null)
			scannedNames.clear();
		if (scannedAddresses != null)
			scannedAddresses.clear();
	}

	/**
	 * Keyed on gattConnector alone, so both clients and the vibrator are set up once per fragment.
	 */
	private void initGattConnectors() {
		if (gattConnector == null) {
			vibrator = (Vibrator) activity
					.getSystemService(Context.VIBRATOR_SERVICE);
			gattConnector = new DoorGattClient(activity, doorHandler);
			backupGattConnector = new DoorGattClient(activity, doorHandler);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (gattConnector != null) {
			gattConnector.stop();
		}
		if (doorHandler != null)
			doorHandler.removeCallbacksAndMessages(null);
		if (shakeDetector != null)
			shakeDetector.stop();
		if (((EstateApplication) activity.getApplication()).bluetoothChat == this)
			((EstateApplication) activity.getApplication()).bluetoothChat = null;
		if (scanReceiver != null)
			activity.unregisterReceiver(scanReceiver);
		if (bleClient != null)
			bleClient.close();
		shakeEnabled = true;
	}

	/**
	 * Calls start only when the client exists, the adapter reports disabled and the client's
	 * getState returns 0.
	 */
	private void connectGatt() {
		if (gattConnector != null && !bluetoothAdapter.isEnabled()
				&& gattConnector.getState() == 0) {
			gattConnector.start();
		}
	}

	@Override
	public void onAttach(Activity activity) {
		// Runs before onActivityCreated, so activity and doorHistory are set before initBluetooth
		// uses them.
		super.onAttach(activity);
		this.activity = activity;
		doorHistory = new SmartDoorHistory(activity);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Exceptions from setup are only logged, so the fragment still appears even when Bluetooth
		// setup fails.
		super.onActivityCreated(savedInstanceState);
		try {
			initBluetooth();
		} catch (Exception e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 启动蓝牙 以及注册广播
	 * 
	 * @throws Exception
	 */
	public void initBluetooth() throws Exception {
		// Get local Bluetooth adapter
		bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
		soundPlayer = SoundPlayer.create(activity,
				R.raw.door_open_audio);

		// Make sure there is Bluetooth
		if (bluetoothAdapter == null) {
			ToastUtils.show(activity, "该设备不支持蓝牙功能");
		} else {
			doorHandler = new DoorHandler(activity, this);
			// 获取设备列表
			if (doorList == null || doorList.size() == 0) {
				doorList = loadCachedDoors();
			}
			// Register for broadcasts when a device is discovered
			registerReceivers();
			initShakeDetector();
		}
	}

	/**
	 * ACTION_FOUND and ACTION_DISCOVERY_FINISHED are system broadcasts and are registered without
	 * an export flag; only the app's own result action gets the flag shown below.
	 */
	private void registerReceivers() {
		scanReceiver = new DeviceReceiver();
		IntentFilter filter = new IntentFilter(BluetoothDevice.ACTION_FOUND);
		activity.registerReceiver(scanReceiver, filter);
		filter = new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
		activity.registerReceiver(scanReceiver, filter);
		// Register for open door result broadcasts. They come only from this app's own door
		// controller link, so from Android 13 the receiver is not exported to other apps.
		filter = new IntentFilter("ACTION_NAME_STATE");
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			activity.registerReceiver(scanReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			activity.registerReceiver(scanReceiver, filter);
		}

	}

	/**
	 * Builds a fresh restart runnable and detector on each call; onResume stops the previous
	 * detector first. The listener lowers shakeEnabled before calling openDoorNow, so shake events
	 * during an attempt are dropped, and an exception raises it again so the next shake can retry.
	 * The fragment also registers itself on the application as bluetoothChat.
	 */
	private void initShakeDetector() throws Exception {
		vibrator = (Vibrator) activity.getApplication().getSystemService(
				Context.VIBRATOR_SERVICE);
		shakeRestartRunnable = new Runnable() {
			@Override
			public void run() {
				shakeDetector.start();
			}
		};
		shakeDetector = new ShakeDetector(activity);
		shakeDetector.setShakeListener(new ShakeDetector.ShakeListener() {
			@Override
			public void onShake() {
				try {
					LogUtils.debug("-isShakeToOpen-", "" + shakeEnabled);
					if (shakeEnabled) {
						shakeEnabled = false;
						LogUtils.debug("-执行-", "shakeToOpenDoor");
						openDoorNow();
					}
				} catch (Exception e) {
					shakeEnabled = true;
					LogUtils.debug("-执行异常-", "shakeToOpenDoor开门异常");
					e.printStackTrace();
				}
			}
		});
		((EstateApplication) activity.getApplication()).bluetoothChat = this;
	}

	@Override
	public void onResume() {
		super.onResume();
		try {
			if (shakeDetector != null)
				shakeDetector.stop();
			initShakeDetector();
			// 摇一摇生效等待时间
			DoorDataManager.getInstance(activity);
			String smartTime = DoorDataManager.getShakeInterval();
			int smartTimeInt = Integer.valueOf(smartTime)*1000;
			enableShakeAfterDelay(smartTimeInt);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each call posts its own runnable; nothing here cancels earlier ones, and onDestroy clears
	 * doorHandler but not handler.
	 */
	private void enableShakeAfterDelay(int time) {
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				shakeEnabled = true;
				LogUtils.debug("-onResume-", "恢复时调用" + shakeEnabled);
			}
		}, time);
	}

	@Override
	public void onDisconnected() {
		if (bluetoothAdapter != null) {
			// 停止搜索
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			connectBusy = false;
		}
	}

	@Override
	public void onConnecting() {
		ToastUtils.show(activity, "正在连接设备中...");
	}

	@Override
	public void onErrorConnected() {
		connectBusy = true;
		ToastUtils.show(activity, "开门超时请重试",
				Toast.LENGTH_SHORT);
		shakeEnabled = true;
		// 统计开门次数
		openAttempts++;
		failCount++;
		LogUtils.debug("-执行回调-", "onErrorConnected()");
	}

	@Override
	public void onSuccessOpenDoor() {
		needsScan = false;
		ToastUtils.show(activity, "开门成功",
				Toast.LENGTH_SHORT);
		shakeEnabled = true;
		openAttempts++;
		failCount = 0;
		if (openAttempts > 1) {
			openAttempts = 0;
		}
		doorHistory.addOneHistory(currentDoor);
		showOpenSuccess();

	}

	/**
	 * Shared by the callback path and the broadcast path: it uploads the open record with the
	 * current snid, address and eid, then vibrates for 200 ms.
	 */
	public void showOpenSuccess() {
		recordDoorOpen();
		vibrator.vibrate(200);
		LogUtils.debug("-执行回调-", "onSuccessOpenDoor()");
	}

	@Override
	public void onSnidReceived(String snid) {
		this.snid = snid;
		if (this.snid != null) {
			LogUtils.debug("-回调返回snid-", this.snid);
		}
	}

	@Override
	public void onConnectLost() {

		if (bluetoothAdapter != null) {
			// 停止搜索
			if (bluetoothAdapter.isDiscovering()) {
				bluetoothAdapter.cancelDiscovery();
			}
			LogUtils.debug("-执行回调-", "onConnectLost()");
		}
	}

	/**
	 * Static, so one client is shared by all instances; each BleConnection.connect closes the old
	 * one before creating a new one.
	 */
	private static BluetoothLeClass bleClient;

	/**
	 * Handles doors whose snid does not start with "G1". connect prepares a new BluetoothLeClass
	 * and the handler. Service discovery maps the characteristics into the static fields, turns on
	 * notifications for Af0 and writes the init command to Af1.
	 */
	class BleConnection {
		private BluetoothLeClass.ServicesCallback servicesCallback = new BluetoothLeClass.ServicesCallback() {
			@Override
			public void onServicesDiscovered(BluetoothGatt gatt) {
				setupCharacteristics(bleClient.getSupportedGattServices());
			}
		};

		BluetoothLeClass.DisconnectCallback disconnectCallback = new BluetoothLeClass.DisconnectCallback() {
			@Override
			public void onDisconnect() {
				// Clears the fragment's adapter reference; connect and ensureBluetoothEnabled
				// fetch the default adapter again when they find it null.
				clearAdapter();
			}
		};

		/**
		 * A missing BLE feature only shows a toast and setup continues. enable() turns the radio
		 * on without asking the user. A failed initialize is only logged; the listeners are still
		 * attached. The actual connect happens later in the handler, when connectDevice sends
		 * MSG_CONNECT.
		 */
		public void connect(final SmartDoorEntity currentDoor, String address) {
			targetAddress = address;

			if (!activity.getPackageManager().hasSystemFeature(
					PackageManager.FEATURE_BLUETOOTH_LE)) {
				Toast.makeText(activity, R.string.ble_not_supported,
						Toast.LENGTH_SHORT).show();
			} else
				Log.i(TAG, "initialize Bluetooth, has BLE system");

			if (bluetoothAdapter == null) {
				bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
			}
			if (bluetoothAdapter == null) {
				Toast.makeText(activity,
						R.string.error_bluetooth_not_supported,
						Toast.LENGTH_SHORT).show();
			} else {
				Log.i(TAG, "mBluetoothAdapter = "
						+ String.valueOf(bluetoothAdapter));
				bluetoothAdapter.enable();
				Log.i(TAG, "mBluetoothAdapter.enable");
				if (bleClient != null) {
					bleClient.close();
				}
				bleClient = new BluetoothLeClass(activity);

				if (!bleClient.initialize()) {
					Log.e(TAG, "Unable to initialize Bluetooth");
				}
				Log.i(TAG, "mBLE = e" + String.valueOf(bleClient));
				bleClient.setOnServicesDiscoveredListener(servicesCallback);
				bleClient.setOnDisconnectListener(disconnectCallback);

				if (bleHandler == null) {
					// Created with the no-argument constructor on the calling thread's looper, so
					// the MSG_CONNECT sent right after connect returns is handled on a later pass
					// of that loop.
					bleHandler = new Handler() {
						@Override
						public void handleMessage(android.os.Message msg) {
							if (msg.what == MSG_CONNECT && currentDoor != null) {
								if (scanning) {
									bluetoothAdapter
											.stopLeScan(scanCallback);
									scanning = false;
								}
								boolean bRet = bleClient
										.connect(targetAddress);

								Log.e(TAG, "connect bRet = " + bRet);
							}
						}
					};
				}
			}
		}

		/**
		 * Logs every service, characteristic and descriptor, then keeps the ones whose UUID string
		 * equals a known constant. The fields change only on a match and are not reset here, so a
		 * characteristic from an earlier device stays set when a later device lacks it. Af0
		 * notifications are turned on before the init write.
		 */
		private void setupCharacteristics(List<BluetoothGattService> gattServices) {
			if (gattServices != null) {
				for (BluetoothGattService gattService : gattServices) {
					Log.w(TAG,
							"-->service type:"
									+ BleUuidFormatter.serviceTypeName(gattService
											.getType()));
					Log.w(TAG,
							"-->includedServices size:"
									+ gattService.getIncludedServices().size());
					Log.w(TAG,
							"-->service uuid:" + gattService.getUuid());
					List<BluetoothGattCharacteristic> gattCharacteristics = gattService
							.getCharacteristics();
					for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
						Log.w(TAG,
								"---->char uuid:"
										+ gattCharacteristic.getUuid());
						Log.w(TAG,
								"---->char permission:"
										+ BleUuidFormatter
												.charPermissionName(gattCharacteristic
														.getPermissions()));
						Log.w(TAG,
								"---->char property:"
										+ BleUuidFormatter
												.charPropertyName(gattCharacteristic
														.getProperties()));
						byte[] data = gattCharacteristic.getValue();
						// new String(data) decodes with the platform default charset; this value
						// is only logged.
						if (data != null && data.length > 0)
							Log.w(TAG,
									"---->char value:"
											+ new String(data));
						// UUID.toString gives lowercase hex, so these plain equals checks need the
						// constants to stay lowercase.
						if (gattCharacteristic.getUuid().toString()
								.equals(uuidFff1))
							characteristicFff1 = gattCharacteristic;
						if (gattCharacteristic.getUuid().toString()
								.equals(uuidFff2))
							characteristicFff2 = gattCharacteristic;
						if (gattCharacteristic.getUuid().toString()
								.equals(uuidFff3))
							characteristicFff3 = gattCharacteristic;
						if (gattCharacteristic.getUuid().toString()
								.equals(uuidFff4))
							characteristicFff4 = gattCharacteristic;
						if (gattCharacteristic.getUuid().toString()
								.equals(uuidFff5))
							characteristicFff5 = gattCharacteristic;
						if (gattCharacteristic.getUuid().toString()
								.equals(uuidFff6))
							characteristicFff6 = gattCharacteristic;
						if (gattCharacteristic.getUuid().toString()
								.equals(uuidFff7))
							characteristicFff7 = gattCharacteristic;
						if (gattCharacteristic.getUuid().toString()
								.equals(uuidFff8))
							characteristicFff8 = gattCharacteristic;
						if (gattCharacteristic.getUuid().toString()
								.equals(uuidFff9))
							characteristicFff9 = gattCharacteristic;

						if (gattCharacteristic.getUuid().toString()
								.equals(uuidAf1))
							characteristicAf1 = gattCharacteristic;
						if (gattCharacteristic.getUuid().toString()
								.equals(uuidAf0))
							characteristicAf0 = gattCharacteristic;

						for (BluetoothGattDescriptor gattDescriptor : gattCharacteristic
								.getDescriptors()) {
							Log.w(TAG, "-------->desc uuid:"
									+ gattDescriptor.getUuid());
							Log.w(TAG,
									"-------->desc permission:"
											+ BleUuidFormatter
													.descPermissionName(gattDescriptor
															.getPermissions()));
							byte[] desValue = gattDescriptor.getValue();
							if (desValue != null && desValue.length > 0)
								Log.w(TAG,
										"-------->desc value:"
												+ new String(desValue));
						}
					}
				}

				/************** NOTIFY ENABLED *******************/
				bleClient.setCharacteristicNotification(characteristicAf0,
						true);

				/************** WRITE *******************/
				sendInitCommand();
			}
		}

		private void sendInitCommand() {
			// Fixed five-byte frame written once after service discovery.
			byte[] cmd0 = { (byte) 0xfe, 0x02, 0x66, 0x17, 0x0A };
			writeCharacteristic(characteristicAf1, cmd0);
		}

		public void writeCharacteristic(
				BluetoothGattCharacteristic characteristicTx, byte[] value) {
			Log.e(TAG, "writeCharX = " + characteristicTx);
			// When Af1 was never found, the write is skipped and only the log line shows it.
			if (characteristicTx != null) {
				characteristicTx.setValue(value);
				bleClient.writeCharacteristic(characteristicTx);
			}
		}

		public void clearAdapter() {
			bluetoothAdapter = null;
		}

		// Device scan callback.
		private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {

			@Override
			public void onLeScan(final BluetoothDevice device, int rssi,
					byte[] scanRecord) {
				String deviceName = device.getName();
				// Same filter as DeviceReceiver: only names starting with "G" are kept, and a
				// repeated name keeps its first address.
				if (deviceName != null && deviceName.startsWith("G")) {
					if (scannedNames == null) {
						scannedAddresses = new HashMap<String, String>();
						scannedNames = new ArrayList<String>();
					}
					if (scannedNames != null
							&& !scannedNames.contains(deviceName)) {
						scannedNames.add(deviceName);
						scannedAddresses.put(deviceName, device.getAddress());
					}
				}
			}
		};
	}

	/**
	 * Created on the first connect to a non-"G1" door and reused afterwards.
	 */
	BleConnection bleConnection;
	public static final int MSG_CONNECT = 1;

	/**
	 * Full 128-bit UUID strings that setupCharacteristics compares against each characteristic.
	 */
	public static String uuidFff1 = "0000fff1-0000-1000-8000-00805f9b34fb";
	public static String uuidFff2 = "0000fff2-0000-1000-8000-00805f9b34fb";
	public static String uuidFff3 = "0000fff3-0000-1000-8000-00805f9b34fb";
	public static String uuidFff4 = "0000fff4-0000-1000-8000-00805f9b34fb";
	public static String uuidFff5 = "0000fff5-0000-1000-8000-00805f9b34fb";
	public static String uuidFff6 = "0000fff6-0000-1000-8000-00805f9b34fb";
	public static String uuidFff7 = "0000fff7-0000-1000-8000-00805f9b34fb";
	public static String uuidFff8 = "0000fff8-0000-1000-8000-00805f9b34fb";
	public static String uuidFff9 = "0000fff9-0000-1000-8000-00805f9b34fb";

	public static String uuidAf1 = "00002af1-0000-1000-8000-00805f9b34fb";
	public static String uuidAf0 = "00002af0-0000-1000-8000-00805f9b34fb";

	/**
	 * Static, so the characteristics found on one connection stay visible to every instance until
	 * replaced.
	 */
	static BluetoothGattCharacteristic characteristicFff1 = null;
	static BluetoothGattCharacteristic characteristicFff2 = null;
	static BluetoothGattCharacteristic characteristicFff3 = null;
	static BluetoothGattCharacteristic characteristicFff4 = null;
	static BluetoothGattCharacteristic characteristicFff5 = null;
	static BluetoothGattCharacteristic characteristicFff6 = null;
	static BluetoothGattCharacteristic characteristicFff7 = null;
	static BluetoothGattCharacteristic characteristicFff8 = null;
	static BluetoothGattCharacteristic characteristicFff9 = null;

	static BluetoothGattCharacteristic characteristicAf1 = null;
	static BluetoothGattCharacteristic characteristicAf0 = null;

	/**
	 * The "G1" branch uses the classic GATT client and returns when Bluetooth is still off,
	 * leaving onActivityResult to continue. Other doors go through BleConnection, where the
	 * connect itself starts when bleHandler handles MSG_CONNECT. Both branches store snid, address
	 * and eid for the open record and reset scanRetry.
	 */
	public void connectDevice(SmartDoorEntity currentDoor, String address) {
		if (currentDoor.getSnid().startsWith("G1")) {
			LogUtils.debug("-connectDevice-", "-连接旧设备-");
			ensureBluetoothEnabled();
			// Bluetooth off: onActivityResult goes on once the user turned it on.
			if (!bluetoothAdapter.isEnabled()) {
				return;
			}
			// 1E:04 开头的地址转换为 1E:03 开头
			if (address.startsWith("1E:04")) {
				address = "1E:03" + address.substring(5);
			}
			// getRemoteDevice throws IllegalArgumentException for an address that is not in valid
			// colon form.
			android.bluetooth.BluetoothDevice mTargetDevice = bluetoothAdapter
					.getRemoteDevice(address);
			this.address = address;
			this.snid = currentDoor.getSnid();
			this.eid = currentDoor.getEid();
			scanRetry = 0;
			// 连接门禁设备 开始开门
			gattConnector.connect(mTargetDevice);
		} else {
			/* 使用新低功耗蓝牙控制门禁 */
			LogUtils.debug("-connectDevice-", "-连接新设备-");
			this.address = address;
			this.snid = currentDoor.getSnid();
			this.eid = currentDoor.getEid();
			scanRetry = 0;
			if (bleConnection == null) {
				bleConnection = new BleConnection();
			}
			
			bleConnection.connect(currentDoor, address);
			ToastUtils.show(activity, "正在连接设备中...");
			android.os.Message msg = new android.os.Message();
			msg.what = MSG_CONNECT;
			bleHandler.sendMessage(msg);
		}
	}

	boolean pendingOpen = false;

	/**
	 * Discovery results fill the scan lists that processScanResults matches. An
	 * "ACTION_NAME_STATE" broadcast carries the open result as a boolean extra of the same name.
	 * On success, the record is uploaded only when the sound is not already playing, so a second
	 * success during playback shows only the toast. The record is still uploaded when the sound
	 * setting is off.
	 */
	private class DeviceReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			// When discovery finds a device
			String action = intent.getAction();
			if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				// Get the BluetoothDevice object from the Intent
				BluetoothDevice device = intent
						.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
				// getName can be null for a device that reported no name, so the null check below
				// is needed.
				String deviceName = device.getName();

				if (deviceName != null && deviceName.startsWith("G")) {
					if (scannedNames == null) {
						scannedAddresses = new HashMap<String, String>();
						scannedNames = new ArrayList<String>();
					}
					if (scannedNames != null
							&& !scannedNames.contains(deviceName)) {
						scannedNames.add(deviceName);
						scannedAddresses.put(deviceName, device.getAddress());
					}
				}
			}
			// 开门结果广播
			else if (action.equals("ACTION_NAME_STATE")) {
				boolean isSuccess = intent.getBooleanExtra("ACTION_NAME_STATE",
						false);
				if (isSuccess) {
					ToastUtils.show(context, "开门成功",
							Toast.LENGTH_SHORT);
					if (!soundPlayer.isPlaying()) {
						if (DoorDataManager.getInstance(context)
								.isSoundEnabled()) {
							soundPlayer.play();
						}
						showOpenSuccess();
					}
				} else {
					ToastUtils.show(context, "开门超时请重试",
							Toast.LENGTH_SHORT);
				}
			}
		}
	}

	/**
	 * 处理扫描到的设备表结果
	 */
	private void processScanResults() {
		if (foundDoors == null) {
			foundDoors = new ArrayList<SmartDoorEntity>();
		}
		for (SmartDoorEntity smartDoorEntity : doorList) {
			String snid = smartDoorEntity.getSnid();
			// 如果设备表snid名字 为空或是空字符串直接跳过
			if (snid == null || "".equals(snid)) {
				continue;
			}
			// With nothing scanned yet the loop ends early, leaving foundDoors as it was.
			if (scannedNames == null || scannedNames.size() == 0) {
				break;
			}
			if (scannedNames.contains(snid)) {
				String address = scannedAddresses.get(snid);
				if (historyDoor == null) {
					historyDoor = new SmartDoorEntity();
				}
				historyDoor.setAddress(address);
				historyDoor.setSnid(snid);
				doorHistory.addOneHistory(historyDoor);

				smartDoorEntity.setAddress(address);
				if (!foundDoors.contains(smartDoorEntity)) {
					foundDoors.add(smartDoorEntity);
				}
			}
		}
		// 未找到门禁设备
		if (foundDoors.isEmpty()) {
			// 进入重试扫描
			if (scanRetry >= 1) {
				ToastUtils.show(activity, "在您附近未搜索到门禁");
				bluetoothAdapter.cancelDiscovery();
				scanRetry = 0;
			} else if (scanRetry == 0) {
				scanRetry = 1;
				doorHandler.postDelayed(idleRunnable, 3000);
			}
		} else {
			//找到门禁
			ArrayList<SmartDoorEntity> temp;
			// A non-empty list from SmartDoorData replaces foundDoors; otherwise the matched order
			// is kept.
			ArrayList<SmartDoorEntity> sortList = SmartDoorData
					.getDoorData(hostActivity, foundDoors);
			if (sortList != null && !sortList.isEmpty()) {
				temp = sortList;
				foundDoors = temp;
			}
			if (foundDoors.size() > 1 && !isAnotherAppOnTop(hostActivity)) {
				// 停止搜索
				bluetoothAdapter.cancelDiscovery();
				SmartDoorData.setDoorData(hostActivity, foundDoors);

				// 设备列表界面让用户选择开门
				Intent intent = new Intent(activity, DoorListActivity.class);
				intent.putExtra("data", foundDoors);
				intent.putExtra("type", 1);
				startActivityForResult(intent, REQUEST_DOOR_LIST);
			} else {
				needsScan = false;
				// 找到门禁直接连接开门
				currentDoor = foundDoors.get(0);
				if (currentDoor != null) {
					long sysTime = System.currentTimeMillis() / 1000;
					// end_time is parsed before the "0" test; "0" parses to 0 and the test then
					// skips the expiry.
					long doorStartTime = Long.parseLong(currentDoor
							.getEnd_time());
					if (!"0".equals(currentDoor.getEnd_time())
							&& sysTime > doorStartTime) {
						ToastUtils.show(activity, "门禁权限已到期，请联系物业重新办理");
					} else {
						connectDevice(currentDoor, currentDoor.getAddress());
					}
				}
			}
		}
	}

	/**
	 * 判断是否有其他应用程序处于前台
	 * <p>
	 * 需要添加权限 <uses-permission
	 * android:name="android.permission.GET_TASKS" />
	 * </p>
	 */
	public boolean isAnotherAppOnTop(Activity context) {
		String packageName = context.getPackageName();
		ActivityManager am = (ActivityManager) context
				.getSystemService(Context.ACTIVITY_SERVICE);
		List<ActivityManager.RunningTaskInfo> runningTaskInfos = am.getRunningTasks(1);
		if (runningTaskInfos.size() > 0) {
			ComponentName topActivity = runningTaskInfos.get(0).topActivity;
			String currentPackageName = topActivity.getPackageName();
			LogUtils.debug("---------------包名-----------", topActivity.getPackageName());
			if (packageName.equals(currentPackageName)) {
				return false;
			} else {
				return true;
			}
		}
		return true;
	}

	/**
	 * 保存门禁开门记录表
	 */
	private void recordDoorOpen() {
		SmartDoorUseInfoEntity info = new SmartDoorUseInfoEntity();
		MyPreference d = MyPreference.getInstance(activity);
		String currentTime = System.currentTimeMillis() / 1000 + "";
		String uid = d.getUserId();
		LogUtils.debug("门禁记录已上传  ", "-snid-" + snid + "-address-" + address);
		SmartDoorEntity doorRecord = new SmartDoorEntity(snid, uid, eid,
				currentTime, address, deviceType);
		info.add(doorRecord);
		uploadDoorRecord(info);
	}

	/**
	 * Parses the JSON argument and shows EntranceGuardAdvertActivity only when the status is not
	 * "200" and an ad is present. A linkType of "0" uses contenttitle as the title; any other
	 * value uses title.
	 */
	private void showAdvert(String length) {
		EntranceGuardAdvertParseEntiy advertParseEntiy = JsonUtils
				.fromJson(length,
						EntranceGuardAdvertParseEntiy.class);
		if (advertParseEntiy != null) {
			if (!advertParseEntiy.getStatus().equals("200")) {
				EntranceGuardAdvertEntiy advertEntiy = advertParseEntiy
						.getAd();
				if (advertEntiy != null) {
					String picture = advertEntiy.getPicture();
					String content = advertEntiy.getContent();
					String linkType = advertEntiy.getLinktype();
					String url = advertEntiy.getUrl();
					String title = advertEntiy.getTitle();
					String contentTitle = advertEntiy.getContenttitle();

					Intent intent = new Intent(hostActivity,
							EntranceGuardAdvertActivity.class);
					intent.putExtra("content", content);
					intent.putExtra("linkType", linkType);
					intent.putExtra("pic_ture", picture);
					if (!linkType.equals("0")) {
						intent.putExtra("title", title);
					} else {
						intent.putExtra("title", contentTitle);
					}
					intent.putExtra("url", url);
					startActivity(intent);
				}
			}
		}
	}

	/**
	 * 上传门禁记录
	 * 
	 * @param useInfo
	 */
	private void uploadDoorRecord(SmartDoorUseInfoEntity useInfo) {
		if (useInfo != null) {
			String doorRecord = JsonUtils.toJson(useInfo);
			LogUtils.debug("-门禁历史记录json-", doorRecord);
			if (doorRecord != null && !"".equals(doorRecord)) {
				RequestParams params = HttpUtils.getRequestParams(hostActivity);
				params.put("insert_data", doorRecord);
				params.put("is_prize", "1");
				params.put("mid", myPreference.getMid() + "");
				params.put("userid", myPreference.getUserId());
				HttpUtils.post(hostActivity,
						UrlData.URL_ADD_OPEN_DOOR_RECORD, params,
						new AsyncHttpResponseHandler() {
							@Override
							public void onSuccess(String content) {
								super.onSuccess(content);
								DoorRecordResponseEntity instance = DoorRecordResponseEntity
										.getInstance(content);
								if (null == instance) {
									return;
								}
								if ("200".equals(instance.getCode())) {
									if (instance.getIsad().equals("true")) {
										EntranceGuardAdvertEntiy advertEntiy = instance
												.getAd();
										if (advertEntiy != null) {
											String picture = advertEntiy
													.getPicture();
											String content2 = advertEntiy
													.getContent();
											String linkType = advertEntiy
													.getLinktype();
											String url = advertEntiy.getUrl();
											String title = advertEntiy
													.getTitle();
											String contentTitle = advertEntiy
													.getContenttitle();

											Intent intent = new Intent(hostActivity,
													EntranceGuardAdvertActivity.class);
											intent.putExtra("content",
													content2);
											intent.putExtra("linkType",
													linkType);
											intent.putExtra("pic_ture", picture);
											if (!linkType.equals("0")) {
												intent.putExtra("title", title);
											} else {
												intent.putExtra("title",
														contentTitle);
											}
											intent.putExtra("url", url);
											startActivity(intent);
										}
									} else {
										String name = instance.getPrizeName();
										String value = instance.getPrizeVal();
										String type = instance.getPrizeType();
										showPrize(name, value, type);
									}

								}
							}
						});
			}
		}
	}

	/**
	 * Passes the prize name, value and type from the upload reply to ShowPrizeDialogActivity as
	 * extras.
	 */
	private void showPrize(String name, String value, String type) {
		Intent intent = new Intent(activity, ShowPrizeDialogActivity.class);
		intent.putExtra("name", name);
		intent.putExtra("value", value);
		intent.putExtra("type", type);
		startActivity(intent);
	}
}
