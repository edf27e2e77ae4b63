/*
 * Requests the estate info for the user's estate id and turns its "estaterank" array into one list
 * row per estate, formatted as rank, name and score. The rows replace the base screen's empty
 * adapter, and the header text is used only to say there is no data.
 */
package com.lorlatec.app;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorlatec.R;
import com.lorlatec.entity.EstateRankEntity;
import com.lorlatec.entity.UrlData;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 全国小区排行：the whole national estate ranking ("estaterank" of GET_ESTATE_INFO, of which the
 * ranking screen shows the first three).
 */
public class NationEstateMoreActivity extends InfoScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.root_nation_estate_more);
        RequestParams params = params();
        params.put("eid", preference.getEstateId() + "");
        request(UrlData.GET_ESTATE_INFO, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                List<String> rows = new ArrayList<String>();
                JsonElement ranks = reply.get("estaterank");
                // A missing or non-array estaterank, like an empty array, leaves rows empty and so
                // leads to the no-data text.
                if (ranks != null && ranks.isJsonArray()) {
                    List<EstateRankEntity> estates = new Gson().fromJson(ranks,
                            new TypeToken<ArrayList<EstateRankEntity>>() {
                            }.getType());
                    for (EstateRankEntity estate : estates) {
                        rows.add(getString(R.string.root_rank_line, estate.getRank(), estate.getName(),
                                estate.getScore()));
                    }
                }
                // With rows present the header text is cleared rather than hidden, so the header
                // stays at the top of the list with no text.
                showInfo(rows.isEmpty() ? getString(R.string.root_no_data) : "");
                setListAdapter(new ArrayAdapter<String>(NationEstateMoreActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
