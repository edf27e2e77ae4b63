package com.lorlatec.device.bloodpressure.util;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lorlatec.R;

/**
 * Dialog for entering one blood pressure reading by hand: systolic, diastolic and pulse.
 * <p>
 * One Dialog lives as long as this object, so typed values stay until set back. The buttons do not
 * close it: the listener gets 1 for the left (cancel) button and 2 for the right (save) one and
 * calls dismiss() itself, which lets a save with a missing field keep the dialog open.
 */
public class BPInputDialog {

	private final Dialog dialog;
	private final TextView titleText;
	private final EditText systolicEdit;
	private final EditText diastolicEdit;
	private final EditText pulseEdit;
	private final Button leftButton;
	private final Button rightButton;
	private DialogInterface.OnClickListener listener;

	public BPInputDialog(Context context) {
		dialog = new Dialog(context, R.style.CustomDialog);
		View view = LayoutInflater.from(context).inflate(R.layout.dialog_bp_input, null);
		titleText = (TextView) view.findViewById(R.id.textView_bp_input_title);
		systolicEdit = (EditText) view.findViewById(R.id.editText_bp_systolic);
		diastolicEdit = (EditText) view.findViewById(R.id.editText_bp_diastolic);
		pulseEdit = (EditText) view.findViewById(R.id.editText_bp_pulse);
		leftButton = (Button) view.findViewById(R.id.button_bp_input_left);
		rightButton = (Button) view.findViewById(R.id.button_bp_input_right);
		leftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, 1);
				}
			}
		});
		rightButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onClick(dialog, 2);
				}
			}
		});
		dialog.setContentView(view);
	}

	public void setTitle(String title) {
		titleText.setText(title);
	}

	public void setCancelable(boolean cancelable) {
		dialog.setCancelable(cancelable);
		dialog.setCanceledOnTouchOutside(cancelable);
	}

	public void setButtons(String left, String right, DialogInterface.OnClickListener listener) {
		leftButton.setText(left);
		rightButton.setText(right);
		this.listener = listener;
	}

	/** The systolic value as typed, trimmed ("" when empty). */
	public String getSystolic() {
		return systolicEdit.getText().toString().trim();
	}

	public void setSystolic(String value) {
		systolicEdit.setText(value);
	}

	public String getDiastolic() {
		return diastolicEdit.getText().toString().trim();
	}

	public void setDiastolic(String value) {
		diastolicEdit.setText(value);
	}

	public String getPulse() {
		return pulseEdit.getText().toString().trim();
	}

	public void setPulse(String value) {
		pulseEdit.setText(value);
	}

	public Dialog getDialog() {
		return dialog;
	}

	public void dismiss() {
		dialog.dismiss();
	}
}
