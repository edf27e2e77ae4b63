/*
 * Settings screen for door-opening features: a sound switch, a shake switch, an auto-open switch
 * with a collapsible panel, two sliders, links to other door screens, and a list of doors filtered
 * from a server reply. onCreate binds the views and routes their clicks to this activity's
 * onClick. It then loads stored values from DoorDataManager into the switches and sliders and
 * requests the door list, whose reply arrives in onRequestSuccess. Each switch tap writes straight
 * back to DoorDataManager, and the auto-open switch also starts or stops AutoOpenDoorService and
 * animates the panel. The expanded flag is shared by initSettings, onClick, onWindowFocusChanged
 * and animateExpandView, and it must match where the panel sits.
 */
package com.lorlatec.app.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.adapter.InvisibleDoorsAdapter;
import com.lorlatec.anim.HeightAnimation;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.device.door.AutoOpenDoorService;
import com.lorlatec.device.door.DoorSettingListActivity;
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.device.door.entiy.SmartDoorEntity;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LoginUtil;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.ShSwitchView;
import com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewlayoutmanage.FullyLinearLayoutManager;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * 智能家居设置与控制页
 */
public class SmartHomeSettingActivity extends BaseActivity implements RequestCallback {

    private SmartHomeSettingActivity context = this;
    private boolean autoOpenEnabled;
    private boolean openDoorEnabled;
    private LinearLayout     expandView;
    private HeightAnimation  expandAnimation;
    /**
     * True while the panel is open. initSettings sets it from the stored auto-open value, onClick
     * changes it, and onWindowFocusChanged and animateExpandView read it to choose the margin.
     */
    private boolean          expanded = false;
    @BindView(R.id.switch_open_door_sound)
    ShSwitchView                    switchOpenDoorSound;
    @BindView(R.id.switch_auto_open_door)
    ShSwitchView                    switchAutoOpenDoor;
    @BindView(R.id.switch_open_door)
    ShSwitchView                    switchOpenDoor;
    @BindView(R.id.invisible_RecycleView)
    RecyclerView                    invisible_RecycleView;
    @BindView(R.id.discrete_distance)
    DiscreteSeekBar discreteDistance;

	@BindView(R.id.discrete_space)
	DiscreteSeekBar discreteSpace;

