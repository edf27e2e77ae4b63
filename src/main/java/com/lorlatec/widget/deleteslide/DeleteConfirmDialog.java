package com.lorlatec.widget.deleteslide;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.lorlatec.R;

/**
 * 删除确认框：a message, a delete button and a cancel button, shown at the bottom of the screen.
 * The delete button dismisses the dialog and then calls the listener; cancel only dismisses it.
 */
public class DeleteConfirmDialog extends Dialog implements View.OnClickListener {

    /**
     * Told when the user confirms the delete.
     */
    public interface DeleteConfirmListener {
        void onClick();
    }

    private DeleteConfirmListener listener;

    private DeleteConfirmDialog(Context context) {
        super(context, R.style.CustomDialog);
    }

    /**
     * A dialog that asks message and offers buttonText as the delete action; call show() on it.
     */
    public static DeleteConfirmDialog create(Context context, String message, String buttonText,
                                             DeleteConfirmListener listener) {
        DeleteConfirmDialog dialog = new DeleteConfirmDialog(context);
        dialog.listener = listener;
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_delete_confirm, null);
        TextView messageView = (TextView) view.findViewById(R.id.textView_delete_message);
        Button deleteButton = (Button) view.findViewById(R.id.button_delete_confirm);
        Button cancelButton = (Button) view.findViewById(R.id.button_delete_cancel);
        if (message == null || message.length() == 0) {
            messageView.setVisibility(View.GONE);
        } else {
            messageView.setText(message);
        }
        if (buttonText != null && buttonText.length() > 0) {
            deleteButton.setText(buttonText);
        }
        deleteButton.setOnClickListener(dialog);
        cancelButton.setOnClickListener(dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        return dialog;
    }

    @Override
    public void onClick(View v) {
        dismiss();
        if (v.getId() == R.id.button_delete_confirm && listener != null) {
            listener.onClick();
        }
    }
}
