package com.lorlatec.app;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.os.Bundle;

import com.lorlatec.app.lifeSteward.LifeStewardOrderDetailsActivity;
import com.lorlatec.app.mine.MessageCenterActivity;
import com.lorlatec.app.order.ServiceOrderDetailActivity;
import com.lorlatec.app.store.NearStoreOrderDetailsActivity;
import com.lorlatec.broadcast.MyReceiver;
import com.lorlatec.entity.StaticData;
import com.lorlatec.jpush.JPushReceiver;

/**
 * Where a tap on a push notification lands: it opens the screen the push's "tag" names, with the
 * push's extras, and closes at once. Tags: service orders (101, 102, 103) open the order, repair
 * updates (106, 108) the repair record, hourly appointments (0) the appointment, store orders (307)
 * the store order, acceptance orders (308) the steward order, the message centre tag (310) the
 * message centre; chat pushes (type 7 or 8, extra "f_id") open the conversation list, a mall topic
 * (type 203) the mall tab. Anything else, or a
 * target this build lacks, opens the main screen. When the app is not running it starts the welcome
 * screen with the push's extras; the main screen then hands the push back here.
 */
public class MessageDispatchActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent push = getIntent();
        String tag = nonNull(push.getStringExtra("tag"));
        // Chat and mall-topic notifications carry their tag as "type".
        String type = nonNull(push.getStringExtra("type"));
        Intent target = new Intent();
        target.putExtras(push);
        if (!EstateApplication.isMainStarted) {
            target.setClass(this, WelcomeActivity.class);
            target.putExtra("from_jpush", true);
        } else if (MyReceiver.TAG_SERVICE_ORDER.equals(tag) || MyReceiver.TAG_ORDER_PUSH.equals(tag)
                || MyReceiver.TAG_ORDER_REASSIGN.equals(tag)) {
            target.setClass(this, ServiceOrderDetailActivity.class);
        } else if (MyReceiver.TAG_ACCEPTANCE_ORDER.equals(tag)) {
            target.setClass(this, LifeStewardOrderDetailsActivity.class);
        } else if (MyReceiver.TAG_MESSAGE_CENTER.equals(tag)) {
            target.setClass(this, MessageCenterActivity.class);
        } else if (MyReceiver.TAG_REPAIR_RECORD.equals(tag) || MyReceiver.TAG_REPAIR_UPDATE.equals(tag)) {
            target.setClassName(this, "com.lorlatec.app.home.RepairsRecordDetailActivity");
            target.putExtra("id", push.getStringExtra("orderid"));
        } else if (MyReceiver.TAG_HOURLY_APPOINTMENT.equals(tag)) {
            target.setClassName(this, "com.lorlatec.app.home.HourlyServiceAppointment2Activity");
        } else if (MyReceiver.TAG_NEAR_ORDER.equals(tag)) {
            target.setClass(this, NearStoreOrderDetailsActivity.class);
            target.putExtra("cid", push.getStringExtra("orderid"));
        } else if (push.hasExtra("f_id") && (JPushReceiver.TYPE_PRIVATE_CHAT.equals(type)
                || JPushReceiver.TYPE_NEIGHBOR_CHAT.equals(type))) {
            target.setClass(this, ConversationListActivity.class);
            // The list's types: "1" private messages (push type 7), "2" the management office's (8).
            String listType = JPushReceiver.TYPE_PRIVATE_CHAT.equals(type) ? "1" : "2";
            target.putExtra("type", listType);
            target.putExtra("title", "1".equals(listType) ? "私信" : "管理处私信");
        } else if (JPushReceiver.TAG_TESCO_SPECIAL.equals(type)) {
            target.setClass(this, FrameActivity.class);
            target.putExtra("tag", StaticData.TAB_LEGOU);
        } else {
            target.setClass(this, FrameActivity.class);
        }
        target.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        try {
            startActivity(target);
        } catch (ActivityNotFoundException e) {
            Intent main = new Intent(this, FrameActivity.class);
            main.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(main);
        }
        finish();
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }
}
