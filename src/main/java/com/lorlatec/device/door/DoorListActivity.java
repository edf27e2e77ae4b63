/*
 * Shows the door list passed in by the caller, one row per door with its name and validity, and
 * finishes on the first tap. The tapped door is always sent back as the result. Only when the
 * caller asked for TYPE_OPEN is the door also handed to the shared door client, which is read from
 * the application object at tap time.
 */
package com.lorlatec.device.door;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.device.door.entiy.SmartDoorEntity;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * 门禁列表：the doors of the extra "data" (ArrayList of SmartDoorEntity). Choosing one returns it
 * as the result extra "data"; with the extra "type" TYPE_OPEN the home tab's door client
 * (EstateApplication.bluetoothChat) opens it too.
 */
public class DoorListActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    public static final int TYPE_OPEN = 1;

    private ArrayList<SmartDoorEntity> doors;
    private int type;

    @SuppressWarnings("unchecked")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_door_list);

        Intent intent = getIntent();
        // A missing extra becomes an empty list, so the adapter and the empty view still work.
        doors = (ArrayList<SmartDoorEntity>) intent.getSerializableExtra("data");
        if (doors == null) {
            doors = new ArrayList<SmartDoorEntity>();
        }
        // The type defaults to 0, which only returns the choice without opening the door.
        type = intent.getIntExtra("type", 0);

        ((TextView) findViewById(R.id.textView_titleBarTitle)).setText(R.string.door_list_title);
        findViewById(R.id.imageButton_titleBarLeft).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        ListView listView = (ListView) findViewById(R.id.listView_doors);
        listView.setEmptyView(findViewById(R.id.textView_empty));
        listView.setAdapter(new CommonAdapter<SmartDoorEntity>(this, doors,
                R.layout.item_home_text_row) {
            @Override
            public void convert(ViewHolder viewHolder, SmartDoorEntity door) {
                TextView nameView = viewHolder.getView(R.id.textView_rowTitle);
                TextView infoView = viewHolder.getView(R.id.textView_rowInfo);
                String name = door.getName_show();
                // The row falls back to the snid when no display name is set, so no row title is
                // blank.
                nameView.setText(name == null || name.length() == 0 ? door.getSnid() : name);
                infoView.setText(validity(door.getEnd_time()));
            }
        });
        listView.setOnItemClickListener(this);
    }

    /**
     * "长期有效" for end time "0" or none, else the end date.
     */
    private String validity(String endTime) {
        // The null check comes before length(), so a missing end time is never dereferenced.
        if (endTime == null || "0".equals(endTime) || endTime.length() == 0) {
            return getString(R.string.door_valid_forever);
        }
        try {
            // The end time is in seconds since the epoch, so it is multiplied by 1000 for Date.
            // Locale.CHINA fixes the formatting locale.
            Date end = new Date(Long.parseLong(endTime) * 1000);
            return getString(R.string.door_valid_until,
                    new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(end));
        } catch (NumberFormatException e) {
            // A non-numeric end time, for example "abc", gives an empty info line instead of
            // failing the row.
            return "";
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        SmartDoorEntity door = doors.get(position);
        Intent result = new Intent();
        result.putExtra("data", door);
        // The result is set before finish, so the caller receives it with RESULT_OK.
        setResult(RESULT_OK, result);
        if (type == TYPE_OPEN) {
            BluetoothChatFragment doorClient = ((EstateApplication) getApplication()).bluetoothChat;
            // When no client exists, the door is only returned. Errors from connectDoor are caught
            // and printed so the activity still finishes.
            if (doorClient != null) {
                try {
                    doorClient.connectDoor(door);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        finish();
    }
}
