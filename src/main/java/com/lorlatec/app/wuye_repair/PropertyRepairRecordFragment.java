/*
 * Shows one tab of a user's repair requests as a paged list. The tab is chosen by repairType ("1",
 * "2" or anything else), and it fixes a single row layout for every entry. Lifecycle hooks and the
 * visibility hint read the user and community ids from MyPreference and ask the presenter for
 * data, which comes back through showRepairList or showError. showRepairList merges each reply
 * into entityList, the one list backing the adapter, while pageIndex counts the pages shown so
 * far. Row taps open detail, photo-viewer or dialer screens; setCurrentPage and onActivityResult
 * remove single rows from entityList.
 */
package com.lorlatec.app.wuye_repair;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.PhotoViewActivity;
import com.lorlatec.app.wuye_repair.contract.ProPertyRepairListContract;
import com.lorlatec.app.wuye_repair.base.BaseMvpFragment;
import com.lorlatec.app.wuye_repair.module.RepairPlanModule;
import com.lorlatec.app.wuye_repair.entity.ProPertyRepairListEntity;
import com.lorlatec.app.wuye_repair.presenter.RepairListPresenter;
import com.lorlatec.app.wuye_repair.utils.image.ImageLoader2;
import com.lorlatec.app.wuye_repair.utils.image.PicassoUtils;
import com.lorlatec.app.wuye_repair.utils.ActivityUtils;
import com.lorlatec.app.wuye_repair.utils.AppUtils;
import com.lorlatec.app.wuye_repair.utils.CommonDialog;
import com.lorlatec.app.wuye_repair.utils.ToastUtils;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.EndLessOnScrollListener;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.MultiAdapterHelper;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.MultiItemTypeSupport;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewDecoration.GridSpacingItemDecoration;
import com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewlayoutmanage.GridRecycleViewLayoutManager;
import com.lorlatec.app.wuye_repair.widget.CommonSwipeRefreshLayout;
import com.lorlatec.app.wuye_repair.widget.ErrorInfoLayout;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.MyPreference;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class PropertyRepairRecordFragment extends BaseMvpFragment<RepairListPresenter> implements ProPertyRepairListContract.View2 {
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    ErrorInfoLayout emptyView;
    @BindView(R.id.swiperefresh_layout)
    CommonSwipeRefreshLayout swiperefreshLayout;
    /**
     * Filled by the component injection done in initPresenter.
     */
    @Inject

    ImageLoader2 injectedHelper;

    /**
     * Tab selector read from the "repair_type" argument: "1" picks the waiting layout, "2" the
     * in-progress layout, and any other value the finished layout.
     */
    private String repairType = "1";
    private MultiAdapterHelper<ProPertyRepairListEntity> adapter;
    /**
     * Backing list shared with the adapter and changed in place. It is created in initView, so
     * showRepairList, setCurrentPage and onActivityResult depend on initView having run first.
     */
    private ArrayList<ProPertyRepairListEntity> entityList;
    /**
     * Set once a load has been requested or answered. setUserVisibleHint checks it so that showing
     * the page again does not send another request.
     */
    private boolean dataLoaded;
    /**
     * One dialog is reused for the urge, delete and call confirmations, and each use resets its
     * title, message and buttons before showing it.
     */
    private CommonDialog dialog;
    private String userId;
    private String communityId;
    /**
     * View-type codes returned by getItemViewType and mapped to row layouts in getLayoutId.
     */
    private int waitType = 1;
    private int ingType = 2;
    private int finishType = 3;
    /**
     * Index of the last waiting row opened for detail, which onActivityResult removes on
     * RESULT_OK. With the start value 1000, a result arriving before any tap removes nothing
     * unless the list holds more than 1000 entries.
     */
    public int clickedPosition = 1000;
    /**
     * Number of the next page to show, starting at 1. Pull-to-refresh resets it to 1, each
     * non-empty page increments it, and getCurrentPage exposes it.
     */
    private int pageIndex = 1;
    List<ProPertyRepairListEntity.imgbean> imageList = new ArrayList<>();

    /**
     * Stores the tab type under "repair_type" in the fragment arguments, so it survives
     * re-creation of the fragment and onCreate can read it back.
     */
    public static PropertyRepairRecordFragment newInstance(String type) {
        PropertyRepairRecordFragment fragment = new PropertyRepairRecordFragment();
        Bundle bundle = new Bundle();
        bundle.putString("repair_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            repairType = bundle.getString("repair_type");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent. ButterKnife.bind then fills the three @BindView fields through
        // PropertyRepairRecordFragment_ViewBinding, so those fields stay null until this has run.
        View view = inflater.inflate(R.layout.fragment_property_repair_fragment, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    protected void initView() {
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        entityList = new ArrayList<>();
        // Shows the spinner at once because the first load starts from initData or
        // setUserVisibleHint; hideLoading turns it off when a result or an error arrives.
        swiperefreshLayout.setRefreshing(true);
        // One callback serves both pull-to-refresh and the retry action of the empty view.
        // Resetting pageIndex to 1 makes showRepairList clear entityList before it adds the reply.
        CommonSwipeRefreshLayout.RefreshCallback callback = new CommonSwipeRefreshLayout.RefreshCallback() {
            @Override
            public void refresh() {
                pageIndex = 1;
                presenter.loadRepairList(userId, communityId, repairType);
            }
        };
        swiperefreshLayout.setRefreshListener(callback);
        emptyView.setRefreshListener(callback);
        // Asks for another page with the same arguments when the list nears its end. No page
        // number is passed here; the View2 contract reads pageIndex through getCurrentPage.
        recyclerView.addOnScrollListener(new EndLessOnScrollListener(manager) {
            @Override
            public void onLoadMore(int currentPage) {
                // Disables pull-to-refresh while a further page loads, so a refresh gesture cannot
                // start meanwhile; hideLoading enables it again.
                swiperefreshLayout.setEnabled(false);
                presenter.loadRepairList(userId, communityId, repairType);
            }
        });
        ActivityUtils.init(activity);
    }

    @Override
    protected void initData() {
        // Loads only when this page is the visible one. dataLoaded is set before the request so
        // that a later visibility hint does not send a second one.
        if (getUserVisibleHint()) {
            userId = MyPreference.getInstance(AppUtils.getContext()).getUserId();
            // The + "" turns the stored community id into its string form for the request.
            communityId = MyPreference.getInstance(AppUtils.getContext()).getCommunityId() + "";
            dataLoaded = true;
            presenter.loadRepairList(userId,communityId, repairType);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            userId = MyPreference.getInstance(AppUtils.getContext()).getUserId();
            communityId = MyPreference.getInstance(AppUtils.getContext()).getCommunityId() + "";
            // The presenter can still be null if the hint arrives before initPresenter. dataLoaded
            // stops a reload each time the page is shown again after any request.
            if (presenter != null && !dataLoaded) {
                dataLoaded = true;
                presenter.loadRepairList(userId, communityId, repairType);
            }
        }
    }


    @Override
    public void showRepairList(ArrayList<ProPertyRepairListEntity> list) {
        // Every reply, even an empty one, marks the data as loaded and stops the spinner.
        dataLoaded = true;
        hideLoading();
        // An empty first page shows the empty view. A non-empty page replaces the list (page 1) or
        // extends it, then advances pageIndex; an empty later page keeps the list and shows a "no
        // more data" toast. For example, pageIndex 2 with 10 items adds 10 rows and sets pageIndex
        // to 3.
        if (pageIndex == 1 && list.isEmpty()) {
            showEmptyView();
        } else {
            swiperefreshLayout.setVisibility(View.VISIBLE);
            emptyView.setVisibility(View.GONE);
            if (!list.isEmpty()) {
                if (pageIndex == 1) {
                    entityList.clear();
                }
                entityList.addAll(list);
                pageIndex++;
            } else {
                ToastUtils.showShort(getString(R.string.no_more_data));
            }
            // The adapter is built once, around entityList itself, on the first reply that is not
            // an empty first page. Later replies only call notifyDataSetChanged, since entityList
            // was already changed in place.
            if (adapter == null) {
                if (list != null) {
                    MultiItemTypeSupport<ProPertyRepairListEntity> tabMin = new MultiItemTypeSupport<ProPertyRepairListEntity>() {
                        @Override
                        public int getLayoutId(int viewType) {
                            return viewType == waitType ? R.layout.item_repair_wait : viewType == ingType ? R.layout.item_repair_ing : viewType == finishType ? R.layout.item_repair_finish : -1;
                        }

                        @Override
                        public int getItemViewType(int position, ProPertyRepairListEntity entity) {
                            // The type depends on the tab, not on the entity, so all rows in one
                            // fragment share a layout. For example, repairType "2" gives ingType
                            // and therefore item_repair_ing.
                            return repairType.equals("1") ? waitType : repairType.equals("2") ? ingType : finishType;
                        }
                    };
                    adapter = new MultiAdapterHelper<ProPertyRepairListEntity>(entityList, tabMin) {
                        @Override
                        public void convert(final RcyBaseHolder holder, final ProPertyRepairListEntity entity, final int position) {
                            // Waiting rows show time, description and photos, with urge, delete
                            // and open-detail actions.
                            if (holder.getItemViewType() == waitType) {
                                holder.setText(R.id.tv_publish_time, entity.getCreatetime());
                                holder.setText(R.id.tv_detail, entity.getDes());
                                final RecyclerView recycleImage = (RecyclerView) holder.getView(R.id.img_recycle);
                                // Holders are recycled, so the inner grid's 3-column layout
                                // manager and spacing decoration are added only on the first bind.
                                // Adding them on every bind would stack decorations.
                                if (recycleImage.getLayoutManager() == null) {
                                    recycleImage.setLayoutManager(new GridRecycleViewLayoutManager(activity, 3));
                                    recycleImage.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
                                }
                                // On a holder's first bind, an image adapter is built over a copy
                                // of the entity's pictures. Later binds pass the new entity's
                                // pictures to replaceAll on the existing adapter.
                                if (recycleImage.getAdapter() == null) {
                                    final List<ProPertyRepairListEntity.imgbean> images = new ArrayList<ProPertyRepairListEntity.imgbean>();
                                    images.addAll(entity.getAssign_pic());
                                    recycleImage.setAdapter(new RcyBaseAdapterHelper<ProPertyRepairListEntity.imgbean>(R.layout.item_grid_img, images) {
                                        @Override
                                        public void convert(RcyBaseHolder holder, ProPertyRepairListEntity.imgbean o, final int position1) {
                                            AppCompatImageView imageView = (AppCompatImageView) holder.getView(R.id.recycler_imageview);
                                            // Each thumbnail URL is SERVER_REPAIR_HEADER_URL plus
                                            // the picture's src, with default_head_circle shown as
                                            // the placeholder.
                                            PicassoUtils.showCropped(activity, UrlData.SERVER_REPAIR_HEADER_URL + o.getSrc(), R.drawable.default_head_circle, imageView);
                                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    // Builds full URLs for every picture in the captured
                                                    // images list and opens PhotoViewActivity at the
                                                    // tapped index, so the viewer can page through all
                                                    // photos of the row.
                                                    ArrayList<String> imageUrls = new ArrayList<>();
                                                    for (int i = 0; i < images.size(); i++) {
                                                        imageUrls.add(UrlData.SERVER_REPAIR_HEADER_URL + images.get(i).getSrc());
                                                    }

                                                    Intent intent = new Intent(activity, PhotoViewActivity.class);
                                                    intent.putExtra("image_index", position1);
                                                    intent.putExtra("image_urls", imageUrls);
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    ((RcyBaseAdapterHelper) recycleImage.getAdapter()).replaceAll(entity.getAssign_pic());
                                }

                                holder.getView(R.id.linearlayout_urging).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Created lazily on the first tap, then shared by every
                                        // row and action.
                                        if (dialog == null) {
                                            dialog = new CommonDialog(activity);
                                        }
                                        dialog.setTitle(R.string.title_tip);
                                        dialog.setMessageRes(R.string.property_payment_urging);
                                        dialog.setButtons(R.string.cancel, R.string.property_urging_confire_again, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Only a which value of 2 runs the action; other
                                                // values do nothing here.
                                                if (which == 2) {
                                                    // The urge action sends the entity's id, coid and
                                                    // eid to the presenter.
                                                    presenter.changeRepairStatus(entity.getId(), entity.getCoid(), entity.getEid());
                                                }
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                                holder.getView(R.id.linearlayout_delect).setOnClickListener(new View.OnClickListener() {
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
                                                    // Delete sends the adapter position along with the
                                                    // id; setCurrentPage removes an entry by position
                                                    // from entityList.
                                                    presenter.updateRepairProgress(entity.getId(), position);
                                                }
                                            }
                                        });
                                        dialog.show();
                                    }
                                });

                                holder.getView(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Only waiting rows open the detail screen with
                                        // startActivityForResult and record clickedPosition, so
                                        // onActivityResult can drop the row when the detail screen
                                        // returns RESULT_OK.
                                        Intent intent = new Intent(activity, PropertyRepairRecordDetailActivity.class);
                                        intent.putExtra("taskid", entity.getId());
                                        intent.putExtra("coid", entity.getCoid());
                                        intent.putExtra("position", position);
                                        intent.putExtra("type", repairType);
                                        clickedPosition = position;
                                        startActivityForResult(intent, 0);
                                    }
                                });
                            } else if (holder.getItemViewType() == ingType) {
                                holder.setText(R.id.tv_publish_time, entity.getCreatetime());
                                holder.setText(R.id.tv_orders_time, entity.getStarttime());
                                holder.setText(R.id.tv_detail, entity.getDes());
                                holder.setText(R.id.tv_phone, entity.getPhone());
                                final RecyclerView recycleImage = (RecyclerView) holder.getView(R.id.img_recycle);
                                if (recycleImage.getLayoutManager() == null) {
                                    recycleImage.setLayoutManager(new GridRecycleViewLayoutManager(activity, 3));
                                    recycleImage.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
                                }
                                if (recycleImage.getAdapter() == null) {
                                    final List<ProPertyRepairListEntity.imgbean> images = new ArrayList<ProPertyRepairListEntity.imgbean>();
                                    images.addAll(entity.getAssign_pic());
                                    recycleImage.setAdapter(new RcyBaseAdapterHelper<ProPertyRepairListEntity.imgbean>(R.layout.item_grid_img, images) {
                                        @Override
                                        public void convert(RcyBaseHolder holder, ProPertyRepairListEntity.imgbean o, final int position1) {
                                            AppCompatImageView imageView = (AppCompatImageView) holder.getView(R.id.recycler_imageview);
                                            PicassoUtils.showCropped(activity, UrlData.SERVER_REPAIR_HEADER_URL + o.getSrc(), R.drawable.default_head_circle, imageView);
                                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ArrayList<String> imageUrls = new ArrayList<>();
                                                    for (int i = 0; i < images.size(); i++) {
                                                        imageUrls.add(UrlData.SERVER_REPAIR_HEADER_URL + images.get(i).getSrc());
                                                    }
                                                    Intent intent = new Intent(activity, PhotoViewActivity.class);
                                                    intent.putExtra("image_index", position1);
                                                    intent.putExtra("image_urls", imageUrls);
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    ((RcyBaseAdapterHelper) recycleImage.getAdapter()).replaceAll(entity.getAssign_pic());
                                }
                                holder.getView(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(activity, PropertyRepairRecordDetailActivity.class);
                                        intent.putExtra("taskid", entity.getId());
                                        intent.putExtra("type", repairType);
                                        startActivity(intent);
                                    }
                                });
                                holder.getView(R.id.iv_call_phone).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        if (dialog == null) {
                                            dialog = new CommonDialog(activity);
                                        }
                                        dialog.setTitle(R.string.title_tip);
                                        // The confirmation message embeds the entity's phone
                                        // number.
                                        dialog.setMessage("您确定要拨打电话" + entity.getPhone() + "吗？");
                                        dialog.setButtons(R.string.cancel, R.string.comfirm, new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                if (which == 2) {
                                                    // ACTION_DIAL opens the dialer with the number
                                                    // filled in from the tel: URI, and the user still
                                                    // has to place the call.
                                                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + entity.getPhone()));
                                                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                    startActivity(intent);
                                                }
                                            }
                                        });
                                        dialog.show();
                                    }
                                });
                            } else if (holder.getItemViewType() == finishType) {
                                holder.setText(R.id.tv_publish_time, entity.getCreatetime());
                                holder.setText(R.id.tv_orders_time, entity.getStarttime());
                                holder.setText(R.id.tv_detail, entity.getDes());
                                holder.setText(R.id.tv_person_name, entity.getReceiver_name());
                                final RecyclerView recycleImage = (RecyclerView) holder.getView(R.id.img_recycle);

                                if (recycleImage.getLayoutManager() == null) {
                                    recycleImage.setLayoutManager(new GridRecycleViewLayoutManager(activity, 3));
                                    recycleImage.addItemDecoration(new GridSpacingItemDecoration(3, 30, true));
                                }
                                if (recycleImage.getAdapter() == null) {
                                    final List<ProPertyRepairListEntity.imgbean> images = new ArrayList<ProPertyRepairListEntity.imgbean>();
                                    images.addAll(entity.getAssign_pic());
                                    recycleImage.setAdapter(new RcyBaseAdapterHelper<ProPertyRepairListEntity.imgbean>(R.layout.item_grid_img, images) {
                                        @Override
                                        public void convert(RcyBaseHolder holder, ProPertyRepairListEntity.imgbean o, final int i) {
                                            AppCompatImageView imageView = (AppCompatImageView) holder.getView(R.id.recycler_imageview);
                                            PicassoUtils.showCropped(activity, UrlData.SERVER_REPAIR_HEADER_URL + o.getSrc(), R.drawable.default_head_circle, imageView);
                                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    ArrayList<String> imageUrls = new ArrayList<>();
                                                    for (int j = 0; j < images.size(); j++) {
                                                        imageUrls.add(UrlData.SERVER_REPAIR_HEADER_URL + images.get(j).getSrc());
                                                    }
                                                    Intent intent = new Intent(activity, PhotoViewActivity.class);
                                                    intent.putExtra("image_index", i);
                                                    intent.putExtra("image_urls", imageUrls);
                                                    startActivity(intent);
                                                }
                                            });
                                        }
                                    });
                                } else {
                                    ((RcyBaseAdapterHelper) recycleImage.getAdapter()).replaceAll(entity.getAssign_pic());
                                }

                                holder.getView(R.id.ll_click).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(activity, PropertyRepairRecordDetailActivity.class);
                                        intent.putExtra("taskid", entity.getId());
                                        intent.putExtra("type", repairType);
                                        startActivity(intent);
                                    }
                                });
                            }
                        }
                    };
                    recyclerView.setAdapter(adapter);
                }
            } else {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode is not checked. A row is removed only on RESULT_OK, once the adapter exists
        // and clickedPosition is in range. For example, with 5 entries and clickedPosition 2,
        // entry 2 goes and 4 remain.
        if (resultCode == Activity.RESULT_OK && adapter != null && entityList != null
                && clickedPosition < entityList.size()) {
            entityList.remove(clickedPosition);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setCurrentPage(int position) {
        // Removes the entry at the given position and refreshes the list. The position must lie
        // within entityList, and the adapter must already exist.
        entityList.remove(position);
        adapter.notifyDataSetChanged();
    }

    @Override
    public int getCurrentPage() {
        // Returns the number of the next page, which is 1 right after a refresh.
        return pageIndex;
    }

    @Override
    public void showError(String msg) {
        // Errors only show a toast and stop the spinner; entityList and pageIndex are left
        // unchanged.
        ToastUtils.showShort(msg);
        hideLoading();
    }

    /**
     * Hides the list container and shows the empty placeholder. The refresh callback set on
     * emptyView in initView lets the user retry from here.
     */
    public void showEmptyView() {
        swiperefreshLayout.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        emptyView.showEmpty(R.mipmap.ic_not_recharge_recoring, R.string.no_data);
    }

    private void hideLoading() {
        // Clears the empty view's own state and re-enables pull-to-refresh after a load-more
        // disabled it.
        emptyView.hide();
        swiperefreshLayout.setEnabled(true);
        swiperefreshLayout.setRefreshing(false);
    }

    @Override
    public void initPresenter() {
        // Builds the repair subcomponent around a RepairPlanModule that holds this fragment as its
        // view, then injects this fragment's @Inject fields.
        EstateApplication.getAppInstance().getRepairComponent().propertyRepairRecordFragmentSubcomponent(new RepairPlanModule(this)).injectPropertyRepairRecordFragment(this);
    }
}
