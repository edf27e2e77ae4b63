/*
 * Backs a RecyclerView list where the user picks service items and quantities while a running
 * total price is kept. Each row's count lives in the entity's num field. Add, reduce and typed-in
 * counts all go through addCount or reduceCount, which update num, the id-to-count map, the name
 * list and totalPrice together, then refresh that row and report the new total to the
 * SelectionListener. The constructor can restore earlier picks, but it does not rebuild the total
 * from them, so callers seed it with setTotalPrice.
 */
package com.lorlatec.app.lifeSteward.adapter;

import android.content.Context;
import android.support.v4.util.ArrayMap;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.EstateApplication;
import com.lorlatec.app.lifeSteward.entity.SelectServiceContentEntity;
import com.lorlatec.app.lifeSteward.entity.ServiceContentEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseAdapterHelper;
import com.lorlatec.utils.magnarecyclerviewadapter.RcyBaseHolder;
import com.lorlatec.widget.dialog.NumberInputDialog;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class ChooseServiceContentAdapter extends RcyBaseAdapterHelper<ServiceContentEntity> implements View.OnClickListener {
    /**
     * The same list object is handed to the base adapter; click handlers index it by the position
     * stored in each view's tag, so it must stay aligned with what is displayed.
     */
    private List<ServiceContentEntity> serviceContents;
    private DecimalFormat priceFormat;
    private String currencyUnit;
    // 记录选中服务及数量的Map集合
    private ArrayMap<String, Integer> selectedCounts;
    // 用于存储选中服务的名称的列表
    private ArrayList<String> selectedNames;
    // 选择监听器
    private SelectionListener listener;
    private Context context;
    /**
     * Running sum of price times count over the user's changes; it starts at 0 and changes only
     * through addCount, reduceCount or setTotalPrice.
     */
    private double totalPrice; // 总价格
    /**
     * 构造函数，初始化适配器
     * @param layout 布局ID
     * @param datas 服务内容列表
     * @param listener 选择监听器
     */
    public ChooseServiceContentAdapter(int layout, List<ServiceContentEntity> datas, SelectionListener listener,Context context) {
        // Passing null for the selections skips the restore loop entirely, so every entity keeps
        // the num it already had.
        this(layout, datas, listener, context,null);
    }

    public ChooseServiceContentAdapter(int layout, List<ServiceContentEntity> datas, SelectionListener listener,Context context,ArrayList<SelectServiceContentEntity> selectedServices) {
        super(layout, datas);
        this.serviceContents = datas; // 保存数据列表
        priceFormat = StringUtils.getDecimalFormat(); // 初始化价格格式化对象
        currencyUnit = EstateApplication.getAppInstance().getString(R.string.yuan);
        this.listener = listener; // 设置监听器
        this.context  = context;
        selectedCounts = new ArrayMap<>(); // 初始化选中服务的数量Map
        selectedNames = new ArrayList<>(); // 初始化选中服务的名称列表

        // With an empty selection list every service is reset to 0. With a non-empty list, only
        // services whose id matches an entry get that count and are recorded in the map and the
        // name list; the rest keep whatever num they had. For example, selections {A:2} over
        // services A and B set A to 2 and leave B unchanged.
        if (selectedServices!=null){
            for (ServiceContentEntity serviceContent:datas){
                String serviceContentId = serviceContent.getId();
                if (selectedServices.isEmpty()){
                    serviceContent.setNum(0);
                }else{
                    for (SelectServiceContentEntity item:selectedServices){
                        if (item.getServiceId().equals(serviceContentId)){
                            int num = item.getNum();
                            serviceContent.setNum(num);
                            selectedCounts.put(serviceContentId, num);
                            selectedNames.add(serviceContent.getServe_name());
                            // Stops at the first matching entry, so a service id repeated in the
                            // selections is applied only once.
                            break;
                        }
                    }
                }

            }
        }
    }

    /**
     * Lets the caller seed the total to match restored counts, since the constructor does not
     * compute it.
     */
    public void setTotalPrice(double totalPrice) {
        this.totalPrice = totalPrice;
    }

    /**
     * 绑定数据到视图
     * @param helper 视图帮助类
     * @param item 当前项
     * @param position 当前项的位置
     */
    @Override
    public void convert(RcyBaseHolder helper, ServiceContentEntity item, int position) {
        // 设置服务类型
        helper.setText(R.id.tv_service_type, item.getServe_name())
                // 设置服务价格
                .setText(R.id.tv_service_price, currencyUnit + priceFormat.format(item.getPrice()))
                // 加载服务图片
                .loadImageWithType(R.drawable.default_icon_1, R.id.iv_logo,
                        UrlData.SERVER_IMAGE_URL + item.getImg())
                // 设置父视图点击事件
                .setOnClickListener(R.id.rl_parent, this)
                // 设置父视图标签
                .setTag(R.id.rl_parent, position);

        // 隐藏父视图描述
        helper.setVisible(R.id.rl_parent_describe, false);

        // 获取当前项的数量
        int count = item.getNum();
        // 判断是否显示数量
        boolean num0 = count > 0 ? true : false;
        // When the count is zero the count text is not rewritten; instead the edit area is hidden
        // and the add icon is shown. A count of 3 shows "3", shows the edit area and hides the add
        // icon.
        if (num0) {
            // 显示数量
            helper.setText(R.id.tv_count, count + "");
        }

        // 根据数量显示或隐藏添加按钮
        helper.setVisible(R.id.iv_add, num0 ? false : true);
        // 根据数量显示或隐藏编辑区域
        helper.setVisible(R.id.rl_edit_parent, num0);
        // 设置添加按钮点击事件
        helper.setOnClickListener(R.id.iv_add, this);
        // 设置减少按钮点击事件
        helper.setOnClickListener(R.id.ib_reduce, this);
        // 设置增加按钮点击事件
        helper.setOnClickListener(R.id.ib_add, this);
        // 设置数字点击事件
        helper.setOnClickListener(R.id.tv_count, this);

        // 设置添加按钮标签
        helper.setTag(R.id.iv_add, position);
        // 设置减少按钮标签
        helper.setTag(R.id.ib_reduce, position);
        // 设置增加按钮标签
        helper.setTag(R.id.ib_add, position);
        // 设置数字按钮标签
        helper.setTag(R.id.tv_count, position);
    }

    /**
     * 处理点击事件
     * @param v 被点击的视图
     */
    @Override
    public void onClick(View v) {
        // Each clickable view carries its row position as its tag, set in convert. rl_parent is
        // also routed here but has no case, so tapping it does nothing.
        switch (v.getId()) {
            case R.id.iv_add:
            case R.id.ib_add:
                // 增加数量
                increaseCount(v,1);
                break;
            case R.id.ib_reduce:
                // 减少数量
                decreaseCount(v,1);
                break;
            case R.id.tv_count:
                // 显示数量输入对话框
                showCountDialog(v);
                break;
        }
    }

    /**
     * 显示数字输入对话框
     * @param v 被点击的视图
     */
    private void showCountDialog(View v) {
        // The old count is captured before the dialog, so the confirmed number is applied as a
        // difference. With count 5, input 2 reduces by 3 and input 8 adds 3. Input 5 goes to
        // addCount with 0, which only re-records the entry, refreshes the row and re-notifies.
        final int position = (int) v.getTag();
        final ServiceContentEntity entity = serviceContents.get(position);
        final int count = entity.getNum();
        NumberInputDialog dialog = new NumberInputDialog(this.context);
        dialog.setDefaultValue(count+"");
        dialog.setOnNumberConfirmListener(new NumberInputDialog.OnNumberConfinrmListener() {
            @Override
            public void onNumberConfirm(int num) {
                if (count>num){
                    int reduce = count - num;
                    reduceCount(entity,reduce,position);
                }else{
                    int add = num - count;
                    addCount(entity,add,position);
                }
            }
        });
    }

    /**
     * 增加服务项的数量
     * @param v 被点击的视图
     */
    private void increaseCount(View v,int addPrice) {
        // 获取服务项的位置
        int position = (int) v.getTag();
        ServiceContentEntity item = serviceContents.get(position);
        addCount(item,addPrice,position);
    }

    /**
     * addPrice is used as a unit count, not a price: an item priced 30 with addPrice 2 raises
     * totalPrice by 60.
     */
    private void addCount(ServiceContentEntity item,int addPrice,int position){
        // 增加服务项数量
        item.addNum(addPrice);
        // 更新总价格
        totalPrice += item.getPrice()*addPrice;

        // 获取服务项的ID
        String itemId = item.getId();
        // A name is appended only when the id is not yet in the map, so the list gets a service's
        // name once each time its selection starts from zero.
        if (selectedCounts.containsKey(itemId)) {
            // 如果Map中已存在该服务项，则先移除
            selectedCounts.remove(itemId);
        } else {
            // 否则将该服务项的名称添加到列表中
            selectedNames.add(item.getServe_name());
        }

        // 将最新的选中数量放入Map中
        selectedCounts.put(item.getId(), item.getNum());
        // 通知适配器项目已更改
        notifyItemChanged(position);
        // 通知监听器总价已更改
        listener.onPriceChanged(totalPrice);
    }

    /**
     * 减少服务项的数量
     * @param v 被点击的视图
     */
    private void decreaseCount(View v,int reducePrice) {
        // 获取服务项的位置
        int position = (int) v.getTag();
        ServiceContentEntity item = serviceContents.get(position);
        reduceCount(item,reducePrice,position);
    }

    /**
     * totalPrice drops only when subtractNum reports success. Either way, the current num is then
     * reconciled with the map, the row is refreshed and the listener is told.
     */
    private void reduceCount(ServiceContentEntity item,int reducePrice,int position){
        // 减少服务项数量
        // 如果减少成功
        if (item.subtractNum(reducePrice)) {
            // 获取单价
            double reduceTotal = item.getPrice();
            // 从总价中减少相应的价格
            totalPrice -= reduceTotal*reducePrice;
        }
        // 获取当前服务项的数量
        int num = item.getNum();
        // 获取服务项的ID
        String clickName = item.getId();

        // Removing and then re-putting keeps the map limited to counts above zero. Going from 1 to
        // 0 drops both the key and the name, while going from 3 to 2 replaces the value with 2.
        if (selectedCounts.containsKey(clickName)) {
            // 如果Map中已存在该服务项，则先移除
            selectedCounts.remove(clickName);
            // 如果该服务项数量为零，则从列表中也移除
            if (num == 0) {
                // Removes the first list entry equal to this name.
                selectedNames.remove(item.getServe_name());
            }
        }
        // 如果数量大于零，则重新添加到Map中
        if (num > 0) {
            selectedCounts.put(clickName, num);
        }

        // 通知适配器项目已更改
        notifyItemChanged(position);
        // 通知监听器总价已更改
        listener.onPriceChanged(totalPrice);
    }

    /**
     * 获取选中服务的数量Map
     * @return 选中服务的数量Map
     */
    public ArrayMap<String, Integer> getSelectedCounts() {
        // Returns the live field itself, so changes made by the caller change this adapter's
        // state.
        return selectedCounts;
    }

    /**
     * 获取选中服务的名称列表
     * @return 选中服务的名称列表
     */
    public ArrayList<String> getSelectedNames() {
        return selectedNames;
    }

    /**
     * 获取选中服务项的总价格
     * @return 选中服务项的总价格
     */
    public double getTotalPrice() {
        return totalPrice;
    }

    /**
     * 设置选择监听器
     * @param listener 选择监听器
     */
    public void setListener(SelectionListener listener) {
        this.listener = listener;
    }

    /**
     * 选择监听器接口，用于通知总价变化
     */
    public interface SelectionListener {
        void onSelectionChanged();

        /**
         * Fired after every add or reduce with the updated totalPrice.
         */
        void onPriceChanged(double totalPrice);
    }
}
