/*
 * Lets a caller learn whether an image load succeeded or failed.
 */
package com.lorlatec.app.wuye_repair.utils.image;

public interface ImageCallback {

    public void onSuccess();

    public void onError();
}
