/*
 * Receives JPush broadcasts and turns them into in-app broadcasts, system notifications or direct
 * activity launches. onReceive sorts by action. Custom messages go through handleChatPush and then
 * dispatchJsonPush, which switch on the "type" field of the extras JSON and the "tag" field of its
 * nested "pjson" JSON. Opened notifications go through handleNotificationClick and openTargetPage,
 * which build the target activity intent from the pjson fields. The notify helpers share one
 * lazily built NotificationCompat.Builder, one NotificationManager and a fixed notification id.
 * They read the context, title, message and preference fields that onReceive sets first, so those
 * helpers must not run before it.
 */
package com.lorlatec.jpush;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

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

/**
 * JPush receiver handling incoming push notifications and custom messages.
 */
public class JPushReceiver extends BroadcastReceiver {
    /**
     * Writes the registration, message and action trace lines that onReceive logs for each
     * broadcast.
     */
    private Logger logger = LoggerFactory.getLogger();
    /**
     * Set at the start of each onReceive call; every helper uses it to send broadcasts, start
     * activities and build notifications.
     */
    private Context context;
    /**
     * Default notification title; onReceive and dispatchJsonPush overwrite it from the broadcast's
     * TITLE extra, falling back to this same text when the extra is absent.
     */
    private String title = "华城荟";
    /**
     * Default notification text, overwritten from the MESSAGE extra; initNotification copies
     * whatever value it holds at that moment into the builder.
     */
    private String message = "您有新消息";
    private MyPreference preference;
    /**
     * Created lazily by initNotification together with notificationBuilder; each notify helper
     * checks this field for null before using either one.
     */
    private NotificationManager notificationManager;
    /**
     * Built once per receiver instance, so its title, text and ticker are the title and message
     * held when initNotification first ran; later notifications reuse them and only change the
     * content intent.
     */
    private NotificationCompat.Builder notificationBuilder;
    /**
     * Fixed id passed to every notify call, so a new push replaces the notification already shown
     * instead of stacking a second one.
     */
    private int notificationId = 100;
    /**
     * Written only by the repairs-record branch of dispatchJsonPush, which stores pjson "str1"
     * here before passing it on as the order id.
     */
    private String lastMessage = "";
    private EstateApplication estateApp;
    /**
     * Cached result of the auto-open-door setting, refreshed each time restartAutoOpenDoorService
     * runs.
     */
    private boolean doorServiceEnabled;

    /**
     * Tag values below are compared with the "tag" string inside pjson; the TYPE_ values are
     * compared with the "type" string of the extras JSON.
     */
    private static final String TAG_WELCOME_LAUNCH = "11";
    private static final String TAG_INTEGRAL_AUCTION = "14";
    private static final String TAG_NOTIFICATION_DETAIL = "18";
    private static final String TAG_ACTIVITY_19 = "19";
    private static final String TAG_ACTIVITY_20 = "20";
    private static final String TAG_ACTIVITY_DETAIL = "23";
    private static final String TAG_CONTACT_PROPERTY = "33";
    private static final String TAG_REPAIRS_LIST = "34";
    private static final String TAG_BILL_DETAIL = "38";
    private static final String TAG_ONLINE_CONSULT = "94";
    private static final String TAG_POST_DETAIL = "97";
    private static final String TAG_NEIGHBOR_TAB = "98";
    private static final String TAG_WELFARE_LIST = "99";
    private static final String TAG_WELFARE_LIST_ALT = "104";
    private static final String TAG_PRIVATE_CHAT = "4";
    public static final String TAG_HOURLY_APPOINTMENT = "0";
    /**
     * Chat type matched in handleChatPush; its notification path also reads the private-chat
     * settings from MyPreference.
     */
    public static final String TYPE_PRIVATE_CHAT = "7";
    public static final String TYPE_NEIGHBOR_CHAT = "8";
    public static final String TAG_SERVICE_ORDER_100 = "100";
    public static final String TAG_SERVICE_ORDER_101 = "101";
    public static final String TAG_SERVICE_ORDER_102 = "102";
    public static final String TAG_SERVICE_ORDER_103 = "103";
    public static final String TAG_REFRESH_HOME = "105";
    public static final String TAG_REPAIRS_RECORD = "106";
    public static final String TAG_REPAIRS_RECORD_ALT = "108";
    public static final String TAG_TESCO_SPECIAL = "203";
    public static final String TAG_TESCO_ROB = "201";
    public static final String TAG_TESCO_GOODS = "202";
    public static final String TAG_COMMUNITY_WEB = "112";
    public static final String TAG_SHOW_NOTIFICATION = "123";
    public static final String TAG_COLLECTION_MSG = "113";
    public static final String TAG_TESCO_ROB_ALT = "201";
    public static final String TAG_TESCO_SPECIAL_ALT = "203";
    public static final String TAG_204 = "204";
    public static final String TAG_205 = "205";
    public static final String TAG_SELL_VEGETABLE_301 = "301";
    public static final String TAG_SELL_VEGETABLE_302 = "302";
    public static final String TAG_SELL_VEGETABLE_303 = "303";
    public static final String TAG_SELL_VEGETABLE_304 = "304";
    public static final String TAG_SELL_VEGETABLE_305 = "305";
    public static final String TAG_SELL_VEGETABLE_306 = "306";
    public static final String TAG_SELL_VEGETABLE_307 = "307";

