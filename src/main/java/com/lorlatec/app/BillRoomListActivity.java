/*
 * Lists the signed-in owner's rooms with their unpaid totals, and opens a room's bill detail when
 * tapped. onCreate sets the title and an adapter that starts with no data, then loadRooms posts
 * the request and its success handler fills that adapter. onItemClick reads rooms back from the
 * same adapter by position, so a tap gets the room that was drawn in that row. Both the row and
 * the tap take entry 0 of a room's bills as its latest month, which relies on the server listing
 * bills newest first.
 */
package com.lorlatec.app;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

/**
 * 账单（按房间）：the owner's rooms, each with what is still to pay (URL_BILL_ROOM_LIST, params mid,
 * eid, userid). A tap opens the room's newest month (BillDetailActivity). Extra "title" (empty = 账单缴费). The
 * starters open it for owners of estates whose bill mode is "0".
 */
public class BillRoomListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * Holds the rooms from the last successful reply. It starts with null data and only loadRooms'
     * success branch fills it.
     */
    private CommonAdapter<BillRoom> roomAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bill_room_list);
        StatusBarUtils.setStatusBar(this);

        String title = getIntent().getStringExtra("title");
        initTitleBar();
        // A null or empty "title" extra falls back to the menu_bill_title string.
        setTitleText(StringUtils.isEmpty(title) ? getString(R.string.menu_bill_title) : title);

        ListView listView = findView(R.id.listView_menuList);
        // The empty view shows until a reply arrives, and it stays when the reply has no rooms.
        listView.setEmptyView(findView(R.id.textView_menuEmpty));
        roomAdapter = new CommonAdapter<BillRoom>(this, null, R.layout.item_menu_row) {
            @Override
            public void convert(ViewHolder viewHolder, BillRoom room) {
                ((TextView) viewHolder.getView(R.id.textView_menuRowTitle)).setText(
                        text(room.balcony) + " " + text(room.address));
                ((TextView) viewHolder.getView(R.id.textView_menuRowInfo)).setText(isPaidUp(room.unpaid)
                        ? getString(R.string.menu_bill_all_paid)
                        : getString(R.string.menu_bill_unpaid, room.unpaid));
                // Picks the latest bill the same way as onItemClick: index 0, or none for a null
                // or empty list, which leaves the third column blank.
                BillLine latest = room.bills == null || room.bills.isEmpty() ? null : room.bills.get(0);
                ((TextView) viewHolder.getView(R.id.textView_menuRowExtra)).setText(
                        latest == null ? "" : text(latest.billdate));
            }
        };
        listView.setAdapter(roomAdapter);
        listView.setOnItemClickListener(this);

        loadRooms();
    }

    /**
     * Fetches the list once and never retries, so with no network the screen keeps its empty view
     * after the toast.
     */
    private void loadRooms() {
        if (!NetworkUtils2.isNetworkAvailable(this)) {
            ToastUtils.show(this, R.string.network_is_disabled);
            return;
        }
        HttpUtils.post(this, UrlData.URL_BILL_ROOM_LIST, HttpUtils.createParams(this),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        BillRoomListResponse response = JsonUtils.fromJson(content, BillRoomListResponse.class);
                        // Status "0" replaces the adapter's data, any other status shows the
                        // server's msg, and a body that cannot be parsed shows the generic load
                        // failure.
                        if (response != null && "0".equals(response.getStatus())) {
                            roomAdapter.setData(response.data);
                        } else if (response != null) {
                            ToastUtils.show(BillRoomListActivity.this, response.getMsg());
                        } else {
                            ToastUtils.show(BillRoomListActivity.this, R.string.menu_load_failed);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        ToastUtils.show(BillRoomListActivity.this, R.string.menu_load_failed);
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BillRoom room = roomAdapter.getItem(position);
        // A room with no bills still opens the detail screen, with an empty billdate.
        BillLine latest = room.bills == null || room.bills.isEmpty() ? null : room.bills.get(0);
        Intent intent = new Intent(this, BillDetailActivity.class);
        intent.putExtra("billdate", latest == null ? "" : latest.billdate);
        intent.putExtra("balcony", room.balcony);
        intent.putExtra("address", room.address);
        // Passes the room's own eid, so the detail screen is keyed to that room's estate.
        intent.putExtra("eid", room.eid);
        startActivity(intent);
    }

    /** True for an empty or zero amount. */
    private static boolean isPaidUp(String money) {
        if (StringUtils.isEmpty(money)) {
            return true;
        }
        try {
            // Trims first, so " 0.00 " counts as paid up, and so does a negative amount such as
            // "-5" because the test is at or below zero.
            return Double.parseDouble(money.trim()) <= 0;
        } catch (NumberFormatException e) {
            // Non-numeric text such as "12元" counts as unpaid, so the row shows the amount rather
            // than the all-paid text.
            return false;
        }
    }

    private static String text(String s) {
        // Keeps null fields from printing as "null" when they are joined into the row title.
        return s == null ? "" : s;
    }

    /** Reply of URL_BILL_ROOM_LIST: {status ("0" = ok), msg, data: [room]}. */
    static class BillRoomListResponse extends MessageResponseEntity {
        /**
         * Null when the reply has no data array, and setData then receives that null as it is.
         */
        ArrayList<BillRoom> data;
    }

    /** One room: balcony (building), address (unit and room), eid, the unpaid total and its bills, newest first. */
    static class BillRoom {
        String balcony;
        String address;
        String eid;
        String unpaid;
        ArrayList<BillLine> bills;
    }

    /** One bill: month, item, amount, status ("1" paid, else unpaid). */
    static class BillLine {
        String billdate;
        String title;
        String money;
        String status;
    }
}
