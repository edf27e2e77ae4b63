/*
 * Opens one of three home screens when any of three entry layouts is clicked. The screen depends
 * on the entryType string given to the constructor: "1" opens the community steward screen, "2"
 * the life steward screen, "3" the intelligent device screen. Any other value does nothing.
 */
package com.lorlatec.listener;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.home.CommunityStewardActivity;
import com.lorlatec.app.home.LifeStewardActivity;
import com.lorlatec.app.home.MyIntelligentDeviceActivity;
import com.lorlatec.utils.MyPreference;

public class StewardEntryClickListener implements View.OnClickListener {

    private Context context;
    private String entryType;

    private MyPreference preference;

    public StewardEntryClickListener(Context context, String entryType) {
        super();
        this.context = context;
        this.entryType = entryType;

        // Preference is only loaded when a context is given.
        if (this.context != null) {
            preference = MyPreference.getInstance(this.context);
        }
    }

    @Override
    public void onClick(View view) {
        Intent intent;

        // The three layout ids lead to the same place; the target comes from entryType alone.
        // entryType must be non-null for these ids, or equals throws.
        switch (view.getId()) {
            case R.id.linearLayout_item0:
            case R.id.linearLayout_item1:
            case R.id.linearLayout_item2:
                if (entryType.equals("1")) {
                    intent = new Intent(context, CommunityStewardActivity.class);
                    context.startActivity(intent);
                } else if (entryType.equals("2")) {
                    intent = new Intent(context, LifeStewardActivity.class);
                    context.startActivity(intent);
                } else if (entryType.equals("3")) {
                    intent = new Intent(context, MyIntelligentDeviceActivity.class);
                    context.startActivity(intent);
                }

                break;
            default:
                break;
        }
    }

}
