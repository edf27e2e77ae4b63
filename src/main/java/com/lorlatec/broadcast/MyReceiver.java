/*
 * Receives JPush broadcasts and turns each one into an in-app broadcast, a system notification, a
 * confirm dialog or a direct activity launch. onReceive first stores the context, preferences and
 * application in fields that every helper reads, then branches on the intent action. A custom
 * message optionally plays a sound, goes through the chat handler, then the tag switch, and
 * finally triggers a message-center refresh request. A received notification may forward
 * customer-service chat unread data, and an opened notification routes to a screen chosen by the
 * nested pjson "type" and "tag" fields. All notification helpers share one lazily built builder
 * and one notification id, and any exception ends handling of that broadcast and is only printed.
 */
package com.lorlatec.broadcast;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import cn.jpush.android.api.JPushInterface;

import com.lorlatec.R;
import com.lorlatec.app.BillDetailActivity;
import com.lorlatec.app.ChoiceEstateActivity;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.CommunityStewardWebViewActivity;
import com.lorlatec.app.ConversationListActivity;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.FrameActivity;
import com.lorlatec.app.IntegralAuctionActivity;
import com.lorlatec.app.IntegralAuctionDetailActivity;
import com.lorlatec.app.MessageDispatchActivity;
import com.lorlatec.app.NotiFicationDetailNewActivity;
import com.lorlatec.app.OnlineConsultationActivity;
import com.lorlatec.app.OnlineRepairsListActivity;
import com.lorlatec.app.PostDetailActivity;
import com.lorlatec.app.WelcomeActivity;
import com.lorlatec.app.home.ContactPropertyActivity;
import com.lorlatec.app.home.HourlyServiceAppointment2Activity;
import com.lorlatec.app.home.RepairsRecordDetailActivity;
import com.lorlatec.app.home.WelfareListActivity;
import com.lorlatec.app.lifeSteward.LifeStewardOrderDetailsActivity;
import com.lorlatec.app.mine.MessageCenterActivity;
import com.lorlatec.app.neighbor.ActivityDetailActivity;
import com.lorlatec.app.order.ServiceOrderDetailActivity;
import com.lorlatec.app.selfget.SellVegetableWebViewActivity;
import com.lorlatec.app.shopping.WebViewActivity;
import com.lorlatec.device.door.AutoOpenDoorService;
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.device.door.util.SoundPlayer;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.ActivityStack;
import com.lorlatec.utils.AppStateUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.Logger;
import com.lorlatec.utils.LoggerFactory;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.widget.dialog.ConfirmDialog;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Set;

/**
 * 自定义接收器
 */
@Deprecated
public class MyReceiver extends BroadcastReceiver {
    /**
     * Tag codes are matched against the "tag" string inside the nested pjson object, and the same
     * code can mean different things in handleCustomPush, openNotificationTarget and
     * startActivityFromPush.
     */
    public static final String TAG_HOURLY_APPOINTMENT = "0";
    public static final String TYPE_PRIVATE_CHAT = "7";
    public static final String TYPE_NEIGHBOR_CHAT = "8";
    public static final String PUSH_TAG_100 = "100";
    public static final String TAG_SERVICE_ORDER = "101";
    public static final String TAG_ORDER_PUSH = "102";
    public static final String TAG_ORDER_REASSIGN = "103";
    public static final String TAG_HOME_REFRESH = "105";
    public static final String TAG_REPAIR_RECORD = "106";
    public static final String TAG_REPAIR_UPDATE = "108";
    /**
     * TAG_SPECIAL_DETAILS has the same value, 203, as TAG_ORDER_MESSAGE, and TAG_TODAY_WILL_ROB
     * has the same value, 201, as TAG_STEWARD_PAGE. Which meaning applies depends only on which
     * switch or comparison reads the tag.
     */
    public static final String TAG_SPECIAL_DETAILS = "203";
    public static final String TAG_TODAY_WILL_ROB = "201";//今日必抢
    public static final String TAG_GOOD_DETAILS = "202";
    public static final String TAG_WEB_AD = "112";
    public static final String TAG_COLLECTION = "113";
    /**
     * Because each pair holds the same string, a push with tag 203 goes to the order-message
     * branch in handleCustomPush but to special details when the notification is opened with type
     * 1.
     */
    public static final String TAG_STEWARD_PAGE = "201", TAG_ORDER_MESSAGE = "203", TAG_GENERAL_NOTICE = "204", TAG_STEWARD_NOTICE = "205";
    public static final String TAG_VEGETABLE_1 = "301", TAG_VEGETABLE_2 = "302", TAG_VEGETABLE_3 = "303", TAG_VEGETABLE_4 = "304", TAG_VEGETABLE_5 = "305", TAG_VEGETABLE_6 = "306";
    public static final String TAG_NEAR_ORDER = "307";
    public static final String TAG_ACCEPTANCE_ORDER = "308";
    public static final String TAG_OPEN_HOME = "123";
    public static final String TAG_MESSAGE_CENTER = "310";//消息中心通知
    private static final String TAG_CONVERSATION = "4";
    private static final String TAG_NEIGHBOR_OFFICIAL = "11";
    private static final String TAG_AUCTION = "14"; // 拍卖
    private static final String TAG_NOTIFICATION_DETAIL = "18";
    private static final String TAG_NEIGHBOR_OWNER = "19";
    private static final String TAG_NEIGHBOR_EXTERNAL = "20";
    private static final String TAG_ACTIVITY_DETAIL = "23";
    private static final String TAG_CONTACT_PROPERTY = "33";
    private static final String TAG_ONLINE_REPAIRS = "34";
    private static final String TAG_BILL_DETAIL = "38";
    private static final String TAG_ONLINE_CONSULTATION = "94";
    private static final String TAG_POST_DETAIL = "97";
    private static final String TAG_OFFICIAL_POST = "98";
    private static final String TAG_WELFARE = "99";
    private static final String TAG_WELFARE_ACTIVITY = "104";

