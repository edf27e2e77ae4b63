/*
 * Adapts the screen's address list in place; the adapter stores the caller's list without copying
 * it, so changes made by the screen or by setDefaultAddress appear after notifyDataSetChanged. The
 * default address has a selected label with no click handler, while every other row's label is
 * clickable. A click only queues the save request; the adapter does not change the default marks
 * itself. Marking the row is left to the caller, which setDefaultAddress can do from the reply and
 * the stored position.
 */
package com.lorlatec.app.home.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.home.AddAddressOfServiceActivity;
import com.lorlatec.app.home.AddressListOfServiceActivity;
import com.lorlatec.app.home.entity.ServiceAddressEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestManager;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * The member's service addresses: name, phone, full address and a "set as default" switch. Setting
 * a default saves the address again with is_use "1" (URL_SAVE_ADDRESS) through the screen's
 * request manager, with request code AddressListOfServiceActivity.REQUEST_SET_DEFAULT and the
 * row's position under "DATA_KEY"; the screen handles the reply. 编辑 opens the address in
 * AddAddressOfServiceActivity (type "2"); the screen reloads when it returns isRefresh.
 */
public class AddressListAdapter extends BaseAdapter {

    /**
     * Used to inflate rows and to start the edit screen for a result, so it has to be the list
     * screen that handles that result.
     */
    private final Activity activity;
    /**
     * The caller's own list. Its positions are the values sent under DATA_KEY with a set-default
     * request.
     */
    private final ArrayList<ServiceAddressEntity> addresses;
    /**
     * Shared with the screen, so the screen's response handling receives the set-default requests
     * queued here.
     */
    private final RequestManager requestManager;

    public AddressListAdapter(Activity activity, ArrayList<ServiceAddressEntity> addresses,
                              RequestManager requestManager) {
        this.activity = activity;
        this.addresses = addresses;
        this.requestManager = requestManager;
    }

    /**
     * The address whose is_use is "1", or null.
     */
    public ServiceAddressEntity getDefaultAddress() {
        // The first match is returned if more than one address is marked. An empty list, or one
        // with no marked address, gives null.
        for (ServiceAddressEntity address : addresses) {
            if ("1".equals(address.getIs_use())) {
                return address;
            }
        }
        return null;
    }

    /**
     * Makes address the only one marked default in the list.
     */
    public void setDefaultAddress(ServiceAddressEntity address) {
        for (ServiceAddressEntity each : addresses) {
            // Compares references, not equality, so address must be an element of this list. An
            // entity not in the list clears every mark. No notify is made here.
            each.setIs_use(each == address ? "1" : "0");
        }
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public ServiceAddressEntity getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.item_service_address, parent, false);
            holder = new ViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.textView_address_name);
            holder.phoneText = (TextView) convertView.findViewById(R.id.textView_address_phone);
            holder.addressText = (TextView) convertView.findViewById(R.id.textView_address_detail);
            holder.defaultText = (TextView) convertView.findViewById(R.id.textView_address_default);
            holder.editText = (TextView) convertView.findViewById(R.id.textView_address_edit);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        final ServiceAddressEntity address = addresses.get(position);
        holder.nameText.setText(address.getName());
        holder.phoneText.setText(address.getPhone());
        // Province, city and district are joined with no separator, and a null street part is left
        // out. Example: "A", "B", "C" and "No. 1" give "ABCNo. 1".
        holder.addressText.setText(address.getSheng() + address.getShi() + address.getQu()
                + (address.getAddress() == null ? "" : address.getAddress()));
        boolean isDefault = "1".equals(address.getIs_use());
        holder.defaultText.setSelected(isDefault);
        holder.defaultText.setText(isDefault ? R.string.ahome_address_is_default : R.string.ahome_address_set_default);
        // The default row gets a null listener so a recycled view never keeps a click handler from
        // the row it showed before.
        holder.defaultText.setOnClickListener(isDefault ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSetDefault(address, position);
            }
        });
        holder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, AddAddressOfServiceActivity.class);
                // Type "2" opens the add screen on this address, with its current default mark
                // under DATA_KEY and the three region ids alongside the names.
                intent.putExtra("type", "2");
                intent.putExtra("id", address.getId());
                intent.putExtra("name", address.getName());
                intent.putExtra("phone", address.getPhone());
                intent.putExtra("address", address.getAddress());
                intent.putExtra("sheng", address.getSheng());
                intent.putExtra("shi", address.getShi());
                intent.putExtra("qu", address.getQu());
                intent.putExtra("DATA_KEY", address.getIs_use());
                intent.putExtra("sheng_ID", address.getProvince_id());
                intent.putExtra("shi_ID", address.getCity_id());
                intent.putExtra("qu_ID", address.getArea_id());
                // Uses request code 0. The screen's result handling decides whether to reload.
                activity.startActivityForResult(intent, 0);
            }
        });
        return convertView;
    }

    private void requestSetDefault(ServiceAddressEntity address, int position) {
        RequestParams params = HttpUtils.getBaseParams(activity);
        params.put("mid", "" + MyPreference.getInstance(activity).getMid());
        params.put("address_id", address.getId());
        params.put("name", address.getName());
        params.put("phone", address.getPhone());
        // The address's current fields are all sent as they are; only is_use is forced to "1".
        params.put("address", address.getAddress());
        params.put("province_id", address.getProvince_id());
        params.put("city_id", address.getCity_id());
        params.put("area_id", address.getArea_id());
        params.put("is_use", "1");
        HttpRequest request = new HttpRequest(UrlData.URL_SAVE_ADDRESS, params, true);
        request.setRequestCode(AddressListOfServiceActivity.REQUEST_SET_DEFAULT);
        Bundle extras = new Bundle();
        // The row position travels with the request so the reply handler can find which entry to
        // mark.
        extras.putInt("DATA_KEY", position);
        request.setExtraData(extras);
        requestManager.addRequest(request);
    }

    static class ViewHolder {
        TextView nameText;
        TextView phoneText;
        TextView addressText;
        TextView defaultText;
        TextView editText;
    }
}
