/*
 * RecyclerView adapter for the HaoEn sensor parts list on the smart-home screen. Each row shows an
 * icon chosen from one character of the part's remark, a battery icon, and a switch for the one
 * defend flag that the adapter's mode selects. Some device types and offline parts show a status
 * text in place of the switch. Tapping the switch flips it at once and sends that flag to the
 * server through sendDefendCommand, which sets the switch again from the reply. The delete button
 * sends a delete request, removes the row from the held list and refreshes the count view.
 */
package com.lorlatec.app.haoen.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.lorlatec.app.haoen.HaoEnSmartHomeActivity;
import com.lorlatec.app.haoen.entity.HaoenDevicePartChildEntity;
import com.lorlatec.swipe.SwipeLayout;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.HeaderAndFooterAdapter;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.ShSwitchView;
import com.loopj.android.http.AsyncHttpResponseHandler;

import java.util.ArrayList;

import org.apache.http.entity.StringEntity;
import org.json.JSONException;
import org.json.JSONObject;

public class HaoEnListDeviceAdapter extends HeaderAndFooterAdapter<HaoenDevicePartChildEntity> {
    private HaoEnSmartHomeActivity activity;
    /**
     * Fixed for the adapter's lifetime. When false, no click listener is set and each switch is
     * shown off.
     */
    private boolean switchable;
    /**
     * "1", "2" or "3" selects the away, home or undefend flag for display and for updates. Any
     * other value leaves the switch state as it was before this bind.
     */
    private String mode;
    /**
     * After a successful delete it is set to the new list size.
     */
    private TextView countView;
    /**
     * The list that delete removes rows from; its size feeds countView.
     */
    private ArrayList<HaoenDevicePartChildEntity> devices;

    public HaoEnListDeviceAdapter(HaoEnSmartHomeActivity activity, ArrayList<HaoenDevicePartChildEntity> datas, boolean switchable,String mode, TextView countView) {
        super(R.layout.item_haoen_home, datas);
        this.activity=activity;
        this.devices=datas;
        this.switchable = switchable;
        this.mode=mode;
        this.countView = countView;
    }