    /**
     * Tag for an order awaiting acceptance; in the foreground it shows a confirm dialog instead of
     * a notification.
     */
    public static final String TAG_REVIEW_ORDER = "308";

    /**
     * Tag that posts a notification and also tells the mine tab to show its message red dot.
     */
    public static final String TAG_MESSAGE_REDDOT = "310";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any exception from parsing or dispatching, such as a missing EXTRA string or a required
        // JSON key, is caught by the outer catch, which prints it and ends handling of this
        // broadcast.
        try {
            Bundle bundle = intent.getExtras();
            LogUtils.log("-push json-", "onReceive - " + intent.getAction() + ", extras: " + bundleToString(bundle));
            try {
                // Refreshes the fields read by initNotification; if reading fails, both fall back
                // to their defaults.
                message = bundle.getString("cn.jpush.android.MESSAGE");
                title = bundle.getString("cn.jpush.android.TITLE", "华城荟");
            } catch (Exception e) {
                title = "华城荟";
                message = "您有新消息";
            }
            // Stored before any helper runs, because every helper below sends or starts through
            // this field.
            this.context = context;

            preference = MyPreference.getInstance(context);
            // Application instance is looked up once and kept for later calls on this receiver.
            if (estateApp == null) {
                estateApp = EstateApplication.getInstance();
            }

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
                logger.log("接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                logger.log("接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));

                // The sound is played here because initNotification sets only vibration defaults,
                // not sound.
                if (preference.isPushSoundEnabled()) {
                    SoundPlayer.create(estateApp, R.raw.dingdong).play();
                }

