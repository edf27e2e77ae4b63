/*
 * A footer row for a paged list that shows a small spinner next to a status text. Both
 * constructors call init, which builds the children in code: a switcher holding the spinner,
 * followed by the text view. The footer therefore works whether it is created in code or inflated
 * from XML. setState then switches the spinner visibility, the text and the footer's own
 * visibility between three states.
 */
package com.lorlatec.widget.loadingmorefooter;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorlatec.R;

public class LoadingMoreFooter extends LinearLayout {

    public static final int STATE_LOADING = 0;
    public static final int STATE_LOAD_MORE = 1;
    public static final int STATE_NO_MORE = 2;
    private SimpleViewSwithcer switcher;
    private Context context;
    private TextView textView;

    public LoadingMoreFooter(Context context) {
        super(context);
        init(context);
    }

    public LoadingMoreFooter(Context context, AttributeSet attr) {
        super(context, attr);
        init(context);
    }

    public void init(Context context) {
        this.context = context;

        setGravity(Gravity.CENTER);
        setBackgroundResource(R.color.transparent);

        // Full width with content height, so that the centred spinner and text sit in the middle
        // of the row.
        ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setLayoutParams(lp);

        switcher = new SimpleViewSwithcer(context);
        switcher.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        addView(switcher);

        // The switcher's single view is a small-style ProgressBar. setState hides or shows the
        // switcher as a whole.
        switcher.setView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));

        textView = new TextView(context);
        // This text stays until the first setState call. Note that STATE_LOADING writes a slightly
        // different ellipsis.
        textView.setText("正在加载...");

        LinearLayout.LayoutParams tvLp = new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // The same dimension is used for the left, top and bottom margins, which spaces the text
        // from the spinner. There is no right margin.
        tvLp.setMargins((int) getResources().getDimension(R.dimen.textandiconmargin), (int) getResources().getDimension(R.dimen.textandiconmargin), 0, (int) getResources().getDimension(R.dimen.textandiconmargin));
        textView.setLayoutParams(tvLp);
        addView(textView);
    }

    /**
     * STATE_LOADING shows both the spinner and the footer. STATE_LOAD_MORE hides the spinner and
     * makes the footer INVISIBLE, so it keeps its space in the layout. STATE_NO_MORE shows the
     * footer with the text only. Any other value leaves everything unchanged.
     */
    public void setState(int state) {
        switch (state) {
            case STATE_LOADING:
                switcher.setVisibility(VISIBLE);
                textView.setText("正在加载···");
                this.setVisibility(VISIBLE);
                break;
            case STATE_LOAD_MORE:
                textView.setText("加载更多");
                switcher.setVisibility(GONE);
                this.setVisibility(INVISIBLE);
                break;
            case STATE_NO_MORE:
                textView.setText("没有数据了");
                switcher.setVisibility(GONE);
                this.setVisibility(VISIBLE);
                break;
            default:
                break;
        }
    }
}
