package com.lorlatec.listener;

import android.view.View;

/**
 * Key clicks of {@link com.lorlatec.widget.MyKeyBoard}. The key's tag is its text: a character to
 * write, or one of the control tags "cancle", "confirm" and "删".
 */
public interface KeyboardListener {

    void getListener(View view);
}
