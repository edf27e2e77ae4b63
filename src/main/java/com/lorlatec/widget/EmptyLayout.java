/*
 * A status panel that shows a loading spinner, shows a no-data or network-error message with an
 * image, two hint lines and a button, or hides itself. setErrorType picks the state by toggling
 * child visibility, then fills the texts through showNoData or showNetworkError. showEmpty and
 * showEmptyRes let callers supply their own image and texts, and the remaining setters adjust
 * single children. ButterKnife fills the child fields after the layout is inflated.
 */
package com.lorlatec.widget;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.utils.StringUtils;

/**
 * 自定义的一个加载界面的类，继承LinearLayout类
 */
public class EmptyLayout extends LinearLayout {
    /**
     * State codes 0, 1, 3 and 4, as passed to setErrorType.
     */
    public static final int ERROR_NO_DATA = 0;
    public static final int ERROR_NETWORK = ERROR_NO_DATA+1;
    public static final int ERROR_HIDDEN = ERROR_NO_DATA+3;
    public static final int ERROR_LOADING = ERROR_NO_DATA+4;
    /**
     * Only records the last state set. The constructor does not apply it, so the panel looks as
     * the layout defines it until setErrorType is called.
     */
    private int errorType = ERROR_LOADING;//错误类型
    private Context context;
    @BindView(R.id.tv_hint)
    TextView tvHint;//提示内容
    @BindView(R.id.tv_hint_two)
    TextView tvHintTwo;//提示内容
    @BindView(R.id.button)
    Button button;//设置 重新加载
    @BindView(R.id.loading_view)
    OwlImageView loadingView;//菊花
    @BindView(R.id.ll_empty)
    LinearLayout llEmpty;
    @BindView(R.id.empty_view)
    RelativeLayout emptyView;
    @BindView(R.id.iv_hint)
    ImageView ivHint;//logo

    public EmptyLayout(Context context) {
        this(context, null);
    }

    public EmptyLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * 初始化视图
     */
    private void initView() {
        LayoutInflater.from(context).inflate(R.layout.layout_empty, this);
        // Must follow the inflate: the binding looks up the annotated ids in this view's hierarchy
        // and throws if one is absent.
        ButterKnife.bind(this);
    }

    /**
     * 设置样式
     */
    public void setErrorType(int errorType) {
        switch (errorType) {
            case ERROR_LOADING://正在加载
                tvHint.setVisibility(View.GONE);
                tvHintTwo.setVisibility(View.GONE);
                ivHint.setVisibility(View.GONE);
                button.setVisibility(View.GONE);
                loadingView.setVisibility(VISIBLE);
                this.setVisibility(VISIBLE);
                this.errorType = ERROR_LOADING;
                break;
            // Hides only the panel itself; the children keep whatever visibility the last state
            // gave them.
            case ERROR_HIDDEN://隐藏
                this.setVisibility(GONE);
                this.errorType = ERROR_HIDDEN;
                break;
            case ERROR_NO_DATA://没有数据
                loadingView.setVisibility(GONE);
                this.errorType = ERROR_NO_DATA;
                tvHint.setVisibility(VISIBLE);
                tvHintTwo.setVisibility(VISIBLE);
                button.setVisibility(VISIBLE);
                ivHint.setVisibility(VISIBLE);
                this.setVisibility(VISIBLE);
                // Runs after the visibility calls. showNoData passes 0 for the second line, so
                // that line ends hidden even though it was made visible just above.
                showNoData();
                break;
            case ERROR_NETWORK://网络错误
                loadingView.setVisibility(GONE);
                this.errorType = ERROR_NETWORK;
                // Here the texts are set first, and every hint view is made visible afterwards.
                showNetworkError();
                tvHint.setVisibility(VISIBLE);
                tvHintTwo.setVisibility(VISIBLE);
                button.setVisibility(VISIBLE);
                ivHint.setVisibility(VISIBLE);
                this.setVisibility(VISIBLE);
                break;
            // Unknown codes change nothing, including errorType.
            default:
                break;
        }

    }

