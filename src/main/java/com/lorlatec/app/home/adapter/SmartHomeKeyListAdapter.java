/*
 * Renders key groups as a header list, where each row shows the group name and a nested grid of
 * that group's keys. Every bind creates a new key grid adapter for the row. Tapping a key opens
 * the key edit screen with that key's id as the "id" extra.
 */
package com.lorlatec.app.home.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.home.SmartHomeKeyEditActivity;
import com.lorlatec.app.home.SmartHomeKeyManageActvity;
import com.lorlatec.app.home.entity.SmartHomeKeyManageItemGridEntity;
import com.lorlatec.utils.magnarecyclerviewadapter.HeaderAndFooterAdapter;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.OhhGridview;

import java.util.ArrayList;

public class SmartHomeKeyListAdapter extends HeaderAndFooterAdapter<SmartHomeKeyManageItemGridEntity> {

    private ArrayList<SmartHomeKeyManageItemGridEntity> items;
    private Context context;


    public SmartHomeKeyListAdapter(ArrayList<SmartHomeKeyManageItemGridEntity> items, SmartHomeKeyManageActvity activity, RecyclerView recyclerViewWhite) {
        super(R.layout.item_smart_key_manager_gridview, items);
        this.items = items;
        context = activity;
    }

    @Override
    public void convert(RcyBaseHolder holder, final SmartHomeKeyManageItemGridEntity item, int position) {
        RecyclerView recyclerView = holder.getView(R.id.recycler_view);
        holder.setText(R.id.tv_head_type, item.getEname());
        // The row's position is given to the nested adapter as its group index.
        SmartHomeKeyItemGridViewAdapter adapter = new SmartHomeKeyItemGridViewAdapter(context, item.getList(), position);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new OhhGridview(context, 3, 1, false));
        // The nested adapter attaches click handlers only if a listener is set when it binds, so
        // the listener must be in place before the grid lays out its items.
        adapter.setItemClickListener(new SmartHomeKeyItemGridViewAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int groupPosition, int childPosition, SmartHomeKeyItemGridViewAdapter adapter) {
                Intent intent = new Intent(context, SmartHomeKeyEditActivity.class);
                // childPosition is the tapped item's layout position in the nested grid, and it
                // picks the key from this group's list.
                intent.putExtra("id", item.getList().get(childPosition).getId());
                context.startActivity(intent);

            }
        });
    }
}
