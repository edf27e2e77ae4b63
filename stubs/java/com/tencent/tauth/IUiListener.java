// Stand-in for the Tencent QQ open SDK (not served by any registry): the callback that QQ
// sign-in reports its result through.
package com.tencent.tauth;

public interface IUiListener {
    void onComplete(Object response);

    void onError(UiError error);

    void onCancel();
}