    private Logger logger = LoggerFactory.getLogger();

    private MyPreference preference;
    /**
     * Set again at the start of every onReceive, and all helpers use it to start activities, send
     * broadcasts and build notifications. A helper called before onReceive assigns it would have
     * no context to use.
     */
    private Context context;

    /**
     * Fallback title and text, restored only when reading the push extras throws. Each custom
     * message and each tagged push overwrites them with the JPush title and message, which may be
     * null.
     */
    private String title = "邻家社区";
    private String message = "您有新消息";
    /**
     * A fixed id, so every notify call from this receiver replaces the notification it showed
     * before instead of stacking a new one.
     */
    private int notificationId = 100;

    /**
     * Created together by initNotificationBuilder on the first notification this object shows.
     * Later calls reuse the builder, so its title, text and vibrate setting stay as they were when
     * it was first built.
     */
    private NotificationManager notificationManager;
    private NotificationCompat.Builder builder;

    private boolean autoOpenDoor;

    /**
     * Fetched once and then reused. Its flags (locationReady, autoSync, inBackground, hasUpdate,
     * isNightMode, isSyncing, token) decide whether a push updates the running UI or shows a
     * notification.
     */
    private EstateApplication application;

    /**
     * Holds the repair id of the most recent repair push that was turned into a notification.
     */
    private String lastRepairId = "";

