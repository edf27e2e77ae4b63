/*
 * The one-argument constructor delegates with the window's decor view as the search root, so the
 * activity's content view must already be set. The two-argument constructor accepts any root view.
 * unbind can run once only: it drops the target reference before clearing the fields, and a second
 * call throws IllegalStateException.
 */
package com.lorlatec.app;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

/**
 * Assigns LoginFastActivity's view fields from its layout by id, and clears them again in unbind.
 */
public class LogFastActivity_ViewBinding implements Unbinder {
  private LoginFastActivity target;

  @UiThread
  public LogFastActivity_ViewBinding(LoginFastActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LogFastActivity_ViewBinding(LoginFastActivity target, View source) {
    this.target = target;

    // Each lookup throws with the quoted field description if the id is absent under source or the
    // view has another type, so a layout change breaks binding at construction time.
    target.editTextPhone = Utils.findRequiredViewAsType(source, R.id.editText_phone, "field 'editTextPhone'", EditText.class);
    target.editTextAuthcode = Utils.findRequiredViewAsType(source, R.id.editText_authcode, "field 'editTextAuthcode'", EditText.class);
    target.textViewVoiceCode = Utils.findRequiredViewAsType(source, R.id.textView_voice_code, "field 'textViewVoiceCode'", TextView.class);
    target.buttonLogin = Utils.findRequiredViewAsType(source, R.id.button_login, "field 'buttonLogin'", Button.class);
    target.imageButtonWeixinLogin = Utils.findRequiredViewAsType(source, R.id.imageButton_weixin_login, "field 'imageButtonWeixinLogin'", ImageButton.class);
    target.imageButtonQqLogin = Utils.findRequiredViewAsType(source, R.id.imageButton_qq_login, "field 'imageButtonQqLogin'", ImageButton.class);
    target.textViewDesc = Utils.findRequiredViewAsType(source, R.id.textView_desc, "field 'textViewDesc'", TextView.class);
    target.buttonGetAuthcode = Utils.findRequiredViewAsType(source, R.id.button_get_authcode, "field 'buttonGetAuthcode'", Button.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFastActivity target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields releases the views while the activity object itself may live on.
    target.editTextPhone = null;
    target.editTextAuthcode = null;
    target.textViewVoiceCode = null;
    target.buttonLogin = null;
    target.imageButtonWeixinLogin = null;
    target.imageButtonQqLogin = null;
    target.textViewDesc = null;
    target.buttonGetAuthcode = null;
  }
}
