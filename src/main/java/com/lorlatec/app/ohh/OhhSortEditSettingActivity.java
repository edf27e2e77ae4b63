/*
 * Shows a screen for reordering smart-home scenes and the buttons of each control group, and for
 * adding new control groups. loadAllInfo fetches everything, and handleResponse appends an
 * empty-named placeholder to the scene list and to every group's button list. It then builds the
 * outer list adapter, and bindHeader attaches the scene grid as its header. Long-pressing a grid
 * cell turns on edit mode, and the adapters report it back through setEditMode. Leaving the screen
 * while editing calls saveSort, which submits the new order without the trailing placeholders and
 * finishes only after the server accepts it. Broadcasts on addButtonAction and closeAction reload
 * this screen or close it.
 */
package com.lorlatec.app.ohh;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lorlatec.R;
import com.lorlatec.app.CommonWebViewActivity2;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.ohh.adapter.OhhSetItemGridViewAdapter;
import com.lorlatec.app.ohh.adapter.OhhSortEditHeaderAdapter;
import com.lorlatec.app.ohh.adapter.OhhaddItemRecycleViewAdapter;
import com.lorlatec.app.ohh.entity.OhhAddControlGroupEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomeEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomeGroupEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomebuttonlistEntity;
import com.lorlatec.app.ohh.entity.OhhSmartHomesceneEntity;
import com.lorlatec.app.ohh.helper.EditModeListener;
import com.lorlatec.app.ohh.helper.MyItemTouchCallback;
import com.lorlatec.app.ohh.helper.OnRecyclerItemClickListener;
import com.lorlatec.http.HttpRequest;
import com.lorlatec.http.RequestCallback;
import com.lorlatec.http.RequestManager;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.WebIntentEntity;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.JsonUtils;
import com.lorlatec.utils.LogUtils;
import com.lorlatec.utils.NetworkUtils2;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.OhhGridview;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.widget.dialog.InputDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class OhhSortEditSettingActivity extends BaseActivity implements MyItemTouchCallback.DragCallbackListener, EditModeListener, RequestCallback{

  @BindView(R.id.ll_net_work_parent)
  LinearLayout            llNetWorkParent;
  @BindView(R.id.tv_reload) TextView tvReload;
  @BindView(R.id.recycle_view) RecyclerView recycleView;
  @BindView(R.id.ll_no_data_parent)
  LinearLayout ll_no_data;

  @BindView(R.id.textView_noOrderMsg) TextView        text_no_data;
  @BindView(R.id.activity_button_add_control_device) Button activityButtonAddControlDevice;

  private RecyclerView                gridRecyclerView;

  /**
   * This holds the same object as this. onCreate sets it before anything else reads it, and the
   * anonymous callbacks below use it as their Context.
   */
  private OhhSortEditSettingActivity  activity;
  private LoadingDialog loadingDialog;
  private OhhaddItemRecycleViewAdapter itemAdapter;
  private OhhSortEditHeaderAdapter     headerAdapter;
  private OhhSmartHomeEntity smartHome;
  /**
   * This is the scene list built locally when the server returns no scenes. It holds one
   * placeholder scene that contains one placeholder button.
   */
  private ArrayList<OhhSmartHomesceneEntity> sceneList;
  private ArrayList<OhhSmartHomeGroupEntity> groupList;
  private String groupId;
  private com.lorlatec.widget.dialog.ConfirmDialog confirmDialog;
  /**
   * Successful add and sort operations broadcast addButtonAction. This activity's own receiver
   * listens for it as well, so the sender also reloads its own data.
   */
  public static String addButtonAction    = "com.estate.send.addbutton";
  public static String deleteButtonAction = "com.estate.send.delect";
  public static String closeAction = "com.estate.send.close.action";
  private SortActionReceiver actionReceiver;
  /**
   * This is updated through the EditModeListener callback from the adapters, which receive this
   * activity as their listener. It decides whether leaving the screen saves first.
   */
  private Boolean            editing      = false;
  /**
   * These are rebuilt on every saveSort call and kept so that the failure dialog can resubmit the
   * exact same strings.
   */
  private StringBuffer sceneIds;
  private StringBuffer buttonIds;
  private String controlId;
  @BindView(R.id.imageButton_lock)
  ImageButton imageButtonLock;
  @BindView(R.id.imageButton_titleBarRight)
  ImageButton imageButtonTitleBarRight;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ohh_sort_edit_setting);
    StatusBarUtils.applyStatusBar(this);
    ButterKnife.bind(this);
    activity = this;
    // initRecyclerView must run before registerActionReceiver, because it is where actionReceiver
    // gets created.
    initRecyclerView();
    loadAllInfo(false);
    registerActionReceiver();
  }

  private void initRecyclerView() {
    setTitleText(R.string.setting);

    final LinearLayoutManager layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
    recycleView.setLayoutManager(layoutManager);

    actionReceiver = new SortActionReceiver();

    if (loadingDialog == null) {
      loadingDialog = new LoadingDialog(this);
    }

    recycleView.addOnScrollListener(new RecyclerView.OnScrollListener() {
      @Override
      public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The checks run only once scrolling has stopped. They restart the cells' edit-mode
        // animations on any visible row whose first cell lost its animation while scrolling.
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
          int firstVisibleItemPosition = layoutManager.findFirstVisibleItemPosition();
          int lastVisibleItemPosition = layoutManager.findLastVisibleItemPosition();
          for (int i = firstVisibleItemPosition; i <= lastVisibleItemPosition; i++) {
            // Layout position 0 is the scene-grid header, so each later position i maps to
            // groupList index i - 1. For example, position 3 is groupList.get(2).
            if (i == 0) {
              if (headerAdapter != null && headerAdapter.isEditMode()) {
                if (gridRecyclerView.getChildAt(0).getAnimation() == null) {
                  headerAdapter.trackChildViews();
                }
              }
            } else {
              if (groupList.get(i - 1).isShowDelect()) {
                RecyclerView sub_recycle_blue_View = (RecyclerView) recyclerView.findViewHolderForLayoutPosition(i).itemView.findViewById(R.id.recycler_view);
                if (sub_recycle_blue_View.getChildAt(0).getAnimation()==null){
                  LogUtils.d("TAG","动画被暂停了");
                  ((OhhSetItemGridViewAdapter) sub_recycle_blue_View.getAdapter()).trackChildViews();
                }
              }
            }
          }
        }
      }

      @Override
      public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
      }
    });
  }

  /**
   * 获取全部数据
   */
  private void loadAllInfo(boolean isHideProgressbar) {
    // With no network, only the reload panel is shown and no request is sent, and tapping
    // tv_reload calls this again. Every caller here passes false, so the request always asks for
    // its progress indicator.
    if (NetworkUtils2.isNetworkAvailable(activity)) {
      llNetWorkParent.setVisibility(View.GONE);

      RequestManager manager = new RequestManager(activity, this);
      RequestParams params = HttpUtils.createParams(activity);
      params.put("mid", userConfig.getMid() + "");
      params.put("sid", userConfig.getSid() + "");
      params.put("password", userConfig.getOhhPassword() + "");
      manager.execute(new HttpRequest(UrlData.OHH_GET_ALL_INFO, params, !isHideProgressbar));
    } else {
      llNetWorkParent.setVisibility(View.VISIBLE);
    }
  }

  @Override public void onRequestFailed(HttpRequest request, String msg) {
    // A failed request only shows a toast, and the data already on screen stays as it was.
    ToastUtils.showToast(activity, R.string.network_is_error);
  }

  @Override public void onRequestSuccess(HttpRequest request, String response) {
    handleResponse(response);
  }

  private void handleResponse(String response) {
    // An unparseable response leaves the screen unchanged. A parsed response with any status other
    // than "200" shows the no-data panel instead.
    smartHome = JsonUtils.fromJson(response, OhhSmartHomeEntity.class);
    if (smartHome != null) {
      if (smartHome.getStatus().equals("200")) {

        ll_no_data.setVisibility(View.GONE);
        ArrayList<OhhSmartHomesceneEntity> scene_list = smartHome.getScene();
        groupList = smartHome.getGroup();
        // Each list gets an empty-named entry at its end. The grid's long-press skips that last
        // position, and saveSort leaves it out of the submitted order. For example, three server
        // scenes become four entries, and the fourth is the placeholder.
        if (scene_list == null || scene_list.isEmpty()) {
          ArrayList<OhhSmartHomebuttonlistEntity> buttonlist = new ArrayList<>();
          OhhSmartHomebuttonlistEntity ohhSmartHomebuttonlistEntity = new OhhSmartHomebuttonlistEntity();
          ohhSmartHomebuttonlistEntity.setName("");
          buttonlist.add(ohhSmartHomebuttonlistEntity);
          sceneList = new ArrayList<>();
          OhhSmartHomesceneEntity ohhSmartHomesceneEntity1 = new OhhSmartHomesceneEntity();
          ohhSmartHomesceneEntity1.setName("");
          ohhSmartHomesceneEntity1.setButtonlist(buttonlist);
          sceneList.add(ohhSmartHomesceneEntity1);
        } else {
          // When the server did return scenes, the placeholder is appended to that returned list,
          // and that list is the one bindHeader later shows.
          OhhSmartHomesceneEntity ohhSmartHomesceneEntity1 = new OhhSmartHomesceneEntity();
          ohhSmartHomesceneEntity1.setName("");
          scene_list.add(ohhSmartHomesceneEntity1);
        }
           if (groupList!=null){

            if (!groupList.isEmpty()){
              // Each group gets a trailing placeholder button too. For example, a group with
              // buttons [a, b] becomes [a, b, placeholder], and a group with a null list gets a
              // new list containing only the placeholder.
              for (int i = 0; i < groupList.size(); i++) {
                OhhSmartHomebuttonlistEntity placeholderButton = new OhhSmartHomebuttonlistEntity();
                placeholderButton.setName("");
                if (groupList.get(i).getButtonlist()!=null){
                  groupList.get(i).getButtonlist().add(placeholderButton);
                }else {
                  OhhSmartHomebuttonlistEntity lonePlaceholderButton = new OhhSmartHomebuttonlistEntity();
                  lonePlaceholderButton.setName("");
                  ArrayList<OhhSmartHomebuttonlistEntity> buttonlist = new ArrayList<>();
                  buttonlist.add(lonePlaceholderButton);
                  groupList.get(i).setButtonlist(buttonlist);
                }
              }
            }
          }
        // setupRecyclerView only creates the adapter. bindHeader adds the header and then attaches
        // the adapter, so the two calls must stay in this order.
        setupRecyclerView();
        bindHeader(scene_list);
      } else {
        ll_no_data.setVisibility(View.VISIBLE);
        text_no_data.setText(R.string.no_data);
      }
    }
  }

  // 设置主内容区域
  private void setupRecyclerView() {

    // The outer adapter is built over groupList with this activity as its edit-mode listener, and
    // a new adapter replaces the old one on every successful load.
    itemAdapter = new OhhaddItemRecycleViewAdapter(activity, groupList, R.layout.add_recycle_view, this);


  }

  // 绑定头部按钮
  private void bindHeader(ArrayList<OhhSmartHomesceneEntity> scene_list) {
    // When the server sent no scenes, the header shows the locally built sceneList and gets no tap
    // handler. Otherwise it shows the server scenes, and tapping the header leaves edit mode.
    if (scene_list == null || scene_list.isEmpty()) {
      View headerView = LayoutInflater.from(activity).inflate(R.layout.item_ohh_gridview_two, null);
      bindSceneGrid(sceneList, headerView);
      itemAdapter.addHeader(headerView);

    } else {
      if (itemAdapter != null) {
        View headerView = LayoutInflater.from(activity).inflate(R.layout.item_ohh_gridview_two, null);
        bindSceneGrid(scene_list, headerView);
        itemAdapter.addHeader(headerView);
        headerView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            if (headerAdapter.isEditMode()){
              headerAdapter.setEditMode(false);

            }
          }
        });
      }
    }
    recycleView.setAdapter(itemAdapter);


  }

  // 绑定场景
  private void bindSceneGrid(final ArrayList<OhhSmartHomesceneEntity> scene_list, View headerView) {
    // headerAdapter and gridRecyclerView are replaced on each load, and the scroll listener and
    // click handlers then use the newest instances.
    gridRecyclerView = (RecyclerView) headerView.findViewById(R.id.recycler_view);
    OhhGridview layoutManager = new OhhGridview(activity, 4);
    gridRecyclerView.setLayoutManager(layoutManager);
    headerAdapter =
        new OhhSortEditHeaderAdapter(R.layout.item_ohh_set_main, activity, scene_list, smartHome, this, gridRecyclerView);
    gridRecyclerView.setAdapter(headerAdapter);
    // The drag helper moves cells through MyItemTouchCallback, which wraps headerAdapter, and it
    // reports drags back to this activity.
    final ItemTouchHelper helper = new ItemTouchHelper(new MyItemTouchCallback(headerAdapter).setOnDragListener(this));
    helper.attachToRecyclerView(gridRecyclerView);
    gridRecyclerView.addOnItemTouchListener(new OnRecyclerItemClickListener(gridRecyclerView) {
      @Override
      public void onItemLongPress(final float x, final float y) {
        // The cell under the press point is found from its coordinates. Its layout position is
        // compared with the last index so that the placeholder cell can never be dragged; for
        // example, with scene_list of size 4, position 3 is ignored.
        final View childView = gridRecyclerView.findChildViewUnder(x, y);
        final RecyclerView.ViewHolder viewHolder = gridRecyclerView.getChildViewHolder(childView);
        if (viewHolder.getLayoutPosition() != scene_list.size() - 1) {
          if (!headerAdapter.isEditMode()) {
            headerAdapter.setEditMode(true);
            // When edit mode was off, it is switched on first. Dragging starts 100 ms later, and
            // at that point the holder is looked up again at the same coordinates instead of
            // reusing the earlier one.
            gridRecyclerView.postDelayed(new Runnable() {
              @Override
              public void run() {
                View childView = gridRecyclerView.findChildViewUnder(x, y);
                RecyclerView.ViewHolder viewHolder = gridRecyclerView.getChildViewHolder(childView);
                if (viewHolder.getLayoutPosition() != scene_list.size() - 1) {
                  helper.startDrag(viewHolder);
                }
              }
            }, 100);
          } else {
            helper.startDrag(viewHolder);
          }
        }
      }

      @Override
      public void onRecyclerViewTouched(RecyclerView recyclerView) {
        super.onRecyclerViewTouched(recyclerView);
        // Any touch on the grid that is not handled as a long press leaves edit mode.
        if (headerAdapter.isEditMode()) {
          headerAdapter.setEditMode(false);
        }
      }
    });
  }

  @Override
  @OnClick({ R.id.tv_reload, R.id.imageButton_titleBarLeft,R.id.activity_button_add_control_device,R.id.imageButton_titleBarRight,R.id.imageButton_lock }) public void onClick
      (View view) {
    switch (view.getId()) {
      case R.id.tv_reload:// 网络重连
        loadAllInfo(false);
        break;

      case R.id.imageButton_titleBarLeft:
        // When editing, the screen is closed by submitSort only after a successful save. Otherwise
        // it closes right away.
        if (editing) {
          saveSort(smartHome.getScene(), smartHome.getGroup());
        } else {
          finish();
        }
        break;
      case R.id.imageButton_titleBarRight:
        WebIntentEntity webIntentEntity = new WebIntentEntity(UrlData.OHH_HELPER, getString(R.string.using_help));
        Intent messageIntent1 = new Intent(this, CommonWebViewActivity2.class);
        messageIntent1.putExtra("webIntentEntity", webIntentEntity);
        messageIntent1.putExtra("isHidePanel", true);
        startActivity(messageIntent1);
        break;

      case R.id.imageButton_lock:
        if (confirmDialog== null){
          confirmDialog = new com.lorlatec.widget.dialog.ConfirmDialog(activity);
        }
        confirmDialog.setTitle(R.string.voucher_notice);
        confirmDialog.setMessage(R.string.unwrap_bound);

        confirmDialog.setButtons(R.string.cancel, R.string.sure, new DialogInterface.OnClickListener() {

          @Override public void onClick(DialogInterface arg0, int type) {

            // Only the right-hand (confirm) button opens the device-binding screen, with the
            // "unwrap" extra. Cancel just closes the dialog.
            if (ConfirmDialog.BUTTON_RIGHT == type) {
              Intent messageIntent = new Intent(activity, OhhBoundOhhDeviceActivity.class);
              messageIntent.putExtra("unwrap", "unwrap");
              startActivity(messageIntent);
            }
          }
        });
        confirmDialog.create().show();
        break;
      case R.id.activity_button_add_control_device:
        // The name is limited to 4 characters. A "which" value of 2 is treated as the confirm
        // button, and an empty name shows a toast instead of sending a request.
        InputDialog inputDialog = new InputDialog(this);
        inputDialog.setTitle(getString(R.string.smart_home_control_item_name));
        inputDialog.setMaxLength(4);
        inputDialog.setInputType(1);
        inputDialog.setButtons(R.string.cancel, R.string.sure, new InputDialog.InputConfirmListener() {
          @Override
          public void onClick(Dialog dialog, int which, String content) {
            if (which == 2) {
              if (content.length() == 0) {
                ToastUtils.showToast(activity, R.string.input_not_empty);
              } else {
                addControlGroup(content);
              }
            }
          }
        });
        inputDialog.create().show();
        break;
    }
  }
