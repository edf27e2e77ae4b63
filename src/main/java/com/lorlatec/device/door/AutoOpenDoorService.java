/*
 * Runs as a started Android service that watches classic Bluetooth discovery for door controllers,
 * matches them against a door list fetched from the server, connects to open them and uploads an
 * open record. onStart requests the list and registers DoorScanReceiver, and refreshTask restarts
 * discovery every scan interval. The receiver keeps devices named G1 or G3 above an RSSI threshold
 * and passes them to tryAutoOpen. tryAutoOpen picks matching list entries and calls connectDoor,
 * which uses a DoorGattClient for G1 snids and a BleSession for all others. A success callback or
 * a name-state broadcast leads to showUnlockSuccess, saveOpenRecord and uploadOpenRecord, and the
 * scanEnabled flag gates the scan results.
 */
package com.lorlatec.device.door;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;
import android.widget.Toast;

import com.lorlatec.R;
import com.lorlatec.app.home.ShowPrizeDialogActivity;
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.device.door.util.SoundPlayer;
import com.lorlatec.device.door.ble.BleUuidFormatter;
import com.lorlatec.device.door.ble.BluetoothLeServiceClass;
import com.lorlatec.device.door.entiy.EntranceGuardAdvertEntiy;
import com.lorlatec.device.door.entiy.SmartDoorEntity;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.device.door.entiy.SmartDoorUseInfoEntity;
import com.lorlatec.entity.DoorRecordResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.CountDown;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 门禁自动开门服务。
 *
 * <p>
 * 1、监听蓝牙，是否有指定门禁接近
 * </p>
 * <p>
 * 2、连接指定门禁，发送开门指令
 * </p>
 * <p>
 * 3、成功关闭蓝牙扫描，并记录开门记录
 * </p>
 */
public class AutoOpenDoorService extends Service implements BluetoothCallback {

    private static final String TAG = "AutoOpenDoorService";
    private static final int RETRY_LIMIT = 2;
    public static final String ACTION_DOOR_PREFIX = "ACTION_DOOR_";

    protected MyPreference preference = MyPreference.getInstance(this);
    /**
     * Created in initBluetooth only when an adapter exists, then handed to both DoorGattClient
     * instances by initConnectors. initBluetooth must run first, or those clients are built with
     * null.
     */
    private DoorHandler gattHelper;
    /**
     * 是否正在扫描
     */
    private boolean scanPaused;
    /**
     * 是否正在连接
     */
    private boolean connecting;
    /**
     * 是否自动开门
     */
    private boolean autoMode;
    /**
     * 最大rssi
     */
    private int maxRssiLevel;
    /**
     * 最小rssi
     */
    private int minRssiLevel;
    /**
     * Set in initBluetooth, but several methods (checkBluetoothEnabled, restartDiscovery,
     * BleSession.connect) fetch the default adapter again when it is still null.
     */
    private BluetoothAdapter bluetoothAdapter;
    /**
     * Loaded once in onCreate and played only from the successful name-state broadcast branch of
     * DoorScanReceiver.
     */
    private SoundPlayer soundPlayer;
    /**
     * 连接器
     */
    private DoorGattClient connector;
    /**
     * 待处理连接
     */
    private DoorGattClient standbyConnector;
    /**
     * A single receiver instance is registered for three filters. registerScanReceiver unregisters
     * the previous one before creating a new one, and onDestroy unregisters it.
     */
    private BroadcastReceiver scanReceiver;
    /**
     * 主handler
     */
    private Handler mainHandler = new Handler();
    /**
     * 扫描，定时采样刷新
     */
    private Runnable refreshTask = new Runnable() {
        // The next run is queued before discovery restarts, so the cycle keeps going whatever the
        // restart does. onStart removes pending runs before posting, which leaves only one loop.
        @Override
        public void run() {
            DoorDataManager.getInstance(AutoOpenDoorService.this);
            // The scan interval is taken as whole seconds and turned into milliseconds; for
            // example, an interval of 5 gives a 5000 ms delay before the next restart.
            mainHandler.postDelayed(refreshTask, Integer.valueOf(DoorDataManager.getScanInterval()) * 1000);
            restartDiscovery();
        }
    };
    /**
     * Posted only by the failure handler of requestSmartDoorInfo. onDestroy removes it along with
     * refreshTask.
     */
    private Runnable doorInfoRetryTask = new Runnable() {
        @Override
        public void run() {
            requestSmartDoorInfo();
        }
    };
    /**
     * Only startCountDown touches this. It cancels the old timer before making a new one, so at
     * most one countdown runs.
     */
    private CountDown countDownTimer;
    /**
     * Set by tryAutoOpen to the list entry it is about to connect to; when several entries match,
     * the last one examined stays.
     */
    private SmartDoorEntity currentDoor;
    private Vibrator vibrator;
    /**
     * Gates DoorScanReceiver, which clears it while a matched device is handled. restartDiscovery,
     * onStart, onOpenTimeout, onLinkLost and the resume tasks set it back to true.
     */
    private boolean scanEnabled = true;
    //扫描到的设备
    BluetoothDevice foundDevice;
    /**
     * 门禁列表
     */
    SmartDoorResponseEntity doorResponse;
    /**
     * Refreshed from doorResponse.getAuto_info on every tryAutoOpen call, so it always reflects
     * the latest successful list request.
     */
    ArrayList<SmartDoorEntity> doorList;

