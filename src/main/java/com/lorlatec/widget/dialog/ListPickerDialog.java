package com.lorlatec.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.lorlatec.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of texts to pick one from, as wide as the screen; callers usually put it at the bottom.
 * Picking an item closes the dialog and reports the item's position with the tag the dialog was
 * made with, so one listener can tell several lists apart. Cancel closes it without a report.
 */
public class ListPickerDialog extends Dialog {

    /** More items than this make the list scroll within half the screen height. */
    private static final int MAX_ITEMS_UNSCROLLED = 6;

    private final ListPickerListener listener;
    private final int tag;

    public ListPickerDialog(Context context, ListPickerListener listener, int screenWidth,
                            int screenHeight, ArrayList<String> items, int tag) {
        super(context, R.style.CustomDialog);
        this.listener = listener;
        this.tag = tag;
        setContentView(R.layout.dialog_list_picker);

        final List<String> data = items == null ? new ArrayList<String>() : items;
        ListView listView = (ListView) findViewById(R.id.listView_list_picker);
        listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, data));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                dismiss();
                if (ListPickerDialog.this.listener != null) {
                    ListPickerDialog.this.listener.onListItemSelected(position, ListPickerDialog.this.tag);
                }
            }
        });
        findViewById(R.id.button_list_picker_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        if (data.size() > MAX_ITEMS_UNSCROLLED && screenHeight > 0) {
            ViewGroup.LayoutParams params = listView.getLayoutParams();
            params.height = screenHeight / 2;
            listView.setLayoutParams(params);
        }
        Window window = getWindow();
        if (window != null && screenWidth > 0) {
            WindowManager.LayoutParams attributes = window.getAttributes();
            attributes.width = screenWidth;
            window.setAttributes(attributes);
        }
    }

    /**
     * Told which item was picked. The screens name the callback differently, so each method calls
     * the next by default: implement the one of your choice; the dialog calls onListItemSelected.
     */
    public interface ListPickerListener {

        /**
         * @param position the picked item's index in the list given to the dialog
         * @param tag      the tag given to the dialog
         */
        default void onListItemSelected(int position, int tag) {
            onItemSelected(position, tag);
        }

        default void onItemSelected(int position, int tag) {
            onPickerSelected(position, tag);
        }

        default void onPickerSelected(int position, int tag) {
            onPersonSelected(position, tag);
        }

        default void onPersonSelected(int position, int tag) {
        }
    }
}
