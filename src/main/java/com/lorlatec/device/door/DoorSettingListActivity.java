/*
 * Lists the member's doors with their auto-open state and lets a tap flip that state on the
 * server. loadDoors fills the doors list when the activity is created and refreshes the adapter.
 * onItemClick changes a door's flag in that list only after the server confirms, so each row shows
 * the last confirmed state. The empty view doubles as a status line for loading, no door, or load
 * failed.
 */
package com.lorlatec.device.door;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.device.door.entiy.SmartDoorEntity;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * 门禁设置列表: the member's doors (NEW_URL_SMART_DOOR, auto_info) with their auto-open flag.
 * Tapping a door turns its auto-open on or off on the server (URL_SET_DOOR_AUTO, params userid,
 * snid, auto "1"/"0"); AutoOpenDoorService opens only the doors whose flag is "1".
 */
public class DoorSettingListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    /**
     * The list is changed only in place (clear, addAll, setAuto), and each change is followed by
     * notifyDataSetChanged on the adapter built over it.
     */
    private final ArrayList<SmartDoorEntity> doors = new ArrayList<SmartDoorEntity>();
    private CommonAdapter<SmartDoorEntity> doorAdapter;
    private TextView emptyText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_setting_list);
        StatusBarUtils.setStatusBar(this);
        initTitleBar();
        setTitleText(R.string.ahome_door_setting_title);

        ListView listView = findView(R.id.listView_door_settings);
        emptyText = findView(R.id.textView_empty);
        listView.setEmptyView(emptyText);
        doorAdapter = new CommonAdapter<SmartDoorEntity>(this, doors, R.layout.item_home_text_row) {
            @Override
            public void convert(ViewHolder viewHolder, SmartDoorEntity door) {
                // A row falls back to the snid when no display name is set. Any auto value other
                // than "1", null included, shows as off.
                String name = door.getName_show();
                ((TextView) viewHolder.getView(R.id.textView_rowTitle))
                        .setText(name == null || name.length() == 0 ? door.getSnid() : name);
                ((TextView) viewHolder.getView(R.id.textView_rowInfo)).setText(
                        "1".equals(door.getAuto()) ? R.string.ahome_door_auto_on : R.string.ahome_door_auto_off);
            }
        };
        listView.setAdapter(doorAdapter);
        listView.setOnItemClickListener(this);
        loadDoors();
    }

    private void loadDoors() {
        // The loading text appears through the empty view until the reply arrives, since the list
        // is still empty.
        emptyText.setText(R.string.ahome_loading);
        RequestParams params = HttpUtils.createParams(this);
        params.put("userid", "" + userPrefs.getUserId());
        params.put("homepage", "1");
        HttpUtils.post(this, UrlData.NEW_URL_SMART_DOOR, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                SmartDoorResponseEntity response = SmartDoorResponseEntity.getInstance(content);
                // The list is cleared before the status check, so a reply with a status other than
                // "0", or with no auto_info, leaves an empty list showing the no-door text.
                doors.clear();
                if (response != null && "0".equals(response.getStatus()) && response.getAuto_info() != null) {
                    doors.addAll(response.getAuto_info());
                }
                emptyText.setText(R.string.ahome_door_no_door);
                doorAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On a network failure, the list keeps its old contents and only the status line
                // changes.
                emptyText.setText(R.string.ahome_load_failed);
            }
        });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        final SmartDoorEntity door = doors.get(position);
        // The flag toggles: "1" becomes "0", and anything else, for example "0" or null, becomes
        // "1".
        final String auto = "1".equals(door.getAuto()) ? "0" : "1";
        RequestParams params = HttpUtils.createParams(this);
        params.put("userid", "" + userPrefs.getUserId());
        params.put("snid", door.getSnid());
        params.put("auto", auto);
        HttpUtils.post(this, UrlData.URL_SET_DOOR_AUTO, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity response = MessageResponseEntity.getInstance(content);
                // Status "0" means the server accepted the change, and only then is the local flag
                // set. A refused request leaves the row unchanged and shows a toast.
                if (response != null && "0".equals(response.getStatus())) {
                    // door is the same object held in doors, so setting it here updates its row
                    // after notifyDataSetChanged. Because the flag changes only on a reply, two
                    // quick taps before a reply both send the same value.
                    door.setAuto(auto);
                    doorAdapter.notifyDataSetChanged();
                } else {
                    ToastUtils.show(DoorSettingListActivity.this, R.string.ahome_load_failed);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // On a network failure, the flag stays untouched and the same toast text appears
                // as for a refused request.
                ToastUtils.show(DoorSettingListActivity.this, R.string.ahome_load_failed);
            }
        });
    }
}
