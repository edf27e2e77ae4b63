/*
 * Lets the user edit a nickname. The "name" extra prefills the field and the clear icon empties
 * it. Confirm returns the text under "success" and closes, while back closes without setting a
 * result.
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
import com.lorlatec.utils.ToastUtils;
import com.lorlatec.utils.statusbarutils.StatusBarUtils;

public class UserNicknameActivity extends Activity implements OnClickListener {

	private EditText nameEdit;
	private ImageView clearImage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_mine_notifation_name);
		StatusBarUtils.initStatusBar(this);
		initViews();
	}

	public void initViews() {
		ImageButton backButton = (ImageButton) this.findViewById(R.id.imageButton_titleBarLeft);
		nameEdit = (EditText) this.findViewById(R.id.editText_name);
		clearImage = (ImageView) this.findViewById(R.id.imageView_clear);
		TextView confirmButton = (TextView) this.findViewById(R.id.textView_titleBarRight);
		TextView titleView = (TextView) this.findViewById(R.id.textView_titleBarTitle);
		titleView.setVisibility(View.VISIBLE);
		titleView.setText("昵称");
		confirmButton.setVisibility(View.VISIBLE);
		confirmButton.setText("确认");
		String name = this.getIntent().getStringExtra("name");
		// A null or empty name leaves the field as the layout defines it.
		if (name != null && !"".equals(name)) {
			nameEdit.setText(name);
		}
		backButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		clearImage.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageButton_titleBarLeft:
			finish();
			break;
		case R.id.textView_titleBarRight:
			Editable editable = nameEdit.getText();
			// Trimming is only used for this check. Whitespace-only input gets a toast, and
			// accepted text is returned untrimmed, so "  Amy " keeps its spaces.
			if (editable == null || "".equals(editable.toString().trim())) {
				ToastUtils.show(UserNicknameActivity.this, "请输入昵称");
			} else {
				Intent intent = new Intent();
				intent.putExtra("success", editable.toString());
				// Result code 0 equals Activity.RESULT_CANCELED, so the caller must look for the
				// "success" extra rather than RESULT_OK.
				UserNicknameActivity.this.setResult(0, intent);
				finish();
			}
			break;
		case R.id.imageView_clear:
			nameEdit.setText("");
			break;
		default:
			break;
		}
	}
}
