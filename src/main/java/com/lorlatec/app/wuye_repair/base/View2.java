/*
 * The base every contract's view extends: a sink for error messages and a Context the presenter
 * can obtain from its view.
 */
package com.lorlatec.app.wuye_repair.base;

import android.content.Context;

public interface View2 {

    void showError(String msg);

    Context getContext();
}