    /**
     * Entry point for every JPush action. Each branch reads the extras bundle, and one try around
     * the whole body means a malformed payload only logs a stack trace.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A null bundle makes dumpExtras on the next line throw, so such a broadcast goes
            // straight to the outer catch and nothing is handled.
            Bundle bundle = intent.getExtras();
            LogUtils.debug("-push json-", "onReceive - " + intent.getAction() + ", extras: " + dumpExtras(bundle));
            // If reading the extras throws, the title and message fall back to the defaults. A
            // missing key does not throw and simply leaves null in the field.
            try {
                message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
                title = bundle.getString(JPushInterface.EXTRA_TITLE);
            } catch (Exception ex) {
                title = "邻家社区";
                message = "您有新消息";
            }
            // These fields must be set before any helper runs, because the helpers read context,
            // preference and application instead of taking them as parameters.
            this.context = context;
            preference = MyPreference.getInstance(context);
            if (application == null) {
                application = EstateApplication.getInstance();
            }
            if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
                String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
                logger.debug((Object) ("接收Registration Id : " + regId));
            } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
                logger.debug((Object) ("接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE)));

                // The sound plays before parsing, so it plays for every custom message while the
                // preference is on, even if the later steps throw.
                if (preference.isPushSoundEnabled()) {
                    SoundPlayer.create(application, R.raw.dingdong).play();
                }

                // 刷新会话列表
                handleChatPush(bundle);

                // Runs after handleChatPush on the same payload, so one push can both update a
                // chat screen and go through the tag switch. If handleChatPush throws, for example
                // because EXTRA_EXTRA is not JSON, this call and the refresh request below are
                // skipped.
                handleCustomPush(bundle);
                // Reached only when both handlers return normally. A payload without "pjson" makes
                // handleCustomPush throw, and then no message-center refresh is requested.
                requestMessageCenter();
            } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
                logger.debug((Object) "接收到推送下来的通知");
                // A notification that has only been delivered, not tapped, is used solely to
                // forward unread counts to an open customer-service chat.
                handleContactReceived(bundle);
            } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
                logger.debug((Object) "用户点击打开了通知");
                // 没有小区信息时先选择小区
                String neighController = MyPreference.getInstance(context).getEstateName();
                // An empty stored estate name means no estate has been chosen yet. The user is
                // sent to the estate picker instead of the push target, and the pushed target is
                // dropped.
                if ("".equals(neighController)) {
                    Intent i = new Intent(context, ChoiceEstateActivity.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivity(i);
                    return;
                } else {
                    // 打开自定义的Activity
                    openNotificationTarget(bundle);
                }
            } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
                logger.debug((Object) ("用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA)));
            } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
                // The connection flag defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
                logger.debug((Object) (intent.getAction() + " connected state change to " + connected));
            } else {
                logger.debug((Object) ("Unhandled intent - " + intent.getAction()));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dispatches a custom message by the "tag" inside the nested pjson object. Depending on app
     * state it sends an in-app broadcast, opens a screen directly, shows a dialog or posts a
     * notification that routes to MessageDispatchActivity. EXTRA_EXTRA must be JSON with a string
     * field "pjson" that is itself a JSON object.
     */
    private void handleCustomPush(Bundle bundle) throws Exception {
        String alert = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject jsonObject = new JSONObject(alert);
        message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        title = bundle.getString(JPushInterface.EXTRA_TITLE);
        // getString throws when "pjson" is missing. An empty string ends handling quietly, but a
        // missing key aborts through the caller's catch.
        String pjson = jsonObject.getString("pjson");
        if (pjson == null || pjson.equals("")) {
            return;
        }
        JSONObject pJsonObject = new JSONObject(pjson);
        String tag = "";
        // A pjson with no tag, or an empty one, is ignored without notifying.
        if (pJsonObject.has("tag")) {
            tag = pJsonObject.getString("tag");
        }
        if (tag.equals("")) {
            return;
        }
        // "str" carries the item id for the order-message, near-order and acceptance-order cases,
        // and it stays empty when absent.
        String str = "";
        if (pJsonObject.has("str")) {
            str = pJsonObject.getString("str");
        }

        // One intent is shared by the broadcast branches and is captured by the dialog listener
        // below, which sets its action only when a button is pressed.
        final Intent intent = new Intent();
        switch (tag) {
            case TAG_SERVICE_ORDER:
                // While locationReady is false, the order detail screen opens at once from the
                // push data. Otherwise a notification is posted with type = str2 and orderid =
                // str5, the same fields ServiceOrderDetailActivity gets in startActivityFromPush.
                if (!application.locationReady) {
                    startActivityFromPush(pJsonObject, jsonObject);
                    return;
                }
                showTaggedNotification(pJsonObject.getString("tag"), pJsonObject.getString("str2"), pJsonObject.getString("str5"), "");
                return;
            case TAG_ORDER_PUSH:
            case TAG_ORDER_REASSIGN:
                if (!application.locationReady) {
                    startActivityFromPush(pJsonObject, jsonObject);
                    return;
                }
                // For pushed or reassigned orders the notification carries type, str1 as the order
                // id and str2, matching the extras startActivityFromPush puts for these tags.
                showTaggedNotification(pJsonObject.getString("tag"), pJsonObject.getString("type"), pJsonObject.getString("str1"), pJsonObject.getString("str2"));
                return;
            case TAG_HOURLY_APPOINTMENT:
                // When autoSync is on and the app is not in the background, the appointment screen
                // is updated by broadcast with head_url = str1 and orderid = str3. Otherwise the
                // same two values go into a notification.
                if (application.autoSync && !application.inBackground) {
                    intent.setAction("com.estate.app.home.appointment");
                    LogUtils.debug("-push json-", pJsonObject.toString());
                    intent.putExtra("head_url", pJsonObject.getString("str1"));
                    intent.putExtra("orderid", pJsonObject.getString("str3"));
                    intent.putExtra("tag", pJsonObject.getString("tag"));
                    intent.putExtra("type", "");
                    context.sendBroadcast(intent);
                    return;
                }
                showOrderNotification(pJsonObject.getString("str1"), pJsonObject.getString("str3"), pJsonObject.getString("tag"), "");
                return;
            case TAG_REPAIR_RECORD:
            case TAG_REPAIR_UPDATE:
                // While hasUpdate is false the repair record screen opens immediately. Otherwise
                // the repair id from str1 is remembered and shown as the notification's order id.
                if (!application.hasUpdate) {
                    startActivityFromPush(pJsonObject, jsonObject);
                    return;
                }
                lastRepairId = pJsonObject.getString("str1");
                showTaggedNotification(pJsonObject.getString("tag"), "", lastRepairId, "");
                return;
            case TAG_HOME_REFRESH:
                // The home screen is refreshed first, then the auto-open-door service is restarted
                // if enabled, and a notification is posted in every case.
                intent.setAction("com.action.home.refresh");
                context.sendBroadcast(intent);
                restartAutoOpenDoorService();
                showTaggedNotification(tag, "", "", "");
                return;
            case TAG_ORDER_MESSAGE:
                boolean hasNotice = EstateApplication.getCurrent().hasNotice;
                String orderid = preference.getString("curr_order_id");
                // Only when hasNotice is set and the stored current order id equals "str" does the
                // open order screen get an action_new_msg broadcast. For example, if curr_order_id
                // is "55" and str is "55", no notification appears. Any other order becomes a
                // chat-style notification with type = tag, f_id = str and unread = "0".
                if (hasNotice && orderid.equals(str)) {
                    intent.setAction("action_new_msg");
                    context.sendBroadcast(intent);
                    return;
                }
                showChatNotification(tag, str, "0");
                return;
            case TAG_COLLECTION:
                // On first launch the collection screen is notified by broadcast. The break then
                // falls through to the plain tagged notification at the end, so both happen.
                if (EstateApplication.getCurrent().isFirstLaunch) {
                    intent.setAction("action_collection_msg");
                    context.sendBroadcast(intent);
                    // break, unlike return, leads to the showTaggedNotification call after the
                    // switch.
                    break;
                }
                showOrderNotification("", "", tag, "");
                return;
            // General notices do nothing here and rely on the shared tagged notification after the
            // switch.
            case TAG_GENERAL_NOTICE:
                break;
            case TAG_STEWARD_NOTICE:
                showTaggedNotification(tag, "", "", "");
                return;
            case TAG_NEAR_ORDER:
                String orderid1 = preference.getString("NEAR_ORDER_DETAILS_CURR_ORDER_ID");

                // With night mode on and the stored near-order id equal to str, only the details
                // screen is refreshed. When isSyncing is set it is also refreshed, but the
                // notification below is still posted.
                if (application.isNightMode && orderid1.equals(str)) {
                    intent.setAction("action_update_near_order_details_activity");
                    context.sendBroadcast(intent);
                    return;
                }
                if (application.isSyncing) {
                    intent.setAction("action_update_near_order_details_activity");
                    context.sendBroadcast(intent);
                }
                showTaggedNotification(tag, "", str, "");
                return;
            case TAG_ACCEPTANCE_ORDER:
                // In the background the acceptance order becomes a notification. In the foreground
                // a confirm dialog is shown on the activity at the top of ActivityStack, which
                // requires such an activity to exist.
                if (AppStateUtils.isBackground(context)) {
                    showTaggedNotification(tag, "", str, "");
                    return;
                }
                final String orderId = str;
                ConfirmDialog dialog = new ConfirmDialog(ActivityStack.getInstance().currentActivity(), R.style.CustomDialog);
                dialog.withTitle(R.string.title_tip).withMessage("您有新的验收订单")
                        .withButtons("稍后查看", "立即查看", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Only the right button acts. It opens the order details unless
                                // locationReady is set and application.token equals this order id,
                                // in which case the open order screen gets an
                                // action_refresh_tesco_order broadcast instead.
                                if (which == ConfirmDialog.BUTTON_RIGHT) {
                                    if (!application.locationReady) {
                                        Intent detailIntent = new Intent(application, LifeStewardOrderDetailsActivity.class);
                                        detailIntent.putExtra("orderid", orderId);
                                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(detailIntent);
                                    } else if (application.token != null && application.token.equals(orderId)) {
                                        intent.setAction("action_refresh_tesco_order");
                                        context.sendBroadcast(intent);
                                    } else {
                                        Intent detailIntent = new Intent(application, LifeStewardOrderDetailsActivity.class);
                                        detailIntent.putExtra("orderid", orderId);
                                        detailIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                        context.startActivity(detailIntent);
                                    }
                                }
                            }
                        });

