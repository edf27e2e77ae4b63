/*
 * Loads the member's past visitor passes from the server and lists them, one card per pass with a
 * QR image and a share button. onCreate sets the layout and status bar, initViews looks up the
 * views and starts the request, and bindListeners wires the back button. The response callback
 * copies the returned entries into a new list and installs a fresh HistoryAdapter on each success.
 * The adapter fills each recycled row and encodes the pass code as a 150x150 QR bitmap. It stores
 * that bitmap as the share button's tag, so the click handler shares the image of the row the
 * button belongs to.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.lorlatec.R;
import com.lorlatec.entity.FangKeHistoryEntry;
import com.lorlatec.entity.ListFangKeHistoryEntry;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.MyPreference;
import com.lorlatec.utils.ShareHelper;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;

public class LishiFangKeActivity extends Activity{
    private ListView historyListView;
    private HistoryAdapter adapter;
    private ImageButton backButton;
    private TextView titleView;
    private MyPreference preference;
    private TextView noDataView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erweima_lishi);
        StatusBarUtils.apply(this);
        initViews();
        bindListeners();
    }
    public void initViews(){
        // The preference must be fetched before getErWeiMaLishi runs, because the request reads
        // the member id from it.
        preference= MyPreference.getInstance(LishiFangKeActivity.this);
        historyListView=findViewById(R.id.lv_erweima_lishi);
        backButton=findViewById(R.id.imageButton_titleBarLeft);
        titleView=findViewById(R.id.textView_titleBarTitle);
        titleView.setVisibility(View.VISIBLE);
        titleView.setText("历史通行证");
        noDataView=findViewById(R.id.textView_no_data_msg);
        // The request starts only after every view lookup, so the views the callback touches
        // (noDataView, historyListView) are already assigned.
        getErWeiMaLishi();
    }
    public void emptyAction(){}
    public void bindListeners(){
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        historyListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });

    }
    //获取历史二维码
    public void getErWeiMaLishi(){
        RequestParams params= HttpUtils.createParams(LishiFangKeActivity.this);
        // The member id is sent as its decimal string, e.g. 42 becomes "42".
        params.put("mid",""+preference.getMemberId());
        HttpUtils.request(LishiFangKeActivity.this, UrlData.ErWeiMaLiShiNew, params, new AsyncHttpResponseHandler(){
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                FangKeHistoryEntry fangKeHistoryEntry=FangKeHistoryEntry.getInstance(content);
                // A status of "401" is handled as an empty history: the placeholder is shown and
                // any list already on screen stays as it is.
                if(fangKeHistoryEntry.getStatus().equals("401")){
                    //暂无数据
                    noDataView.setVisibility(View.VISIBLE);
                }else {
                    // A null data field changes nothing on screen; a non-null one hides the
                    // placeholder even when it holds zero entries.
                    if(fangKeHistoryEntry.getData()!=null){
                        noDataView.setVisibility(View.GONE);
                        // Entries are copied into a new list that the adapter keeps; an empty
                        // response gives an adapter with zero rows.
                        ArrayList<ListFangKeHistoryEntry> dataArray=new ArrayList<ListFangKeHistoryEntry>();
                        if (fangKeHistoryEntry.getData().size()!=0){
                            for (int i=0;i<fangKeHistoryEntry.getData().size(); i++)
                            {
                                dataArray.add(fangKeHistoryEntry.getData().get(i));
                            }
                        }
                        // A new adapter replaces the old one on each successful response rather
                        // than updating it in place.
                        adapter=new HistoryAdapter(LishiFangKeActivity.this, dataArray);
                        historyListView.setAdapter(adapter);
                    }
                }
            }
        });
    }
    /**
     * Row adapter over the history entries; it also owns the social share service used by every
     * row's share button.
     */
    class HistoryAdapter extends BaseAdapter {
        private final String shareText;
        private Context context;
        private LayoutInflater inflater;
        private ArrayList<ListFangKeHistoryEntry> entries;
        @Override
        public Object getItem(int position) {
            return getEntry(position);
        }
        public HistoryAdapter(Context context, ArrayList<ListFangKeHistoryEntry>entries) {
            shareText = "邻里汇，服务到家";
            this.context = context;
            this.inflater = LayoutInflater.from(context);
            // A null list is replaced by an empty one, so getCount and getEntry never dereference
            // null.
            if (entries != null) {
                this.entries = entries;
            }else {
                this.entries = new ArrayList<>();
            }
        }
        @Override
        public int getCount() {
            return this.entries.size();
        }
        public ListFangKeHistoryEntry getEntry(int position) {
            return entries.get(position);
        }
        @Override
        public long getItemId(int position) {
            // Row ids are just positions, as the rows have no stable key here.
            return position;
        }
        /**
         * Caches a row's child views in the row's tag, so recycled rows skip findViewById.
         */
        class ViewHolder {
            ImageView qrImage;
            TextView visitCountText;
            TextView countText;
            TextView timeDataText;
            TextView historyTimeText;
            TextView phoneText;
            TextView unitText;
            TextView addressText;
            Button shareButton;
        }
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // Only a freshly inflated row looks up its children; a recycled convertView reuses the
            // holder stored in its tag.
            if (convertView == null) {
                viewHolder = new ViewHolder();
            // Inflated without a parent, so the item layout's root layout parameters are not
            // resolved against the list.
            convertView = inflater.inflate(R.layout.item_erweima_new_lishi, null);
                viewHolder.qrImage=convertView.findViewById(R.id.iv_erweima);
                viewHolder.visitCountText=convertView.findViewById(R.id.tv_erweima_card_baifang);
                viewHolder.countText=convertView.findViewById(R.id.tv_erweima_card_count);
                viewHolder.timeDataText=convertView.findViewById(R.id.tv_erweima_card_time_data);
                viewHolder.historyTimeText=convertView.findViewById(R.id.tv_erweima_lishi_shijian1);
                viewHolder.shareButton=convertView.findViewById(R.id.tv_erweima_card_time);
                viewHolder.phoneText=convertView.findViewById(R.id.tv_erweima_card_flor);
                viewHolder.unitText=convertView.findViewById(R.id.textview_buildingUnit);
                viewHolder.addressText=convertView.findViewById(R.id.tv_erweima_card_address);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }
            ListFangKeHistoryEntry listFangKeHistoryEntry=entries.get(position);
            SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyy-MM-dd");
            SimpleDateFormat simpleDateFormat1=new SimpleDateFormat("HH:mm:ss");
            // offtime holds seconds since the epoch and Date wants milliseconds, hence the factor:
            // 1500000000 becomes 1500000000000. Only the yyyy-MM-dd part is shown, in the device's
            // default time zone, and a non-numeric value throws NumberFormatException out of
            // getView.
            long oftime=(long)(Long.parseLong(listFangKeHistoryEntry.getOfftime())*1000);
            String time=simpleDateFormat.format(new Date(oftime));
            // Both branches fill the same texts; "1" greys the count and disables the share
            // button, while "0" uses the dark count colour, the yellow background and an enabled
            // button.
            if(listFangKeHistoryEntry.getIs_usable().equals("1")){
                //已失效
                viewHolder.visitCountText.setText("验证码："+listFangKeHistoryEntry.getCode());
                viewHolder.timeDataText.setText(time);
                // num is parsed to an int and printed back, so "007" shows as 7; a non-numeric
                // value throws NumberFormatException.
                int num=Integer.valueOf(listFangKeHistoryEntry.getNum());
                viewHolder.countText.setText(num+"");
                viewHolder.countText.setTextColor(Color.parseColor("#989898"));
                viewHolder.phoneText.setText("电话："+listFangKeHistoryEntry.getUserid());
                viewHolder.unitText.setText("房主："+listFangKeHistoryEntry.getName());
                viewHolder.addressText.setText(listFangKeHistoryEntry.getEname()+"  "+listFangKeHistoryEntry.getBalcony()+"  "+listFangKeHistoryEntry.getAddress());
                viewHolder.shareButton.setText("已失效");
                viewHolder.shareButton.setBackgroundResource(R.drawable.button_gray);
                viewHolder.shareButton.setEnabled(false);
            }else if (listFangKeHistoryEntry.getIs_usable().equals("0")){
                //可分享
                viewHolder.visitCountText.setText("验证码："+listFangKeHistoryEntry.getCode());
                viewHolder.timeDataText.setText(time);
                int num=Integer.valueOf(listFangKeHistoryEntry.getNum());
                viewHolder.countText.setText(num+"");
                viewHolder.countText.setTextColor(Color.parseColor("#bb000000"));
                viewHolder.phoneText.setText("电话："+listFangKeHistoryEntry.getUserid());
                viewHolder.unitText.setText("房主："+listFangKeHistoryEntry.getName());
                viewHolder.addressText.setText(listFangKeHistoryEntry.getEname()+"  "+listFangKeHistoryEntry.getBalcony()+"  "+listFangKeHistoryEntry.getAddress());
                viewHolder.shareButton.setText("分享");
                viewHolder.shareButton.setBackgroundResource(R.drawable.button_yellow_selector);
                viewHolder.shareButton.setEnabled(true);
            }
            //生成二维码
            try {
                String str=listFangKeHistoryEntry.getCode();
                QRCodeWriter writer = new QRCodeWriter();
                writer.encode(str, BarcodeFormat.QR_CODE,
                        150, 150);
                //创建二维码
                Hashtable<EncodeHintType, String> hst = new Hashtable<EncodeHintType, String>();
                //设置字符集编码类型
                hst.put(EncodeHintType.CHARACTER_SET, "utf-8");
                // The UTF-8 hint makes the encoder treat non-ASCII characters in the code as UTF-8
                // bytes.
                BitMatrix matrix = new QRCodeWriter().encode(str,
                        BarcodeFormat.QR_CODE, 150, 150, hst);
                // One ARGB int per pixel: 150 x 150 = 22500, laid out row by row so pixel (x, y)
                // sits at y * 150 + x.
                int[] data = new int[22500];
                for (int y = 0; y < 150; y++) {
                    for (int x = 0; x < 150; x++) {
                        // 对data赋值
                        if (matrix.get(x, y)) {
                            // Set modules become opaque black, all others opaque white.
                            data[y * 150 + x] = 0xff000000;
                        } else {
                            data[y * 150 + x] = 0xffffffff;
                        }
                    }
                }
                Bitmap bitmap = Bitmap.createBitmap(150, 150, Bitmap.Config.ARGB_8888);
                // The stride of 150 matches the row length used to fill data.
                bitmap.setPixels(data, 0, 150, 0, 0,150, 150);
               qrBitmap=bitmap;
                viewHolder.qrImage.setImageBitmap(bitmap);
                // The bitmap rides on the button's tag, which the click handler reads back; each
                // successful encode resets it, so a recycled button shares its current row's
                // image.
                viewHolder.shareButton.setTag(qrBitmap);
            }  catch (WriterException e) {
                e.printStackTrace();
            }
            final String shareTitle="邻里汇，服务到家";
            // A new listener is set on each bind. It reads the bitmap from the clicked view's tag
            // rather than from qrBitmap, and does nothing when the tag is null.
            viewHolder.shareButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Bitmap obtBitmap=(Bitmap)v.getTag();
                    if(obtBitmap!=null){
                        ShareHelper.shareImage(shareService,LishiFangKeActivity.this,"访客二维码",shareTitle, obtBitmap);
                    }
                }
            });
            return convertView;
        }
        /**
         * Holds the bitmap of whichever row was bound most recently; all rows write to this one
         * field.
         */
        private Bitmap qrBitmap;
        /**
         * One share service instance per adapter, passed to ShareHelper by every row's click
         * handler.
         */
        final UMSocialService shareService = UMServiceFactory.getUMSocialService("com.umeng.share");
    }
}
