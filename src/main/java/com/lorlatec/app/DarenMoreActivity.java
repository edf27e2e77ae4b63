/*
 * Loads the estate info for the stored estate id and lists its whole "memberrank" array as text
 * rows. Each member becomes one root_rank_line string built from rank, nickname and score,
 * followed by two spaces and the level name that GradeUtils gives for the member's guanjialevel.
 */
package com.lorlatec.app;

import android.os.Bundle;
import android.widget.ArrayAdapter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lorlatec.R;
import com.lorlatec.entity.UrlData;
import com.lorlatec.entity.UserRankEntity;
import com.lorlatec.utils.GradeUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 达人排行：the estate's whole member ranking ("memberrank" of GET_ESTATE_INFO, of which the
 * ranking screen shows the first three).
 */
public class DarenMoreActivity extends InfoScreenActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitleText(R.string.root_daren_more);
        RequestParams params = params();
        params.put("eid", preference.getEstateId() + "");
        request(UrlData.GET_ESTATE_INFO, params, new ReplyHandler() {
            @Override
            public void onReply(JsonObject reply) {
                List<String> rows = new ArrayList<String>();
                JsonElement ranks = reply.get("memberrank");
                // When "memberrank" is absent or not an array, rows stays empty and the screen
                // falls through to the no-data text below.
                if (ranks != null && ranks.isJsonArray()) {
                    List<UserRankEntity> members = new Gson().fromJson(ranks,
                            new TypeToken<ArrayList<UserRankEntity>>() {
                            }.getType());
                    for (UserRankEntity member : members) {
                        rows.add(getString(R.string.root_rank_line, member.getRank(), member.getNickname(),
                                member.getScore()) + "  " + GradeUtils.getLevelName(member.getGuanjialevel()));
                    }
                }
                // An empty info text goes with a filled list, and root_no_data goes with an empty
                // one. The adapter is set in both cases.
                showInfo(rows.isEmpty() ? getString(R.string.root_no_data) : "");
                setListAdapter(new ArrayAdapter<String>(DarenMoreActivity.this,
                        android.R.layout.simple_list_item_1, rows));
            }
        });
    }
}
