package com.lorlatec.app.wuye_repair.base;

import android.content.Context;

public interface View2 {

    void showMessage(String msg);

    Context getContext();
}
