/*
 * A generic text-editing screen configured entirely by its intent. "type" becomes the title,
 * "hint" the starting text, "buttom" the caption under the field and "length" the character limit.
 * EditTextLimiter ties that limit to the remaining-count view. Confirm returns the text under
 * "success" with result code 0, and back closes without a result.
 */
package com.lorlatec.app;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.utils.EditTextLimiter;
import com.lorlatec.utils.KeyboardUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

public class UserPersonalDescription extends Activity {
	private EditText contentEdit;
	private String titleText, hintText, bottomHint;
	private TextView confirmButton, titleView, contentHintView, inputCountView;
	private ImageButton backButton;
	private ImageView clearImage;
	private int maxLength;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_notifation_public_big);
		StatusBarUtils.initStatusBar(this);
		Intent intent = getIntent();
		titleText = intent.getStringExtra("type");
		hintText = intent.getStringExtra("hint");
		bottomHint = intent.getStringExtra("buttom");
		// Without a "length" extra the limit is 24 characters.
		maxLength = intent.getIntExtra("length", 24);
		initViews();
		bindListeners();
		setupInputLimit();
	}

	public void initViews() {
		clearImage = (ImageView) this.findViewById(R.id.imageView_clear);
		backButton = (ImageButton) this.findViewById(R.id.imageButton_titleBarLeft);
		inputCountView = (TextView) this.findViewById(R.id.tv_mine_notifation_public_input);
		contentHintView = (TextView) this.findViewById(R.id.tv_mine_notifation_public);
		contentEdit = (EditText) this.findViewById(R.id.ed_mine_notifation_public);
		confirmButton = (TextView) this.findViewById(R.id.textView_titleBarRight);
		titleView = (TextView) this.findViewById(R.id.textView_titleBarTitle);
		// The hint is inserted as real content rather than placeholder text, and the cursor is
		// moved to its end so typing appends to it.
		contentEdit.setText(hintText);
		contentEdit.setSelection(contentEdit.getText().toString().length());
		contentHintView.setText(bottomHint);
		confirmButton.setVisibility(View.VISIBLE);
		titleView.setVisibility(View.VISIBLE);
		confirmButton.setText(R.string.confirm);
		titleView.setText(titleText);
		// The soft keyboard is requested for the field as soon as the screen opens.
		KeyboardUtils.setSoftInput(this, contentEdit, true);
	}

	public void bindListeners() {
		clearImage.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				contentEdit.setText("");
			}
		});
		backButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				UserPersonalDescription.this.finish();
			}
		});

		confirmButton.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				Editable e = contentEdit.getText();
				// Unlike the nickname screen, empty text is accepted and returned.
				if (e != null) {
					Intent intent = new Intent();
					intent.putExtra("success", e.toString());
					UserPersonalDescription.this.setResult(0, intent);
					UserPersonalDescription.this.finish();
				}
			}
		});
	}

	/**
	 * Must run after initViews because the prefilled text already counts against the limit. The
	 * remaining count is maxLength minus the length, floored at zero. For example, with a limit of
	 * 24, 10 prefilled characters leave 14, and 30 leave 0.
	 */
	public void setupInputLimit() {
		EditTextLimiter limiter = new EditTextLimiter();
		limiter.bind(contentEdit, maxLength, inputCountView);
		Editable e = contentEdit.getText();
		if (e != null) {
			int len = e.toString().length();
			if (len >= maxLength) {
				len = maxLength;
			}
			limiter.setRemaining(maxLength - len);
		}
	}
}