    /**
     * 设置网络错误[请求失败返回数据显示的布局]
     */
    public void showNetworkError() {
        ivHint.setImageResource(R.drawable.network_error);
        tvHint.setText(R.string.abnormal_network_connection);
        tvHintTwo.setText(R.string.please_check_the_network_settings_or_try_again_later);
        button.setText(R.string.reload);

    }

    /**
     * 设置无数据
     */
    public void showNoData() {
        showEmptyRes(R.drawable.no_order, R.string.no_data, 0, R.string.reload);
    }

    /**
     * Blank arguments fall back to defaults. Logo 0 uses the no-order image, and an empty main
     * text uses the no-data string. An empty second text or button text hides that view.
     */
    public void showEmpty(int logoId, String text, String TextTwo, String BtnTxt) {
        if (logoId == 0) {
            logoId = R.drawable.no_order;
        }
        ivHint.setImageResource(logoId);
        if (StringUtils.isEmpty(text)) {
            text = context.getString(R.string.no_data);
        }
        tvHint.setText(text);
        if (StringUtils.isEmpty(TextTwo)) {
            tvHintTwo.setVisibility(View.GONE);
        } else {
            tvHintTwo.setVisibility(View.VISIBLE);
            tvHintTwo.setText(TextTwo);
        }
        if (StringUtils.isEmpty(BtnTxt)) {
            button.setVisibility(View.GONE);
        } else {
            button.setVisibility(View.VISIBLE);
            button.setText(BtnTxt);
        }
    }

    /**
     * Resource-id twin of showEmpty. A 0 picks the default image or text for logo and text, but
     * hides the view for textTwo and button.
     */
    public void showEmptyRes(int logo, int text, int textTwo, int button) {
        if (logo == 0) {
            logo = R.drawable.no_order;
        }
        ivHint.setImageResource(logo);
        if (text == 0) {
            text = R.string.no_data;
        }
        tvHint.setText(text);

        if (textTwo == 0) {
            tvHintTwo.setVisibility(View.GONE);
        } else {
            tvHintTwo.setVisibility(View.VISIBLE);
            tvHintTwo.setText(textTwo);
        }
        if (button == 0) {
            // The parameter shadows the field, so the view is reached through this.
            this.button.setVisibility(View.GONE);
        } else {
            this.button.setVisibility(View.VISIBLE);
            this.button.setText(button);
        }
    }

    public void setTvHintText(int tvHintStr) {
        tvHint.setText(tvHintStr);
    }

    public void setTvHintText(String tvHintStr) {
        tvHint.setText(tvHintStr);
    }

    public void setTvHintTextColor(int color) {
        // color is a color resource id, resolved with ContextCompat.
        tvHint.setTextColor(ContextCompat.getColor(context,color));
    }

    public void setTvHintVisibility(boolean flag) {
       tvHint.setVisibility(flag?View.VISIBLE:View.GONE);
    }

    public void setTvHintTwoText(int tvHintStr) {
        tvHintTwo.setText(tvHintStr);
    }

    public void setTvHintTwoText(String tvHintStr) {
        tvHintTwo.setText(tvHintStr);
    }

    public void setTvHintTwoTextColor(int color) {
        tvHintTwo.setTextColor(ContextCompat.getColor(context,color));
    }

    public void setTvHintTwoVisibility(boolean flag) {
        tvHintTwo.setVisibility(flag?View.VISIBLE:View.GONE);
    }

    public void setButtonText(int tvHintStr) {
        button.setText(tvHintStr);
    }

    public void setButtonText(String tvHintStr) {
        button.setText(tvHintStr);
    }

    public void setButtonTextColor(int color) {
        button.setTextColor(ContextCompat.getColor(context,color));
    }

    public void setButtonVisibility(boolean flag) {
        button.setVisibility(flag?View.VISIBLE:View.GONE);
    }

    /**
     * Replaces any earlier listener on the button.
     */
    public void setButtonOnclick(OnClickListener onclick) {
        button.setOnClickListener(onclick);
    }
}
