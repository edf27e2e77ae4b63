/*
 * Shows the household classes from URL_HOUSEHOLD_CLASS_LIST, one row per class with its title and
 * its child classes' titles joined by " / ". onCreateView builds the list, an adapter with no data
 * and the click listener. onActivityCreated triggers loadClasses, which fills the adapter on a
 * status "0" reply. One TextView is both the empty view and the status line. Tapping a row passes
 * that class to HouseholdDetailActivity under the key "entity".
 */
package com.lorlatec.app.home.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseFragment;
import com.lorlatec.app.home.HouseholdDetailActivity;
import com.lorlatec.app.home.entity.HouseholdClassEntity;
import com.lorlatec.app.home.entity.HouseholdClassResponseEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.HttpUtils;
import com.lorlatec.utils.adapter.CommonAdapter;
import com.lorlatec.utils.adapter.ViewHolder;
import com.loopj.android.http.AsyncHttpResponseHandler;

/**
 * 家居内容: the household classes of URL_HOUSEHOLD_CLASS_LIST; a class opens
 * HouseholdDetailActivity (extra "entity") with one tab per child class.
 */
public class TabHouseholdFragment extends BaseFragment implements AdapterView.OnItemClickListener {

    /**
     * Only a successful loadClasses gives it data; onItemClick reads rows back from it by
     * position.
     */
    private CommonAdapter<HouseholdClassEntity> classAdapter;
    private TextView emptyText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ahome_list, container, false);
        ListView listView = findView(view, R.id.listView_ahome);
        // The ListView shows this only while there are no rows, so its text shows the loading
        // state, an empty result or a failure.
        emptyText = findView(view, R.id.textView_ahome_empty);
        listView.setEmptyView(emptyText);
        classAdapter = new CommonAdapter<HouseholdClassEntity>(getActivity(), null, R.layout.item_home_text_row) {
            @Override
            public void convert(ViewHolder viewHolder, HouseholdClassEntity householdClass) {
                ((TextView) viewHolder.getView(R.id.textView_rowTitle)).setText(householdClass.getTitle());
                // Builds the info line. For children "Sofa" and "Bed" it gives "Sofa / Bed"; a
                // class with no children gets a blank line.
                StringBuilder children = new StringBuilder();
                for (HouseholdClassEntity child : householdClass.getChild()) {
                    // The separator goes only between titles, never before the first or after the
                    // last.
                    if (children.length() > 0) {
                        children.append(" / ");
                    }
                    children.append(child.getTitle());
                }
                ((TextView) viewHolder.getView(R.id.textView_rowInfo)).setText(children);
            }
        };
        listView.setAdapter(classAdapter);
        // Sends row taps to onItemClick below.
        listView.setOnItemClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The views and adapter from onCreateView exist by this point.
        loadClasses();
    }

    private void loadClasses() {
        emptyText.setText(R.string.ahome_loading);
        HttpUtils.sendRequest(getActivity(), UrlData.URL_HOUSEHOLD_CLASS_LIST, HttpUtils.getParams(getActivity()),
                new AsyncHttpResponseHandler() {
                    @Override
                    public void onSuccess(String content) {
                        super.onSuccess(content);
                        // Skips the reply if the fragment is no longer added to an activity, so
                        // detached views are not touched.
                        if (!isAdded()) {
                            return;
                        }
                        HouseholdClassResponseEntity response = HouseholdClassResponseEntity.getInstance(content);
                        // Success is only a parsed reply whose status is the string "0"; anything
                        // else shows the failure text and keeps the current rows.
                        if (response != null && "0".equals(response.getStatus())) {
                            classAdapter.setData(response.getData());
                            // Visible only if the returned list is empty.
                            emptyText.setText(R.string.ahome_list_empty);
                        } else {
                            emptyText.setText(R.string.ahome_load_failed);
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // The same guard as in onSuccess: a failure after detaching is dropped
                        // silently.
                        if (isAdded()) {
                            emptyText.setText(R.string.ahome_load_failed);
                        }
                    }
                });
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // No header views are added, so the ListView position is also the adapter index.
        HouseholdClassEntity householdClass = classAdapter.getItem(position);
        Intent intent = new Intent(getActivity(), HouseholdDetailActivity.class);
        // putExtra only accepts this as a Serializable or Parcelable value; the detail activity
        // reads it back under "entity".
        intent.putExtra("entity", householdClass);
        startActivity(intent);
    }
}
