/*
 * Assigns LoginActivity's seven view fields from its layout and nulls them in unbind; the
 * one-argument constructor searches the window's decor view. Binding goes by id, so a field name
 * need not match its id, e.g. edPhone comes from editText_username.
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

public class LoginActivity_ViewBinding implements Unbinder {
  private LoginActivity target;

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    this.target = target;

    // A missing id or a view of another type throws, and the message names the field.
    target.edPhone = Utils.findRequiredViewAsType(source, R.id.editText_username, "field 'edPhone'", EditText.class);
    target.edPassword = Utils.findRequiredViewAsType(source, R.id.ed_log_password, "field 'edPassword'", EditText.class);
    target.btnLog = Utils.findRequiredViewAsType(source, R.id.btn_log, "field 'btnLog'", Button.class);
    target.tvRegister = Utils.findRequiredViewAsType(source, R.id.textViewRegister, "field 'tvRegister'", TextView.class);
    target.tvLosePwd = Utils.findRequiredViewAsType(source, R.id.textView_forgetPwd, "field 'tvLosePwd'", TextView.class);
    target.btnWeiXinLog = Utils.findRequiredViewAsType(source, R.id.btn_weixin_login, "field 'btnWeiXinLog'", ImageButton.class);
    target.btnQQLog = Utils.findRequiredViewAsType(source, R.id.btn_qq_login, "field 'btnQQLog'", ImageButton.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginActivity target = this.target;
    // unbind works once: the target reference is cleared before the fields, so a repeat call
    // throws IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edPhone = null;
    target.edPassword = null;
    target.btnLog = null;
    target.tvRegister = null;
    target.tvLosePwd = null;
    target.btnWeiXinLog = null;
    target.btnQQLog = null;
  }
}
