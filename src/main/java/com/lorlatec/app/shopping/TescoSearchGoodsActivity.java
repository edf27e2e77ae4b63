/*
 * Lets the user search Tesco goods or shops and keeps a history of searches in preferences. The
 * history is a JSON list of strings under "get_tesco_search_record"; each entry is the searched
 * text followed by goodsTypeKey or shopTypeKey. loadSearchHistory splits these entries into Tag
 * objects for the tag list, while saveSearchRecord and addFirstRecord rewrite the list with the
 * newest entry first. Typed searches and tag clicks both go through toSearch, which updates the
 * history and opens the goods or shop result screen according to searchType. That screen's result
 * decides whether this one closes or reloads the history.
 */
package com.lorlatec.app.shopping;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.utils.KeyboardUtils;
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.widget.tagview.Tag;
import com.lorlatec.widget.tagview.TagListView;
import com.lorlatec.widget.tagview.TagView;

import java.util.ArrayList;
import java.util.List;

/**
 * Tesco 搜索界面.
 */
public class TescoSearchGoodsActivity extends BaseActivity implements TextWatcher, TextView.OnEditorActionListener, TagListView.OnTagClickListener
{
    
    @BindView(R.id.img_return) ImageButton imgReturn;
    @BindView(R.id.ed_search) EditText edSearch;
    @BindView(R.id.tv_search_type) TextView tvSearchType;
    @BindView(R.id.img_select) ImageView imgSelect;
    @BindView(R.id.ll_search_type) LinearLayout llSearchType;//筛选商品，或者筛选商家
    @BindView(R.id.ll_history_search) LinearLayout llHistorySearch;//搜索记录
    @BindView(R.id.tv_clear) TextView tvClear;//清楚搜索记录
    @BindView(R.id.tag_listview) TagListView tagListview;
    @BindView(R.id.iv_close) ImageView ivClose;//清楚搜索框的内容
    