    /**
     * Signal strength of the last G1/G3 device seen, read from the EXTRA_RSSI short extra in dBm.
     */
    short rssi = 0;
    static public final String ACTION_ADDRESS_KEY = "ACTION_ADDRESS";
    /**
     * Created lazily on the first non-G1 connect and reused for later ones.
     */
    private BleSession bleSession;
    /**
     * Checked before a BLE connect; when true, the LE scan using scanCallback is stopped and the
     * flag cleared.
     */
    private boolean leScanRunning;

    /**
     * Static and replaced with a new instance on every BleSession.connect call. The GATT callbacks
     * and the writes all go through whichever instance is current.
     */
    static private BluetoothLeServiceClass bleService;
    /**
     * Created once, by the first BleSession.connect. Its handleMessage captures the entity and
     * address of that first call, so MSG_CONNECT is only sent right after creation, and later
     * connects call bleService directly.
     */
    private Handler bleHandler = null;
    /**
     * The only message code bleHandler handles; any other what value is ignored.
     */
    public static final int MSG_CONNECT = 1;

    /**
     * Compared with BluetoothGattCharacteristic UUID.toString(), which yields lowercase hex, so
     * these strings must stay lowercase for the matches in onServicesDiscovered.
     */
    public static String UUID_FFF1 = "0000fff1-0000-1000-8000-00805f9b34fb";
    public static String UUID_FFF2 = "0000fff2-0000-1000-8000-00805f9b34fb";
    public static String UUID_FFF3 = "0000fff3-0000-1000-8000-00805f9b34fb";
    public static String UUID_FFF4 = "0000fff4-0000-1000-8000-00805f9b34fb";
    public static String UUID_FFF5 = "0000fff5-0000-1000-8000-00805f9b34fb";
    public static String UUID_FFF6 = "0000fff6-0000-1000-8000-00805f9b34fb";
    public static String UUID_FFF7 = "0000fff7-0000-1000-8000-00805f9b34fb";
    public static String UUID_FFF8 = "0000fff8-0000-1000-8000-00805f9b34fb";
    public static String UUID_FFF9 = "0000fff9-0000-1000-8000-00805f9b34fb";

    /**
     * Of all the UUIDs here, only 2AF0 (notification) and 2AF1 (command write) are used after
     * discovery in this service.
     */
    public static String UUID_2AF1 = "00002af1-0000-1000-8000-00805f9b34fb";
    public static String UUID_2AF0 = "00002af0-0000-1000-8000-00805f9b34fb";

    /**
     * Static slots filled during service discovery. Only charAf0 and charAf1 are cleared before
     * each discovery, so the FFFx slots keep values from an earlier device when a later one lacks
     * those characteristics.
     */
    static BluetoothGattCharacteristic charFff1 = null;
    static BluetoothGattCharacteristic charFff2 = null;
    static BluetoothGattCharacteristic charFff3 = null;
    static BluetoothGattCharacteristic charFff4 = null;
    static BluetoothGattCharacteristic charFff5 = null;
    static BluetoothGattCharacteristic charFff6 = null;
    static BluetoothGattCharacteristic charFff7 = null;
    static BluetoothGattCharacteristic charFff8 = null;
    static BluetoothGattCharacteristic charFff9 = null;

    static BluetoothGattCharacteristic charAf1 = null;
    static BluetoothGattCharacteristic charAf0 = null;

    /**
     * Reset to 0 by both branches of connectDoor before each connection attempt.
     */
    private int connectRetries = 0;
    /**
     * doorSnid, doorAddress and doorEid are set by connectDoor just before connecting and read by
     * saveOpenRecord when the door reports an open, so they describe the most recent connection
     * target.
     */
    private String doorSnid = "";
    private String doorAddress = "";
    /**
     * Never reassigned in this service, so every uploaded record carries status "1".
     */
    private String doorStatus = "1";
    private String doorEid = "";

    // 关闭搜索 5 秒再继续。
    Handler scanHandler = new Handler();
    /**
     * Each run queues itself 5 seconds ahead, sets scanEnabled, then removes its own pending
     * callbacks. That cancels the repeat it just queued, so one post gives a single resume.
     */
    public Runnable scanResetTask = new Runnable() {
        public void run() {
            scanHandler.postDelayed(scanResetTask, 5000); //5 秒
            scanEnabled = true;
            /**开始或恢复搜索设备时调用*/
            LogUtils.debug("-开始或恢复搜索设备时调用-", "时间到,暂停了5秒");
            if (scanHandler != null) {
                scanHandler.removeCallbacks(scanResetTask);
            }
        }
    };

    boolean stateFlag = false;

    public AutoOpenDoorService() {

    }

