package com.lorlatec.app;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.wuye_repair.network.dialog.LoadingDialog;
import com.lorlatec.utils.ContentFormatter;
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

/**
 * Base of the screens where the member writes a text (a review, a reply, feedback): a text box
 * with a word count, an emoticon grid the face button opens, and a publish button in the title
 * bar (R.layout.activity_base_review). Publishing a non-blank text calls submitFeedback.
 * Emoticons are typed as "[name]" and shown as emoji (see ContentFormatter).
 */
public abstract class BaseReviewActivity extends BaseActivity implements TextWatcher {

    protected TextView wordCountView;
    protected EditText contentEditText;
    protected GridView emoticonGrid;
    /** The emoticon names and the emoji shown for each. */
    protected String[] emoticonNames = ContentFormatter.EMOTICON_NAMES;
    protected String[] emoticonImages = ContentFormatter.EMOTICON_GLYPHS;
    /** Shown while the text is being sent. */
    protected LoadingDialog feedbackDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_base_review);
        StatusBarUtils.setStatusBar(this);
        initViews();
    }

    /** Puts the screen's title into the title view. */
    protected abstract void setTitleText(TextView tv);

    /** Sends the text (not blank). */
    protected abstract void submitFeedback(String content);

    /** Finds the views and connects them; subclasses that override it set up the same views. */
    public void initViews() {
        TextView publish = findView(R.id.textView_titleBarRight);
        publish.setText(R.string.btn_publish);
        publish.setVisibility(View.VISIBLE);
        publish.setOnClickListener(this);
        ImageButton leftButton = findView(R.id.imageButton_titleBarLeft);
        leftButton.setOnClickListener(this);
        setTitleText((TextView) findView(R.id.textView_titleBarTitle));

        wordCountView = findView(R.id.textView_wordCount);
        contentEditText = findView(R.id.editText_reviewContent);
        contentEditText.setHint(R.string.root_review_hint);
        contentEditText.addTextChangedListener(this);
        contentEditText.setOnClickListener(this);
        Button faceButton = findView(R.id.button_face);
        faceButton.setOnClickListener(this);

        emoticonGrid = findView(R.id.emoticonGridView);
        emoticonGrid.setTag(false);
        emoticonGrid.setAdapter(createEmoticonAdapter(emoticonNames, emoticonImages));
        emoticonGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                contentEditText.getEditableText().insert(
                        Math.max(0, contentEditText.getSelectionStart()), "[" + emoticonNames[position] + "]");
            }
        });
        feedbackDialog = new LoadingDialog(this);
    }

    /** The emoticon grid's cells: the emoji of each name. */
    protected ListAdapter createEmoticonAdapter(String[] names, String[] images) {
        return new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, images);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.textView_titleBarRight) {
            String content = contentEditText.getText().toString();
            if (content.trim().length() == 0) {
                ToastUtils.show(this, R.string.root_review_empty);
            } else {
                hideKeyboard();
                submitFeedback(content);
            }
        } else if (id == R.id.button_face) {
            boolean shown = emoticonGrid.getVisibility() == View.VISIBLE;
            if (!shown) {
                hideKeyboard();
            }
            emoticonGrid.setVisibility(shown ? View.GONE : View.VISIBLE);
            emoticonGrid.setTag(!shown);
        } else if (id == R.id.editText_reviewContent) {
            emoticonGrid.setVisibility(View.GONE);
            emoticonGrid.setTag(false);
        } else if (id == R.id.imageButton_titleBarLeft) {
            finish();
        } else {
            super.onClick(v);
        }
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null && contentEditText != null) {
            imm.hideSoftInputFromWindow(contentEditText.getWindowToken(), 0);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    /** Shows the number of characters typed. */
    @Override
    public void afterTextChanged(Editable s) {
        wordCountView.setText(getString(R.string.input_word_number_tip).replace("0", s.length() + ""));
    }
}
