/*
 * Fills a ListView of life-steward service orders. It maps each order's numeric status to a label
 * and a set of action buttons, and lists the order's child service items in a nested RecyclerView.
 * Every button and child row stores its order entity as a tag, so the single onClick handler can
 * recover which order was tapped. Pay, accept, evaluate and child rows open other screens. Cancel
 * and delete first ask through one shared ConfirmDialog, then call requestOrderAction. That method
 * posts the member id and order pid and, on a "200" reply, updates or removes the order in place
 * and notifies the host activity and the OrderChangeListener.
 */
package com.lorlatec.app.lifeSteward.adapter;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.Spanned;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.lifeSteward.AcceptanceServiceActivity;
import com.lorlatec.app.lifeSteward.AcceptanceServiceEvaluationActivity;
import com.lorlatec.app.lifeSteward.LifeStewardOrderDetailsActivity;
import com.lorlatec.app.lifeSteward.LifeStewardOrderPay;
import com.lorlatec.app.lifeSteward.LifeStewardServiceOrderActivity;
import com.lorlatec.app.lifeSteward.entity.ChildListEntity;
import com.lorlatec.app.lifeSteward.entity.LifeStewardOrderListEntity;
import com.lorlatec.app.lifeSteward.fragment.LifeStewardServiceOrderFragment;
import com.lorlatec.entity.MessageResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.PhoneUtils;
import com.lorlatec.utils.StatisticsUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewlayoutmanage.FullyLinearLayoutManager;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;

public class LifeStewardOrderAdapter extends BaseAdapter implements View.OnClickListener {
    /**
     * Status 0 means awaiting payment. The other codes appear as literals: 1 and 2 awaiting
     * acceptance, 3 awaiting evaluation, 4 done, 5 and 6 cancelled.
     */
    private static final int STATUS_PENDING_PAYMENT = 0;

    private Activity activity;
    private ArrayList<LifeStewardOrderListEntity> orders;

    private LoadingDialog loadingDialog;
    /**
     * Created lazily on the first cancel or delete and then reused, so each use sets its title,
     * message and buttons again before showing it.
     */
    private ConfirmDialog confirmDialog;
    private LifeStewardServiceOrderFragment.OrderChangeListener orderChangeListener;
    /**
     * Passed back to OrderChangeListener after an action. A value of 3 also makes an accepted
     * order leave this list instead of being updated in place.
     */
    private int listType;   //列表类型
    @Override
    public Object getItem(int position) {
        return getOrder(position);
    }

    public void setOrderChangeListener(LifeStewardServiceOrderFragment.OrderChangeListener orderChangeListener) {
        this.orderChangeListener = orderChangeListener;
    }

