/*
 * Shows a list of door-access grants, one row per entry of the list passed in. Each bind writes
 * the name, phone, type and formatted end time, then sets a click listener that reopens that grant
 * for editing by its id.
 */
package com.lorlatec.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.SmartHomeKingRootAddPersonActvity;
import com.lorlatec.app.home.entity.SmartHomeKingRootManageItemEntity;
import com.lorlatec.utils.DateUtils;

import java.util.ArrayList;

/**
 * The people given door access ("super pass"): name and phone, then type and end of the grant.
 * Tapping one opens the grant in SmartHomeKingRootAddPersonActvity for editing (extras "type" and
 * "id").
 */
public class SmartHomeKingRootListAdapter extends RecyclerView.Adapter<SmartHomeKingRootListAdapter.ItemViewHolder> {

    /**
     * Held by reference, not copied; any change the caller makes must be followed by a notify call
     * so getItemCount stays in step.
     */
    private final ArrayList<SmartHomeKingRootManageItemEntity> grants;
    private final Context context;

    public SmartHomeKingRootListAdapter(ArrayList<SmartHomeKingRootManageItemEntity> grants, Context context) {
        this.grants = grants;
        this.context = context;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_home_text_row, parent, false);
        return new ItemViewHolder(v);
    }

    @Override
    public void onBindViewHolder(final ItemViewHolder holder, int position) {
        final SmartHomeKingRootManageItemEntity grant = grants.get(position);
        // A null phone shows as empty text after the two spaces.
        holder.titleText.setText(grant.getName() + "  " + (grant.getPhone() == null ? "" : grant.getPhone()));
        holder.infoText.setText((grant.getType() == null ? "" : grant.getType()) + "  "
                + context.getString(R.string.ahome_king_root_until, endTime(grant.getEnd_time())));
        // The listener is set on every bind because holders are recycled; it captures this row's
        // grant, not the position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, SmartHomeKingRootAddPersonActvity.class);
                intent.putExtra("type", "edit");
                intent.putExtra("id", grant.getId());
                context.startActivity(intent);
            }
        });
    }

    /**
     * Numeric text is formatted through DateUtils.formatDateTime. Long.parseLong throws
     * NumberFormatException for null as well as for non-numeric text, so null gives "" and text
     * such as "never" is shown as it is.
     */
    private String endTime(String seconds) {
        try {
            return DateUtils.formatDateTime(Long.parseLong(seconds));
        } catch (NumberFormatException e) {
            return seconds == null ? "" : seconds;
        }
    }

    @Override
    public int getItemCount() {
        return grants.size();
    }

    /**
     * Looks the two text views up once per inflated row, so bindings only set text.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        final TextView titleText;
        final TextView infoText;

        public ItemViewHolder(View view) {
            super(view);
            titleText = (TextView) view.findViewById(R.id.textView_rowTitle);
            infoText = (TextView) view.findViewById(R.id.textView_rowInfo);
        }
    }
}
