/*
 * Edits one smart-home scene, or creates a new one, from an entity and an index passed in the
 * launching Intent. loadIntentData reads both extras and hands the entity to setupAdapter.
 * setupAdapter copies the chosen scene's buttons, flags the matching group buttons as selected,
 * builds the list adapter and then calls setupHeader, whose draggable grid shows the copied
 * buttons and the scene name. Both adapters work on the same copied list. The save label sends the
 * trimmed name to the header adapter when an existing scene is edited, or to the list adapter for
 * a new one.
 */
package com.lorlatec.app.ohh;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.mine.entity.CommandEntity;
import com.lorlatec.app.ohh.adapter.OhhScenceModelRecycleCiewAdapter;
import com.lorlatec.app.ohh.adapter.OhhSceneEditHeaderAdapter;
import com.lorlatec.app.ohh.entity.OhhSmartHomeEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomesceneEntity;
import com.lorlatec.app.ohh.helper.MyItemTouchCallback;
import com.lorlatec.app.ohh.helper.OnRecyclerItemClickListener;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.OhhGridview;

import java.util.ArrayList;

/**
 * 场景模式页面
 */
public class OhhSceneModeSettingActivity extends BaseActivity implements MyItemTouchCallback.DragCallbackListener{

    /**
     * Set in onCreate before initViews, so the views and adapters built later can use it as their
     * context.
     */
    private OhhSceneModeSettingActivity activity;
    private OhhScenceModelRecycleCiewAdapter sceneAdapter;
    private OhhSceneEditHeaderAdapter headerAdapter;
    private EditText nameEditText;
    /**
     * Comes from the "entity" extra; setupAdapter and setupHeader dereference it, so the screen
     * needs that extra to open.
     */
    private OhhSmartHomeEntity smartHomeEntity;

    private ArrayList<CommandEntity> commands = new ArrayList<>();


