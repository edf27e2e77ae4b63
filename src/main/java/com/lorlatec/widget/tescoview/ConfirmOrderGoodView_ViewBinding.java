/*
 * Binds the eight @BindView fields of ConfirmOrderGoodView and clears them again. The constructor
 * looks up each view by id in the source view, casts it to the field's type and writes it into the
 * target's package-private field. unbind drops the target and nulls every field, and it can run
 * only once.
 */
package com.lorlatec.widget.tescoview;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.lorlatec.R;

public class ConfirmOrderGoodView_ViewBinding implements Unbinder {
  private ConfirmOrderGoodView target;

  @UiThread
  public ConfirmOrderGoodView_ViewBinding(ConfirmOrderGoodView target) {
    // With one argument, the target view itself is the source searched for child ids, which
    // matches ButterKnife.bind(this) on a view.
    this(target, target);
  }

  @UiThread
  public ConfirmOrderGoodView_ViewBinding(ConfirmOrderGoodView target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has the wrong type; the quoted
    // field name appears in that error.
    target.imgGood = Utils.findRequiredViewAsType(source, R.id.img_good, "field 'imgGood'", ImageView.class);
    target.tvGoodName = Utils.findRequiredViewAsType(source, R.id.tv_good_name, "field 'tvGoodName'", TextView.class);
    target.tvGoodMoney = Utils.findRequiredViewAsType(source, R.id.tv_good_money, "field 'tvGoodMoney'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.rlTodayWillRob = Utils.findRequiredViewAsType(source, R.id.rl_today_will_rob, "field 'rlTodayWillRob'", RelativeLayout.class);
    target.tvGoodCount = Utils.findRequiredViewAsType(source, R.id.tv_good_count, "field 'tvGoodCount'", TextView.class);
    target.tvWillRobCount = Utils.findRequiredViewAsType(source, R.id.tv_will_rob_count, "field 'tvWillRobCount'", TextView.class);
    target.tvGoodType = Utils.findRequiredViewAsType(source, R.id.tv_good_type, "field 'tvGoodType'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ConfirmOrderGoodView target = this.target;
    // A second unbind call throws, because the first one sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the child views be released; any code touching them afterwards will
    // get null.
    target.imgGood = null;
    target.tvGoodName = null;
    target.tvGoodMoney = null;
    target.tvTime = null;
    target.rlTodayWillRob = null;
    target.tvGoodCount = null;
    target.tvWillRobCount = null;
    target.tvGoodType = null;
  }
}