	/**
     * 隐藏门列表
     */
    @BindView(R.id.linear_parent_invisible_view)
    LinearLayout linearParentInvisibleView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smart_home_setting);
        StatusBarUtils.setStatusBar(this);
        ButterKnife.bind(this);
        initViews();
        // Must run after initViews, because it uses expandView, which initViews looks up.
        initSettings();
        loadDoorList();
    }

    private void initViews() {
        initTitleBar();
        setTitleText(R.string.smart_home_setting);
        TextView textView_titleBarRight = findView(R.id.textView_titleBarRight);
        textView_titleBarRight.setVisibility(View.VISIBLE);
        textView_titleBarRight.setText(R.string.help_of_use);
        textView_titleBarRight.setTextColor(getResources().getColor(R.color.white));
        textView_titleBarRight.setTextSize(16);
        // Clicks on the title text, the panel, the switches and the rows all go to this activity's
        // onClick, which tells them apart by view id.
        textView_titleBarRight.setOnClickListener(this);

        expandView = findView(R.id.animation_expand_view);
        expandView.setOnClickListener(this);
        switchAutoOpenDoor.setOnClickListener(this);
        switchOpenDoor.setOnClickListener(this);
        switchOpenDoorSound.setOnClickListener(this);
        findView(R.id.relativeLayout_doorList).setOnClickListener(this);
        findView(R.id.relativeLayout_doorRecord).setOnClickListener(this);
        findView(R.id.relativeLayout_key_manage).setOnClickListener(this);

        FullyLinearLayoutManager mLayoutManager = new FullyLinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        invisible_RecycleView.setLayoutManager(mLayoutManager);
    }

    private void initSettings() {
        boolean openDoorSoundEnabled = DoorDataManager.getInstance(this).isOpenDoorSoundOn();
        switchOpenDoorSound.setOn(openDoorSoundEnabled);
        openDoorEnabled = DoorDataManager.getInstance(this).isShakeOpenDoorOn();
        switchOpenDoor.setOn(openDoorEnabled);
        autoOpenEnabled = DoorDataManager.getInstance(this).isAutoOpenDoorOn();
        switchAutoOpenDoor.setOn(autoOpenEnabled);
        // A stored off value keeps the panel invisible until onWindowFocusChanged has measured it
        // and moved it out of place.
        expanded = autoOpenEnabled;
        if (!autoOpenEnabled) {
            expandView.setVisibility(View.INVISIBLE);
        }
        // The distance is stored as a string and must parse as an integer, or Integer.valueOf
        // throws inside onCreate.
        discreteDistance.setProgress(Integer.valueOf(DoorDataManager.getInstance(context).getOpenDistance()));
        discreteDistance.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                // Saved only when the user lets go, so one drag writes once; for example,
                // releasing at 5 stores "5".
                DoorDataManager.getInstance(context).setOpenDistance(String.valueOf(seekBar.getProgress()));
            }
        });
		discreteSpace.setProgress(Integer.valueOf(DoorDataManager.getInstance(context).getOpenSpace()));
		discreteSpace.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
			@Override
			public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {

			}

			@Override
			public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
				// Same pattern as the distance slider: the progress at release is written as a
				// string.
				DoorDataManager.getInstance(context).setOpenSpace(seekBar.getProgress()+"");
			}
		});
    }


    /**
     * 获取智能门数据
     */
    private void loadDoorList() {
        RequestManager manager = new RequestManager(context, this);
        RequestParams params = HttpUtils.getBaseParams(context);
        params.put("userid", "" + userPrefs.getUserId());
        params.put("homepage", "1");
        // Drops any eid entry the base params carry, so the request goes out without it.
        params.remove("eid");
        manager.sendRequest(new HttpRequest(UrlData.NEW_URL_SMART_DOOR, params));
    }

    @Override
    public void onRequestStart(HttpRequest request, String method) {

    }

    @Override
    public void onRequestSuccess(HttpRequest request, String method) {
        // Parsing errors are printed and swallowed, which leaves the door section unchanged.
        try {
            parseInvisibleDoors(method);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void parseInvisibleDoors(String method) throws Exception {
        SmartDoorResponseEntity response = JsonUtils.fromJson(method, SmartDoorResponseEntity.class);
        if (response != null) {
            // Only status "0" counts as success; any other status, or an empty auto_info list,
            // leaves the views untouched.
            if (response.getStatus().equals("0")) {
                ArrayList<SmartDoorEntity> list = response.getAuto_info();
                if (!list.isEmpty()) {
                    ArrayList<SmartDoorEntity> invisibleList = new ArrayList<SmartDoorEntity>();
                    for (int i = 0; i < list.size(); i++) {
                        // Keeps doors whose auto value ends in "0": "0" and "10" are kept, "1" is
                        // not. A null auto value throws, and onRequestSuccess catches it.
                        if (list.get(i).getAuto().endsWith("0")) {
                            invisibleList.add(list.get(i));
                        }
                    }
                    // The adapter is set even when no door matched, but the section is made
                    // visible only when at least one did.
                    InvisibleDoorsAdapter adapter = new InvisibleDoorsAdapter(context, invisibleList);
                    invisible_RecycleView.setAdapter(adapter);
                    if (!invisibleList.isEmpty()) {
                        linearParentInvisibleView.setVisibility(View.VISIBLE);
                    }
                }

            }
        }
    }


    @Override
    public void onClick(View v) {
        // BaseActivity's handler runs first for every click, before the id switch.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.textView_titleBarRight:  //使用帮助
                WebIntentEntity entity = new WebIntentEntity(UrlData.URL_SMART_HELP, "使用帮助");
                Intent help = new Intent(context, CommonWebViewActivity2.class);
                help.putExtra("webIntentEntity", entity);
                help.putExtra("isHidePanel", true);
                startActivity(help);
                break;
            case R.id.switch_open_door_sound: //开门语音
                // The view is flipped first, and the view's new state is then what gets stored.
                switchOpenDoorSound.setOn(!switchOpenDoorSound.isOn(), true);
                DoorDataManager.getInstance(context).setOpenDoorSoundOn(switchOpenDoorSound.isOn());
                break;
            case R.id.switch_open_door: //手机摇一摇开门
                // The event is logged on every tap, with value "0" whichever way the switch moves.
                StatisticsUtils.onEvent(this, "V50_Shake_a_Shake_Open_Door", "0");

                // Unlike the sound switch, this branch reads the stored value rather than the
                // view, so the stored state decides the new position.
                if (DoorDataManager.getInstance(this).isShakeOpenDoorOn()) {
                    switchOpenDoor.setOn(false, true);
                    DoorDataManager.getInstance(context).setShakeOpenDoorOn(false);
                } else {
                    switchOpenDoor.setOn(true, true);
                    DoorDataManager.getInstance(context).setShakeOpenDoorOn(true);
                }
                break;
            case R.id.relativeLayout_doorList: //智能门列表
                // The target screen opens only when needLogin returns false.
                if (!LoginUtil.needLogin(this)) {
                    startActivity(new Intent(this, DoorSettingListActivity.class));
                }
                break;
            case R.id.relativeLayout_doorRecord: //开门记录
                if (!LoginUtil.needLogin(this)) {
                    startActivity(new Intent(this, SmartHomeDoorsRecordActivity.class));
                }
                break;
            case R.id.relativeLayout_key_manage: //钥匙管理
                Intent intent = new Intent(context, SmartHomeKeyManageActvity.class);
                startActivity(intent);
                break;
            case R.id.switch_auto_open_door:
                switchAutoOpenDoor.setOn(!switchAutoOpenDoor.isOn(), true);
                DoorDataManager.getInstance(context).setAutoOpenDoorOn(switchAutoOpenDoor.isOn());
                // Starts or stops AutoOpenDoorService to match the new switch state, and sets
                // expanded before animateExpandView reads it.
                if (switchAutoOpenDoor.isOn()) {
                    startService(new Intent(this, AutoOpenDoorService.class));
                    expanded = true;
                } else {
                    stopService(new Intent(this, AutoOpenDoorService.class));
                    expanded = false;
                }
                animateExpandView();
                break;
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Measured height is known only after layout, so collapsing waits for window focus. The
        // bottom margin is set to minus the panel's height (for a 120-pixel panel, -120), and only
        // then is the panel made visible. This repeats on every focus gain while the panel is
        // collapsed.
        if (hasFocus && !expanded) {
            LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) expandView.getLayoutParams());
            lp.bottomMargin = -expandView.getMeasuredHeight();
            expandView.requestLayout();
            expandView.setVisibility(View.VISIBLE);
        }
    }

    private void animateExpandView() {
        // Collapsing runs from 0 to minus the measured height, the same value onWindowFocusChanged
        // uses. Expanding starts from the current bottom margin, so a panel at -120 goes back to
        // 0; 400 and both values are passed to HeightAnimation as given.
        if (!expanded) {
            expandAnimation = new HeightAnimation(expandView, 400, 0, -expandView.getMeasuredHeight());
        } else {
            LinearLayout.LayoutParams lp = ((LinearLayout.LayoutParams) expandView.getLayoutParams());
            expandAnimation = new HeightAnimation(expandView, 400, lp.bottomMargin, 0);
        }
        expandView.startAnimation(expandAnimation);
    }
}