    @Override
    public void convert(RcyBaseHolder holder, final HaoenDevicePartChildEntity parts, final int postion) {
        // All views are fetched before the null check below. A null part returns early and leaves
        // the recycled row showing whatever it was last bound to.
        ImageView imageHaoenIcon = (ImageView) holder.getView(R.id.haoen_image_device_icon);
        TextView textViewName = (TextView) holder.getView(R.id.haoen_textview_device_name);
        ImageView imagePower = (ImageView) holder.getView(R.id.haoen_battury_icon);
        final ShSwitchView switchAutoOpen = (ShSwitchView) holder.getView(R.id.haoen_switch_auto_open_haoen);
        final TextView textViewStatus = (TextView) holder.getView(R.id.haoen_textview_device_statu);
        LinearLayout ll_delect = (LinearLayout) holder.getView(R.id.ll_delect);
        SwipeLayout swipeLayout = (SwipeLayout) holder.getView(R.id.swipe_haoen_smart);

        if (parts == null) {
            return;
        }
        // The 7th and 8th characters of the remark hold the device type and its sub-type
        String remark = parts.getRemark();
        // Example: remark "12345638" gives remar "3" (index 6) and watchName "8" (index 7). A
        // remark shorter than 7 gives "" for both, and one of exactly 7 gives "" for watchName
        // only.
        String remar = remark != null && remark.length() >= 7 ? remark.substring(6,7 ) : "";
        String watchName = remark != null && remark.length() >= 8 ? remark.substring(7,8 ) : "";
        if (parts.getRemark() != null) {
            // Types "1" and "2" share one icon, and "4", "6" and "8" share another. Any other
            // value, including "", sets no image, so a recycled row keeps its earlier icon.
            if (remar.equals("1")) {
                imageHaoenIcon.setImageResource(R.drawable.haoen_smart_home_hongwai);
            } else if (remar.equals("2")) {
                imageHaoenIcon.setImageResource(R.drawable.haoen_smart_home_hongwai);
            } else if (remar.equals("3")) {
                imageHaoenIcon.setImageResource(R.drawable.haoen_smart_home_menci);
            } else if (remar.equals("4")) {
                imageHaoenIcon.setImageResource(R.drawable.haoen_smart_home_qiti);
            } else if (remar.equals("5")) {
                imageHaoenIcon.setImageResource(R.drawable.haoen_smart_home_yanwu);
            } else if (remar.equals("6")) {
                imageHaoenIcon.setImageResource(R.drawable.haoen_smart_home_qiti);
            } else if (remar.equals("7")) {
                imageHaoenIcon.setImageResource(R.drawable.haoen_smart_home_shuijin);
            } else if (remar.equals("8")) {
                imageHaoenIcon.setImageResource(R.drawable.haoen_smart_home_qiti);
            } else if (remar.equals("9")) {
                imageHaoenIcon.setImageResource(R.drawable.haoen_smart_home_yaokongqi);
            } else if (remar.equals("A")) {
                imageHaoenIcon.setImageResource(R.drawable.haoen_smart_home_wendu);
            }

        }
        textViewName.setText(parts.getName());
        if (parts.isLowPower()) {
            imagePower.setImageResource(R.drawable.haoen_smart_home_di_dianci);
        } else {
            imagePower.setImageResource(R.drawable.haoen_smart_home_dianci);
        }
        // Each bind first resets the row to switch visible and status hidden, because holders are
        // recycled. The type and offline checks below may then hide the switch again.
        textViewStatus.setVisibility(View.GONE);
        switchAutoOpen.setVisibility(View.VISIBLE);
        // The switch shows only the flag that matches the mode, for example isMasterHomeDefend
        // when mode is "2".
        if(mode.equals("1")){
            if (parts.isMasterAwayDefend()) {
                switchAutoOpen.setOn(true);
            } else {
                switchAutoOpen.setOn(false);
            }
        }else if(mode.equals("2")){
            if (parts.isMasterHomeDefend()) {
                switchAutoOpen.setOn(true);
            } else {
                switchAutoOpen.setOn(false);
            }
        }else if(mode.equals("3")){
            if ( parts.isMasterUnDefend()) {
                switchAutoOpen.setOn(true);
            } else {
                switchAutoOpen.setOn(false);
            }
        }

        // Types "4" to "A" always replace the switch with the status text. Type "1" does so only
        // with sub-type "1", and type "3" only with sub-type "2". Type "2" always keeps the
        // switch.
        if (parts.getRemark() != null) {
            if (remar.equals("1")) {
                if (watchName.equals("1")) {
                    textViewStatus.setText(R.string.haoen_time_alarm);
                    textViewStatus.setVisibility(View.VISIBLE);
                    switchAutoOpen.setVisibility(View.GONE);
                }
            } else if (remar.equals("3")) {
                if (watchName.equals("2")) {
                    textViewStatus.setText(R.string.haoen_time_alarm);
                    textViewStatus.setVisibility(View.VISIBLE);
                    switchAutoOpen.setVisibility(View.GONE);
                }
            } else if (remar.equals("4")) {
                textViewStatus.setText(R.string.haoen_time_alarm);
                textViewStatus.setVisibility(View.VISIBLE);
                switchAutoOpen.setVisibility(View.GONE);

            } else if (remar.equals("5")) {
                textViewStatus.setText(R.string.haoen_time_alarm);
                textViewStatus.setVisibility(View.VISIBLE);
                switchAutoOpen.setVisibility(View.GONE);
            } else if (remar.equals("6")) {
                textViewStatus.setText(R.string.haoen_time_alarm);
                textViewStatus.setVisibility(View.VISIBLE);
                switchAutoOpen.setVisibility(View.GONE);
            } else if (remar.equals("7")) {
                textViewStatus.setText(R.string.haoen_time_alarm);
                textViewStatus.setVisibility(View.VISIBLE);
                switchAutoOpen.setVisibility(View.GONE);
            } else if (remar.equals("8")) {
                textViewStatus.setText(R.string.haoen_time_alarm);
                textViewStatus.setVisibility(View.VISIBLE);
                switchAutoOpen.setVisibility(View.GONE);
            } else if (remar.equals("9")) {
                textViewStatus.setText(R.string.haoen_time_alarm);
                textViewStatus.setVisibility(View.VISIBLE);
                switchAutoOpen.setVisibility(View.GONE);
            } else if (remar.equals("A")) {
                textViewStatus.setText(R.string.haoen_time_alarm);
                textViewStatus.setVisibility(View.VISIBLE);
                switchAutoOpen.setVisibility(View.GONE);
            }
        }
        // Checked last, so status 5 shows the offline text for any device type and overrides the
        // text set above.
        if (parts.getStatus() == 5) {
            textViewStatus.setText(R.string.protection_off_line);
            textViewStatus.setVisibility(View.VISIBLE);
            switchAutoOpen.setVisibility(View.GONE);
        }
        if (switchable) {
            // setOnClickListener replaces the previous listener, so a rebound row holds one
            // listener with the current part and position.
            switchAutoOpen.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mode.equals("1")) {
                        if (switchAutoOpen.isOn()) {
                            // The switch moves before the request is sent; sendDefendCommand then
                            // sets it to on or back to !on from the reply. The three mode branches
                            // differ only in the flag number passed.
                            switchAutoOpen.setOnState(false, true);
                            sendDefendCommand(1, parts.getPartId(), false, parts, switchAutoOpen);
                        } else {
                            switchAutoOpen.setOnState(true, true);
                            sendDefendCommand(1, parts.getPartId(), true, parts, switchAutoOpen);
                        }
                    }else if(mode.equals("2")){
                        if (switchAutoOpen.isOn()) {
                            switchAutoOpen.setOnState(false, true);
                            sendDefendCommand(2, parts.getPartId(), false, parts, switchAutoOpen);
                        } else {
                            switchAutoOpen.setOnState(true, true);
                            sendDefendCommand(2, parts.getPartId(), true, parts, switchAutoOpen);
                        }
                    }else if(mode.equals("3")){
                        if (switchAutoOpen.isOn()) {
                            switchAutoOpen.setOnState(false, true);
                            sendDefendCommand(3, parts.getPartId(), false, parts, switchAutoOpen);
                        } else {
                            switchAutoOpen.setOnState(true, true);
                            sendDefendCommand(3, parts.getPartId(), true, parts, switchAutoOpen);
                        }
                    }
                }
            });
        } else {
            // No listener is set here, and switchable never changes, so these switches always stay
            // off.
            switchAutoOpen.setOn(false);
        }
        ll_delect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: part id "42" gives SERVER_URL + "haoen/parts/42", the same URL that
                // sendDefendCommand uses.
                String url = UrlData.SERVER_URL + "haoen/parts/" + parts.getPartId();
                HttpUtils.delete(true, activity, url, new AsyncHttpResponseHandler() {
                    @Override
                    public void onStart() {
                        super.onStart();
                    }

                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        try {
                            JSONObject object = new JSONObject(content);
                            // Only result "1" removes the row. Any other result shows the failure
                            // toast and leaves the list unchanged.
                            if (object.getString("result").equals("1")) {
                                // postion is the index captured when the row was bound.
                                // notifyDataSetChanged after the removal rebinds every row, so
                                // each delete listener captures its new index.
                                devices.remove(postion);
                                notifyItemRemoved(postion);
                                notifyDataSetChanged();
                                countView.setText(devices.size() + "");
                                ToastUtils.showToast(activity, R.string.delete_succeed);
                            } else {
                                ToastUtils.showToast(activity, R.string.delete_failed);
                            }
                        } catch (JSONException e) {
                            // A reply that is not valid JSON, or has no "result" key, is only
                            // logged; the user sees no toast.
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(Throwable arg0, String content) {
                        // A transport failure leaves the row in place and shows nothing.
                        super.onFailure(arg0, content);
                    }

                    @Override
                    public void onFinish() {
                        super.onFinish();
                    }
                });
            }
        });

        // The tag marks whether this SwipeLayout already has a listener, so one is added only on
        // its first bind. The tag is updated on every bind, so that single listener always reads
        // the part currently shown.
        boolean swipeListenerAdded = swipeLayout.getTag(R.id.swipe_haoen_smart) != null;
        swipeLayout.setTag(R.id.swipe_haoen_smart, parts);
        if (!swipeListenerAdded) {
        swipeLayout.addSwipeListener(new SwipeLayout.SwipeListener() {
            @Override
            public void onStartOpen(SwipeLayout swipeLayout) {

            }

            @Override
            public void onOpen(SwipeLayout swipeLayout) {
                // Opening the swipe records the open state on the bound part, read from the tag
                // rather than captured.
                ToastUtils.showText(activity,"打开");
                ((HaoenDevicePartChildEntity) swipeLayout.getTag(R.id.swipe_haoen_smart)).setSwipeOpen(true);
            }

            @Override
            public void onStartClose(SwipeLayout swipeLayout) {

            }

            @Override
            public void onClose(SwipeLayout swipeLayout) {
                // Closing clears the same flag that onOpen sets.
                ToastUtils.showText(activity,"关闭");
                ((HaoenDevicePartChildEntity) swipeLayout.getTag(R.id.swipe_haoen_smart)).setSwipeOpen(false);
            }

            @Override
            public void onUpdate(SwipeLayout swipeLayout, int i, int i1) {

            }

            @Override
            public void onHandRelease(SwipeLayout swipeLayout, float v, float v1) {

            }
        });
        }
    }

    /**
     * Sends a JSON body with a single flag chosen by flag: 1 away, 2 home, 3 undefend. on is the
     * requested switch state. Any other flag sends an empty object.
     */
    private void sendDefendCommand(int flag, String deviceId, final boolean on, final HaoenDevicePartChildEntity parts, final ShSwitchView switchAutoOpen) {
        // Example: flag 2 with on true gives the body {"masterHomeDefend":true}, sent to
        // SERVER_URL + "haoen/parts/" + deviceId.
        String url = UrlData.SERVER_URL + "haoen/parts/" + deviceId;
        JSONObject object = new JSONObject();
        StringEntity entity = null;
        try {
            if (flag == 1) {
                if (on) {
                    object.put("masterAwayDefend", true);
                } else {
                    object.put("masterAwayDefend", false);
                }
            } else {
                if (flag == 2) {
                    if (on == true) {
                        object.put("masterHomeDefend", true);
                    } else {
                        object.put("masterHomeDefend", false);
                    }
                } else if(flag == 3){
                    if(on == true){
                        object.put("masterUnDefend", true);
                    }else {
                        object.put("masterUnDefend", false);
                    }
                }
            }
            // StringEntity(String) encodes the JSON text with the library's default charset.
            entity = new StringEntity(object.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUtils.sendEntity(true, activity, url, entity, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                try {
                    JSONObject object = new JSONObject(content);
                    // Only result "1" confirms the change and updates the entity. Any other
                    // result, or an unparsable reply, never changes the part's flags.
                    if (object.getString("result").equals("1")) {
                        // Only result "1" updates the entity. For modes 1 and 2 the entity flag is
                        // flipped rather than copied from on; mode 3 copies on.
                        switchAutoOpen.setOnState(on, true);
                        if(mode.equals("1")){
                            if(parts.isMasterAwayDefend()){
                                parts.setMasterAwayDefend(false);
                            }else {
                                parts.setMasterAwayDefend(true);
                            }
                        }else if(mode.equals("2")){
                            if(parts.isMasterHomeDefend()){
                                parts.setMasterHomeDefend(false);
                            }else {
                                parts.setMasterHomeDefend(true);
                            }
                        }else if(mode.equals("3")){
                            parts.setMasterUnDefend(on);
                        }
                        ToastUtils.showToast(activity, R.string.set_succeed);
                    } else {
                        // A rejected change puts the switch back to the state it had before the
                        // tap.
                        switchAutoOpen.setOnState(!on, true);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Throwable arg0, String content) {
                super.onFailure(arg0, content);
                // Only a transport failure shows this toast. A response with any other result
                // shows no toast.
                switchAutoOpen.setOnState(!on, true);
                ToastUtils.showToast(activity, R.string.set_failure);
            }

            @Override
            public void onFinish() {
                super.onFinish();
            }
        });
    }
}