//添加控制组
private void addControlGroup(String content) {

  // The request carries the user's sid, mid and password plus the new group name. The loading
  // dialog is shown on start and dismissed in both onFinish and onFailure.
  RequestParams params = HttpUtils.createParams(this);
  params.put("sid", userConfig.getSid());
  params.put("mid", userConfig.getMid() + "");
  params.put("password", userConfig.getOhhPassword());
  params.put("name", content);
  HttpUtils.post(activity, UrlData.OHH_ADD_CONTROL_GROUP, params, new AsyncHttpResponseHandler() {

    @Override public void onStart() {
      super.onStart();
      if (loadingDialog != null) {
        loadingDialog.show();
      }
    }

    @Override public void onSuccess(String content) {

      super.onSuccess(content);
      OhhAddControlGroupEntity entity = JsonUtils.fromJson(content, OhhAddControlGroupEntity.class);
      // On status "200" the returned group and control ids are stored and the data is reloaded.
      // The add broadcast also reaches this activity's own receiver.
      if (entity != null && entity.getStatus().equals("200")) {
        groupId = entity.getGroup_id();
        controlId = entity.getId();
        refreshData();
        sendUpdateBroadcast();
        ToastUtils.showToast(activity, "添加成功");
      } else {
        ToastUtils.showToast(activity, "添加失败，请重试");
      }
    }

    @Override public void onFinish() {
      super.onFinish();
      loadingDialog.dismiss();
    }
    @Override
    public void onFailure(Throwable error, String content) {
      super.onFailure(error, content);
      loadingDialog.dismiss();
    }
  });
}

  private void refreshData() {
    loadAllInfo(false);
  }


  private void sendUpdateBroadcast() {
    Intent i = new Intent();
    i.setAction(addButtonAction);
    sendBroadcast(i);
  }

  @Override
  public void onDragEnd() {}

  @Override
  public void setEditMode(Boolean editing) {

    // This is called by the adapters whenever edit mode turns on or off, and it decides whether
    // back or title-left saves before closing.
    this.editing = editing;
  }

  @Override
  public void onBackPressed() {
    // This mirrors the title-left button: while editing, back saves and the screen closes only
    // after the save succeeds.
    if (editing) {
      saveSort(smartHome.getScene(), smartHome.getGroup());
    } else {
      finish();
    }
  }

  private void saveSort(ArrayList<OhhSmartHomesceneEntity> scene, ArrayList<OhhSmartHomeGroupEntity> group) {
    sceneIds = new StringBuffer();
    buttonIds = new StringBuffer();
    // Each list's last element is the placeholder that handleResponse added, so the loops stop one
    // short. For example, buttons [b1, b2, placeholder] give "b1,b2,", and every id is followed by
    // a comma, including the last one.
    for (int j = 0; j < group.size(); j++) {
      for (int i = 0; i < group.get(j).getButtonlist().size() - 1; i++) {
        buttonIds.append(group.get(j).getButtonlist().get(i).getButton_id() + ",");
      }
    }
    // The scene ids are taken from smartHome's scene list. A null list yields an empty string, and
    // the size() - 1 bound leaves out the trailing placeholder.
    for (int i = 0; scene != null && i < scene.size() - 1; i++) {
      sceneIds.append(scene.get(i).getId() + ",");
    }
    submitSort(sceneIds, buttonIds);
  }

  private void submitSort(final StringBuffer sceneIds, final StringBuffer buttonIds) {
    RequestParams requestParams = HttpUtils.createParams(this);
    // The ids are sent as two comma-joined strings, listed in the order they currently appear.
    requestParams.put("scene", sceneIds.toString());
    requestParams.put("button", buttonIds.toString());
    HttpUtils.post(activity, UrlData.OHH_SORT_BUTTON, requestParams, new AsyncHttpResponseHandler() {
      @Override
      public void onStart() {
        super.onStart();
        if (loadingDialog != null) {
          loadingDialog.show();
        }
      }

      @Override
      public void onSuccess(String content) {
        super.onSuccess(content);
        final MessageResponseEntity entity = JsonUtils.fromJson(content, MessageResponseEntity.class);
        // Only a "200" response broadcasts the update, shows the server's message and finishes.
        // Any other parsed status leaves the screen open, and onFinish still dismisses the loading
        // dialog.
        if (entity != null && entity.getStatus().equals("200")) {
          sendUpdateBroadcast();
          ToastUtils.showToast(activity, entity.getMsg());
          finish();
        }
      }

      @Override
      public void onFinish() {
        super.onFinish();
        loadingDialog.dismiss();
      }

      @Override
      public void onFailure(Throwable error, String content) {
        super.onFailure(error, content);
        loadingDialog.dismiss();
        if (confirmDialog == null) {
          confirmDialog = new com.lorlatec.widget.dialog.ConfirmDialog(activity);
        }
        // the dialog may still carry the unbind settings, so configure it every time
        confirmDialog.setTitle(R.string.error_save);
        confirmDialog.setMessage(R.string.continue_save_error);
        confirmDialog.setButtons(R.string.cancel, R.string.ok, new DialogInterface.OnClickListener() {

          @Override
          public void onClick(DialogInterface arg0, int type) {

            if (ConfirmDialog.BUTTON_RIGHT == type) {
              // Retrying resubmits the same id strings that were built for the failed attempt,
              // without reading the lists again.
              submitSort(sceneIds, buttonIds);
            }
          }
        });
        confirmDialog.create().show();
      }
    });
  }

  public void registerActionReceiver() {
    IntentFilter filter = new IntentFilter();
    filter.addAction(addButtonAction);
    filter.addAction(closeAction);
    // This registration is paired with unregisterReceiver in onDestroy, so the receiver lives
    // exactly as long as the activity.
    registerReceiver(actionReceiver, filter);
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    unregisterReceiver(actionReceiver);
  }

  class SortActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intentAction) {
      // The two actions are checked independently: an add broadcast reloads the data from the
      // server, and a close broadcast finishes this screen.
      if (intentAction.getAction().equals(addButtonAction)) {
        loadAllInfo(false);
      }
      if (intentAction.getAction().equals(closeAction)) {
        finish();
      }
    }
  }
}