                handleChatPush(bundle);
                dispatchJsonPush(bundle);
                sendMessageCenterRequest();
            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                logger.log("接收到推送下来的通知");
                handleNotificationReceived(bundle);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                logger.log("用户点击打开了通知");
                // An empty current estate means no estate has been chosen yet, so the user is sent
                // to the estate picker instead of the pushed page.
                if ("".equals(MyPreference.getInstance(context).getCurrentEstate())) {
                    Intent intent2 = new Intent(context, ChoiceEstateActivity.class);
                    intent2.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                            | Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent2);
                } else {
                    handleNotificationClick(bundle);
                }
            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                logger.log("用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));
            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the broadcast carries no connection flag.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                logger.log(intent.getAction() + " connected state change to " + connected);
            } else {
                logger.log("Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Central dispatcher for JSON push messages by tag.
     */
    private void dispatchJsonPush(Bundle bundle) throws Exception {
        // EXTRA must be a JSON object string; a missing or malformed value throws JSONException,
        // which the outer catch in onReceive absorbs.
        JSONObject extrasObj = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
        message = bundle.getString("cn.jpush.android.MESSAGE");
        title = bundle.getString("cn.jpush.android.TITLE", "华城荟");

        String pjson = extrasObj.optString("pjson");
        // A missing pjson key yields "" from optString, so messages without pjson end here with no
        // notification.
        if (pjson == null || pjson.equals("")) return;

        JSONObject pjsonObj = new JSONObject(pjson);
        String tag = "";
        if (pjsonObj.has("tag")) {
            tag = pjsonObj.getString("tag");
        }
        // Without a tag there is nothing to route, so the method returns before building any
        // intent.
        if (tag.equals("")) return;

        // Optional order or item id that several branches compare against stored ids; it stays ""
        // when absent.
        String str = "";
        if (pjsonObj.has("str")) {
            str = pjsonObj.getString("str");
        }

        // Final so the accept-order dialog listener can reuse it for its refresh broadcast.
        final Intent intent = new Intent();
        switch (tag) {
            // Service order 101: if the location flag is not ready, the detail page opens at once;
            // otherwise a notification carries str2 as type and str5 as order id.
            case TAG_SERVICE_ORDER_101: {
                if (!estateApp.locationReady) {
                    openTargetPage(pjsonObj, extrasObj);
                    return;
                }
                notifyTagDispatch(pjsonObj.getString("tag"), pjsonObj.getString("str2"), pjsonObj.getString("str5"), "");
                return;
            }

            // Same choice as tag 101, but the notification carries the pjson "type", "str1" and
            // "str2" values instead.
            case TAG_SERVICE_ORDER_102:
            case TAG_SERVICE_ORDER_103: {
                if (!estateApp.locationReady) {
                    openTargetPage(pjsonObj, extrasObj);
                    return;
                }
                notifyTagDispatch(pjsonObj.getString("tag"), pjsonObj.getString("type"), pjsonObj.getString("str1"), pjsonObj.getString("str2"));
                return;
            }

            case TAG_HOURLY_APPOINTMENT: {
                // With auto sync on and the app in the foreground, the appointment screen is told
                // by broadcast; otherwise a notification opens the dispatch activity with the same
                // head url and order id.
                if (estateApp.autoSync && !estateApp.inBackground) {
                    intent.setAction("com.estate.app.home.appointment");
                    LogUtils.log("-push json-", pjsonObj.toString());
                    intent.putExtra("head_url", pjsonObj.getString("str1"));
                    intent.putExtra("orderid", pjsonObj.getString("str3"));
                    intent.putExtra("tag", pjsonObj.getString("tag"));
                    intent.putExtra("type", "");
                    context.sendBroadcast(intent);
                    return;
                }
                notifyHeadOrder(pjsonObj.getString("str1"), pjsonObj.getString("str3"), pjsonObj.getString("tag"), "");
                return;
            }

            case TAG_REPAIRS_RECORD:
            case TAG_REPAIRS_RECORD_ALT: {
                // When hasUpdate is false the repairs detail page opens directly; otherwise str1
                // is kept in lastMessage and sent as the notification's order id.
                if (!estateApp.hasUpdate) {
                    openTargetPage(pjsonObj, extrasObj);
                    return;
                }
                lastMessage = pjsonObj.getString("str1");
                notifyTagDispatch(pjsonObj.getString("tag"), "", lastMessage, "");
                return;
            }

            case TAG_REFRESH_HOME: {
                // Asks the home screen to refresh and restarts the door service before posting the
                // notification, so both happen even if no notification is tapped.
                intent.setAction("com.action.home.refresh");
                context.sendBroadcast(intent);
                restartAutoOpenDoorService();

                notifyTagDispatch(tag, "", "", "");
                return;
            }

            case TAG_TESCO_SPECIAL: {
                boolean hasNotice = EstateApplication.getApp().hasNotice;
                String currOrderId = preference.getString("curr_order_id");
                // Broadcasts only when hasNotice is set and the stored current order id equals
                // this push's str; e.g. stored "88" and str "88" broadcast, while str "89" posts a
                // notification. The notification passes the tag as the chat type and "0" as
                // unread.
                if (hasNotice && currOrderId.equals(str)) {
                    intent.setAction("action_new_msg");
                    context.sendBroadcast(intent);
                    return;
                }
                notifyChatUnread(tag, str, "0");
                return;
            }

            case TAG_COLLECTION_MSG: {
                // On first launch a broadcast is sent and break leads to the shared
                // notifyTagDispatch call after the switch; otherwise notifyHeadOrder posts the
                // notification and returns.
                if (EstateApplication.getApp().isFirstLaunch) {
                    intent.setAction("action_collection_msg");
                    context.sendBroadcast(intent);
                    break;
                }
                notifyHeadOrder("", "", tag, "");
                return;
            }

            // Break falls through to the notifyTagDispatch call after the switch, the same result
            // as tag 205.
            case TAG_204:
                break;

            case TAG_205: {
                notifyTagDispatch(tag, "", "", "");
                return;
            }

            case TAG_SELL_VEGETABLE_307: {
                String currOrderId = preference.getString("NEAR_ORDER_DETAILS_CURR_ORDER_ID");
                // When isNightMode is set and the stored near-order id equals str, only the
                // details-page update broadcast goes out. Otherwise, while isSyncing, the
                // broadcast is sent and a notification is also posted.
                if (estateApp.isNightMode && currOrderId.equals(str)) {
                    intent.setAction("action_update_near_order_details_activity");
                    context.sendBroadcast(intent);
                    return;
                }
                if (estateApp.isSyncing) {
                    intent.setAction("action_update_near_order_details_activity");
                    context.sendBroadcast(intent);
                }
                notifyTagDispatch(tag, "", str, "");
                return;
            }

            case TAG_REVIEW_ORDER: {
                // In the background the order is announced by notification; in the foreground a
                // dialog is shown on the activity at the top of ActivityStack.
                if (AppStateUtils.isAppInBackground(context)) {
                    notifyTagDispatch(tag, "", str, "");
                    return;
                }
                final ConfirmDialog confirmDialog = new ConfirmDialog(ActivityStack.getInstance().getTopActivity(), R.style.CustomDialog);
                final String orderId = str;
                confirmDialog.setTitle(R.string.title_tip).setMessage("您有新的验收订单").setButtons("稍后查看", "立即查看", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // 2 is the "view now" button
                        if (which == ConfirmDialog.BUTTON_RIGHT) {
                            // Without a ready location the details page opens at once. If the
                            // application token equals this order id, a refresh broadcast is sent
                            // instead. In every other case the details page opens.
                            if (!estateApp.locationReady) {
                                Intent detailIntent = new Intent(estateApp, LifeStewardOrderDetailsActivity.class);
                                detailIntent.putExtra("orderid", orderId);
                                detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(detailIntent);
                            } else if (estateApp.token != null && estateApp.token.equals(orderId)) {
                                // Reuses the outer intent, which carries no extras, so receivers
                                // get only the action.
                                intent.setAction("action_refresh_tesco_order");
                                context.sendBroadcast(intent);
                            } else {
                                Intent detailIntent = new Intent(estateApp, LifeStewardOrderDetailsActivity.class);
                                detailIntent.putExtra("orderid", orderId);
                                detailIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                                context.startActivity(detailIntent);
                            }
                        }
                    }
                });
                confirmDialog.create().show();
                return;
            }

            case TAG_MESSAGE_REDDOT: {
                notifyTagDispatch(tag, "", "", "");
                // The broadcast carries message "1", which the mine tab uses to show its red dot;
                // the notification is posted first.
                Intent intent1 = new Intent("com.lorlatec.app.mine.fragment.tabminefragment.update_message_reddot");
                intent1.putExtra("message", "1");
                context.sendBroadcast(intent1);
                return;
            }

            case TAG_SHOW_NOTIFICATION: {
                showMainNotification();
                return;
            }

            // Tags not listed above produce no notification or broadcast from this path.
            default:
                return;
        }
        // Reached only by branches that end with break (tags 113 on first launch and 204); it
        // posts a tag-only notification.
        notifyTagDispatch(tag, "", "", "");
    }

    /**
     * Posts the shared notification with a tap intent that opens FrameActivity and carries no
     * extras.
     */
    private void showMainNotification() {
        if (null == notificationManager) {
            initNotification();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, FrameActivity.class);
        // Request code 0 and FLAG_UPDATE_CURRENT are shared by the other helpers. An intent with
        // the same component reuses the pending intent and replaces its extras, while
        // FrameActivity here gets its own pending intent.
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
        // The builder already has auto-cancel from initNotification, so this only reaffirms it for
        // later builds.
        notificationBuilder.setAutoCancel(true);
    }

    /**
     * Stops and starts the auto-open-door service so it starts over, but only when the setting is
     * on; otherwise the service is left untouched.
     */
    private void restartAutoOpenDoorService() {
        DoorDataManager dm = DoorDataManager.getInstance(context);
        doorServiceEnabled = dm.isAutoOpenDoorEnabled();
        if (doorServiceEnabled) {
            context.stopService(new Intent(context, AutoOpenDoorService.class));
            context.startService(new Intent(context, AutoOpenDoorService.class));
        }
    }

    // Print bundle to string for debugging
    private static String bundleToString(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Handles chat pushes marked by the extras "type" field; a null type, an empty unread count or
     * an empty friend id ends the method without any action.
     */
    private void handleChatPush(Bundle bundle) throws Exception {
        JSONObject extrasObj = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
        if (extrasObj.isNull("type")) {
            return;
        }
        String type = extrasObj.getString("type");
        if (type == null) return;

        Intent intent = new Intent();

        String unread = "", fId = "";
        if (extrasObj.has("unread")) unread = extrasObj.getString("unread");
        if (extrasObj.has("f_id")) fId = extrasObj.getString("f_id");
        if (unread.equals("") || fId.equals("")) return;

        // Private chat applies only when its notification setting is on. If the private chat
        // screen is open with the same friend, compared ignoring case, the screen is updated by
        // broadcast; otherwise a notification is posted.
        if (TYPE_PRIVATE_CHAT.equals(type) && preference.isPrivateChatNotifyEnabled()) {
            if (preference.isPrivateChatOpen() && fId.equalsIgnoreCase(preference.getChatFriendId())) {
                intent.setAction("com.estate.obtain_chat");
                intent.putExtra("f_id", fId);
                intent.putExtra("unread", unread);
                context.sendBroadcast(intent);
            } else {
                notifyChatUnread(type, fId, unread);
            }
        } else if (TYPE_NEIGHBOR_CHAT.equals(type) && preference.isNeighborChatNotifyEnabled()) {
            if (fId.equals(preference.getChatFriendId()) && preference.isNeighborChatOpen()) {
                intent.setAction("com.estate.obtain_chat_neighbor");
                intent.putExtra("f_id", fId);
                intent.putExtra("unread", unread);
                context.sendBroadcast(intent);
            } else if (EstateApplication.isNeighborListVisible) {
                intent = new Intent();
                intent.setAction("com.estate.obtain_chat_neighbor");
                intent.putExtra("type", "1");
                context.sendBroadcast(intent);
            } else {
                notifyChatUnread(type, fId, unread);
            }
        }
    }

    /**
     * Posts the shared notification whose tap opens MessageDispatchActivity with worker, count,
     * head url, order, tag and type extras.
     */
    private void notifyOrderDispatch(String workerId, String notificationNum,
                                     String headUrl, String orderId, String tag, String type) {
        if (null == notificationManager) {
            initNotification();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MessageDispatchActivity.class);
        intent.putExtra("worker_id", workerId);
        intent.putExtra("notificate_num", notificationNum);
        intent.putExtra("head_url", headUrl);
        intent.putExtra("orderid", orderId);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
        notificationBuilder.setAutoCancel(true);
    }

    /**
     * Posts the shared notification whose tap opens MessageDispatchActivity with head url, order
     * id, tag and type; callers pass "" for values they lack.
     */
    private void notifyHeadOrder(String headUrl, String orderId, String tag, String type) {
        if (null == notificationManager) {
            initNotification();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MessageDispatchActivity.class);
        intent.putExtra("head_url", headUrl);
        intent.putExtra("orderid", orderId);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
        notificationBuilder.setAutoCancel(true);
    }

    /**
     * Main notification path for tag pushes; the dispatch activity receives tag, type, orderid and
     * str2, and callers pass "" for fields that do not apply.
     */
    private void notifyTagDispatch(String tag, String type, String orderId, String str2) {
        if (null == notificationManager) {
            initNotification();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setClass(context, MessageDispatchActivity.class);
        intent.putExtra("tag", tag);
        intent.putExtra("type", type);
        intent.putExtra("orderid", orderId);
        intent.putExtra("str2", str2);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
        notificationBuilder.setAutoCancel(true);
    }

    /**
     * Posts the chat notification; MessageDispatchActivity gets type, f_id and unread.
     * dispatchJsonPush also calls it with a tag and an order id in place of type and friend id.
     */
    private void notifyChatUnread(String type, String f_id, String unread) {
        if (null == notificationManager) {
            initNotification();
        }
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.setClass(context, MessageDispatchActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("f_id", f_id);
        intent.putExtra("unread", unread);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0,
                intent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        Notification notification = notificationBuilder.build();
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Builds the manager and builder once; title, message and preference must already be set,
     * which onReceive does before any dispatch.
     */
    private void initNotification() {
        notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationBuilder = new NotificationCompat.Builder(context);
        notificationBuilder
                .setContentTitle(title)
                .setContentText(message)
                .setTicker(message)
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setSmallIcon(R.drawable.ic_launcher)
                .setAutoCancel(true);

        // Vibration is added only when the push-vibrate setting is on; with it off the builder
        // sets no defaults.
        if (preference.isPushVibrateEnabled()) {
            notificationBuilder.setDefaults(Notification.DEFAULT_VIBRATE);
        }
    }

    /**
     * Routes a tapped notification by pjson "type". A missing pjson or type throws and ends the
     * call through the catch in onReceive.
     */
    private void handleNotificationClick(Bundle bundle) throws Exception {
        JSONObject extrasObj = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));

        String pjson = extrasObj.getString("pjson");
        JSONObject pjsonObj = new JSONObject(pjson);
        String type = pjsonObj.getString("type");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);

        // When the app is not running, FrameActivity is started first so the target page opens
        // above the main screen.
        if (!EstateApplication.isAppRunning)
            context.startActivity(intent.setClass(context, FrameActivity.class));
        switch (type) {
            case "1": {
                if (pjsonObj.has("tag")) {
                    String tag = pjsonObj.getString("tag");
                    if (tag.equals(TAG_TESCO_SPECIAL)) {
                        String gsid = pjsonObj.getString("str1");
                        String webUrl = pjsonObj.getString("str2");
                        // Builds the special-offer page from str2 as the page name and str1 as the
                        // id; e.g. str2 "detail" and str1 "9" give base + "detail.php?id=9&mid=…",
                        // with the user, location and estate values appended.
                        String intent_url = UrlData.URL_TESCO_SPECIAL_DETAILS +
                                webUrl +
                                ".php?id=" +
                                gsid +
                                "&mid=" + preference.getMid() + "&lng="
                                + preference.getLongitude() + "&lat="
                                + preference.getLatitude() + "&eid="
                                + preference.getEstateId() + "&userid="
                                + preference.getUserId() + "&" + "iphone=0";
                        intent.setClass(context, CommunityStewardWebViewActivity.class);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(intent_url));
                        intent.putExtra("isHidePanel", true);
                        context.startActivity(intent);
                        break;
                    }
                    if (tag.equals(TAG_TESCO_ROB)) {
                        String webUrl = UrlData.URL_TESCO_DAY_WILL_ROB_MORE +
                                "?" +
                                "mid=" + preference.getMid() + "&lng="
                                + preference.getLongitude() + "&lat="
                                + preference.getLatitude() + "&eid="
                                + preference.getEstateId() + "&userid="
                                + preference.getUserId();
                        intent.setClass(context, CommonWebViewActivity2.class);
                        intent.putExtra("webIntentEntity",
                                new WebIntentEntity(webUrl, context.getString(R.string.today_will_rob)));
                        intent.putExtra("isHidePanel", true);
                        context.startActivity(intent);
                        break;
                    }
                    if (tag.equals(TAG_COMMUNITY_WEB)) {
                        // The community page opens only for a logged-in user; otherwise the branch
                        // ends with no activity started.
                        if (!LoginUtil.needLogin(context)) {
                            String url = pjsonObj.getString("url");
                            // Underscores in the pushed url stand for "&"; e.g. "page.php?a=1_b=2"
                            // becomes "page.php?a=1&b=2", and then mid, lng, lat, eid and userid
                            // are appended.
                            String intentUrl = url.replace("_", "&") +
                                    "&mid=" + preference.getMid()
                                    + "&lng=" + preference.getLongitude()
                                    + "&lat=" + preference.getLatitude()
                                    + "&eid=" + preference.getEstateId()
                                    + "&userid=" + preference.getUserId();
                            if (tag.equals(TAG_COMMUNITY_WEB)) {
                                intent.setClass(context, CommunityStewardWebViewActivity.class);
                                intent.putExtra("isHidePanel", true);
                                intent.putExtra("webIntentEntity", new WebIntentEntity(intentUrl));
                                context.startActivity(intent);
                            }
                        }
                        break;
                    }
                    if (tag.equals(TAG_TESCO_GOODS)) {
                        String goodsId = pjsonObj.getString("str1");
                        String webUrl = UrlData.URL_TESCO_GOOD_DETAILS +
                                "?goodsid=" + goodsId + "&mid=" + preference.getMid() +
                                "&lng=" + preference.getLongitude() + "&lat=" + preference.getLatitude() +
                                "&eid=" + preference.getEstateId() + "&userid=" + preference.getUserId();
                        intent.setClass(context, CommunityStewardWebViewActivity.class);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(webUrl));
                        intent.putExtra("isHidePanel", true);
                        context.startActivity(intent);
                        break;
                    }
                }
                // Fallback for type "1" with no matching tag: the url is split on "-" and parts 1,
                // 3 and 4 are used. For "a-b-c-d-e" that gives slide_available "b", title "d" and
                // url "e"; fewer than five parts throws and ends handling.
                String url = pjsonObj.getString("url");
                String[] extras = url.split("-");
                intent = intent.setClass(context, WebViewActivity.class);
                intent.putExtra("title", extras[3]);
                intent.putExtra("url", extras[4]);
                intent.putExtra("slide_available", extras[1]);
                context.startActivity(intent);
            }
            break;
            case "2":
                openTargetPage(pjsonObj, extrasObj);
                break;
            case "3": {
                String url = pjsonObj.getString("url");
                MyPreference preference = MyPreference.getInstance(context);
                // Parameters are appended only when the url already has a query; a url without "?"
                // is opened unchanged.
                if (url.contains("?")) {
                    url += "&mid=" + preference.getMid() + "&lng="
                            + preference.getLongitude() + "&lat="
                            + preference.getLatitude() + "&eid="
                            + preference.getEstateId();
                }
                intent.setClass(context, CommonWebViewActivity2.class);
                intent.putExtra("webIntentEntity", new WebIntentEntity(url));
                context.startActivity(intent);
                break;
            }

            case "4": {
                String url1 = pjsonObj.getString("str1");
                // Only tag "201" opens a page here, using str1 as a path on the server URL; any
                // other tag does nothing.
                if (pjsonObj.getString("tag").equals("201")) {
                    intent.setClass(context, CommunityStewardWebViewActivity.class);
                    intent.putExtra("isHidePanel", true);
                    intent.putExtra("webIntentEntity", new WebIntentEntity(UrlData.SERVER_URL + url1));
                    context.startActivity(intent);
                }
                break;
            }
            case "5": {
                // A fresh intent with only FLAG_ACTIVITY_NEW_TASK, so these pages do not clear the
                // task the way the shared intent would.
                intent = new Intent();
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                String tag = pjsonObj.getString("tag");
                switch (tag) {
                    case TAG_SELL_VEGETABLE_301:
                    case TAG_SELL_VEGETABLE_302:
                    case TAG_SELL_VEGETABLE_303: {
                        // Underscores become "&" and the server URL, a "/" and the query with mid,
                        // eid, userid, city and isback=1 are added. Both groups of tags build the
                        // same page, and other tags start nothing.
                        String intentUrlStr = pjsonObj.getString("url").replace("_", "&");
                        intentUrlStr = UrlData.SERVER_URL + "/" + intentUrlStr +
                                "?mid=" + preference.getMid() + "&eid=" + preference.getEstateId()
                                + "&userid=" + preference.getUserId()
                                + "&city=" + preference.getCity() + "&isback=1";
                        intent.setClass(context, SellVegetableWebViewActivity.class);
                        intent.putExtra("isHidePanel", true);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(intentUrlStr));
                        context.startActivity(intent);
                        break;
                    }

                    case TAG_SELL_VEGETABLE_304:
                    case TAG_SELL_VEGETABLE_305:
                    case TAG_SELL_VEGETABLE_306: {
                        String intentUrlStr = pjsonObj.getString("url").replace("_", "&");
                        intentUrlStr = UrlData.SERVER_URL + "/" + intentUrlStr +
                                "?mid=" + preference.getMid() + "&eid=" + preference.getEstateId()
                                + "&userid=" + preference.getUserId()
                                + "&city=" + preference.getCity() + "&isback=1";
                        intent.setClass(context, SellVegetableWebViewActivity.class);
                        intent.putExtra("isHidePanel", true);
                        intent.putExtra("webIntentEntity", new WebIntentEntity(intentUrlStr));
                        context.startActivity(intent);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Builds and starts the activity for a tag, using pjson fields as extras; f_id comes from the
     * outer extras and is "" when absent. A tag not listed leaves the intent without a class
     * before it is started.
     */
    private void openTargetPage(JSONObject pjsonObj, JSONObject extrasObj) throws Exception {
        if (pjsonObj == null) return;

        String tag = pjsonObj.getString("tag");
        Intent intent = new Intent();
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_NEW_TASK);
        String f_id = "";
        if (extrasObj.has("f_id")) f_id = extrasObj.getString("f_id");

        switch (tag) {
            case TAG_REPAIRS_RECORD:
            case TAG_REPAIRS_RECORD_ALT:
                intent.setClass(context, RepairsRecordDetailActivity.class);
                intent.putExtra("tag", pjsonObj.getString("tag"));
                intent.putExtra("id", pjsonObj.getString("str1"));
                break;
            case TAG_WELFARE_LIST:
            case TAG_WELFARE_LIST_ALT:
                intent.setClass(context, WelfareListActivity.class);
                break;
            case TAG_WELCOME_LAUNCH:
            case TAG_ACTIVITY_19:
            case TAG_ACTIVITY_20:
                // If the app is not running, it is launched through WelcomeActivity as a launcher
                // start that carries the neighbor-tab request, and the method returns early.
                if (!EstateApplication.isAppRunning) {
                    Intent home = new Intent(context, WelcomeActivity.class);
                    home.setAction(Intent.ACTION_MAIN);
                    home.addCategory(Intent.CATEGORY_LAUNCHER);
                    home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    home.putExtra("from_jpush", true);
                    home.putExtra("tag", "tab_neighbor");
                    context.startActivity(home);
                    return;
                }
                intent.setClass(context, FrameActivity.class);
                intent.putExtra("tag", "tab_neighbor");
                intent.putExtra("from_jpush", true);
                break;
            case TAG_NOTIFICATION_DETAIL:
                intent.setClass(context, NotiFicationDetailNewActivity.class);
                intent.putExtra("id", pjsonObj.getString("str1"));
                break;
            case TAG_INTEGRAL_AUCTION:
                // isNull is true when str1 is missing or JSON null, in which case the auction list
                // opens instead of one item.
                if (pjsonObj.isNull("str1")) {
                    intent.setClass(context, IntegralAuctionActivity.class);
                } else {
                    intent.setClass(context, IntegralAuctionDetailActivity.class);
                    intent.putExtra("id", pjsonObj.getString("str1"));
                }
                break;
            case TAG_POST_DETAIL:
                intent.setClass(context, PostDetailActivity.class);
                intent.putExtra("id", pjsonObj.getString("str2"));
                break;
            case TAG_ONLINE_CONSULT:
                intent.setClass(context, OnlineConsultationActivity.class);
                intent.putExtra("name", pjsonObj.getString("str1"));
                intent.putExtra("id", pjsonObj.getString("str2"));
                break;
            case TAG_CONTACT_PROPERTY:
                // A missing dic1 object throws here, so the contact page needs dic1 with a "name"
                // field for its title.
                JSONObject dic1Obj = pjsonObj.getJSONObject("dic1");
                intent.setClass(context, ContactPropertyActivity.class);
                intent.putExtra("title", dic1Obj.getString("name"));
                intent.putExtra("f_id", f_id);
                intent.putExtra("isForward", true);
                break;
            case TAG_REPAIRS_LIST:
                intent.setClass(context, OnlineRepairsListActivity.class);
                break;
            case TAG_PRIVATE_CHAT:
                // This lookup throws when dic1 is absent, which ends the method before the
                // conversation list opens.
                pjsonObj.getJSONObject("dic1");
                intent.setClass(context, ConversationListActivity.class);
                String pushType = pjsonObj.getString("str1");
                intent.putExtra("type", pushType);
                // str1 picks the screen title: "1" uses the first title, and any other value uses
                // the second.
                if ("1".equals(pushType)) {
                    intent.putExtra("title", "私信");
                } else {
                    intent.putExtra("title", "管理处私信");
                }
                break;
            case TAG_BILL_DETAIL:
                intent.setClass(context, BillDetailActivity.class);
                intent.putExtra("billdate", pjsonObj.getString("str1"));
                intent.putExtra("balcony", pjsonObj.getString("str2"));
                intent.putExtra("address", pjsonObj.getString("str3"));
                intent.putExtra("eid", pjsonObj.getString("str4"));
                break;
            case TAG_ACTIVITY_DETAIL:
                intent.setClass(context, ActivityDetailActivity.class);
                intent.putExtra("id", pjsonObj.getString("str1"));
                intent.putExtra("type", pjsonObj.getString("str2"));
                intent.putExtra("type", context.getString(R.string.title_local_activity));
                break;
            case TAG_HOURLY_APPOINTMENT:
                intent.setClass(context, HourlyServiceAppointment2Activity.class);
                intent.putExtra("head_url", pjsonObj.getString("str1"));
                intent.putExtra("orderid", pjsonObj.getString("str3"));
                intent.putExtra("tag", pjsonObj.getString("tag"));
                intent.putExtra("type", "");
                break;
            case TAG_SERVICE_ORDER_101:
                LogUtils.log("push data", pjsonObj.getString("tag"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, ServiceOrderDetailActivity.class);
                intent.putExtra("orderid", pjsonObj.getString("str5"));
                intent.putExtra("tag", pjsonObj.getString("tag"));
                intent.putExtra("type", pjsonObj.getString("str2"));
                break;
            case TAG_SERVICE_ORDER_102:
            case TAG_SERVICE_ORDER_103:
                LogUtils.log("push data", pjsonObj.getString("tag"));
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.setClass(context, ServiceOrderDetailActivity.class);
                intent.putExtra("tag", pjsonObj.getString("tag"));
                intent.putExtra("type", pjsonObj.getString("type"));
                intent.putExtra("orderid", pjsonObj.getString("str1"));
                intent.putExtra("str2", pjsonObj.getString("str2"));
                break;
            case TAG_NEIGHBOR_TAB:
                // The post id is passed only when str1 equals the app's "official" string
                // resource; otherwise the neighbor tab opens with no id.
                if (pjsonObj.has("str1") && pjsonObj.has("str2")
                        && pjsonObj.getString("str1").equals(context.getString(R.string.official))) {
                    intent.putExtra("id", pjsonObj.getString("str2"));
                }
                intent.setClass(context, FrameActivity.class);
                intent.putExtra("tag", "tab_neighbor");
                intent.putExtra("from_jpush", true);
                break;
            case TAG_MESSAGE_REDDOT:
                intent.setClass(context, MessageCenterActivity.class);
                break;
        }
        context.startActivity(intent);
    }

    /**
     * On notification arrival, only type "2" with the contact-property tag is handled. It updates
     * an open private chat with that friend by broadcast and does nothing else.
     */
    private void handleNotificationReceived(Bundle bundle) throws JSONException {
        JSONObject extrasObj = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
        // new JSONObject never returns null, so this check does not change the result; a bad EXTRA
        // throws instead.
        if (extrasObj == null) return;
        if (!extrasObj.has("pjson")) return;

        String pjson = extrasObj.getString("pjson");
        JSONObject pjsonObj = new JSONObject(pjson);

        String type = "";
        if (pjsonObj.has("type")) {
            type = pjsonObj.getString("type");
        }

        String tag = "";
        if (pjsonObj.has("tag")) {
            tag = pjsonObj.getString("tag");
        }

        if (type.equals("2") && TAG_CONTACT_PROPERTY.equals(tag)) {
            String unread = "", f_id = "";
            if (extrasObj.has("unread")) unread = extrasObj.getString("unread");
            if (extrasObj.has("f_id")) f_id = extrasObj.getString("f_id");
            if (unread.equals("") || f_id.equals("")) return;

            boolean flag = preference.isPrivateChatOpen();
            String fi = preference.getChatFriendId();
            // The friend id is compared ignoring case, as in handleChatPush; nothing is sent when
            // the chat is closed or shows another friend.
            if (flag && f_id.equalsIgnoreCase(fi)) {
                Intent intent = new Intent();
                intent.setAction("com.estate.obtain_chat");
                intent.putExtra("f_id", f_id);
                intent.putExtra("unread", unread);
                context.sendBroadcast(intent);
            }
        }
    }

    /**
     * Broadcasts only an action with no extras, after each custom message, so a listening screen
     * can reload the message center.
     */
    private void sendMessageCenterRequest() {
        Intent intent = new Intent();
        intent.setAction("com.estate.requestMessagerCenterDate.action");
        context.sendBroadcast(intent);
    }
}
