/*
 * Feeds a list view with camera device rows, each showing the device name, a subtitle chosen by
 * the device id and an icon loaded from the server. The list passed to the constructor is held as
 * given, and getCount, getDevice and getItemId each treat a null list as empty. getView reuses
 * recycled rows through a ViewHolder kept in the row's tag, then fills the row from getDevice.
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
import com.lorlatec.app.home.entity.CameraDeviceEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.ImageLoader2;

import java.util.ArrayList;

public class CameraDeviceAdapter extends BaseAdapter {
    private ArrayList<CameraDeviceEntity> devices;
    private Context context;

    @Override
    public Object getItem(int position) {
        return getDevice(position);
    }

    public CameraDeviceAdapter(ArrayList<CameraDeviceEntity> devices, Context context) {
        this.devices = devices;
        this.context = context;

    }

    @Override
    public int getCount() {
        return devices == null ? 0 : devices.size();
    }

    public CameraDeviceEntity getDevice(int index) {
        // Returns null only when the list itself is null; an index outside the list still throws
        // from ArrayList.get.
        return devices == null ? null : devices.get(index);
    }

    @Override
    public long getItemId(int id) {
        // The position serves as the id, so an id stays tied to a device only while the list order
        // does not change.
        return devices == null ? 0 : id;
    }

    class ViewHolder {
        public TextView nameText;
        public ImageView iconImage;
        public TextView subtitleText;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        LayoutInflater mInflater = LayoutInflater.from(context);
        if (view == null) {
            holder = new ViewHolder();

            // Row views and their holder are built once per new row; later calls receive the
            // recycled view and read the holder back from its tag, skipping the findViewById
            // lookups.
            view = mInflater.inflate(R.layout.item_addcamera_device, null);
            holder.nameText = (TextView) view.findViewById(R.id.textView_name);
            holder.iconImage = (ImageView) view.findViewById(R.id.imageView_icon);
            holder.subtitleText = (TextView) view.findViewById(R.id.textView_name2);

            view.setTag(holder);

        } else {
            holder = (ViewHolder) view.getTag();
        }

        CameraDeviceEntity device = getDevice(position);

        if (device != null) {
            holder.nameText.setText(device.getDevices_name());
            // Only ids "2" and "1" set a subtitle. Any other id clears the subtitle, so a recycled
            // row does not keep the text of its previous device.
            switch (device.getId()) {
                case "2":
                    holder.subtitleText.setText("易视眼，新视线");
                    break;
                case "1":
                    holder.subtitleText.setText("安全生活用萤石");
                    break;
                default:
                    holder.subtitleText.setText("");
                    break;
            }

            // The image URL is the server prefix followed by the device's image path; the
            // placeholder shows until the image is loaded.
            ImageLoader2.withPlaceholder(R.drawable.default_head_circle).display(holder.iconImage, UrlData.SERVER_IMAGE_URL + device.getDevices_img());

        }


        return view;
    }
}
