/*
 * Supplies a counted list of text items and a default index.
 */
package com.lorlatec.widget.dialog;

public interface TipDataSource {

    int getCount();

    String getText(int position);

    int getDefaultIndex();

}