    /**
     * Returns null, so the service can only be started and never bound.
     */
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        LogUtils.debug(TAG, "onCreate");
        // The audio resource is loaded here rather than per open, so repeated unlocks reuse one
        // player.
        soundPlayer = SoundPlayer.create(this, R.raw.door_open_audio);
    }

    /**
     * The default onStartCommand calls this method, so every start request runs it again. The door
     * list request is asynchronous, and receiver registration and the refresh loop start right
     * away.
     */
    @Override
    public void onStart(Intent intent, int startId) {
        try {
            // Both calls share one try block: an exception from requestSmartDoorInfo skips
            // initBluetooth, and the refresh loop is still posted below.
            requestSmartDoorInfo();
            initBluetooth();
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.debug(TAG, "onStart");
        scanEnabled = true;
        // Removing before posting keeps exactly one refresh loop when the service is started
        // several times.
        mainHandler.removeCallbacks(refreshTask);
        mainHandler.post(refreshTask);
    }

    @Override
    public void onDestroy() {
        LogUtils.debug(TAG, "onDestroy");
        scanEnabled = true;
        unregisterReceiver(scanReceiver);
        // Only the two main-handler tasks are removed here. Tasks queued on scanHandler and any
        // running countdown are left as they are.
        if (mainHandler != null) {
            mainHandler.removeCallbacks(refreshTask);
            mainHandler.removeCallbacks(doorInfoRetryTask);
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags,
                              int startId) {
        /**启动服务是调用一次*/
        LogUtils.debug("-run-", "onStartCommand()");
        flags = Service.START_STICKY;
        // The superclass implementation is what calls onStart, where the work of each start
        // begins.
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * 重新启动搜索服务.
     */
    private void restartDiscovery() {
        // Cancels any running inquiry and starts a new one, so each refresh interval begins a
        // fresh discovery. Results arrive later as ACTION_FOUND broadcasts to DoorScanReceiver. On
        // an exception, it fetches the default adapter and tries once more outside the try.
        try {
            if (bluetoothAdapter != null) {
                if (bluetoothAdapter.isDiscovering()) {
                    bluetoothAdapter.cancelDiscovery();
                }
                // Re-arming the gate every cycle means a device can be handled again even if an
                // earlier attempt left scanEnabled false.
                scanEnabled = true;
                bluetoothAdapter.startDiscovery();
            }
        } catch (Exception e) {
            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }
            scanEnabled = true;
            bluetoothAdapter.startDiscovery();
        }
    }

    /**
     * 获取后台门禁数据
     */
    private void requestSmartDoorInfo() {
        // Without a network it only shows a toast and schedules no retry; retries come only from
        // HTTP failures. With a network but a missing or blank user id, nothing is requested.
        if (NetworkUtils2.isNetworkAvailable(this)) {// 如果有网，请求门禁列表

            if (preference.getUserId() != null && !"".equals(preference.getUserId().trim())) {
                String url = UrlData.NEW_URL_SMART_DOOR;
                RequestParams params = HttpUtils.createParams(this);
                params.put("userid", preference.getUserId());
                // Sent as the literal "1", alongside the user id and the common parameters from
                // HttpUtils.createParams.
                params.put("homepage", "1");
                HttpUtils.request(this, url, params,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                // Status "0" and "202" both keep the parsed response. Any other
                                // status, or content that does not parse, sets doorResponse to
                                // null, and tryAutoOpen then does nothing until a later request
                                // succeeds.
                                SmartDoorResponseEntity response = SmartDoorResponseEntity
                                        .getInstance(content);
                                if (response != null
                                        && "0".equals(response.getStatus())) {
                                    doorResponse = response;
                                } else {
                                    // TODO：处理错误
                                    if (response != null
                                            && "202".equals(response.getStatus())) {
                                        doorResponse = response;
                                    } else {
                                        doorResponse = null;
                                    }
                                }
                            }

                            ;

                            @Override
                            public void onFailure(Throwable error, String content) {
                                super.onFailure(error, content);
                                // Every failure sends the request again after the scan interval.
                                mainHandler.removeCallbacks(doorInfoRetryTask);
                                // Same pattern as refreshTask: the retry delay is the scan
                                // interval converted from seconds to milliseconds.
                                DoorDataManager.getInstance(AutoOpenDoorService.this);
                                mainHandler.postDelayed(doorInfoRetryTask,
                                        Integer.valueOf(DoorDataManager.getScanInterval()) * 1000);
                            }
                        });
            }
        } else {
            ToastUtils.showResource(this, R.string.network_is_disabled);
        }
    }

    /**
     * With no adapter it only shows a toast, leaving gattHelper null and no receiver registered.
     * Otherwise each call builds a new DoorHandler and re-registers the scan receiver.
     */
    public void initBluetooth() throws Exception {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            ToastUtils.showMessage(this, "该设备不支持蓝牙功能");
        } else {
            gattHelper = new DoorHandler(this, this);
            registerScanReceiver();
        }
    }

    private void registerScanReceiver() {
        // 登记Receiver，用于监听指定蓝牙设备。
        if (scanReceiver != null) {
            // Unregistering the previous instance first stops repeated onStart calls from stacking
            // receivers that would each handle every broadcast.
            unregisterReceiver(scanReceiver);
        }
        scanReceiver = new DoorScanReceiver();
        // ACTION_FOUND feeds the auto-open path. DoorScanReceiver has no branch for
        // ACTION_DISCOVERY_FINISHED, so that broadcast matches neither check in onReceive.
        IntentFilter receiverFilter = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        this.registerReceiver(scanReceiver, receiverFilter);

        receiverFilter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        this.registerReceiver(scanReceiver, receiverFilter);

        // 蓝牙名称配置改变
        IntentFilter filter = new IntentFilter(
                "ACTION_NAME_STATE_SERVICE"
        );
        // On Android 13 and later, the app-defined action is registered with
        // RECEIVER_NOT_EXPORTED, so only broadcasts from this app reach it. Older versions use the
        // plain overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(scanReceiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(scanReceiver, filter);
        }

    }

    /**
     * 自动开门
     *
     * @param dev
     */
    public void tryAutoOpen(BluetoothDevice dev) throws Exception {
        // Calls checkBluetoothEnabled first, so the connectors and vibrator exist when the adapter
        // is on. Every matching entry in the list that has not expired calls connectDoor, so two
        // entries with the same snid connect twice.
        checkBluetoothEnabled();
        if (dev != null && doorResponse != null) {
            doorList = doorResponse.getAuto_info();
            if (doorList != null) {
                for (int i = 0; i < doorList.size(); i++) {
                    /**判断蓝牙设备的名称是否是门禁的Snid,如果是那么进行自动开门方法*/
                    if (dev.getName().equals(doorList.get(i).getSnid()) && doorList.get(i).getAuto().equals("1")) {

                        // end_time is compared in whole seconds since the epoch ("0": 长期有效). An
                        // expired match returns from the method, so entries later in the list are
                        // not checked on this scan.
                        if (!"0".equals(doorList.get(i).getEnd_time())
                                && System.currentTimeMillis() / 1000 > Long.parseLong(doorList.get(i).getEnd_time())) {
                            return;
                        }
                        // Recorded before connecting so the chosen entry stays available after the
                        // loop.
                        currentDoor = doorList.get(i);

                        LogUtils.debug("-连接目标门禁-", "name：" + doorList.get(i).getSnid() + " address："
                                + dev.getAddress());
                        connectDoor(doorList.get(i),dev.getAddress());
                    }
                }
            }
        }
    }

    /**
     * 开始扫描
     */
    private void startSearch() {
        if (bluetoothAdapter.isEnabled()) {
            bluetoothAdapter.startDiscovery();
            ToastUtils.showMessage(this, "正在搜索设备");
        }
    }

    /**
     * Branches on the list entry's snid prefix, not on the device name. Snids starting with G1 use
     * the classic DoorGattClient, and all others go through BleSession.
     */
    private void connectDoor(SmartDoorEntity smartDoorEntity, String address) {
        if (smartDoorEntity.getSnid().startsWith("G1")) {
            LogUtils.debug("----", "-连接旧设备-");
            checkBluetoothEnabled();
            //修复部分设备mac地址不正确的情况
            if (address.startsWith("1E:04")) {
                // For example, "1E:04:AA:BB:CC:DD" becomes "1E:03" plus ":AA:BB:CC:DD", which is
                // "1E:03:AA:BB:CC:DD". substring(5) keeps everything from the colon after the
                // second octet.
                address = "1E:03" + address.substring(5);
            }
            // getRemoteDevice throws IllegalArgumentException for an address that is not in valid
            // MAC format.
            BluetoothDevice device = bluetoothAdapter.getRemoteDevice(address);
            // These fields are stored before connecting so that saveOpenRecord reports this door
            // once it opens.
            this.doorAddress = address;
            this.doorSnid = smartDoorEntity.getSnid();
            this.doorEid = smartDoorEntity.getEid();
            this.connectRetries = 0;
            connector.connect(device);
        } else {
            LogUtils.debug("----", "-连接新设备-");
            this.doorAddress = address;
            this.doorSnid = smartDoorEntity.getSnid();
            this.doorEid = smartDoorEntity.getEid();
            this.connectRetries = 0;
            if (bleSession == null) {
                bleSession = new BleSession();
            }
            // Must be read before bleSession.connect, because that call assigns bleHandler when it
            // is still null.
            boolean handlerCreated = bleHandler == null;
            bleSession.connect(smartDoorEntity, address);
            ToastUtils.showMessage(this, "正在连接设备中...");
            Message m = new Message();
            m.what = MSG_CONNECT;
            // Sent only after the bleSession.connect call that creates bleHandler; later calls
            // connect directly.
            if (handlerCreated) {
                bleHandler.sendMessage(m);
            }
        }
    }

    /**
     * Fetches the default adapter when none is cached, without checking that one exists. When
     * Bluetooth is off it only logs; when it is on, it creates the connectors.
     */
    private void checkBluetoothEnabled() {
        if (bluetoothAdapter == null) {
            bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            //不做支不支持蓝牙检查，只处理蓝牙未打开
        }

        if (!bluetoothAdapter.isEnabled()) {
            LogUtils.debug("-蓝牙未打开-", "checkBluetoothIsOpen()");
        } else {
            initConnectors();
            disconnectIfDisabled();
        }
    }

    private void initConnectors() {
        if (connector == null) {
            // The vibrator is assigned only here, and showUnlockSuccess relies on it. Every
            // connect path passes through tryAutoOpen, which runs this check first.
            vibrator = (Vibrator) this.getSystemService(VIBRATOR_SERVICE);
            connector = new DoorGattClient(this, gattHelper);
            standbyConnector = new DoorGattClient(this, gattHelper);
        }
    }

    /**
     * Acts only when connector exists, the adapter is off and the connector reports state 0.
     */
    private void disconnectIfDisabled() {
        if (connector != null && !bluetoothAdapter.isEnabled()) {
            if (connector.getState() == 0) {
                connector.disconnect();
            }
        }
    }

    /**
     * 上传开门记录
     *
     * @param entity
     */
    private void uploadOpenRecord(final SmartDoorUseInfoEntity entity) {
        // Serialises the record to JSON and posts it with is_prize "1", mid and userid. On a
        // response code of "200", it may launch an advert or prize screen, limited by a per-day
        // count kept in preferences.
        if (entity != null) {
            String json = JsonUtils.toJson(entity);
            LogUtils.debug("-门禁历史记录json-", json);
            if (json != null && !"".equals(json)) {
                String url = UrlData.URL_ADD_OPEN_DOOR_RECORD;
                RequestParams params = HttpUtils.createParams(this);
                params.put("insert_data", json);
                params.put("is_prize", "1");
                params.put("mid", preference.getMid() + "");
                params.put("userid", preference.getUserId());
                HttpUtils.request(this, url, params,
                        new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(String content) {
                                super.onSuccess(content);
                                DoorRecordResponseEntity response = DoorRecordResponseEntity
                                        .getInstance(content);
                                LogUtils.debug("-门禁记录上传成功-", "门禁记录上传成功");
                                if (response != null
                                        && "200".equals(response.getCode())) {
                                    // 已保存过广告弹出时间
                                    if (preference.getLastAdTime() != 0) {
                                        Date todayDate = new Date(
                                                System.currentTimeMillis());
                                        Date lastTime = new Date(
                                                preference.getLastAdTime());
                                        LogUtils.debug("-是否是同一天-", isSameDay(
                                                todayDate, lastTime)
                                                + "");
                                        LogUtils.debug("-广告弹出次数-",
                                                preference.getAdCount() + "");
                                        // 是同一天，先获取弹出广告次数，再判断次数含义总数，没超过总数弹出广告.不同一天，保存第一次弹出广告和时间。
                                        if (isSameDay(todayDate, lastTime)) {
                                            if (preference.getAdCount() > 3) {
                                                // 不弹出广告
                                                return;
                                            }

                                        } else {
                                            preference.setAdCount(1);
                                        }
                                    }
                                    // 如果isad ==true 执行广告，反之执行礼品
                                    if (response.getIsad().equals("true")) {
                                        EntranceGuardAdvertEntiy advertEntity = response
                                                .getAd();
                                        // Returning here also skips updating the last ad time and
                                        // count at the end.
                                        if (advertEntity == null) {
                                            return;
                                        }
                                        // 拿到实体类
                                        String pictureUrl = advertEntity
                                                .getPicture();
                                        String content2 = advertEntity
                                                .getContent();
                                        String linktype = advertEntity
                                                .getLinktype();
                                        String url = advertEntity.getUrl();
                                        String title = advertEntity.getTitle();
                                        String contenttitle = advertEntity
                                                .getContenttitle();
                                        Intent intent = new Intent(AutoOpenDoorService.this, EntranceGuardAdvertActivity.class);
                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        intent.putExtra("content", content2);
                                        intent.putExtra("linkType", linktype);
                                        intent.putExtra("pic_ture", pictureUrl);
                                        // A link type of "0" uses the content title; any other
                                        // type uses the plain title.
                                        intent.putExtra("title", (linktype.equals("0") ? contenttitle : title));
                                        intent.putExtra("url", url);
                                        startActivity(intent);

                                    } else {
                                        // 领取中奖礼品
                                        String prizeName = response
                                                .getPrizeName();
                                        String prizeVal = response
                                                .getPrizeVal();
                                        String prizeType = response
                                                .getPrizeType();
                                        showPrizeDialog(prizeName, prizeVal,
                                                prizeType);
                                    }
                                    //保存广告弹出的时间和次数。
                                    preference.setLastAdTime(System
                                            .currentTimeMillis());
                                    preference.setAdCount(preference
                                            .getAdCount() + 1);
                                }
                            }
                        });
            }
        }
    }

    /**
     * 判断两个时间是不是同一天
     *
     * @param date1
     * @param date2
     * @return
     */
    public static boolean isSameDay(Date date1, Date date2) {
        // Compares year, month and day of month in the default time zone, so, for example, 23:59
        // and 00:01 of the next day give false.
        Calendar cal1 = Calendar.getInstance();
        cal1.setTime(date1);
        Calendar cal2 = Calendar.getInstance();
        cal2.setTime(date2);
        if (cal1.get(Calendar.YEAR) != cal2.get(Calendar.YEAR)) {
            return false;
        }
        if (cal1.get(Calendar.MONTH) != cal2.get(Calendar.MONTH)) {
            return false;
        }
        if (cal1.get(Calendar.DAY_OF_MONTH) != cal2
                .get(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        return true;
    }

    /**
     * The order of the arguments does not matter, and integer division truncates to whole minutes.
     * A difference of 179999 ms gives 2 (true), while 180000 ms gives 3 (false).
     */
    public static boolean isWithinTwoMinutes(long t1, long t2) {
        long diff;
        if (t1 > t2) {
            // t1比t2大
            diff = (t1 - t2) / (1000 * 60);
        } else {
            // t2比t1大
            diff = (t2 - t1) / (1000 * 60);
        }
        if (diff <= 2) {
            return true;
        }
        return false;
    }

    /**
     * 显示中奖对话框
     *
     * @param prizeName
     * @param prizeVal
     * @param prizeType
     */
    private void showPrizeDialog(String prizeName, String prizeVal,
                                 String prizeType) {
        // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a Service
        // context, which has no task of its own.
        Intent intent = new Intent(this, ShowPrizeDialogActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("name", prizeName);
        intent.putExtra("value", prizeVal);
        intent.putExtra("type", prizeType);
        startActivity(intent);
    }

    /**
     * Builds one record with the timestamp in whole seconds as a string. The value passed in the
     * mid position is the user id from preferences.
     */
    private void saveOpenRecord() {
        SmartDoorUseInfoEntity entity = new SmartDoorUseInfoEntity();
        String today = "" + (System.currentTimeMillis() / 1000);
        String mid = preference.getUserId();

        LogUtils.debug("门禁记录已上传  ", "-snid-" + doorSnid + "-address-" + doorAddress);
        entity.add(new SmartDoorEntity(doorSnid, mid, doorEid, today,
                doorAddress, doorStatus));
        uploadOpenRecord(entity);
    }

    /**
     * Stops any running discovery. Unlike cancelDiscovery below, it also resets scanPaused.
     */
    @Override
    public void stopScan() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            scanPaused = false;
        }
    }

    /**
     * Status text from the callback is ignored.
     */
    @Override
    public void onStatusText(String text) {
    }

    @Override
    public void cancelDiscovery() {
        if (bluetoothAdapter != null) {
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
        }
    }

    /**
     * Only re-arms scanning so the next discovery can try the door again; nothing is shown to the
     * user.
     */
    @Override
    public void onOpenTimeout() {
        LogUtils.debug("开门超时请重试", "-onErrorConnected()-");
        scanEnabled = true;
    }

    /**
     * Unlock success reported through the callback goes through the same path as the name-state
     * broadcast.
     */
    @Override
    public void onUnlocked() {
        showUnlockSuccess();
    }

    /**
     * Each call shows a toast, vibrates for 200 ms, increments the stored open count and uploads
     * one open record for the door in the door fields.
     */
    public void showUnlockSuccess() {
        ToastUtils.showMessage(this, "开门成功", 0);
        vibrator.vibrate(200);//震动200毫秒
        // 保存开门次数
        preference.setOpenCount(preference.getOpenCount() + 1);
        saveOpenRecord();
    }

    /**
     * The timeout is in milliseconds; for example, 5000 resumes after five seconds and logs "5" as
     * the paused seconds.
     */
    private void scheduleScanResume(int timeout) {
        scanHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                scanEnabled = true;
                LogUtils.debug("-开始或恢复搜索设备时调用-", "时间到,暂停了" + (timeout / 1000) + "秒");
            }
        }, timeout);
    }

    /**
     * Cancels discovery and re-arms scanning, so the next refresh cycle can pick the door up
     * again.
     */
    @Override
    public void onLinkLost() {
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
        }
        /**设备自动断开连接*/
        LogUtils.debug("-设备自动断开连接了-", "onConnectLost()");
        scanEnabled = true;
    }

    /**
     * Handles found devices and the name-state result. It is registered for three actions, but it
     * acts only on ACTION_FOUND and "ACTION_NAME_STATE_SERVICE".
     */
    private class DoorScanReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            // TODO 考虑多次扫描的问题。
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                foundDevice = intent
                        .getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                String btName = foundDevice.getName();
                String address = foundDevice.getAddress();
                if (btName != null) {
                    if (btName.startsWith("G1") || btName.startsWith("G3")) {
                        rssi = intent.getExtras().getShort(
                                BluetoothDevice.EXTRA_RSSI);
                        try {
                            // 过滤信号强度
                            int signal = rssi + 100;
                            DoorDataManager.getInstance(context);
                            if (signal > (100 - Integer.valueOf(DoorDataManager
                                    .getRssiThreshold()))) {
                                LogUtils.debug("-isAutoOpen-", scanEnabled + "");
                                if (scanEnabled) {
                                    // 暂停扫描，直到连接结束或超时。
                                    scanEnabled = false;
                                    // Discovery is cancelled before connecting, since an ongoing
                                    // inquiry competes with the connection for the radio.
                                    if (bluetoothAdapter.isDiscovering()) {
                                        bluetoothAdapter.cancelDiscovery();
                                    }
                                    LogUtils.debug("----过滤后蓝牙设备----", "----btName = " + btName
                                            + " address = "
                                            + foundDevice.getAddress()
                                            + " rssi = " + rssi);
                                    LogUtils.debug("-执行自动开门-", "autoOpenDoor");

                                    tryAutoOpen(foundDevice);
                                    // Set back as soon as tryAutoOpen returns, whatever the
                                    // connection outcome. If tryAutoOpen throws, this line is
                                    // skipped, and the flag stays false until restartDiscovery
                                    // sets it on the next cycle.
                                    scanEnabled = true;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else if (action.equals("ACTION_NAME_STATE_SERVICE")) {
                /**设备名称配置成功*/
                boolean isName_OK = intent
                        .getBooleanExtra("ACTION_NAME_STATE_SERVICE",
                                false);
                // While the sound is playing, a repeated true broadcast is ignored, so one open is
                // not recorded twice. A false extra, or a missing one, shows the timeout toast.
                if (isName_OK) {
                    if (!soundPlayer.isPlaying()) {
                        if (DoorDataManager.getInstance(context).isSoundEnabled()) {
                            soundPlayer.play();
                        }
                        showUnlockSuccess();
                    }
                } else {
                    ToastUtils.showMessage(context, "开门超时请重试", 0);
                }
            }
        }
    }

    /**
     * Cancels any earlier countdown, then ticks every second. When it finishes, it resets the
     * stored open count to 0 and posts refreshTask for an immediate discovery restart.
     */
    private void startCountDown(long ttl) {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }

        countDownTimer = new CountDown(ttl, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
            }

            @Override
            public void onFinish() {
                LogUtils.debug("", "倒计时时间到");
                preference.setOpenCount(0);
                mainHandler.post(refreshTask);
            }
        };
        countDownTimer.start();
    }


    /**
     * Handles connections to doors whose snid does not start with G1. It connects through
     * BluetoothLeServiceClass, finds characteristics after service discovery, enables notification
     * on 2AF0 and writes a fixed command to 2AF1.
     */
    class BleSession {

        private BluetoothLeServiceClass.GattEventListener gattCallback = new BluetoothLeServiceClass.GattEventListener() {

            @Override
            public void onServicesDiscovered(BluetoothGatt mBLEGatt) {
                // Reads the service list from the static bleService rather than from the gatt
                // argument passed in.
                BleSession.this.onServicesDiscovered(bleService.getSupportedGattServices());
            }
        };


        BluetoothLeServiceClass.ConnectListener connectCallback = new BluetoothLeServiceClass.ConnectListener() {

            /**连接设备监听*/
            @Override
            public void onConnectEvent() {
                // Every connect event reported through this listener disconnects the session.
                BleSession.this.disconnect();
            }
        };

        /**
         * Used only as the key for stopLeScan; scan results are not acted on.
         */
        private BluetoothAdapter.LeScanCallback scanCallback = new BluetoothAdapter.LeScanCallback() {
            @Override
            public void onLeScan(BluetoothDevice device, int rssi,
                                 byte[] scanRecord) {
                final String bleName = device.getName();
                if (bleName != null) {
                    if (!bleName.startsWith("G")) {
                    }
                }
            }
        };

        /**
         * A device without BLE only gets a toast and execution carries on. The adapter is enabled,
         * and each call builds and initialises a new bleService and attaches both listeners before
         * connecting.
         */
        public void connect(SmartDoorEntity mCurrentDevice, String address) {

            if (!getPackageManager().hasSystemFeature(
                    PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(AutoOpenDoorService.this,
                        R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            } else {
                Log.i(TAG, "initialize Bluetooth, has BLE system");
            }

            if (bluetoothAdapter == null) {
                bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
            }

            if (bluetoothAdapter == null) {
                Toast.makeText(AutoOpenDoorService.this,
                        R.string.error_bluetooth_not_supported,
                        Toast.LENGTH_SHORT).show();
            } else {
                Log.i(TAG, "mBluetoothAdapter = " + bluetoothAdapter);
                // enable() only starts turning the radio on and returns before the adapter is
                // actually ready.
                bluetoothAdapter.enable();
                Log.i(TAG, "mBluetoothAdapter.enable");
                bleService = new BluetoothLeServiceClass(AutoOpenDoorService.this);
                if (!bleService.initialize()) {
                    Log.e(TAG, "Unable to initialize Bluetooth");
                }

                Log.i(TAG, "mBLE = e" + bleService);
                bleService.setGattEventListener(gattCallback);
                bleService.setConnectListener(connectCallback);

                // The first call creates the handler, and connectDoor then sends MSG_CONNECT.
                // Every later call connects directly in the else branch with its own arguments.
                if (bleHandler == null) {
                    bleHandler = new Handler() {
                        public void handleMessage(android.os.Message msg) {
                            if (msg.what == MSG_CONNECT) {
                                if (mCurrentDevice != null) {
                                    if (leScanRunning) {
                                        bluetoothAdapter.stopLeScan(scanCallback);
                                        leScanRunning = false;
                                    }

                                    // The result is only logged; a false return leaves no retry.
                                    boolean bRet = bleService.connect(address);
                                    Log.e(TAG, "connect bRet = " + bRet);
                                }
                            }
                        }
                    };
                } else {
                    if (mCurrentDevice != null) {
                        if (leScanRunning) {
                            bluetoothAdapter.stopLeScan(scanCallback);
                            leScanRunning = false;
                        }

                        boolean bRet = bleService.connect(address);
                        Log.e(TAG, "connect bRet = " + bRet);
                    }
                }
            }

        }

        /**
         * Logs every service, characteristic and descriptor, and stores the characteristics whose
         * UUIDs match the constants. It then asks for notifications on 2AF0 and writes the command
         * to 2AF1, in that order. A null service list does nothing.
         */
        private void onServicesDiscovered(List<BluetoothGattService> services) {
            if (services != null) {
                // Cleared first, so a door without 2AF0 or 2AF1 cannot reuse the characteristics
                // of an earlier door.
                charAf0 = null;
                charAf1 = null;
                for (BluetoothGattService gattService : services) {
                    Log.w(TAG,
                            "-->service type:"
                                    + BleUuidFormatter.serviceTypeText(gattService
                                    .getType()));
                    Log.w(TAG,
                            "-->includedServices size:"
                                    + gattService.getIncludedServices()
                                    .size());
                    Log.w(TAG, "-->service uuid:" + gattService.getUuid());

                    List<BluetoothGattCharacteristic> gattCharacteristics = gattService
                            .getCharacteristics();

                    for (BluetoothGattCharacteristic gattCharacteristic : gattCharacteristics) {
                        Log.w(TAG,
                                "---->char uuid:" + gattCharacteristic.getUuid());

                        int permission = gattCharacteristic.getPermissions();
                        Log.w(TAG,
                                "---->char permission:"
                                        + BleUuidFormatter
                                        .charPermissionText(permission));

                        int property = gattCharacteristic.getProperties();
                        Log.w(TAG,
                                "---->char property:"
                                        + BleUuidFormatter.charPropertyText(property));

                        // The value is whatever is cached locally and is often null before any
                        // read. new String uses the platform default charset.
                        byte[] data = gattCharacteristic.getValue();
                        if (data != null && data.length > 0) {
                            Log.w(TAG, "---->char value:" + new String(data));
                        }

                        if (gattCharacteristic.getUuid().toString().equals(UUID_FFF1)) {
                            charFff1 = gattCharacteristic;
                        }
                        if (gattCharacteristic.getUuid().toString().equals(UUID_FFF2)) {
                            charFff2 = gattCharacteristic;
                        }
                        if (gattCharacteristic.getUuid().toString().equals(UUID_FFF3)) {
                            charFff3 = gattCharacteristic;
                        }
                        if (gattCharacteristic.getUuid().toString().equals(UUID_FFF4)) {
                            charFff4 = gattCharacteristic;
                        }
                        if (gattCharacteristic.getUuid().toString().equals(UUID_FFF5)) {
                            charFff5 = gattCharacteristic;
                        }
                        if (gattCharacteristic.getUuid().toString().equals(UUID_FFF6)) {
                            charFff6 = gattCharacteristic;
                        }
                        if (gattCharacteristic.getUuid().toString().equals(UUID_FFF7)) {
                            charFff7 = gattCharacteristic;
                        }
                        if (gattCharacteristic.getUuid().toString().equals(UUID_FFF8)) {
                            charFff8 = gattCharacteristic;
                        }
                        if (gattCharacteristic.getUuid().toString().equals(UUID_FFF9)) {
                            charFff9 = gattCharacteristic;
                        }

                        if (gattCharacteristic.getUuid().toString().equals(UUID_2AF1)) {
                            charAf1 = gattCharacteristic;
                        }
                        if (gattCharacteristic.getUuid().toString().equals(UUID_2AF0)) {
                            charAf0 = gattCharacteristic;
                        }

                        List<BluetoothGattDescriptor> gattDescriptors = gattCharacteristic
                                .getDescriptors();
                        for (BluetoothGattDescriptor gattDescriptor : gattDescriptors) {
                            Log.w(TAG,
                                    "-------->desc uuid:"
                                            + gattDescriptor.getUuid());
                            int descPermission = gattDescriptor
                                    .getPermissions();
                            Log.w(TAG,
                                    "-------->desc permission:"
                                            + BleUuidFormatter
                                            .descPermissionText(descPermission));

                            byte[] desData = gattDescriptor.getValue();
                            if (desData != null && desData.length > 0) {
                                Log.w(TAG, "-------->desc value:" + new String(desData));
                            }
                        }
                    }
                }

                // Notification on 2AF0 is requested before the command is written to 2AF1.
                bleService.setCharacteristicNotification(charAf0, true);
                enableNotifications();
            }
        }


        /**
         * Writes a fixed five-byte command to charAf1; nothing is sent when 2AF1 was not found.
         */
        private void enableNotifications() {
            byte[] data = new byte[]{-2, 2, 102, 23, 10};
            writeCharacteristic(charAf1, data);
        }

        /**
         * Sets the value on the characteristic and asks the current bleService to write it. A null
         * characteristic is skipped silently.
         */
        public void writeCharacteristic(BluetoothGattCharacteristic characteristic, byte[] data) {
            Log.e(TAG, "writeCharX = " + characteristic);
            if (characteristic != null) {
                characteristic.setValue(data);
                bleService.writeCharacteristic(characteristic);
            }

        }

        /**
         * Delegates to whichever static bleService instance the most recent connect created.
         */
        public void disconnect() {
            bleService.disconnect();

        }

    }
}
