/*
 * Shows one order's details in a vertical RecyclerView: a header row with consignee, timestamps
 * and shop name, one row per goods item, and a last goods row that also carries delivery cost,
 * discounts, buyer message and totals. The constructor stores the order and view, reads the
 * currency unit, then builds a list with a null placeholder at index 0 followed by the goods and
 * attaches a MultiAdapterHelper to it. The row type comes from the position alone, and the bind
 * callback reads the current order on every bind. updateOrderDetails refills that same list and
 * notifies the adapter.
 */
package com.lorlatec.app.store.adapter;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.store.entity.NearStoreOrderDetailsEntity;
import com.lorlatec.app.store.entity.NearStoreOrderDetailsGoodsEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.DateUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.MultiAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.MultiItemTypeSupport;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近商家的订单详情界面
 *
 */
public class NearStoreOrderDetailsAdapter {
    /**
     * Row type codes are assigned by position, not by anything in the item: 0 is always header and
     * the last position is footer.
     */
    private final int viewTypeHeader = 0;
    private final int viewTypeContent = 1;
    private final int viewTypeFooter = 2;
    /**
     * Replaced by updateOrderDetails; the bind callback reads this field on each bind, so rows
     * rebound after an update show the new order.
     */
    private NearStoreOrderDetailsEntity orderDetails;
    private MultiAdapterHelper adapter;
    /**
     * Index 0 holds the null header placeholder, so goods item i sits at position i + 1.
     */
    private ArrayList<NearStoreOrderDetailsGoodsEntity> goodsList;
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private Context context;

    /**
     * Read once in the constructor and put in front of every price and discount amount.
     */
    private String currencyUnit;
    public NearStoreOrderDetailsAdapter(Context context,NearStoreOrderDetailsEntity orderDetails,RecyclerView rv) {
        this.orderDetails = orderDetails;
        this.recyclerView = rv;
        this.context = context;
        currencyUnit = context.getString(R.string.yuan);
        setupRecyclerView();
    }

    private void setupRecyclerView() {

        // Setup content RecyclerView
        goodsList = new ArrayList<>();
        // Placeholder for the header row; the header branch of convert never reads its args, so
        // null is harmless there.
        goodsList.add(null);
        goodsList.addAll(orderDetails.getGoods());
        setupAdapter(goodsList);
        // getItemViewType calls layoutManager.getItemCount(), so the layout manager must exist
        // before the view starts asking for types; it is created here, before the adapter is
        // attached.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
    }

    private MultiItemTypeSupport<NearStoreOrderDetailsGoodsEntity> createItemTypeSupport() {
        return new MultiItemTypeSupport<NearStoreOrderDetailsGoodsEntity>() {
            @Override
            public int getLayoutId(int itemType) {
                // Header and footer get their own layouts; the footer layout holds the goods views
                // plus the extra summary views, and middle rows use the plain list layout.
                return itemType == viewTypeHeader ? R.layout.item_header_store_order_detais
                        : itemType == viewTypeFooter ? R.layout.item_store_order_details_content_have_foot : R.layout.item_store_order_list_content;
            }

            @Override
            public int getItemViewType(int position, NearStoreOrderDetailsGoodsEntity object) {
                // Header is checked first, so with no goods the single row is a header. With three
                // goods there are four rows: 0 header, 1 and 2 content, 3 footer. With one goods
                // item, row 1 is the footer.
                return position == 0 ? viewTypeHeader
                        : position == layoutManager.getItemCount() - 1 ? viewTypeFooter : viewTypeContent;
            }
        };
    }

