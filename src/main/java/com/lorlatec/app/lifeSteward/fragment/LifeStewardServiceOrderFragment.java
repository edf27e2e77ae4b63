/*
 * Shows one tab of the 生活管家 service orders and fills it from URL_LIFE_ORDER_LIST. newInstance
 * stores the list type and service type both in fields and in the fragment's arguments.
 * onCreateView builds the adapter over the orders list. loadOrders sends mid, type and typeid, and
 * on status "200" refills that list in place. A loadOrders call made before the view or activity
 * exists only records the type and sets loadPending, and onCreateView later sends that request.
 * The order change listener can be set before or after the view exists: it is kept and handed to
 * the adapter whenever one is built.
 */
package com.lorlatec.app.lifeSteward.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.lifeSteward.adapter.LifeStewardOrderAdapter;
import com.lorlatec.app.lifeSteward.entity.LifeStewardOrderListEntity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardOrderListResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ToastUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

/**
 * One tab of the 生活管家 service orders: list type 1 all, 2 to pay, 3 in progress, 4 finished,
 * of one service type (typeId 0 = all types), from URL_LIFE_ORDER_LIST. The host calls
 * loadOrders when the tab is shown; a call before the view exists loads once the view is made.
 */
public class LifeStewardServiceOrderFragment extends BaseFragment {

    /**
     * The order screen. After an order of one tab changed (cancelled, deleted, accepted), the
     * other tabs are refreshed: onOrderChanged(listType) asks to refresh every tab but this one
     * (tab index listType - 1).
     */
    public interface OrderChangeListener {
        void refreshFragmentAt(int position);

        default void onOrderChanged(int listType) {
            refreshFragmentAt(listType - 1);
        }
    }

    private static final String ARG_LIST_TYPE = "list_type";
    private static final String ARG_TYPE_ID = "type_id";

    private int listType;
    private int typeId;
    /**
     * Set when loadOrders runs before the adapter or activity exists and cleared when a request is
     * actually sent; onCreateView reads it to send the deferred request.
     */
    private boolean loadPending;
    private OrderChangeListener orderChangeListener;
    /**
     * Final and passed to the adapter, so it is only ever cleared and refilled in place, followed
     * by notifyDataSetChanged.
     */
    private final ArrayList<LifeStewardOrderListEntity> orders = new ArrayList<LifeStewardOrderListEntity>();
    private LifeStewardOrderAdapter adapter;
    private TextView emptyView;

    public static LifeStewardServiceOrderFragment newInstance(int listType, int typeId) {
        LifeStewardServiceOrderFragment fragment = new LifeStewardServiceOrderFragment();
        Bundle args = new Bundle();
        args.putInt(ARG_LIST_TYPE, listType);
        args.putInt(ARG_TYPE_ID, typeId);
        fragment.setArguments(args);
        // The fields are set directly as well, so loadOrders works before onCreateView;
        // onCreateView reads listType back from the arguments, which Android keeps when it
        // recreates the fragment.
        fragment.listType = listType;
        fragment.typeId = typeId;
        return fragment;
    }

    public void setOrderChangeListener(OrderChangeListener orderChangeListener) {
        this.orderChangeListener = orderChangeListener;
        // Without a view there is no adapter yet, so the listener is only kept, and onCreateView
        // hands it to the adapter it builds.
        if (adapter != null) {
            adapter.setOrderChangeListener(orderChangeListener);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (getArguments() != null) {
            // Falls back to the field's current value when the argument is missing.
            listType = getArguments().getInt(ARG_LIST_TYPE, listType);
        }
        View root = inflater.inflate(R.layout.fragment_life_steward_service_order, container, false);
        ListView listView = (ListView) root.findViewById(R.id.listView_orders);
        emptyView = (TextView) root.findViewById(R.id.textView_no_order);
        adapter = new LifeStewardOrderAdapter(getActivity(), listType, orders);
        adapter.setOrderChangeListener(orderChangeListener);
        listView.setAdapter(adapter);
        listView.setEmptyView(emptyView);
        // setEmptyView shows the empty text at once because the adapter starts empty, so it is
        // hidden again here; the ListView shows it again after a later data change that leaves the
        // list empty.
        emptyView.setVisibility(View.GONE);
        // A loadOrders call that came before the view existed is sent now, with the type that call
        // recorded.
        if (loadPending) {
            loadOrders(typeId);
        }
        return root;
    }

    /** Loads the orders of the given service type (0 = all) into this tab. */
    public void loadOrders(int typeId) {
        this.typeId = typeId;
        // Both are needed: the adapter to show the reply, and the activity for the request params
        // and the member preferences.
        if (adapter == null || getActivity() == null) {
            loadPending = true;
            return;
        }
        loadPending = false;
        RequestParams params = HttpUtils.getRequestParams(getActivity());
        params.put("mid", "" + MyPreference.getInstance(getActivity()).getMemberId());
        params.put("type", "" + listType);
        params.put("typeid", "" + typeId);
        HttpUtils.sendRequest(getActivity(), UrlData.URL_LIFE_ORDER_LIST, params, new AsyncHttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                // The reply can arrive after the fragment has left its activity; in that case
                // nothing is touched.
                if (getActivity() == null) {
                    return;
                }
                LifeStewardOrderListResponseEntity entity = LifeStewardOrderListResponseEntity.getIntance(content);
                if (entity != null && "200".equals(entity.getStatus())) {
                    // Rows are replaced only on status "200", and a reply without data leaves the
                    // list empty so the empty view shows; any other status keeps the old rows and
                    // shows the server's message.
                    orders.clear();
                    if (entity.getData() != null) {
                        orders.addAll(entity.getData());
                    }
                    adapter.notifyDataSetChanged();
                } else if (entity != null) {
                    ToastUtils.show(getActivity(), entity.getMsg());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (getActivity() != null) {
                    ToastUtils.show(getActivity(), R.string.network_is_error);
                }
            }
        });
    }

    /** Empties this tab; the next loadOrders fills it again. */
    public void resetData() {
        orders.clear();
        // Before the view exists, only the list is cleared.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }
}
