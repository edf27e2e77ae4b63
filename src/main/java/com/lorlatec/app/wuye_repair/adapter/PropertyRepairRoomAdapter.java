/*
 * Lists the houses from a property-repair room response in a header-and-footer recycler adapter,
 * one row per DataEntity showing its house name. A tap anywhere on a row passes that entity to the
 * listener given to setListener. getRooms returns the same list that was handed to the superclass.
 */
package com.lorlatec.app.wuye_repair.adapter;

import android.content.Context;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairRoomEntity;
import com.lorlatec.app.wuye_repair.utils.StringUtils;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.HeaderAndFooterAdapter;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.RcyBaseHolder;

import java.util.List;

public class PropertyRepairRoomAdapter extends HeaderAndFooterAdapter<PropertyRepairRoomEntity.DataEntity> {

    List<PropertyRepairRoomEntity.DataEntity> rooms;

    Context context;

    OnRoomClickListener listener;

    public List<PropertyRepairRoomEntity.DataEntity> getRooms() {
        return rooms;
    }

    public PropertyRepairRoomAdapter(Context context, List<PropertyRepairRoomEntity.DataEntity> rooms) {
        super(R.layout.activity_property_repair_room_item, rooms);
        this.context = context;
        this.rooms = rooms;
    }

    @Override
    public void convert(final RcyBaseHolder holder, final PropertyRepairRoomEntity.DataEntity entity, final int position) {

        // An empty house name clears the text the row already shows.
        if (!StringUtils.isEmpty((CharSequence) entity.getHouse())){
            holder.setText(R.id.room_name, entity.getHouse());
        } else {
            holder.setText(R.id.room_name, "");
        }

        // The whole item view takes the click, not just the name text, so a tap anywhere on the
        // row selects the room.
        holder.itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // listener is read only at tap time, so setListener must have been called before
                // the first row is tapped.
                listener.onRoomClick(entity);
            }
        });
    }

    public interface OnRoomClickListener {
        void onRoomClick(PropertyRepairRoomEntity.DataEntity entity);
    }

    public void setListener(OnRoomClickListener listener){
        this.listener = listener;
    }
}
