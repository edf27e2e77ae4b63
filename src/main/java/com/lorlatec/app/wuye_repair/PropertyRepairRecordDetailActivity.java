/*
 * Shows one property repair order. The taskid and type extras drive a presenter request, and the
 * entity handed to showRecordDetail fills the header fields, an optional picture grid and a
 * section chosen by type. Type "1" gets urge and delete actions. Types "2" and "3" show the start
 * time and, when the plan has entries, a list of process steps, each with its own nested picture
 * grid and receiver list. One CommonDialog field is shared by the phone, urge and delete prompts,
 * and showActionResult sets RESULT_OK and closes the screen.
 */
package com.lorlatec.app.wuye_repair;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatEditText;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.PhotoViewActivity;
import com.lorlatec.app.wuye_repair.contract.PropertyRepairRecordDetailContract;
import com.lorlatec.app.wuye_repair.base.BaseMvpActivity;
import com.lorlatec.app.wuye_repair.module.RepairOrderModule;
import com.lorlatec.app.wuye_repair.entity.ProPertyRepairListEntity;
import com.lorlatec.app.wuye_repair.entity.PropertyRepairRecordDetailEntity;
import com.lorlatec.app.wuye_repair.presenter.RepairRecordDetailPresenter;
import com.lorlatec.app.wuye_repair.utils.CommonDialog;
import com.lorlatec.app.wuye_repair.utils.ActivityUtils;
import com.lorlatec.app.wuye_repair.utils.StringUtils;
import com.lorlatec.app.wuye_repair.utils.image.PicassoUtils;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewDecoration.GridSpacingItemDecoration;
import com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewlayoutmanage.FullyLinearLayoutManager;
import com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewlayoutmanage.GridRecycleViewLayoutManager;
import com.lorlatec.app.wuye_repair.widget.SimpleRatingBar;
import com.lorlatec.entity.UrlData;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Detail screen for a single repair record; it is injected through the repair subcomponent and
 * implements the View2 callbacks that the presenter drives.
 */
public class PropertyRepairRecordDetailActivity extends BaseMvpActivity<RepairRecordDetailPresenter> implements PropertyRepairRecordDetailContract.View2 {
    /**
     * Each bound field is filled by ButterKnife from the id shown, so every id must exist in the
     * layout returned by getLayoutId.
     */
    @BindView(R.id.title_line)
    View titleLine;
    @BindView(R.id.tv_publish_time)
    AppCompatTextView tvPublishTime;
    @BindView(R.id.tv_detail)
    AppCompatTextView tvDetail;
    @BindView(R.id.img_recycle)
    RecyclerView imgRecycle;
    @BindView(R.id.order_address)
    AppCompatTextView orderAddress;
    @BindView(R.id.order_name)
    AppCompatTextView orderName;
    @BindView(R.id.button_phone)
    AppCompatImageView buttonPhone;
    @BindView(R.id.order_phone)
    AppCompatTextView orderPhone;
    @BindView(R.id.order_home_time)
    AppCompatTextView orderHomeTime;
    /**
     * Gets a click listener only when a type "1" record is shown; the listener opens the urge
     * confirmation.
     */
    @BindView(R.id.linearlayout_urging)
    LinearLayout linearLayoutUrging;
    /**
     * Gets a click listener only when a type "1" record is shown; the listener opens the delete
     * confirmation.
     */
    @BindView(R.id.linearlayout_delect)
    LinearLayout linearlayoutDelect;
    /**
     * Container of the urge and delete actions, made visible only in the type "1" branch.
     */
    @BindView(R.id.ll_status_modify)
    LinearLayout ll_status_modify;
    @BindView(R.id.tv_comfirm)
    AppCompatTextView tvComfirm;
    /**
     * Row with the order start time, shown for types "2" and "3" and hidden for type "1".
     */
    @BindView(R.id.linearlayout_orders)
    LinearLayout linearlayout_orders;
    @BindView(R.id.tv_orders_time)
    AppCompatTextView tvOrdersTime;
    @BindView(R.id.order_status)
    AppCompatTextView orderStatus;
    @BindView(R.id.recycleview_process)
    RecyclerView recycleviewProcess;
    /**
     * Row with the contact phone, made visible only in the type "2" branch.
     */
    @BindView(R.id.linearlayout_person_phone)
    RelativeLayout linearlayoutPersonPhone;
    @BindView(R.id.tv_phone)
    AppCompatTextView tvPhone;
    @BindView(R.id.ll_evaluaction)
    LinearLayout llEvaluaction;
    @BindView(R.id.ratingBar)
    SimpleRatingBar ratingBar;
    @BindView(R.id.ll_process)
    LinearLayout ll_process;
    @BindView(R.id.edit_evaluation_content)
    AppCompatEditText editEvaluationContent;

