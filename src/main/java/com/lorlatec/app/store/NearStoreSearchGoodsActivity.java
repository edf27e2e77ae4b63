/*
 * Lets the user type a store search or pick a past one, choose between goods and shop results, and
 * keep a recent-search history in prefs as a JSON list of strings. Each stored entry is the query
 * text with one of two 12-character type suffixes appended. loadSearchHistory splits entries back
 * into tag title and type, while saveSearchRecord and setFirstRecord write them newest first. The
 * searchType field holds the current type: the popup sets it, onTagClick swaps it for one search,
 * and toSearch reads it to pick the result activity. Coming back from that activity either closes
 * this screen or reloads the history.
 */
package com.lorlatec.app.store;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.PaintDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import com.lorlatec.utils.StringUtils;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.KeyboardUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.lorlatec.widget.tagview.Tag;
import com.lorlatec.widget.tagview.TagListView;
import com.lorlatec.widget.tagview.TagView;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * 搜索
 */
public class NearStoreSearchGoodsActivity extends BaseActivity implements TextView.OnEditorActionListener
        , TagListView.OnTagClickListener, TextWatcher {

    private Activity activity;
    /**
     * Filled only by loadSearchHistory, which appends to it, so it is cleared before each reload.
     */
    private List<Tag> searchTags;
    private String searchType;
    /**
     * Passed to toSearch to mark a search started from a history tag, and reused as the
     * startActivityForResult code.
     */
    private final int tagRequestCode = 121;
    /**
     * Marks a search typed into the edit box; only this path goes through saveSearchRecord's
     * per-type handling and size limit.
     */
    private final int editRequestCode = 122;
    /**
     * Both suffixes are exactly 12 characters, the length loadSearchHistory strips from every
     * stored entry.
     */
    private final String goodsSearchSuffix = "s_s_t_g_..+-";//搜索商品后缀
    private final String shopSearchSuffix = "s_s_t_s_..+-";//搜索商家后缀
    /**
     * saveSearchRecord trims the list when it holds historyLimit - 1 = 10 entries, so new typed
     * searches keep it at 10.
     */
    private final int historyLimit = 11;

    @BindView(R.id.img_return)
    ImageButton imgReturn;
    @BindView(R.id.ed_search)
    EditText edSearch;
    @BindView(R.id.tv_search_type)
    TextView tvSearchType;
    @BindView(R.id.img_select)
    ImageView imgSelect;
    @BindView(R.id.ll_search_type)
    LinearLayout llSearchType;
    @BindView(R.id.tag_listview)
    TagListView tagListview;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.ll_history_search)
    LinearLayout llHistorySearch;
    @BindView(R.id.iv_close)
    ImageView ivClose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_goods);
        StatusBarUtils.setStatusBar(this);
        // Binding must come before initViews and loadSearchHistory, which use the bound views;
        // activity is set first because initViews needs it as a Context.
        ButterKnife.bind(this);
        activity = this;

        initViews();
        loadSearchHistory();
        KeyboardUtils.showSoftInput(activity, edSearch, true);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // No result data closes the screen; otherwise the boolean extra, defaulting to true,
        // decides between closing and rebuilding the history from prefs.
        if (null == data) {
            finish();
            return;
        }
        boolean isAccountValidated = data.getBooleanExtra("DATA_KEY", true);
        if (isAccountValidated) {
            finish();
        } else {
            // Both are cleared first because loadSearchHistory appends, so stale tags would
            // otherwise appear twice.
            if (null != searchTags) {
                searchTags.clear();
            }
            if (null != tagListview) {
                tagListview.clearTags();
            }
            loadSearchHistory();
        }
    }

    /**
     * 初始化view
     */
    private void initViews() {
        String replaceSearchIcon = getString(R.string.the_search_merchants_or_commodity);
        String replaceIcon = getString(R.string.replace_search_icon);
        // The hint is the icon placeholder string followed by the prompt; the ImageSpan below
        // draws the search drawable over the placeholder characters only.
        SpannableString spannableStr = new SpannableString(replaceIcon + replaceSearchIcon);
        Drawable drawable = ContextCompat.getDrawable(activity, R.drawable.tesco_search);
        // Bounds are set to the intrinsic size because ImageSpan draws the drawable at its bounds,
        // which would otherwise be empty.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(drawable, ImageSpan.ALIGN_BASELINE);
        spannableStr.setSpan(span, 0, replaceIcon.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        edSearch.setHint(spannableStr);

        imgReturn.setOnClickListener(this);
        llSearchType.setOnClickListener(this);
        edSearch.setOnEditorActionListener(this);
        tvClear.setOnClickListener(this);
        tagListview.setOnTagClickListener(this);
        edSearch.addTextChangedListener(this);
        ivClose.setOnClickListener(this);

        // Searches default to goods until the type popup selects shops.
        searchType = goodsSearchSuffix;
    }

    /**
     * 读取搜索记录
     */
    private void loadSearchHistory() {
        try {
            String json = prefs.getString("get_store_search_record");
            // A missing or empty value, including the empty string written by the clear dialog,
            // hides the history section.
            if (StringUtils.isEmpty(json)) {
                llHistorySearch.setVisibility(View.GONE);
                return;
            }
            Gson gson = new Gson();
            Type type = new com.google.gson.reflect.TypeToken<List<String>>() {
            }.getType();
            List<String> list = gson.fromJson(json, type);
            Log.e("set", list + "");
            // An empty list returns without changing the section's visibility.
            if (list.isEmpty()) {
                return;
            }
            if (searchTags == null) {
                searchTags = new ArrayList<>();
            }
            for (String s : list) {
                // For "shoes" plus a suffix (17 characters), substring(5) yields the suffix and
                // substring(0, 5) yields "shoes"; an entry shorter than 12 throws, the catch logs
                // it, and the tags built so far are not shown.
                String suffix = s.substring(s.length() - 12);
                Tag tag = new Tag();
                tag.setSearchType(suffix);
                tag.setTitle(s.substring(0, s.length() - 12));
                searchTags.add(tag);
            }
            tagListview.setTags(searchTags);
            llHistorySearch.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            logger.error("this is TescoSearchGoodsActivity initSearchRecord Exception" + e);
        }
    }

    /**
     * 显示搜索类型pop
     */
    private void showSearchTypePopup(View anchor) {
        try {
            Animation loadAnimationUp = AnimationUtils.loadAnimation(activity, R.anim.up_rotatee);
            // Fill-after keeps the arrow in its rotated pose until the dismiss listener rotates it
            // back.
            loadAnimationUp.setFillAfter(true);
            imgSelect.startAnimation(loadAnimationUp);

            View viewMore = LayoutInflater.from(activity).inflate(R.layout.dialog_search_type, null, false);
            // The final argument makes the popup focusable, so it takes input until one of the two
            // options or an outside touch dismisses it.
            final PopupWindow popupWindow = new PopupWindow(viewMore, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setTouchable(true);
            popupWindow.setBackgroundDrawable(new PaintDrawable());
            //设置动画
            popupWindow.setAnimationStyle(R.style.showSelectorSearchTypeAnim);
            popupWindow.showAsDropDown(anchor);

            viewMore.findViewById(R.id.tv_commodity).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String commodity = ((TextView) v).getText().toString();
                    tvSearchType.setText(commodity);
                    searchType = goodsSearchSuffix;
                    popupWindow.dismiss();
                }
            });

            viewMore.findViewById(R.id.tv_merchant).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String merchant = ((TextView) v).getText().toString();
                    tvSearchType.setText(merchant);
                    searchType = shopSearchSuffix;
                    popupWindow.dismiss();
                }
            });

            // Runs on every dismissal, whether an option was chosen or not, so the arrow is always
            // restored.
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    Animation loadAnimation = AnimationUtils.loadAnimation(activity, R.anim.down_rotatee);
                    loadAnimation.setFillAfter(true);
                    imgSelect.startAnimation(loadAnimation);
                }
            });
        } catch (Exception e) {
            logger.error("this is searchGoodsActivity showGoodType Exception" + e);
        }
    }

    /**
     * 显示确认清除历史纪录提示框
     */
    private void showClearHistoryDialog() {
        ConfirmDialog dialog = new ConfirmDialog(activity);
        dialog.setTitle(R.string.title_tip);
        dialog.setMessage(R.string.confirm_clear_search_history);
        dialog.setButtons(R.string.cancel, R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // 2 为确认按钮
                if (ConfirmDialog.BUTTON_RIGHT != which) {
                    return;
                }
                prefs.putString("get_store_search_record", "");
                tagListview.clearTags();
                llHistorySearch.setVisibility(View.GONE);
            }
        });
        dialog.create().show();
    }

    /**
     * 保存搜索记录
     */
    private void saveSearchRecord(String searchContent) {
        try {
            String json = prefs.getString("get_store_search_record");
            Gson gson = new Gson();
            List<String> list = new ArrayList<String>();
            if (!StringUtils.isEmpty(json)) {
                Type type = new com.google.gson.reflect.TypeToken<List<String>>() {
                }.getType();
                list = gson.fromJson(json, type);
            }
            // Both suffixed forms are built so the same text saved under either type can be found.
            String tempContent = searchContent + goodsSearchSuffix;
            String shopTempContent = searchContent + shopSearchSuffix;
            // Text already saved as goods: a goods search leaves the list unchanged, while a shop
            // search replaces it with the shop entry at the front; the block after this mirrors
            // that for shop entries.
            if (list.contains(tempContent)) {
                if (!searchType.endsWith(shopSearchSuffix)) {
                    return;
                }
                list.remove(tempContent);
                setFirstRecord(list, shopTempContent);
                return;
            }
            if (list.contains(shopTempContent)) {
                if (!searchType.endsWith(goodsSearchSuffix)) {
                    return;
                }
                list.remove(shopTempContent);
                setFirstRecord(list, tempContent);
                return;
            }
            if (searchType.equals(goodsSearchSuffix))
                tempContent = searchContent + goodsSearchSuffix;
            else {
                tempContent = searchContent + shopSearchSuffix;
            }
            // Example: with 10 entries, index 9 (the oldest) is removed and the new entry is
            // inserted at 0, leaving 10.
            if (list.size() == historyLimit - 1) {
                list.remove(historyLimit - 2);
            }
            setFirstRecord(list, tempContent);
        } catch (Exception e) {
            logger.error("this is TescoSearchGoodsActivity saveSearchRecord Exception" + e);
        }
    }

    /**
     * 将最新的搜索保存到最前面
     */
    private void setFirstRecord(List<String> list, String content) {
        try {
            Gson gson = new Gson();
            String json;
            // A null list (tag clicks) means load from prefs, suffix content with searchType, and
            // drop any equal entry so it moves to the front; a given list is saved with content
            // already suffixed.
            if (list == null) {
                json = prefs.getString("get_store_search_record");
                if (!StringUtils.isEmpty(json)) {
                    Type type = new com.google.gson.reflect.TypeToken<List<String>>() {
                    }.getType();
                    list = gson.fromJson(json, type);
                } else {
                    list = new ArrayList<String>();
                }
                content = content + searchType;
                if (list.contains(content)) {
                    list.remove(content);
                }
            }
            // Newest entry goes to index 0, the order loadSearchHistory shows tags in.
            list.add(0, content);
            json = gson.toJson(list);
            prefs.putString("get_store_search_record", json);
        } catch (Exception e) {
            logger.error("this is TescoSearchGoodsActivity setFirstRecord Exception " + e);
        }
    }

    /**
     * 搜索
     *
     * @param content     搜索内容
     * @param requestCode 是从那里发起的搜索（来自编辑框 or 搜索历史）
     * @return 搜索内容为空时返回true
     */
    public boolean toSearch(String content, int requestCode) {
        try {
            // Empty input shows a toast and returns true, which onEditorAction passes back to mark
            // the action handled.
            if (StringUtils.isEmpty(content)) {
                ToastUtils.show(activity, R.string.search_neighbor_by_number1);
                return true;
            }
            // Typed searches get per-type deduplication and trimming; tag searches only move their
            // entry to the front; any other code saves nothing.
            if (requestCode == editRequestCode)
                saveSearchRecord(content);
            else if (requestCode == tagRequestCode)
                setFirstRecord(null, content);

            Intent intent;
            // Any type other than the goods suffix opens the shop result screen.
            if (searchType.equals(goodsSearchSuffix)) {
                intent = new Intent(activity, NearStoreSearchGoodsResultActivity.class);
                intent.putExtra("content", content);
            } else {
                intent = new Intent(activity, NearStoreSearchShopResultActivity.class);
                intent.putExtra("content", content);
            }
            // onActivityResult does not look at the request code, so both search sources are
            // handled the same way on return.
            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            logger.error("this is TescoSearchGoodsActivity toSearch Exception" + e);
        }
        // Non-empty content returns false, even when an exception was logged.
        return false;
    }

    @Override
    public void onClick(View v) {
        // These ids are the ones registered with this listener in initViews.
        switch (v.getId()) {
            case R.id.img_return:
                finish();
                break;
            case R.id.ll_search_type:
                showSearchTypePopup(v);
                break;
            case R.id.tv_clear:
                showClearHistoryDialog();
                break;
            case R.id.iv_close:
                // Clearing the text triggers afterTextChanged, which hides this close icon.
                edSearch.setText("");
                break;
            default:
                break;
        }
    }

    @Override
    public void onTagClick(TagView v, Tag tag) {
        // The query is the tag view's trimmed text, not tag.getTitle().
        String content = v.getText().toString().trim();
        // The tag's type applies to this search only; the edit box keeps the selected type.
        String previousType = searchType;
        searchType = tag.getSearchType();
        // setFirstRecord appends the swapped-in searchType, so the clicked entry's own stored form
        // is moved to the front.
        toSearch(content, tagRequestCode);
        searchType = previousType;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        boolean flag = false;
        // Only the keyboard's search action is handled; other actions return false.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            String content = edSearch.getText().toString().trim();
            // Typed text ending in either type marker is refused.
            if (content.endsWith(goodsSearchSuffix) || content.endsWith(shopSearchSuffix)) {
                ToastUtils.show(activity, R.string.search_content_error);
                return false;
            }
            flag = toSearch(content, editRequestCode);
        }
        return flag;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Whitespace-only text counts as empty; the icon changes only between VISIBLE and
        // INVISIBLE, so a GONE icon stays gone.
        String onTextChange = s.toString().trim();
        if (onTextChange.length() > 0) {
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