    public LifeStewardOrderAdapter(Activity activity,int listType, ArrayList<LifeStewardOrderListEntity> orders) {
        // A null list becomes an empty one, so getCount works before setOrders is called.
        if (orders == null) orders = new ArrayList<>();
        this.activity = activity;
        this.listType = listType;
        this.orders = orders;
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    public LifeStewardOrderListEntity getOrder(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so they shift when an order is removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final LifeStewardOrderListEntity item = orders.get(position);
        // A null entry is not bound, and convertView is returned exactly as it was passed in.
        if (item != null) {
            // Views are looked up and listeners attached only when a row is first inflated;
            // recycled rows reuse the holder stored in the view's tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(activity).inflate(R.layout.item_lifesteward_service_order, parent, false);
                holder = new ViewHolder();
                holder.headView = findView(convertView, R.id.imageViewHead);
                holder.nameView = findView(convertView, R.id.textViewName);
                holder.stateView = findView(convertView,R.id.textViewOrderState);
                holder.timeView = findView(convertView, R.id.textViewTime);
                holder.addressView = findView(convertView, R.id.textViewAddress);
                holder.totalPayView = findView(convertView, R.id.textViewTotalPay);
                holder.cancelButton = findView(convertView, R.id.buttonCancelOrder);
                holder.cancelButton.setOnClickListener(this);
                holder.payButton = findView(convertView, R.id.buttonPay);
                holder.payButton.setOnClickListener(this);
                holder.complaintButton = findView(convertView, R.id.buttonComplaints);
                holder.complaintButton.setOnClickListener(this);
                holder.acceptButton = findView(convertView, R.id.buttonAcceptance);
                holder.acceptButton.setOnClickListener(this);
                holder.deleteButton = findView(convertView,R.id.buttonDeleteOrder);
                holder.deleteButton.setOnClickListener(this);
                holder.evaluateButton = findView(convertView,R.id.buttonEvaluate);
                holder.evaluateButton.setOnClickListener(this);
                holder.childRecycler = findView(convertView,R.id.my_recycler_view);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Tags are reset on every bind because a recycled row may have shown a different
            // order.
            holder.cancelButton.setTag(item);
            holder.payButton.setTag(item);
            holder.complaintButton.setTag(item);
            holder.acceptButton.setTag(item);
            holder.deleteButton.setTag(item);
            holder.evaluateButton.setTag(item);
            ImageLoader2.getInstance().displayImage(holder.headView,UrlData.SERVER_IMAGE_URL + item.getPicurl());
            holder.nameView.setText(item.getTypename());
            // Codes outside 0 to 6 fall into the last branch and are also labelled as cancelled.
            if (item.getStatus()==0){
                holder.stateView.setText("待付款");
            }else if(item.getStatus()==1||item.getStatus()==2){
                holder.stateView.setText("待验收");
            }else if (item.getStatus()==3){
                holder.stateView.setText("待评价");
            }else if (item.getStatus()==4){
                holder.stateView.setText("订单完成");
            }else if (item.getStatus()==5||item.getStatus()==6){
                holder.stateView.setText("订单取消");
            }else {
                holder.stateView.setText("订单取消");
            }
            holder.timeView.setText(item.getSubscribe_time());
            holder.addressView.setText(item.getAddress());
            holder.totalPayView.setText("￥"+item.getPayprice());

            updateButtons(holder,item.getStatus(),item);
            ArrayList<ChildListEntity> childList = item.getChild_list();
            // A fresh child adapter and layout manager are created on each bind. Each child line
            // is tagged with the parent order, so tapping it opens that order's details through
            // onClick.
            if (!(childList ==null||childList.isEmpty())){
                RcyBaseAdapterHelper adapterHelper = new RcyBaseAdapterHelper<ChildListEntity>(R.layout.item_text,childList) {
                    @Override
                    public void convert(RcyBaseHolder rcyBaseHolder, ChildListEntity childListEntity, int position) {
                        TextView textView = (TextView) rcyBaseHolder.getView(R.id.text);
                        textView.setOnClickListener(LifeStewardOrderAdapter.this);
                        textView.setTag(item);
                        textView.setText(childListEntity.getServe_name()+"  x"+childListEntity.getNum());
                    }
                };
                holder.childRecycler.setLayoutManager(new FullyLinearLayoutManager(activity));
                holder.childRecycler.setAdapter(adapterHelper);
                holder.childRecycler.setVisibility(View.VISIBLE);
            }else{
                holder.childRecycler.setVisibility(View.GONE);
            }
        }
        return convertView;
    }

    public void setOrders(ArrayList<LifeStewardOrderListEntity> orders) {
        // Unlike the constructor, this does not replace null, so passing null makes getCount
        // throw.
        this.orders = orders;
        notifyDataSetChanged();
    }

    public <V extends View> V findView(View view, int id) {
        // Unchecked cast: the result type comes from the caller's assignment, so a mismatched view
        // type fails with ClassCastException at the call site.
        return (V) view.findViewById(id);
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.buttonPay:
                StatisticsUtils.onEvent(activity, "V50_WaitOrder_Pay_Now", "0");
                payOrder((LifeStewardOrderListEntity) v.getTag());
                break;
            case R.id.buttonCancelOrder:
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(activity, R.style.CustomDialog);
                }
                StatisticsUtils.onEvent(activity, "V50_WaitOrder_Cancle_Order", "0");
                String message = "";
                final LifeStewardOrderListEntity entity = (LifeStewardOrderListEntity) v.getTag();
                // Only orders in status 1 or 2 can carry a late-cancellation fee. subscribetime is
                // in seconds, so it is scaled to milliseconds before being compared with the
                // clock. Example: a booking 3,600 s away gives 3,600,000 ms, which is below the
                // 7,200,000 ms (two hours) limit, so the fee message is shown.
                int status = entity.getStatus();
                //状态为1或2时，判断距预约时间是否不足两小时
                if ((status == 2||status==1)) {
                    long time2hour = 7200000;
                    long timeDistance = entity.getSubscribetime()*1000L-System.currentTimeMillis();
                    //距预约时间不足两小时，提示取消费用
                    if (time2hour > timeDistance) {
                        // The tip must contain a '<...>' pair and a '[...]' pair; an indexOf
                        // result of -1 would make substring throw. The text between the first '<'
                        // and '>' and between the last '[' and ']' is wrapped in coloured font
                        // tags. So a tip 'a<b>c[d]' renders through Html.fromHtml as 'a', coloured
                        // 'b', 'c', coloured 'd'.
                        String tip = entity.getTip();
                        int cat = tip.indexOf("<");
                        String catFee = tip.substring(cat + 1, tip.indexOf(">"));
                        int fee = tip.lastIndexOf("[");
                        String feeSum = tip.substring(fee + 1, tip.lastIndexOf("]"));
                        String catFeeHtml = "<font color='#fd7d28'>" + catFee + "</font>";
                        String feeSumHtml = "<font color='#fd7d28'>" + feeSum + "</font>";
                        message = tip.replace("<" + catFee + ">", catFeeHtml).replace("[" + feeSum + "]", feeSumHtml);
                        Spanned msg = Html.fromHtml(message);
                        confirmDialog.setMessage(msg);
                    }
                }
                // An empty message means no fee text was set. A generic confirmation built from
                // the button's own label then replaces whatever the shared dialog showed last.
                if (StringUtils.isEmpty(message)) {
                    String contentText = "确定要" + ((Button) v).getText() + "吗？";
                    confirmDialog.setMessage(contentText);
                }
                confirmDialog.setTitle(R.string.title_tip);
                confirmDialog.setButtons(R.string.no_cancel, R.string.cancel_order, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == ConfirmDialog.BUTTON_RIGHT) {// 确认后取消订单
                            // Casts the host to BaseActivity to read the member id. 5 is the
                            // status written to the order when cancellation succeeds.
                            int mid = ((BaseActivity)activity).userInfo.getMemberId();
                            String pid = entity.getPid();
                            requestOrderAction(mid, pid, entity,UrlData.URL_CANCEL_ORDER, 5);
                        }
                    }
                });
                confirmDialog.build().show();
                break;
            case R.id.buttonAcceptance:
                LifeStewardOrderListEntity entitys = (LifeStewardOrderListEntity) v.getTag();
                    intent = new Intent(activity, AcceptanceServiceActivity.class);
                    intent.putExtra("pid",entitys.getPid());
                // Launched with request code 0, while child rows open details with 10.
                activity.startActivityForResult(intent,0);
                break;
            case R.id.buttonComplaints:
                String complaint_call = ((LifeStewardOrderListEntity) v.getTag()).getComplaint_call();
                PhoneUtils.call(activity, complaint_call);
                break;
            case R.id.buttonDeleteOrder:
                final LifeStewardOrderListEntity deleteEntity = (LifeStewardOrderListEntity) v.getTag();
                if (confirmDialog == null) {
                    confirmDialog = new ConfirmDialog(activity, R.style.CustomDialog);
                }
                confirmDialog.setTitle("确定删除订单？");
                confirmDialog.setMessage("删除后将无法恢复");
                confirmDialog.setButtons("取消", "确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int i) {
                        if (ConfirmDialog.BUTTON_RIGHT == i) {
                            int mid = ((BaseActivity) activity).userInfo.getMemberId();
                            String pid = deleteEntity.getPid();
                            // -1 is not a real status; requestOrderAction treats it as a delete
                            // and removes the order instead of updating it.
                            requestOrderAction(mid, pid, deleteEntity, UrlData.URL_DEL_ORDER, -1);
                        }
                    }
                });
                confirmDialog.build().show();
                break;
            case R.id.buttonEvaluate:
                StatisticsUtils.onEvent(activity, "V50_WaitOrder_Evaluation", "0");
                LifeStewardOrderListEntity itemevaluate = (LifeStewardOrderListEntity) v.getTag();
                intent = new Intent(activity,AcceptanceServiceEvaluationActivity.class);
                intent.putExtra("pid",itemevaluate.getPid());
                activity.startActivity(intent);
                break;
            // Child item lines from the nested list arrive here, carrying the parent order as
            // their tag.
            case R.id.text:
                LifeStewardOrderListEntity item = (LifeStewardOrderListEntity) v.getTag();
                intent = new Intent(activity, LifeStewardOrderDetailsActivity.class);
                intent.putExtra("orderid",item.getPid());
                activity.startActivityForResult(intent, 10);
                break;
        }

    }

    private void payOrder(LifeStewardOrderListEntity entity) {
        try {
            Intent intent = new Intent(activity, LifeStewardOrderPay.class);
            intent.putExtra("orderid", entity.getPid());
            // payprice is a string. If it does not parse as a double, the exception is caught and
            // printed, and no payment screen opens.
            intent.putExtra("pay_price", Double.parseDouble(entity.getPayprice()));
            intent.putExtra("stime", entity.getLefttime());
            activity.startActivity(intent);
            // The pending-refresh flag is set only when the host is
            // LifeStewardServiceOrderActivity; other hosts launch payment without it.
            if (activity instanceof LifeStewardServiceOrderActivity){
                ((LifeStewardServiceOrderActivity)activity).setPendingRefresh(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Buttons per status: 0 shows cancel and pay; 1 or 2 show cancel, complaint and accept; 3
     * shows delete and evaluate; 4 to 6 show delete only; any other code shows cancel only. Every
     * branch sets all six buttons, so a recycled row never keeps a previous order's buttons.
     */
    private void updateButtons(ViewHolder holder, int status, LifeStewardOrderListEntity item) {
        // 根据状态显示或隐藏行为按钮
        if (status == STATUS_PENDING_PAYMENT) {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.VISIBLE);

            holder.complaintButton.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.GONE);
        } else if (status == 1||status==2) {
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.GONE);

            holder.complaintButton.setVisibility(View.VISIBLE);
            holder.acceptButton.setVisibility(View.VISIBLE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.GONE);
        } else if (status == 3) {
            holder.cancelButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
            holder.complaintButton.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.GONE);

            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.evaluateButton.setVisibility(View.VISIBLE);
        } else if (status==4||status==5||status==6){
            holder.cancelButton.setVisibility(View.GONE);
            holder.payButton.setVisibility(View.GONE);
            holder.complaintButton.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.GONE);

            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.evaluateButton.setVisibility(View.GONE);
        }else{
            holder.cancelButton.setVisibility(View.VISIBLE);
            holder.payButton.setVisibility(View.GONE);
            holder.complaintButton.setVisibility(View.GONE);
            holder.acceptButton.setVisibility(View.GONE);
            holder.deleteButton.setVisibility(View.GONE);
            holder.evaluateButton.setVisibility(View.GONE);
        }
    }


    /**
     * Requires activity to be a LifeStewardServiceOrderActivity and orderChangeListener to be set,
     * because both are used without checks after a successful reply. The status argument carries
     * the outcome: -1 deletes, 3 accepts, and any other value is written to the order as its new
     * status.
     */
    private void requestOrderAction(int mid, String pid, final LifeStewardOrderListEntity item, String url, final int status) {
        RequestParams params = HttpUtils.getRequestParams(activity);
        params.put("mid","" + mid);
        params.put("pid", pid);
        HttpUtils.sendRequest(activity, url, params, new AsyncHttpResponseHandler() {
            @Override
            public void onStart() {
                super.onStart();
                // The loading dialog is created once and shown for each request; onFinish hides it
                // after either success or failure.
                if (loadingDialog == null) {
                    loadingDialog = new LoadingDialog(activity);
                }
                loadingDialog.show();
            }

            @Override
            public void onFinish() {
                super.onFinish();
                loadingDialog.dismiss();
            }

            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                MessageResponseEntity entity = MessageResponseEntity.getInstance(content);
                if (entity != null) {
                    if ("200".equals(entity.getStatus())) {
                        // The order is removed only if the list still holds it, compared with
                        // equals.
                        if (status==-1){
                            ToastUtils.show(activity,"订单删除成功");
                            if (orders.contains(item)){
                                orders.remove(item);
                                notifyDataSetChanged();
                            }
                        }else{
                            if (status==3){
                                ToastUtils.show(activity,"订单已验收");
                                // In a list of type 3 an accepted order leaves the list; in any
                                // other list it stays, with status 3.
                                if (orders.contains(item)&&listType==3){
                                    orders.remove(item);
                                    notifyDataSetChanged();
                                }else {
                                    item.setStatus(status);
                                    notifyDataSetChanged();
                                }
                            }else {
                                ToastUtils.show(activity,"订单取消成功");
                                item.setStatus(status);
                                notifyDataSetChanged();
                            }
                        }
                        ((LifeStewardServiceOrderActivity)activity).needRefresh = true;
                        orderChangeListener.onOrderChanged(listType);
                    } else {
                        // Any other status shows the server's message. A reply that does not parse
                        // into an entity is ignored silently.
                        ToastUtils.show(activity, entity.getMsg());
                    }
                }
            }
        });
    }

    /**
     * Caches a row's views so that getView skips findViewById on recycled rows.
     */
    class ViewHolder {
        private ImageView headView;
        private TextView nameView;
        private TextView stateView;
        private TextView timeView;
        private TextView addressView;
        private TextView totalPayView;
        private RecyclerView childRecycler;
        private Button cancelButton,payButton,complaintButton,acceptButton,deleteButton,evaluateButton;
    }

}
