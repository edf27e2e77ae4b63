/*
 * Feeds a two-column grid of camera devices, each cell showing only a logo loaded from the server.
 * The backing list is held as given, and a null list counts as empty. getView inflates a cell once
 * and keeps its views in a ViewHolder stored as the view's tag. It then sets the right-hand
 * divider by column and loads the logo.
 */
package com.lorlatec.app.home;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.entity.MyCameraDeviceEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;

import java.util.ArrayList;

public class MyCameraDeviceAdapter extends BaseAdapter {
    private ArrayList<MyCameraDeviceEntity> devices;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    public MyCameraDeviceAdapter(ArrayList<MyCameraDeviceEntity> devices, Context context) {
        this.devices = devices;
        this.context = context;

    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    public MyCameraDeviceEntity getDevice(int index) {
        return devices == null ? null : devices.get(index);
    }

    @Override
    public long getItemId(int id) {
        return devices == null ? 0 : id;
    }

    class ViewHolder {
        public TextView nameText;
        public ImageView iconImage;
        /**
         * Divider on the cell's right edge; its visibility is reset on every bind because a
         * recycled cell can move between columns.
         */
        View rightLine;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (view == null) {
            holder = new ViewHolder();

            view = mInflater.inflate(R.layout.item_camera_device, null);
            holder.iconImage = (ImageView) view.findViewById(R.id.imageView_icon);
            holder.rightLine = view.findViewById(R.id.view_rightLine);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }
        // Two columns: hide the divider on the right-hand item
        if (position % 2 == 1) {
            // Example: position 3 gives 3 % 2 == 1, so it is the right cell of the second row and
            // loses its divider, while position 4 keeps it.
            holder.rightLine.setVisibility(View.GONE);
        } else {
            holder.rightLine.setVisibility(View.VISIBLE);
        }
        MyCameraDeviceEntity device = getDevice(position);

        if (device != null) {
            // The logo URL is the server prefix followed by the device's logo path.
            ImageLoader2.withPlaceholder(R.drawable.default_head_circle).display(holder.iconImage, UrlData.SERVER_IMAGE_URL + device.getDevices_logo());
        }


        return view;
    }

}