                dialog.build().show();
                return;
            case TAG_MESSAGE_CENTER:
                showTaggedNotification(tag, "", "", "");
                // Besides the notification, the mine tab receives a broadcast with message "1" so
                // it can update its red dot.
                Intent intentLog = new Intent("com.lorlatec.app.mine.fragment.tabminefragment.update_message_reddot").putExtra("message", "1");
                context.sendBroadcast(intentLog);
                return;
            case TAG_OPEN_HOME:
                // Opening this notification goes to the main FrameActivity and carries no push
                // data.
                showDefaultNotification();
                return;
            // Unknown tags are dropped without a notification.
            default:
                return;
        }
        // Reached only through break, which happens for the collection and general-notice cases.
        // The notification carries just the tag.
        showTaggedNotification(tag, "", "", "");
    }

    /**
     * Posts a notification that opens FrameActivity. It uses the same notification id as the other
     * helpers, so it replaces whatever this receiver showed last.
     */
    private void showDefaultNotification() {
        if (notificationManager == null) {
            initNotificationBuilder();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, FrameActivity.class);
        // Its request code is 0, like the MessageDispatchActivity pending intents, but the target
        // class differs, so this is a separate PendingIntent.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        notificationManager.notify(notificationId, builder.build());
        // This affects only later builds, and initNotificationBuilder already enables auto-cancel.
        builder.setAutoCancel(true);
    }

    // 重启自动开门服务
    private void restartAutoOpenDoorService() {
        // The enabled state is re-read from DoorDataManager on each home refresh. When enabled,
        // stopping and then starting the service makes a running instance be destroyed and created
        // again rather than only receiving another start command.
        autoOpenDoor = DoorDataManager.getInstance(context).isAutoOpenEnabled();
        if (autoOpenDoor) {
            context.stopService(new Intent(context, AutoOpenDoorService.class));
            context.startService(new Intent(context, AutoOpenDoorService.class));
        }
    }

    /**
     * Builds a debug string of every extra, one "key, value" line per key. Each value is read with
     * the getter for its known type: the notification id as an int, the connection flag as a
     * boolean, and all other keys as strings.
     */
    private static String dumpExtras(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        Set<String> keys = bundle.keySet();
        for (String key : keys) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                // Bundle.getString returns null for a value that is not a String, so non-string
                // extras outside the two known keys print as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }


    /**
     * 处理发送的信息
     *
     * @param bundle Bundle
     */
    private void handleChatPush(Bundle bundle) throws Exception {
        // Reads the top-level "type", "unread" and "f_id" of the outer JSON, not of pjson. It
        // throws when EXTRA_EXTRA is missing or is not JSON.
        String alert = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject jsonObject = new JSONObject(alert);
        // isNull is true both for a missing key and for JSON null, so pushes without a type are
        // not chat pushes.
        if (jsonObject.isNull("type")) {
            return;
        }
        String type = jsonObject.getString("type");
        if (type == null) {
            return;
        }

        Intent intent = new Intent();
        String isFront = "";
        String f_id = "";
        // "unread" and "f_id" default to empty, and a push lacking either one is ignored by the
        // chat logic.
        if (jsonObject.has("unread")) {
            isFront = jsonObject.getString("unread");
        }
        if (jsonObject.has("f_id")) {
            f_id = jsonObject.getString("f_id");
        }

        if (isFront.equals("") || f_id.equals("")) {
            return;
        }

        // Type 7 (private chat) is handled only while chat pushes are enabled. If the open chat is
        // with the same friend, compared case-insensitively, the chat screen gets the unread count
        // by broadcast. Otherwise a notification is shown.
        if (TYPE_PRIVATE_CHAT.equals(type) && preference.isChatPushEnabled()) {
            if (preference.isChatOpen() && f_id.equalsIgnoreCase(preference.getChatFriendId())) {
                intent.setAction("com.estate.obtain_chat");
                intent.putExtra("f_id", f_id);
                intent.putExtra("unread", isFront);
                context.sendBroadcast(intent);
            } else {
                showChatNotification(type, f_id, isFront);
            }
        } else if (TYPE_NEIGHBOR_CHAT.equals(type) && preference.isNeighborChatPushEnabled()) {
            // Type 8 (neighbor chat) compares the friend id case-sensitively. An open matching
            // chat gets the unread count, a visible neighbor chat list gets a broadcast with type
            // "1" and no friend id, and otherwise a notification is shown. When the matching push
            // setting is off, both chat types do nothing.
            if (f_id.equals(preference.getChatFriendId()) && preference.isNeighborChatOpen()) {
                intent.setAction("com.estate.obtain_chat_neighbor");
                intent.putExtra("f_id", f_id);
                intent.putExtra("unread", isFront);
                context.sendBroadcast(intent);
            } else {
                if (EstateApplication.isNeighborChatListVisible) {
                    Intent intent1 = new Intent();
                    intent1.setAction("com.estate.obtain_chat_neighbor");
                    intent1.putExtra("type", "1");
                    context.sendBroadcast(intent1);
                } else {
                    showChatNotification(type, f_id, isFront);
                }
            }
        }
    }

    private void showMessageNotification(String url, String num, String str, String orderid, String tag, String type) {
        if (notificationManager == null) {
            initNotificationBuilder();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MessageDispatchActivity.class);
        intent.putExtra("worker_id", url);
        intent.putExtra("notificate_num", num);
        intent.putExtra("head_url", str);
        intent.putExtra("orderid", orderid);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);

        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        notificationManager.notify(notificationId, builder.build());
        builder.setAutoCancel(true);

    }

    /**
     * Posts a notification that opens MessageDispatchActivity with head_url, orderid, tag and type
     * extras. Request code 0 with FLAG_UPDATE_CURRENT reuses the existing PendingIntent for that
     * activity and replaces its extras, so only the newest extras remain reachable.
     */
    private void showOrderNotification(String str, String orderid, String tag, String type) {
        if (notificationManager == null) {
            initNotificationBuilder();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MessageDispatchActivity.class);
        intent.putExtra("head_url", str);
        intent.putExtra("orderid", orderid);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        notificationManager.notify(notificationId, builder.build());
        builder.setAutoCancel(true);
    }

    /**
     * Same routing as showOrderNotification but with tag, type, orderid and str2 extras. This is
     * the layout MessageDispatchActivity receives for most tags.
     */
    private void showTaggedNotification(String tag, String type, String orderid, String str2) {
        if (notificationManager == null) {
            initNotificationBuilder();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MessageDispatchActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        intent.putExtra("orderid", orderid);
        intent.putExtra("str2", str2);
        // All MessageDispatchActivity notifications share request code 0, so posting one updates
        // the extras of the PendingIntent held by any earlier one.
        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        notificationManager.notify(notificationId, builder.build());
        builder.setAutoCancel(true);
    }


    /**
     * Used for chat pushes and order messages. It carries type, f_id and unread so
     * MessageDispatchActivity can tell which conversation to open.
     */
    private void showChatNotification(String type, String f_id, String isFront) {
        if (notificationManager == null) {
            initNotificationBuilder();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MessageDispatchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("f_id", f_id);
        intent.putExtra("unread", isFront);

        PendingIntent pi = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pi);
        notificationManager.notify(notificationId, builder.build());
    }

    /**
     * Builds the shared manager and builder from the title and message current at the first call.
     * Every helper checks notificationManager for null before using the builder, so this runs at
     * most once per receiver object.
     */
    private void initNotificationBuilder() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(title).setContentText(message).setTicker(message).setWhen(System.currentTimeMillis()).setPriority(Notification.PRIORITY_DEFAULT).setOngoing(false).setSmallIcon(R.drawable.ic_launcher).setAutoCancel(true);
        // Vibration is added only through the notification defaults and only while the preference
        // is on. The push sound is handled separately by SoundPlayer in onReceive.
        if (preference.isPushVibrateEnabled()) {
            builder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
    }

    /**
     * Handles a tapped notification. It parses EXTRA_EXTRA, then its "pjson" string, and branches
     * on the pjson "type" field. getString throws when "pjson" or "type" is missing, so such a tap
     * opens nothing.
     */
    private void openNotificationTarget(Bundle bundle) throws Exception {
        String pjson = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject jsonObject = new JSONObject(pjson);
        String clientCache = jsonObject.getString("pjson");
        JSONObject clientJsonObject = new JSONObject(clientCache);
        String cacheType = clientJsonObject.getString("type");

        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is needed because a receiver's context is not an activity. The
        // same intent object is reused for FrameActivity and then for the target screen.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

        // When the main screen has not started, FrameActivity is launched before the target
        // activity.
        if (!EstateApplication.isMainStarted) {
            context.startActivity(intent.setClass(context, FrameActivity.class));
        }
        switch (cacheType) {
            // Type 1 first checks the known shop tags. A missing or unrecognised tag falls through
            // to the generic web page built from the dash-separated "url" field.
            case "1": {
                if (clientJsonObject.has("tag")) {
                    String tag = clientJsonObject.getString("tag");
                    if (tag.equals(TAG_SPECIAL_DETAILS)) {
                        String orderid = clientJsonObject.getString("str1");//id
                        String readurl = clientJsonObject.getString("str2");

                        // str2 names the page and str1 is the item id. For example, with str2
                        // "sale" and str1 "9", the URL becomes the special-details base +
                        // "sale.php?id=9" followed by the member, location, estate and user
                        // parameters.
                        String url = UrlData.URL_TESCO_SPECIAL_DETAILS + readurl + ".php?id=" + orderid + "&mid=" + preference.getMemberId() + "&lng=" + preference.getLongitude() +
                                "&lat=" + preference.getLatitude() + "&eid=" + preference.getEstateId() + "&userid=" + preference.getUserId() + "&iphone=0";
                        intent.setClass(context, CommunityStewardWebViewActivity.class);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(url));
                        intent.putExtra("isHidePanel", true);
                        context.startActivity(intent);
                        break;
                    }
                    if (tag.equals(TAG_TODAY_WILL_ROB)) {
                        //今日必抢列表
                        String url = UrlData.URL_TESCO_DAY_WILL_ROB_MORE + "?mid=" + preference.getMemberId() + "&lng=" + preference.getLongitude() +
                                "&lat=" + preference.getLatitude() + "&eid=" + preference.getEstateId() + "&userid=" + preference.getUserId();
                        intent.setClass(context, CommonWebViewActivity2.class);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(url, context.getString(R.string.today_will_rob)));
                        intent.putExtra("isHidePanel", true);
                        context.startActivity(intent);
                        break;
                    }
                    // Web ads open only for a logged-in user. If login is needed, the case still
                    // breaks and nothing besides a possible FrameActivity opens.
                    if (tag.equals(TAG_WEB_AD)) {
                        if (!LoginUtil.needLogin(context)) {
                            String str1 = clientJsonObject.getString("url");
                            // Underscores in the pushed URL stand for ampersands. For example,
                            // "page.php?a=1_b=2" becomes "page.php?a=1&b=2" before the user
                            // parameters are appended.
                            String towebadtype = str1.replace("_", "&");

                            String url = towebadtype + "&mid=" + preference.getMemberId() + "&lng=" + preference.getLongitude() + "&lat="
                                    + preference.getLatitude() + "&eid=" + preference.getEstateId() + "&userid=" + preference.getUserId();
                            if (tag.equals(TAG_WEB_AD)) {
                                intent.setClass(context, CommunityStewardWebViewActivity.class);
                                intent.putExtra("isHidePanel", true);
                                intent.putExtra("webIntentEntity", new WebIntentEntity(url));
                                context.startActivity(intent);
                            }
                        }
                        break;
                    }
                    if (tag.equals(TAG_GOOD_DETAILS)) {
                        String orderid = clientJsonObject.getString("str1");//id

                        String url = UrlData.URL_TESCO_GOOD_DETAILS + "?goodsid=" + orderid + "&mid=" + preference.getMemberId() + "&lng=" + preference.getLongitude() +
                                "&lat=" + preference.getLatitude() + "&eid=" + preference.getEstateId() + "&userid=" + preference.getUserId();
                        intent.setClass(context, CommunityStewardWebViewActivity.class);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(url));
                        intent.putExtra("isHidePanel", true);
                        context.startActivity(intent);
                        break;
                    }
                }
                // The generic page expects "url" to hold at least five dash-separated parts. For
                // "x-1-y-News-page.html", slide_available is "1", title is "News" and url is
                // "page.html". Fewer parts throw ArrayIndexOutOfBoundsException, which onReceive
                // catches.
                String url = clientJsonObject.getString("url");
                String[] UrlArray = url.split("-");
                Intent i = intent.setClass(context, WebViewActivity.class);
                i.putExtra("title", UrlArray[3]);
                i.putExtra("url", UrlArray[4]);
                i.putExtra("slide_available", UrlArray[1]);
                context.startActivity(i);
                break;
            }
            case "2":
                // The nested object is passed as the data and the outer object as the source of
                // f_id, matching startActivityFromPush's parameter order.
                startActivityFromPush(clientJsonObject, jsonObject);
                break;
            case "3": {
                String url = clientJsonObject.getString("url");
                MyPreference mPreference = MyPreference.getInstance(context);
                // User and location parameters are appended only when the URL already has a query
                // string. For example, "p.php?id=5" gains "&mid=…", while a URL without "?" is
                // opened unchanged.
                if (url.contains("?")) {
                    url = url + "&mid=" + mPreference.getMemberId() + "&lng=" + mPreference.getLongitude() + "&lat=" + mPreference.getLatitude() + "&eid=" + mPreference.getEstateId();
                }
                intent.setClass(context, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", new WebIntentEntity(url));
                context.startActivity(intent);
                break;
            }
            case "4": {
                String orderid = clientJsonObject.getString("str1");//id
                String tag = clientJsonObject.getString("tag");
                // Only tag 201 opens the steward page, at the server URL followed by str1. Other
                // tags under type 4 open nothing.
                if (tag.equals(TAG_STEWARD_PAGE)) {
                    intent.setClass(context, CommunityStewardWebViewActivity.class);
                    intent.putExtra("isHidePanel", true);
                    intent.putExtra("webIntentEntity", new WebIntentEntity(UrlData.SERVER_URL + orderid));
                    context.startActivity(intent);
                }
                break;
            }
            case "5": {
                Intent intent2 = new Intent();
                intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

                // Tags 301 to 306 all build the same kind of URL, the server URL + "/" + the
                // pushed path with underscores turned into ampersands + the member, estate, user
                // and city parameters, and open it in the vegetable web view. Any other tag opens
                // nothing.
                switch (clientJsonObject.getString("tag")) {
                    case TAG_VEGETABLE_1:
                    case TAG_VEGETABLE_2:
                    case TAG_VEGETABLE_3:
                        String towebadtype = clientJsonObject.getString("url").replace("_", "&");
                        String fullurl = UrlData.SERVER_URL + "/" + towebadtype + "?mid=" + preference.getMemberId() + "&eid=" + preference.getEstateId() + "&userid=" + preference.getUserId() + "&city=" + preference.getCity() + "&isback=1";
                        intent2.setClass(context, SellVegetableWebViewActivity.class);
                        intent2.putExtra("isHidePanel", true);
                        intent2.putExtra("webIntentEntity", new WebIntentEntity(fullurl));
                        context.startActivity(intent2);
                        break;
                    case TAG_VEGETABLE_4:
                    case TAG_VEGETABLE_5:
                    case TAG_VEGETABLE_6:
                        String towebadtype2 = clientJsonObject.getString("url").replace("_", "&");
                        String fullurl2 = UrlData.SERVER_URL + "/" + towebadtype2 + "?mid=" + preference.getMemberId() + "&eid=" + preference.getEstateId() + "&userid=" + preference.getUserId() + "&city=" + preference.getCity() + "&isback=1";
                        intent2.setClass(context, SellVegetableWebViewActivity.class);
                        intent2.putExtra("isHidePanel", true);
                        intent2.putExtra("webIntentEntity", new WebIntentEntity(fullurl2));
                        context.startActivity(intent2);
                        break;
                }
                break;
            }
        }
    }

    /**
     * Opens the screen for a push tag directly. obj is the nested pjson object supplying tag and
     * strN fields, and pJsonObject is the outer payload supplying f_id. A missing field read with
     * getString throws before startActivity, so no screen opens.
     */
    private void startActivityFromPush(JSONObject obj, JSONObject pJsonObject) throws Exception {
        if (obj != null) {
            String tag = obj.getString("tag");
            String f_id = "";
            Intent intent = new Intent();
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // f_id stays empty unless the outer payload has it. Only the contact-property screen
            // uses it.
            if (pJsonObject.has("f_id")) {
                f_id = pJsonObject.getString("f_id");
            }
            switch (tag) {
                case TAG_CONVERSATION:
                    // getJSONObject throws JSONException when "dic1" is absent, so a conversation
                    // push without it never reaches startActivity.
                    obj.getJSONObject("dic1");
                    intent.setClass(context, ConversationListActivity.class);

                    // str1 "1" gives the private-message title, and any other value gives the
                    // management-office message title.
                    String msgType = obj.getString("str1"); // 1 私信
                    intent.putExtra("type", msgType);
                    if ("1".equals(msgType)) {
                        intent.putExtra("title", "私信");
                    } else {
                        intent.putExtra("title", "管理处私信");
                    }
                    break;
                case TAG_AUCTION: // 拍卖
                    // A missing or null str1 opens the auction list, and any value opens that
                    // auction's detail.
                    if (obj.isNull("str1")) {
                        intent.setClass(context, IntegralAuctionActivity.class);
                    } else {
                        intent.setClass(context, IntegralAuctionDetailActivity.class);
                        intent.putExtra("id", obj.getString("str1"));
                    }
                    break;
                case TAG_NOTIFICATION_DETAIL:
                    intent.setClass(context, NotiFicationDetailNewActivity.class);
                    intent.putExtra("id", obj.getString("str1"));
                    break;
                case TAG_ACTIVITY_DETAIL:
                    intent.setClass(context, ActivityDetailActivity.class);
                    intent.putExtra("id", obj.getString("str1"));
                    intent.putExtra("type", obj.getString("str2"));
                    intent.putExtra("type", context.getString(R.string.title_local_activity));
                    break;
                case TAG_ONLINE_CONSULTATION:
                    intent.setClass(context, OnlineConsultationActivity.class);
                    intent.putExtra("name", obj.getString("str1"));
                    intent.putExtra("id", obj.getString("str2"));
                    break;
                case TAG_CONTACT_PROPERTY:
                    // The contact screen takes its title from dic1.name and opens in forward mode
                    // with the outer f_id.
                    JSONObject neighborItem = obj.getJSONObject("dic1");
                    intent.setClass(context, ContactPropertyActivity.class);
                    intent.putExtra("title", neighborItem.getString("name"));
                    intent.putExtra("f_id", f_id);
                    intent.putExtra("isForward", true);
                    break;
                case TAG_ONLINE_REPAIRS:
                    intent.setClass(context, OnlineRepairsListActivity.class);
                    break;
                // str1 to str4 map in order to bill date, balcony, address and estate id.
                case TAG_BILL_DETAIL:
                    intent.setClass(context, BillDetailActivity.class);
                    intent.putExtra("billdate", obj.getString("str1"));
                    intent.putExtra("balcony", obj.getString("str2"));
                    intent.putExtra("address", obj.getString("str3"));
                    intent.putExtra("eid", obj.getString("str4"));
                    break;
                case TAG_POST_DETAIL:
                    intent.setClass(context, PostDetailActivity.class);
                    intent.putExtra("id", obj.getString("str2"));
                    break;
                case TAG_WELFARE:
                case TAG_WELFARE_ACTIVITY:
                    intent.setClass(context, WelfareListActivity.class);
                    break;
                case TAG_REPAIR_RECORD:
                case TAG_REPAIR_UPDATE:
                    intent.setClass(context, RepairsRecordDetailActivity.class);
                    intent.putExtra("tag", obj.getString("tag"));
                    intent.putExtra("id", obj.getString("str1"));
                    break;
                case TAG_HOURLY_APPOINTMENT:
                    intent.setClass(context, HourlyServiceAppointment2Activity.class);
                    intent.putExtra("head_url", obj.getString("str1"));
                    intent.putExtra("orderid", obj.getString("str3"));
                    intent.putExtra("tag", obj.getString("tag"));
                    intent.putExtra("type", "");
                    break;
                case TAG_SERVICE_ORDER:      // 服务订单
                    LogUtils.debug("push data", obj.getString("tag"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(context, ServiceOrderDetailActivity.class);
                    intent.putExtra("orderid", obj.getString("str5"));
                    intent.putExtra("tag", obj.getString("tag"));
                    intent.putExtra("type", obj.getString("str2"));
                    break;
                case TAG_ORDER_PUSH:
                case TAG_ORDER_REASSIGN:
                    LogUtils.debug("push data", obj.getString("tag"));
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.setClass(context, ServiceOrderDetailActivity.class);
                    intent.putExtra("tag", obj.getString("tag"));
                    intent.putExtra("type", obj.getString("type"));
                    intent.putExtra("orderid", obj.getString("str1"));
                    intent.putExtra("str2", obj.getString("str2"));
                    break;
                case TAG_OFFICIAL_POST:
                    // The official post id is passed only when str1 equals the localized
                    // "official" string. Either way the main frame opens on the neighbor tab.
                    if (obj.has("str1") && obj.has("str2")) {
                        if (obj.getString("str1").equals(context.getString(R.string.official))) {
                            intent.putExtra("id", obj.getString("str2"));
                        }
                    }
                    intent.setClass(context, FrameActivity.class);
                    intent.putExtra("tag", "tab_neighbor");
                    intent.putExtra("from_jpush", true);
                    break;
                case TAG_NEIGHBOR_OWNER:
                case TAG_NEIGHBOR_EXTERNAL:
                case TAG_NEIGHBOR_OFFICIAL:
                    // If the main screen has not started, the welcome activity is launched as a
                    // launcher entry with the neighbor-tab extras, and the method returns without
                    // the normal launch below.
                    if (!EstateApplication.isMainStarted) {
                        Intent loginIntent = new Intent(context, WelcomeActivity.class);
                        loginIntent.setAction(Intent.ACTION_MAIN);
                        loginIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        loginIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        loginIntent.putExtra("from_jpush", true);
                        loginIntent.putExtra("tag", "tab_neighbor");
                        context.startActivity(loginIntent);
                        return;
                    }
                    intent.setClass(context, FrameActivity.class);
                    intent.putExtra("tag", "tab_neighbor");
                    intent.putExtra("from_jpush", true);
                    break;
                case TAG_MESSAGE_CENTER://消息中心
                    intent.setClass(context, MessageCenterActivity.class);
                    break;
                default:
                    break;
            }
            // Every non-returning case ends here with the shared flags NEW_TASK and CLEAR_TOP.
            context.startActivity(intent);
        }
    }

    // 专属客服会话打开时转发未读消息
    private void handleContactReceived(Bundle bundle) throws JSONException {
        // Runs when a notification arrives. It acts only for pjson type "2" with tag 33 and
        // forwards the unread count to the chat screen when a chat with the same friend, compared
        // case-insensitively, is open. It throws JSONException when EXTRA_EXTRA is not JSON, which
        // onReceive catches.
        String alert = bundle.getString(JPushInterface.EXTRA_EXTRA);
        JSONObject jsonObject = new JSONObject(alert);
        if (jsonObject != null && jsonObject.has("pjson")) {
            String pjson = jsonObject.getString("pjson");
            JSONObject contactJsonObject = new JSONObject(pjson);
            String type = "";
            if (contactJsonObject.has("type")) {
                type = contactJsonObject.getString("type");
            }
            String tag = "";
            if (contactJsonObject.has("tag")) {
                tag = contactJsonObject.getString("tag");
            }
            // As in handleChatPush, unread and f_id come from the outer JSON, and both must be
            // non-empty.
            if (type.equals("2") && TAG_CONTACT_PROPERTY.equals(tag)) {
                String isFront = "";
                String f_id = "";

                if (jsonObject.has("unread")) {
                    isFront = jsonObject.getString("unread");
                }
                if (jsonObject.has("f_id")) {
                    f_id = jsonObject.getString("f_id");
                }
                if (isFront.equals("") || f_id.equals("")) {
                    return;
                }
                boolean isLogin = preference.isChatOpen();
                String chatJid = preference.getChatFriendId();
                if (isLogin && f_id.equalsIgnoreCase(chatJid)) {

                    Intent intent = new Intent();
                    intent.setAction("com.estate.obtain_chat");
                    intent.putExtra("f_id", f_id);
                    intent.putExtra("unread", isFront);
                    context.sendBroadcast(intent);
                }
            }
        }
    }

    /**
     * Broadcasts a request for message center data to be reloaded. onReceive calls it only after a
     * custom message has passed both handlers without throwing.
     */
    private void requestMessageCenter() {
        Intent intent = new Intent();
        intent.setAction("com.estate.requestMessagerCenterDate.action");
        context.sendBroadcast(intent);
    }
}