    private void setupAdapter(List<NearStoreOrderDetailsGoodsEntity> data) {
        adapter = new MultiAdapterHelper<NearStoreOrderDetailsGoodsEntity>(data, createItemTypeSupport()) {
            @Override
            public void convert(RcyBaseHolder holder, NearStoreOrderDetailsGoodsEntity args, int position) {
                if(holder.getItemViewType() == viewTypeHeader){
                    holder.setText(R.id.tv_consignee_name,orderDetails.getUser_name())
                            .setText(R.id.tv_consignee_phone,orderDetails.getPhone())
                            .setText(R.id.tv_consignee_address,orderDetails.getAddress());
                    String create_time = orderDetails.getCreate_time();
                    String paytime = orderDetails.getPaytime();
                    String delivery_time = orderDetails.getDelivery_time(); //发货时间 送货时间
                    String receive_time = orderDetails.getReceive_time();//收货时间
                    // Timestamps arrive as strings; empty or "0" means not set and the row keeps
                    // its layout default. Any other value goes to Long.parseLong, which throws on
                    // non-numeric text. Only the pay, delivery and receive rows are switched
                    // visible; order time has no container toggle.
                    if(!StringUtils.isEmpty(create_time)&&!create_time.equals("0")){
                        holder.setText(R.id.tv_orders_time, DateUtils.formatDateTime(Long.parseLong(create_time)));
                    }
                    if(!StringUtils.isEmpty(paytime)&&!paytime.equals("0")){
                        holder.setText(R.id.tv_pay_time,DateUtils.formatDateTime(Long.parseLong(paytime)));
                        holder.setVisible(R.id.ll_pay_time,true);
                    }
                    if(!StringUtils.isEmpty(delivery_time)&&!delivery_time.equals("0")){
                        holder.setText(R.id.tv_start_send,DateUtils.formatDateTime(Long.parseLong(delivery_time)));
                        holder.setVisible(R.id.ll_start_send,true);
                    }
                    if(!StringUtils.isEmpty(receive_time)&&!receive_time.equals("0")){
                        holder.setText(R.id.tv_delivery_time,DateUtils.formatDateTime(Long.parseLong(receive_time)));
                        holder.setVisible(R.id.ll_delivery_time,true);
                    }

                    holder.setText(R.id.tv_shop_name,orderDetails.getMerchant_name());

                }else{
                    // Content and footer rows share this goods binding; only the footer then fills
                    // the order summary below it.
                    holder.setText(R.id.tv_des,args.getGoods_name())
                            .setText(R.id.tv_good_type,args.getSku())
                            .setText(R.id.tv_num,"x"+args.getNum())
                            .setText(R.id.tv_price,currencyUnit+args.getPrice())
                            .setTextColor(R.id.tv_price,ContextCompat.getColor(context,R.color.common_text_yellow_lorlatec))
                            .loadImageWithType(R.drawable.default_icon_1, R.id.imageView_bought, UrlData.SERVER_IMAGE_URL + args.getThumbnail_url());

                    if(holder.getItemViewType() == viewTypeFooter) {
                        String freight = orderDetails.getFreight();
                        String frist_prefer = orderDetails.getFrist_prefer();
                        String full_prefer = orderDetails.getFull_prefer();
                        String present_prefer = orderDetails.getPresent_prefer();
                        // For self pickup, the express label is hidden and the postage view shows
                        // the pickup text instead of a cost.
                        if(orderDetails.isTakeTheir()){  //到店自取
                            holder.setVisible(R.id.tv_expressage,false);
                            holder.setTextRes(R.id.tv_postage,R.string.visit_take_their);
                        }else{
                            if (!StringUtils.isEmpty(freight)) {
                                // The first character is dropped, the rest is split on any
                                // character that is not a digit or a dot, and the last piece is
                                // taken as the amount. For example, "a8 to 12.50" gives pieces
                                // "8", "", "", "", "12.50", so 12.50 is shown. Java drops trailing
                                // empty pieces, and a string with no digits at all yields an empty
                                // array, which the length check skips.
                                String[] split = freight.substring(1).split("[^\\d\\.]");
                                if(split.length != 0) {
                                    String money = split[split.length - 1];
                                    String destext = context.getString(R.string.delivery_cost)
                                            + " <font color='#FFAD00'> " + currencyUnit + money + " </font> ";
                                    ((TextView) holder.getView(R.id.tv_postage)).setText(Html.fromHtml(destext));
                                }
                            }
                            holder.setVisible(R.id.tv_expressage,true);
                        }
                        //底部优惠套餐
                        holder.setVisible(R.id.view_line,false);
                        // The divider, the parent container and every discount row are hidden
                        // first. Each discount found below shows its own row plus the divider and
                        // the parent, so the section appears only when at least one discount is
                        // shown.
                        holder.setVisible(R.id.ll_favorable_parent,false);
                        holder.setVisible(R.id.rl_full_subtract,false);
                        holder.setVisible(R.id.rl_full_present,false);
                        holder.setVisible(R.id.rl_first_one,false);
                        if (!StringUtils.isEmpty(full_prefer)) {
                            // The amount is parsed the same way as freight, and the full string is
                            // shown beside it as the label. For example, "a100 off 20" shows the
                            // label with "-" plus the unit plus 20.
                            String[] split = full_prefer.substring(1).split("[^\\d\\.]");
                            if(split.length != 0){
                                holder.setVisible(R.id.rl_full_subtract,true);
                                holder.setText(R.id.tv_full_subtract, full_prefer);
                                holder.setText(R.id.tv_subtract_money, "-" + currencyUnit + split[split.length - 1]);
                                holder.setVisible(R.id.view_line,true);
                                holder.setVisible(R.id.ll_favorable_parent,true);
                            }
                        }
                        if (!StringUtils.isEmpty(present_prefer)) {
                            // The gift offer is shown as text only; no amount is parsed from it.
                            holder.setVisible(R.id.rl_full_present,true);
                            holder.setText(R.id.tv_full_present, present_prefer);
                            holder.setVisible(R.id.view_line,true);
                            holder.setVisible(R.id.ll_favorable_parent,true);
                        }
                        if (!StringUtils.isEmpty(frist_prefer)) {
                            String[] split = frist_prefer.substring(1).split("[^\\d\\.]");
                            if( split.length != 0){
                                holder.setVisible(R.id.rl_first_one,true);
                                holder.setText(R.id.tv_first_one, frist_prefer);
                                holder.setText(R.id.tv_first_one_money, "-" + currencyUnit + split[split.length - 1]);
                                holder.setVisible(R.id.view_line,true);
                                holder.setVisible(R.id.ll_favorable_parent,true);
                            }
                        }
                        //买家留言
                        String mark = orderDetails.getMark();
                        // The buyer note goes into an EditText, and its row is shown or hidden
                        // explicitly either way.
                        if(!StringUtils.isEmpty(mark)){
                            ((EditText)holder.getView(R.id.et_message)).setText(mark);
                            holder.setVisible(R.id.rl_buyer_message,true);
                        }else{
                            holder.setVisible(R.id.rl_buyer_message,false);
                        }
                        //商品数量，和总价格
                        holder.setText(R.id.tv_good_number,context.getString(R.string.total_num,""+orderDetails.getGoods_count()));
                        // The total comes from the order's pay price, not from summing the goods
                        // rows.
                        holder.setText(R.id.tv_good_money,currencyUnit+orderDetails.getPayprice());
                    }

                }

            }
        };
    }

    /**
     * 更新当前界面
     */
    public void updateOrderDetails(NearStoreOrderDetailsEntity orderDetails){
        // The list is rebuilt in place with the same null header at index 0. notifyDataSetChanged
        // then rebinds every row, and the footer moves to the new last position.
        this.orderDetails = orderDetails;
        goodsList.clear();
        goodsList.add(null);
        goodsList.addAll(orderDetails.getGoods());
        adapter.notifyDataSetChanged();
    }

}