    @BindView(R.id.imageButton_titleBarLeft)
    ImageButton imageButtonTitleBarLeft;
    @BindView(R.id.textView_titleBarRight)
    TextView textViewTitleBarRight;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    /**
     * Must hold a decimal integer by the time setupAdapter and setupHeader parse it with
     * Integer.valueOf.
     */
    private String sceneIndex = "";
    /**
     * True only when sceneIndex names an existing scene rather than the last slot; it decides
     * which adapter saves and which id the adapters receive.
     */
    private boolean sceneSelected = false;
    /**
     * Id of the scene being edited; for a new scene it stays null, so the header adapter receives
     * null while the list adapter receives "0".
     */
    private String sceneId;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ohh_scene_mode_setting);
        StatusBarUtils.setTranslucent(this);
        // Binding must follow setContentView so the annotated views exist; initViews then uses
        // them.
        ButterKnife.bind(this);
        activity = this;
        initViews();
        // loadIntentData builds the adapters, so it runs only after the views are bound and the
        // layout manager is set.
        loadIntentData();
    }

    private void initViews() {
        setTitleText(R.string.smart_home_modle_scene_set);
        textViewTitleBarRight.setText(R.string.save);
        textViewTitleBarRight.setTextColor(getResources().getColor(R.color.white));
        textViewTitleBarRight.setOnClickListener(this);
        textViewTitleBarRight.setVisibility(View.VISIBLE);
        textViewTitleBarRight.setTextSize(18);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    private void loadIntentData() {
        /**
         * 该选中场景的索引
         */
        if (getIntent().hasExtra("+")) {
            sceneIndex = getIntent().getStringExtra("+");
        }

        if (getIntent().hasExtra("entity")) {
            smartHomeEntity = getIntent().getParcelableExtra("entity");
        }
        //刷新Adapter
        setupAdapter(smartHomeEntity);
    }

    private void setupAdapter(OhhSmartHomeEntity Homeentity) {
        ArrayList<OhhSmartHomeGroupEntity> groups = Homeentity.getGroup(); //全部按钮
        ArrayList<OhhSmartHomesceneEntity> scenes = Homeentity.getScene(); //全部场景按钮
        ArrayList<OhhSmartHomebuttonlistEntity> updataButtons = new ArrayList<>(); // 选中的场景按钮
        // With 3 scenes, "0" or "1" edits that scene, while "2" (the last index) opens an empty
        // new scene with no copied buttons.
        int selected = Integer.valueOf(sceneIndex); //选中的场景

        if (Homeentity.getScene().size()!=0&&selected!=Homeentity.getScene()
                .size()-1) {
            ArrayList<OhhSmartHomebuttonlistEntity> Sceneseletedbeans = Homeentity.getScene().get(selected).getButtonlist();
            sceneSelected = true;

            //防止对原按钮进行修改
            if (!Sceneseletedbeans.isEmpty()) {
                for (int i = 0; i <Sceneseletedbeans.size(); i++) {
                    OhhSmartHomebuttonlistEntity Bean=new OhhSmartHomebuttonlistEntity();
                    Bean.setButton_id(Sceneseletedbeans.get(i).getButton_id());
                    Bean.setName(Sceneseletedbeans.get(i).getName());

                    updataButtons.add(Bean);
                }
            }
            // Sets the selector flag on group buttons whose id matches one of the chosen scene's
            // buttons. This changes the group entities in place, and the same group lists go to
            // the list adapter below, so the adapter sees the marks.
            for (int i = 0; i <Homeentity.getScene().get(selected).getButtonlist().size(); i++) {
                for (int x = 0; x < Homeentity.getGroup().size(); x++) {
                    for (int j = 0; j < Homeentity.getGroup().get(x).getButtonlist().size() - 1; j++) {
                        if (Homeentity.getGroup().get(x).getButtonlist().get(j).getButton_id().equals(Homeentity.getScene().get(selected).getButtonlist().get(i).getButton_id())) {
                            Homeentity.getGroup().get(x).getButtonlist().get(j).setSelector(true);
                        }
                    }
                }
            }
        }

        // The scene id is read only when editing; a new scene passes "0" as its id to the list
        // adapter.
        if (sceneSelected) {
            sceneId = Homeentity.getScene().get(selected).getId();
            sceneAdapter = new OhhScenceModelRecycleCiewAdapter(activity, groups, scenes, updataButtons, recyclerView, sceneSelected, sceneId);
        } else {
            sceneAdapter = new OhhScenceModelRecycleCiewAdapter(activity, groups, scenes, updataButtons, recyclerView, sceneSelected, "0");
        }

        if (sceneAdapter != null) {
            View headView = LayoutInflater.from(activity).inflate(R.layout.activity_ohh_scene_mode_setting_header, null);
            // setupHeader must run after sceneAdapter exists, because it ends by linking the
            // header adapter to it.
            setupHeader(updataButtons, headView);
            sceneAdapter.addHeader(headView); //加入头部
        }
        recyclerView.setAdapter(sceneAdapter);
    }

    private void setupHeader(ArrayList<OhhSmartHomebuttonlistEntity> data, View headerView) {

        RecyclerView headerRVIew = (RecyclerView) headerView.findViewById(R.id.header_recyleView);
        // Kept in a field because onClick reads the scene name from it at save time.
        nameEditText = (EditText) headerView.findViewById(R.id.tv_modle_edittext);
        int scene = Integer.valueOf(sceneIndex);
        // The name is prefilled unless there are no scenes or the index is that of the last
        // scene, which stands for a new scene.
        if(smartHomeEntity.getScene().size()!=0&&scene!=smartHomeEntity.getScene().size()-1){
            nameEditText.setText(smartHomeEntity.getScene().get(Integer.parseInt(sceneIndex)).getName());
        }
        // Four tiles per row.
        headerRVIew.setLayoutManager(new OhhGridview(activity, 4, GridLayoutManager.VERTICAL, false));
        //拖曳的Adapter
        headerAdapter = new OhhSceneEditHeaderAdapter(R.layout.item_ohh_main, activity, data, smartHomeEntity,sceneId);
        headerRVIew.setAdapter(headerAdapter);

        // The touch callback wraps the header adapter and reports the end of a drag back to this
        // Activity's onDragEnd.
        final ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new MyItemTouchCallback(headerAdapter).setDragCallbackListener(this));
        itemTouchHelper.attachToRecyclerView(headerRVIew);
        // A drag starts only from a long press. With three copied buttons, positions 0 to 2 can be
        // dragged and position 3 cannot.
        headerRVIew.addOnItemTouchListener(new OnRecyclerItemClickListener(headerRVIew) {
            @Override
            public void onItemLongClick(RecyclerView.ViewHolder vh) {
                // 最后一项不可拖曳
                if (vh.getLayoutPosition() != data.size()) {
                    itemTouchHelper.startDrag(vh);
                }
            }
        });
        // Links the list adapter to the header adapter; both were built over the same
        // updataButtons list.
        sceneAdapter.setAdapterHelper(headerAdapter);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        commands.clear();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @OnClick({R.id.imageButton_titleBarLeft, R.id.textView_titleBarRight})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageButton_titleBarLeft:
                finish();
                break;
            case R.id.textView_titleBarRight:

                // A blank or whitespace-only name blocks saving and shows a prompt instead;
                // otherwise the name is trimmed before it is passed on.
                if (nameEditText.getText().toString().trim().length() == 0 && sceneAdapter != null) {
                    ToastUtils.showToast(this, R.string.add_scene_model_name);
                } else {
                    // An existing scene is saved through the header adapter, a new one through the
                    // list adapter.
                    if (sceneSelected) {
                        headerAdapter.saveScene(nameEditText.getText().toString().trim());
                    } else {
                        sceneAdapter.saveScene(nameEditText.getText().toString().trim());
                    }
                }
                break;


        }
    }


    @Override
    public void onDragEnd() {
    }

}