    private Activity activity;                                                                  // 上下文对象.
    /**
     * Holds one of the two type keys. The menu sets it, and toSearch compares it by equality to
     * choose the result screen.
     */
    private String searchType;                                                                  // 搜索类型.
    private List<Tag> searchHistory;
    /**
     * Passed to startActivityForResult and used in toSearch to choose how the history is updated;
     * onActivityResult does not check the code.
     */
    private final int goodsRequestCode = 121;                                                   // 点击历史记录搜索的请求码
    private final int shopRequestCode = 122;                                                    // 输入内容搜索的请求码
    /**
     * Appended to saved text as a type marker. Both keys are 25 characters long, which is the
     * length loadSearchHistory strips from each entry.
     */
    private final String goodsTypeKey = "search_type_good_....++--";  // 商品
    private final String shopTypeKey = "search_type_shop_....++--";  // 商家
    /**
     * One less than the key length, which is why every use adds 1.
     */
    private final int historySuffixLength = 24;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        StatusBarUtils.setup(TescoSearchGoodsActivity.this);
        ButterKnife.bind(this);
        this.activity = this;
        initViews();
        loadSearchHistory();
        KeyboardUtils.setSoftInputVisible(activity, edSearch, true);    // 打开键盘
    }
    
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no data, or with no DATA_KEY (which defaults to true), closes this screen
        // too; only an explicit false keeps it open.
        if (data == null) {
            finish();
        } else {
            boolean isFinish = data.getBooleanExtra("DATA_KEY", true);
            if (isFinish) {
                finish();            // 关闭界面
            } else {                 // 重新加载历史记录
                // Clearing first matters because loadSearchHistory appends to searchHistory, and
                // without this every tag would appear twice.
                if (searchHistory != null) {
                    searchHistory.clear();
                }
                if (tagListview != null) {
                    tagListview.clearTags();    // 清除标签视图
                }
                loadSearchHistory();    // 加载搜索记录
            }
        }
    }
    
    /** 初始化控件 */
    private void initViews() {
        String hint = getString(R.string.the_search_merchants_or_commodity);
        String placeholder = getString(R.string.replace_search_icon);
        // 占位符 放大镜呢
        SpannableString ss = new SpannableString(placeholder + hint);
        Drawable viewSearch = getResources().getDrawable(R.drawable.tesco_search);  // 放大镜.
        // ImageSpan draws the drawable within its bounds, so without explicit bounds the icon
        // would have zero size.
        viewSearch.setBounds(0, 0, viewSearch.getIntrinsicWidth(), viewSearch.getIntrinsicHeight());
        // The span covers only the placeholder characters and replaces them with the icon; the
        // hint text after them stays plain.
        ss.setSpan(new ImageSpan(viewSearch, DynamicDrawableSpan.ALIGN_BASELINE), 0, placeholder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);  // 占位符,位置(0,placeholder.lengh)
        edSearch.setHint(ss);
        imgReturn.setOnClickListener(this);
        llSearchType.setOnClickListener(this);
        edSearch.setOnEditorActionListener(this);
        tvClear.setOnClickListener(this);
        tagListview.setOnTagClickListener(this);
        edSearch.addTextChangedListener(this);
        ivClose.setOnClickListener(this);
        
        searchType = goodsTypeKey;  // 默认搜索商品
    }
    
    /** 加载搜索记录 */
    private void loadSearchHistory() {
        try {
            // Any exception here, such as one from a malformed stored record, is only logged, and
            // the tags already added stay as they are.
            String record = preferences.getString("get_tesco_search_record");
            if (StringUtils.isEmpty(record)) {
                llHistorySearch.setVisibility(View.GONE);
            } else {
                Gson gson = new Gson();
                List<String> recordStrings = gson.fromJson(record, new TypeToken<List<String>>()
                {
                }.getType());//获得搜索历史纪录
                Log.e("set",""+recordStrings);
                if (!recordStrings.isEmpty()) {
                    
                    if (searchHistory == null) {
                        searchHistory = new ArrayList<>();
                    }
                    
                    for (String s : recordStrings) {
                        
                        // Example: "milk" saved as goods is stored as "milk" + goodsTypeKey; the
                        // last 25 characters give the tag's type key, and the rest gives the title
                        // "milk".
                        String sType = s.substring(s.length() - (historySuffixLength + 1));//搜索类型,店铺还是商品
                        Tag tag = new Tag();
                        tag.setSearchType(sType);
                        tag.setTitle(s.substring(0, s.length() - (historySuffixLength + 1)));//最终吐出来的结果是:xx店铺 xx商品
                        searchHistory.add(tag);                    // 添加到标签列表
                    }
                    
                    // The section is shown only when at least one entry was parsed; a stored empty
                    // list leaves its visibility unchanged.
                    tagListview.setTags(searchHistory);    // 刷新标签布局
                    llHistorySearch.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            logger.error("this is TescoSearchGoodsActivity initSearchRecord Exception" + e);
        }
    }
    
    /** 筛选类型选择 */
    private void showSearchTypeMenu(View anchor) {
        try {
            // fillAfter keeps the arrow in its rotated pose until the dismiss listener plays the
            // reverse rotation.
            Animation upAnim = AnimationUtils.loadAnimation(activity, R.anim.up_rotatee);
            upAnim.setFillAfter(true);
            imgSelect.startAnimation(upAnim);
            View menuView = LayoutInflater.from(activity).inflate(R.layout.dialog_search_type, null, false);
            // The popup is focusable and has a background set, so an outside touch or back
            // dismisses it, and that dismissal also rotates the arrow back.
            final PopupWindow popupWindow = new PopupWindow(menuView, WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            Drawable emptyDrawable = new PaintDrawable();
            popupWindow.setBackgroundDrawable(emptyDrawable);
            popupWindow.setAnimationStyle(R.style.showSelectorSearchTypeAnim);
            popupWindow.showAsDropDown(anchor);
            menuView.findViewById(R.id.tv_commodity).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    String txt = ((TextView) v).getText().toString();
                    tvSearchType.setText(txt);
                    // Picking an item changes only the label and searchType; nothing is searched
                    // until the next search action.
                    searchType = goodsTypeKey;
                    popupWindow.dismiss();
                }
            });
            menuView.findViewById(R.id.tv_merchant).setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v) {
                    String txt = ((TextView) v).getText().toString();
                    tvSearchType.setText(txt);
                    searchType = shopTypeKey;
                    popupWindow.dismiss();
                }
            });
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener()
            {
                @Override
                public void onDismiss() {
                    Animation downAnim = AnimationUtils.loadAnimation(activity, R.anim.down_rotatee);
                    downAnim.setFillAfter(true);
                    imgSelect.startAnimation(downAnim);
                }
            });
        } catch (Exception e) {
            logger.error("this is searchGoodsActivity showGoodType Exception" + e);
        }
    }
    
    /** 确认清除搜索记录 */
    private void confirmClearHistory() {
        final ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage(R.string.confirm_clear_search_history);
        dialog.setButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener()
        {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Only the confirm button clears the stored record, the tags and the section;
                // cancel leaves everything as it was.
                if (ConfirmDialog.BUTTON_RIGHT == which) {
                    preferences.putString("get_tesco_search_record", "");        // 清除搜索记录
                    tagListview.clearTags();                        // 清除标签视图
                    llHistorySearch.setVisibility(View.GONE);
                }
            }
        });
        dialog.create().show();
    }
    
    /** 保存搜索记录 */
    private void saveSearchRecord(String content) {
        try {
            String record = preferences.getString("get_tesco_search_record");
            Gson gson = new Gson();
            List<String> recordStrings;
            // With no stored record a fresh list is used; otherwise the stored list is edited here
            // and written back by addFirstRecord.
            if (!StringUtils.isEmpty(record)) {
                recordStrings = gson.fromJson(record, new TypeToken<List<String>>()
                {
                }.getType());
            } else {
                recordStrings = new ArrayList<>();
            }

            String goodsContent = content + goodsTypeKey;  // 商品"全部"
            String shopContent = content + shopTypeKey;    // 商家"全部"
            
            // If the same text is stored under the other type, that entry is replaced: with "milk"
            // + goods key saved and shop selected, the goods entry is removed and "milk" + shop
            // key is put first. If the text is stored under the selected type, the list stays as
            // it is and nothing is written.
            if (recordStrings.contains(goodsContent)) {         // 包含搜索 商品:全部
                if (searchType.endsWith(shopTypeKey)) {   // 包含,搜索类型为"商家:全部" 才执行addFirstRecord()
                    recordStrings.remove(goodsContent);         // 先移除该索引内容
                    addFirstRecord(recordStrings, shopContent);    // 置顶
                }
            } else if (recordStrings.contains(shopContent)) {// 包含搜索 商家:全部
                if (searchType.endsWith(goodsTypeKey)) { // 筛选的是搜索类型是"商品:全部" 才执行addFirstRecord()
                    recordStrings.remove(shopContent);          // 先移除该索引内容
                    addFirstRecord(recordStrings, goodsContent);    // 置顶
                }
            } else {
                String searchContent;
    
                if (searchType.equals(goodsTypeKey)) {
                    searchContent = content + goodsTypeKey;    // 商品“全部”
                } else {
                    searchContent = content + shopTypeKey;    // 最终吐出来的结果是:xx店铺 xx商品
                }
                
                // For new text, a list of 10 entries loses its last one (index 9) before the
                // insert at index 0, so this branch keeps the list at 10.
                int size = recordStrings.size();
                if (size == 10) {
                    recordStrings.remove(9);
                }
                addFirstRecord(recordStrings, searchContent);    // 置顶
            }
        } catch (Exception e) {
            logger.error("this is TescoSearchGoodsActivity saveSearchRecord Exception" + e);
        }
    }
    
    /**
     * 搜索记录置顶
     */
    private void addFirstRecord(List<String> recordStrings, String content) {
        // Works in two modes. saveSearchRecord passes its edited list and content that already
        // carries its type suffix, so the content is only put first and saved. A null list, from
        // history taps, makes this method reload the stored list, append searchType to the content
        // and remove any equal entry, so the entry moves to the front instead of appearing twice.
        try {
            Gson gson = new Gson();
            String record;
            if (recordStrings == null) {
                record = preferences.getString("get_tesco_search_record");
                if (!StringUtils.isEmpty(record)) {
                    recordStrings = gson.fromJson(record, new TypeToken<List<String>>()
                    {
                    }.getType());
                } else {
                    recordStrings = new ArrayList<>();
                }
                content = content + searchType;    // 添加到搜索记录   带类型
                if (recordStrings.contains(content)) {
                    recordStrings.remove(content);
                }
            }
            recordStrings.add(0, content);    // 置顶
            
            // The whole list is serialised and replaces the stored record.
            record = gson.toJson(recordStrings);
            preferences.putString("get_tesco_search_record", record);
        } catch (Exception e) {
            logger.error("this is TescoSearchGoodsActivity setFirstRecord Exception " + e);
        }
    }
    
    /**
     * 执行搜索  若内容空白，提示需要输入搜索内
     *
     * @param content    搜索内容.
     * @param requestCode 历史记录搜索或输入搜索的请求码.
     */
    public boolean toSearch(String content, int requestCode) {
        boolean isSearch = false;
        try {
            // Empty content shows a prompt and returns true; any other content opens a result
            // screen and returns false.
            if (StringUtils.isEmpty(content)) {            // 搜索内容空白提示
                ToastUtils.show(activity, R.string.search_neighbor_by_number1);//请输入查询内容
                isSearch = true;
            } else {
                                     // 关闭键盘.
                
                KeyboardUtils.setSoftInputVisible(activity, edSearch, false);
                // Typed searches go through saveSearchRecord and history taps through
                // addFirstRecord with a null list. The history is written before the result screen
                // opens, so a reload on return shows the change.
                if (requestCode == shopRequestCode) {        // 输入内容搜索
                    saveSearchRecord(content);
                } else if (requestCode == goodsRequestCode) {// 历史记录搜索
                    addFirstRecord(null, content);
                }
                
                Intent intent;
                // Compared by equality, so onTagClick's temporary swap to the tag's stored type
                // decides which screen opens here.
                if (searchType.equals(goodsTypeKey)) {    // 搜索类型为商品
                    intent = new Intent(activity, TescoSearchGoodsResultActivity.class);    // 搜索场内商品.
                    intent.putExtra("content", content);
                } else {                                // 搜索类型为商家
                    intent = new Intent(activity, TescoSearchShopResultActivity.class);        // 搜索场内商家.
                    intent.putExtra("content", content);
                }
                // The result comes back to onActivityResult, which either closes this screen or
                // reloads the history.
                startActivityForResult(intent, requestCode);// 进行搜索界面.
            }
        } catch (
                Exception e)

        {
            logger.error("this is TescoSearchGoodsActivity toSearch Exception" + e);
        }
        
        return isSearch;
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_close:
                edSearch.setText("");
                break;
                
            case R.id.tv_clear:    // 确认清除历史搜索记录
                confirmClearHistory();
                break;
            
            case R.id.img_return://点击返回
                finish();
                break;
            
            //.搜索商品或者搜索商家
            case R.id.ll_search_type://点击下拉框,选择商品,或者商家
                showSearchTypeMenu(v);
                break;
            
            default:
                break;
        }
    }
    
    @Override
    public void onTagClick(TagView tag, Tag obj) {// 历史搜索记录
        // The caption is the tag's shown title without the type suffix; addFirstRecord appends the
        // tag's type again when moving the entry to the front.
        String caption = tag.getText().toString().trim();
        // The tag's stored type overrides the menu choice for this search only, so it reopens the
        // same kind of result screen it was saved with; the edit box keeps the shown type.
        String shownType = searchType;
        searchType = obj.getSearchType();
        toSearch(caption, goodsRequestCode);
        searchType = shownType;
    }
    
    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean isSearch = false;
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {//点击搜索
            String content = edSearch.getText().toString().trim();    // 搜索内容
            // Text ending in a type key is refused, because saved entries are told apart by that
            // suffix.
            if (content.endsWith(goodsTypeKey) || content.endsWith(shopTypeKey)) {
                ToastUtils.show(activity, R.string.search_content_error);
            } else {
                // Passes on toSearch's flag, so the action counts as handled only when the box was
                // blank.
                isSearch = toSearch(content, shopRequestCode);
            }
        }
        return isSearch;
    }
    
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    
    }
    
    @Override
    public void afterTextChanged(Editable s) {
        // Switches the close icon between VISIBLE and INVISIBLE, so the icon keeps its layout
        // space while hidden.
        if (s.toString().trim().length() > 0) {
            if (ivClose.getVisibility() == View.INVISIBLE) {
                ivClose.setVisibility(View.VISIBLE);
            }
        } else {
            if (ivClose.getVisibility() == View.VISIBLE) {
                ivClose.setVisibility(View.INVISIBLE);
            }
        }
    }
}
