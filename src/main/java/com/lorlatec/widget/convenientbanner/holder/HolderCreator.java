package com.lorlatec.widget.convenientbanner.holder;

import android.content.Context;

/**
 * Makes one page holder of the banner; called once for every page the pager instantiates.
 *
 * @param <H> the holder type
 */
public interface HolderCreator<H> {

    H createView(Context context);
}