    /**
     * Placeholders until initData overwrites them with intent extras; getStringExtra returns null
     * for an extra the caller did not put.
     */
    String taskId = "-1";
    String type = "-1";
    String coId = "-1";
    /**
     * A string from the caller, passed unchanged to the delete request; it is not the adapter
     * position seen in the convert methods.
     */
    String position = "-1";

    @Override
    public void initPresenter() {
        // Builds the detail subcomponent with a RepairOrderModule that holds this view, then
        // injects this activity through it.
        EstateApplication.getAppInstance().getRepairComponent()
                .propertyRepairRecordDetailSubcomponent(new RepairOrderModule(this))
                .injectPropertyRepairRecordDetailActivity(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_property_record_detail;
    }

    @Override
    public void initView() {
        // Sets the title from repair_detail and makes the divider under the title visible.
        initToolbar(R.string.repair_detail);
        titleLine.setVisibility(View.VISIBLE);

        // throttleFirst keeps the first tap and drops any further taps within the next second, so
        // a quick double tap opens the prompt once.
        RxView.clicks(buttonPhone)
                .throttleFirst(1, TimeUnit.SECONDS)
                .compose(this.bindToLifecycle())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object aVoid) throws Exception {
                        // Taps before the first showRecordDetail call do nothing, because the
                        // number to dial comes from detailEntity.
                        if (detailEntity == null) {
                            return;
                        }
                        // Created on first use and reused by the urge and delete prompts, so each
                        // use sets title, message and buttons again before show.
                        if (dialog == null) {
                            dialog = new CommonDialog(activity);
                        }
                        dialog.setTitle(R.string.title_tip);
                        // The prompt quotes the same getPhone value that the dial intent below
                        // uses.
                        dialog.setMessageText("您确定要拨打电话" + detailEntity.getPhone() + "吗？");
                        dialog.setButtons(R.string.cancel, R.string.comfirm, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 2 is the confirm button of the dialog
                                if (which == 2) {
                                    // ACTION_DIAL only opens the dialer with the number filled in;
                                    // the user still has to place the call.
                                    Intent phoneIntent = new Intent("android.intent.action.DIAL", Uri.parse("tel:" + detailEntity.getPhone()));
                                    phoneIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                    startActivity(phoneIntent);
                                }
                            }
                        });
                        dialog.show();
                    }
                });
    }

    /**
     * Shared prompt; whichever of the three handlers runs first creates it, and later handlers
     * overwrite its title, message and buttons.
     */
    private CommonDialog dialog;

    @Override
    public void initData() {
        // All four extras are read before the request, since the request needs taskId and type and
        // the later branches depend on type, coId and position.
        taskId = getIntent().getStringExtra("taskid");
        type = getIntent().getStringExtra("type");
        coId = getIntent().getStringExtra("coid");
        position = getIntent().getStringExtra("position");
        // Starts loading; until showRecordDetail receives the entity, the views keep their layout
        // defaults.
        presenter.requestRecordDetail(taskId, type);
        ActivityUtils.setupActivity(this);
    }

    @Override
    public void showError(String message) {

    }

    @Override
    public Context getContext() {
        // Returns the activity field, so the contract's context is this screen.
        return activity;
    }

    /**
     * Null until showRecordDetail runs; the phone, urge, delete and order picture handlers all
     * read it when clicked, not when they are created.
     */
    private PropertyRepairRecordDetailEntity detailEntity;

    @Override
    public void showRecordDetail(PropertyRepairRecordDetailEntity entity) {
        // Stored before any view is filled, because the listeners set further down dereference
        // this field later.
        this.detailEntity = entity;
        tvPublishTime.setText(this.detailEntity.getCreatetime());
        // With a null or empty description the text view keeps whatever the layout sets.
        if (!StringUtils.isEmpty(this.detailEntity.getDes())) {
            tvDetail.setText(this.detailEntity.getDes());
        }
        orderAddress.setText(this.detailEntity.getHouseaddr());
        orderName.setText(this.detailEntity.getAuthor_name());
        orderPhone.setText(this.detailEntity.getAuthor_phone());
        // An empty handle time falls back to the handle_time_empty string resource.
        if (!StringUtils.isEmpty(this.detailEntity.getHandle_time()))
            orderHomeTime.setText(this.detailEntity.getHandle_time());
        else
            orderHomeTime.setText(R.string.handle_time_empty);

        // The order's picture grid appears only when assign_pic has at least one entry; a null or
        // empty list hides it.
        if (this.detailEntity.getAssign_pic() != null && !this.detailEntity.getAssign_pic().isEmpty()) {
            GridRecycleViewLayoutManager gridRecycleViewLayoutManager = new GridRecycleViewLayoutManager(activity, 3);
            imgRecycle.setLayoutManager(gridRecycleViewLayoutManager);
            imgRecycle.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
            // Each cell loads SERVER_REPAIR_HEADER_URL plus the picture's src through
            // PicassoUtils.showCropped, with default_head_circle passed as the drawable resource.
            RcyBaseAdapterHelper gridadapter = new RcyBaseAdapterHelper<ProPertyRepairListEntity.imgbean>(R.layout.item_grid_img, this.detailEntity.getAssign_pic()) {
                @Override
                public void convert(RcyBaseHolder holder, ProPertyRepairListEntity.imgbean data, int position) {
                    AppCompatImageView imageView = (AppCompatImageView) holder.getView(R.id.recycler_imageview);
                    PicassoUtils.showCropped(activity, UrlData.SERVER_REPAIR_HEADER_URL + data.getSrc(), R.drawable.default_head_circle, imageView);
                    holder.itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URL list is rebuilt on each click from detailEntity; with four
                            // pictures, tapping the third gives image_index 2 and four URLs, so
                            // the viewer opens on that third picture.
                            ArrayList<String> urls = new ArrayList<>();
                            for (int i = 0; i < detailEntity.getAssign_pic().size(); i++) {
                                urls.add(UrlData.SERVER_REPAIR_HEADER_URL + detailEntity.getAssign_pic().get(i).getSrc());
                            }
                            Intent intent = new Intent(activity, PhotoViewActivity.class);
                            // Here position is the convert parameter, the index within assign_pic,
                            // not the string field of the same name.
                            intent.putExtra("image_index", position);
                            intent.putExtra("image_urls", urls);
                            startActivity(intent);
                        }
                    });
                }
            };
            imgRecycle.setAdapter(gridadapter);
            imgRecycle.setVisibility(View.VISIBLE);
        } else {
            imgRecycle.setVisibility(View.GONE);
        }
        // The type extra selects the section: "1" gets an unprocessed label in red, "2" an
        // in-progress label in orange, "3" a completed label in green; any other string leaves the
        // status area as the layout has it.
        if (type.equals("1")) {
            linearlayout_orders.setVisibility(View.GONE);
            ll_process.setVisibility(View.GONE);
            orderStatus.setText("未处理");
            orderStatus.setTextColor(ContextCompat.getColor(activity, R.color.text_red));
            // Only this branch shows the action row and attaches its two listeners.
            ll_status_modify.setVisibility(View.VISIBLE);
            linearLayoutUrging.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog == null) {
                        dialog = new CommonDialog(activity);
                    }
                    dialog.setTitle(R.string.title_tip);
                    dialog.setMessageRes(R.string.property_payment_urging);
                    dialog.setButtons(R.string.cancel, R.string.property_urging_confire_again, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 2) {
                                // Sends the record id, the coId extra and the record's eid;
                                // dismissing with cancel sends nothing.
                                presenter.requestRecordAction(detailEntity.getId(), coId, detailEntity.getEid());
                            }
                        }
                    });
                    dialog.show();
                }
            });

            linearlayoutDelect.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (dialog == null) {
                        dialog = new CommonDialog(activity);
                    }
                    dialog.setTitle(R.string.title_tip);
                    dialog.setMessageRes(R.string.property_payment_delect);
                    dialog.setButtons(R.string.cancel, R.string.comfirm, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (which == 2) {
                                // Sends the record id with the caller's position string; cancel
                                // sends nothing.
                                presenter.requestDeleteRecord(detailEntity.getId(), position);
                            }
                        }
                    });
                    dialog.show();
                }
            });
        } else if (type.equals("2")) {
            // Type "2" shows the start time and a contact phone row, then builds the step list if
            // the plan is non-empty.
            linearlayout_orders.setVisibility(View.VISIBLE);
            tvOrdersTime.setText(this.detailEntity.getStarttime());
            orderStatus.setText("处理中");
            orderStatus.setTextColor(ContextCompat.getColor(activity, R.color.text_section_color_orange));

            linearlayoutPersonPhone.setVisibility(View.VISIBLE);
            // Shows the same number that the phone button dials.
            tvPhone.setText(detailEntity.getPhone());
            // A null or empty plan hides the step list.
            if (this.detailEntity.getPlan() != null && !this.detailEntity.getPlan().isEmpty()) {
                FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                fullyLinearLayoutManager.setSmoothScrollbarEnabled(true);
                recycleviewProcess.setLayoutManager(fullyLinearLayoutManager);
                recycleviewProcess.setHasFixedSize(true);
                // Nested scrolling is turned off so the step list moves with its parent instead of
                // scrolling on its own.
                recycleviewProcess.setNestedScrollingEnabled(false);

                // Each step binds its explanation, time, optional description and type name, then
                // fills its own nested picture grid and receiver list inside the holder.
                RcyBaseAdapterHelper mBaseAdapter = new RcyBaseAdapterHelper<PropertyRepairRecordDetailEntity.PlanBean>(R.layout.item_order_status_process, this.detailEntity.getPlan()) {
                    @Override
                    public void convert(RcyBaseHolder holder, final PropertyRepairRecordDetailEntity.PlanBean plan, int position) {
                        holder.setText(R.id.state_detail_desc, plan.getExplain());
                        holder.setText(R.id.state_detail_desc_time, plan.getCreatetime());
                        // Null and "" both count as no description, and either one hides that text
                        // view.
                        if (plan.getDes() != null && !plan.getDes().equals("")) {
                            holder.setText(R.id.state_detail_recycle_desc, plan.getDes());
                        } else {
                            holder.setVisible(R.id.state_detail_recycle_desc, false);
                        }
                        holder.setText(R.id.state_detail_state, plan.getTypeName());

                        // With three steps, step 0 gets the green mark and step 2 loses its lower
                        // connecting line; with a single step only the first branch runs, so its
                        // line stays.
                        if (position == 0) {
                            holder.setImageRes(R.id.iv_mark, R.mipmap.ic_task_schedule_green);
                        } else if (position == detailEntity.getPlan().size() - 1) {
                            holder.setVisible(R.id.line_below, false);
                        }
                        // This nested RecyclerView belongs to the holder, so when the holder is
                        // rebound to another step it comes back with its earlier manager and
                        // adapter.
                        final RecyclerView imgRecycle = (RecyclerView) holder.getView(R.id.state_detail_recycle_img);
                        if (plan.getTaskPic() != null && !plan.getTaskPic().isEmpty()) {
                            holder.setVisible(R.id.state_detail_recycle_img, true);
                            // The tag records which step the holder now shows; the picture click
                            // handler reads it back, because the nested adapter is created once
                            // and can outlive a single step.
                            imgRecycle.setTag(plan);
                            // The manager and decoration are set only when the nested grid has
                            // none, since addItemDecoration adds another decoration on each call.
                            if (imgRecycle.getLayoutManager() == null) {
                                GridRecycleViewLayoutManager gridRecycleViewLayoutManager = new GridRecycleViewLayoutManager(activity, 3);
                                imgRecycle.setLayoutManager(gridRecycleViewLayoutManager);
                                imgRecycle.addItemDecoration(new GridSpacingItemDecoration(3, 20, true));
                                gridRecycleViewLayoutManager.setSmoothScrollbarEnabled(true);
                                imgRecycle.setLayoutManager(gridRecycleViewLayoutManager);
                                imgRecycle.setHasFixedSize(true);
                                imgRecycle.setNestedScrollingEnabled(false);
                            }
                            // A new adapter is made only for a holder that has none; a reused
                            // holder gets the step's pictures through replaceAll on its existing
                            // adapter.
                            if (imgRecycle.getAdapter() == null) {
                                List<PropertyRepairRecordDetailEntity.PlanBean.TaskPicBean> planlist = new ArrayList<>();
                                // The new adapter is given its own ArrayList copy rather than the
                                // step's list.
                                planlist.addAll(plan.getTaskPic());
                                RcyBaseAdapterHelper imgAdapter = new RcyBaseAdapterHelper<PropertyRepairRecordDetailEntity.PlanBean.TaskPicBean>(R.layout.item_grid_60_img, planlist) {
                                    @Override
                                    public void convert(RcyBaseHolder holder, final PropertyRepairRecordDetailEntity.PlanBean.TaskPicBean taskPicBean, final int position) {
                                        AppCompatImageView imageView = (AppCompatImageView) holder.getView(R.id.recycler_imageview);
                                        PicassoUtils.showCropped(activity, UrlData.SERVER_REPAIR_HEADER_URL + taskPicBean.getSrc(), R.drawable.default_head_circle, imageView);
                                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ArrayList<String> urls = new ArrayList<>();
                                                // Reading the tag at click time gives the step
                                                // currently bound; for a step with five pictures,
                                                // tapping the fourth sends index 3 and five URLs.
                                                PropertyRepairRecordDetailEntity.PlanBean current = (PropertyRepairRecordDetailEntity.PlanBean) imgRecycle.getTag();
                                                for (int i = 0; i < current.getTaskPic().size(); i++) {
                                                    urls.add(UrlData.SERVER_REPAIR_HEADER_URL + current.getTaskPic().get(i).getSrc());
                                                }
                                                Intent intent = new Intent(activity, PhotoViewActivity.class);
                                                // Index within this step's pictures, matching the
                                                // URL list built from the step bound to this grid.
                                                intent.putExtra("image_index", position);
                                                intent.putExtra("image_urls", urls);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                };

                                imgRecycle.setAdapter(imgAdapter);
                            } else {
                                ((RcyBaseAdapterHelper) imgRecycle.getAdapter()).replaceAll(plan.getTaskPic());
                            }

                        } else {
                            holder.setVisible(R.id.state_detail_recycle_img, false);
                        }
                        // Receivers use the same set-up-once-per-holder pattern as the pictures,
                        // with replaceAll on reuse; a null or empty hreceiver hides the list.
                        if (plan.getHreceiver() != null && !plan.getHreceiver().isEmpty()) {
                            RecyclerView infoRecycle = (RecyclerView) holder.getView(R.id.state_detail_recycle_person);
                            if (infoRecycle.getLayoutManager() == null) {
                                FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                                infoRecycle.setLayoutManager(fullyLinearLayoutManager);
                                fullyLinearLayoutManager.setSmoothScrollbarEnabled(true);
                                infoRecycle.setLayoutManager(fullyLinearLayoutManager);
                                infoRecycle.setHasFixedSize(true);
                                infoRecycle.setNestedScrollingEnabled(false);
                            }
                            if (infoRecycle.getAdapter() == null) {
                                // The new adapter receives a copy, as the picture grid above does.
                                List<PropertyRepairRecordDetailEntity.PlanBean.NameBean> personlist = new ArrayList<>();
                                personlist.addAll(plan.getHreceiver());
                                RcyBaseAdapterHelper infoAdapter = new RcyBaseAdapterHelper<PropertyRepairRecordDetailEntity.PlanBean.NameBean>(R.layout.item_grid_text, personlist) {
                                    @Override
                                    public void convert(RcyBaseHolder holder, PropertyRepairRecordDetailEntity.PlanBean.NameBean recordInfoBean, int position) {
                                        holder.setText(R.id.item_name, recordInfoBean.getName());
                                    }
                                };
                                infoRecycle.setAdapter(infoAdapter);
                            } else {
                                ((RcyBaseAdapterHelper) infoRecycle.getAdapter()).replaceAll(plan.getHreceiver());
                            }
                        } else {
                            holder.setVisible(R.id.state_detail_recycle_person, false);
                        }
                    }
                };
                recycleviewProcess.setAdapter(mBaseAdapter);
                // Made visible only after the adapter is set, so the list never shows without one.
                recycleviewProcess.setVisibility(View.VISIBLE);
            } else {
                recycleviewProcess.setVisibility(View.GONE);
            }
        } else if (type.equals("3")) {
            // Type "3" shows the start time and the completed label but leaves the contact phone
            // row untouched.
            linearlayout_orders.setVisibility(View.VISIBLE);
            tvOrdersTime.setText(this.detailEntity.getStarttime());
            orderStatus.setText("已完成");
            orderStatus.setTextColor(ContextCompat.getColor(activity, R.color.text_section_color_green));
            if (this.detailEntity.getPlan() != null && !this.detailEntity.getPlan().isEmpty()) {
                FullyLinearLayoutManager fullyLinearLayoutManager = new FullyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                recycleviewProcess.setLayoutManager(fullyLinearLayoutManager);
                fullyLinearLayoutManager.setSmoothScrollbarEnabled(true);
                recycleviewProcess.setHasFixedSize(true);
                recycleviewProcess.setNestedScrollingEnabled(false);

                // Binds each step's text, mark and line the same way as the type "2" adapter, but
                // handles the nested lists' managers and adapters differently below.
                RcyBaseAdapterHelper mBaseAdapter = new RcyBaseAdapterHelper<PropertyRepairRecordDetailEntity.PlanBean>(R.layout.item_order_status_process, this.detailEntity.getPlan()) {
                    @Override
                    public void convert(RcyBaseHolder holder, final PropertyRepairRecordDetailEntity.PlanBean plan, int position) {

                        holder.setText(R.id.state_detail_desc, plan.getExplain());
                        holder.setText(R.id.state_detail_desc_time, plan.getCreatetime());
                        if (plan.getDes() != null && !plan.getDes().equals("")) {
                            holder.setText(R.id.state_detail_recycle_desc, plan.getDes());
                        } else {
                            holder.setVisible(R.id.state_detail_recycle_desc, false);
                        }
                        holder.setText(R.id.state_detail_state, plan.getTypeName());

                        if (position == 0) {
                            holder.setImageRes(R.id.iv_mark, R.mipmap.ic_task_schedule_green);
                        } else if (position == detailEntity.getPlan().size() - 1) {
                            holder.setVisible(R.id.line_below, false);
                        }
                        // As in type "2", the tag set below tells the click handler which step's
                        // pictures to open.
                        final RecyclerView imgRecycle = (RecyclerView) holder.getView(R.id.state_detail_recycle_img);
                        if (plan.getTaskPic() != null && !plan.getTaskPic().isEmpty()) {
                            holder.setVisible(R.id.state_detail_recycle_img, true);
                            imgRecycle.setTag(plan);
                            // This branch creates a new layout manager on every bind; the
                            // decoration is added only on the first bind of a holder.
                            if (imgRecycle.getLayoutManager() == null) {
                                imgRecycle.addItemDecoration(new GridSpacingItemDecoration(3, 20, true));
                            }
                            GridRecycleViewLayoutManager gridRecycleViewLayoutManager = new GridRecycleViewLayoutManager(activity, 3);
                            imgRecycle.setLayoutManager(gridRecycleViewLayoutManager);
                            gridRecycleViewLayoutManager.setSmoothScrollbarEnabled(true);
                            imgRecycle.setHasFixedSize(true);
                            imgRecycle.setNestedScrollingEnabled(false);
                            // The copy is built on every bind but only reaches a newly created
                            // adapter; a reused adapter gets plan.getTaskPic() directly through
                            // replaceAll.
                            List<PropertyRepairRecordDetailEntity.PlanBean.TaskPicBean> planlist = new ArrayList<>();
                            planlist.addAll(plan.getTaskPic());
                            if (imgRecycle.getAdapter() == null) {
                                RcyBaseAdapterHelper imgAdapter = new RcyBaseAdapterHelper<PropertyRepairRecordDetailEntity.PlanBean.TaskPicBean>(R.layout.item_grid_60_img, planlist) {
                                    @Override
                                    public void convert(RcyBaseHolder holder, final PropertyRepairRecordDetailEntity.PlanBean.TaskPicBean taskPicBean, final int position) {
                                        AppCompatImageView imageView = (AppCompatImageView) holder.getView(R.id.recycler_imageview);
                                        PicassoUtils.showCropped(activity, UrlData.SERVER_REPAIR_HEADER_URL + taskPicBean.getSrc(), R.drawable.default_head_circle, imageView);
                                        holder.itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                ArrayList<String> urls = new ArrayList<>();
                                                PropertyRepairRecordDetailEntity.PlanBean current = (PropertyRepairRecordDetailEntity.PlanBean) imgRecycle.getTag();
                                                for (int i = 0; i < current.getTaskPic().size(); i++) {
                                                    urls.add(UrlData.SERVER_REPAIR_HEADER_URL + current.getTaskPic().get(i).getSrc());
                                                }
                                                Intent intent = new Intent(activity, PhotoViewActivity.class);
                                                // Index within the tagged step's pictures, so it
                                                // lines up with the URL list built just above.
                                                intent.putExtra("image_index", position);
                                                intent.putExtra("image_urls", urls);
                                                startActivity(intent);
                                            }
                                        });
                                    }
                                };
                                imgRecycle.setAdapter(imgAdapter);
                            } else {
                                ((RcyBaseAdapterHelper) imgRecycle.getAdapter()).replaceAll(plan.getTaskPic());
                            }
                        } else {
                            holder.setVisible(R.id.state_detail_recycle_img, false);
                        }
                        // Unlike the picture grid, the receiver list gets a new layout manager and
                        // a new adapter on every bind, so there is no replaceAll path here.
                        RecyclerView infoRecycle = (RecyclerView) holder.getView(R.id.state_detail_recycle_person);
                        if (plan.getHreceiver() != null && !plan.getHreceiver().isEmpty()) {
                            FullyLinearLayoutManager layoutManager = new FullyLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
                            infoRecycle.setLayoutManager(layoutManager);
                            layoutManager.setSmoothScrollbarEnabled(true);
                            infoRecycle.setHasFixedSize(true);
                            infoRecycle.setNestedScrollingEnabled(false);
                            // This adapter is handed the step's own hreceiver list, not a copy.
                            RcyBaseAdapterHelper infoAdapter = new RcyBaseAdapterHelper<PropertyRepairRecordDetailEntity.PlanBean.NameBean>(R.layout.item_grid_text, plan.getHreceiver()) {
                                @Override
                                public void convert(RcyBaseHolder holder, PropertyRepairRecordDetailEntity.PlanBean.NameBean recordInfoBean, int position) {
                                    holder.setText(R.id.item_name, recordInfoBean.getName());
                                }
                            };
                            infoRecycle.setAdapter(infoAdapter);
                        } else {
                            holder.setVisible(R.id.state_detail_recycle_person, false);
                        }
                    }
                };
                recycleviewProcess.setAdapter(mBaseAdapter);
                recycleviewProcess.setVisibility(View.VISIBLE);
            } else {
                recycleviewProcess.setVisibility(View.GONE);
            }
        }
    }


    @Override
    public void showActionResult(String message) {
        // RESULT_OK lets the screen that started this one for a result react before this screen
        // closes.
        setResult(Activity.RESULT_OK);
        // finishBackward on the base class's swipeBackHelper ends the activity.
        swipeBackHelper.finishBackward();
    }
}
