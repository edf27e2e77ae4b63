/*
 * Binds problem category entities to rows of a header-and-footer recycler adapter. Each row shows
 * the name in category_name and forwards taps on that view, with the row position and entity, to
 * the listener given to setListener. getCategories returns the same list handed to the superclass.
 */
package com.lorlatec.app.wuye_repair.adapter;

import android.content.Context;
import android.view.View;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.entity.ProblemCategoryEntity;
import com.lorlatec.app.wuye_repair.utils.StringUtils;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.HeaderAndFooterAdapter;
import com.lorlatec.app.wuye_repair.utils.recyclerview.magnarecyclerviewadapter.RcyBaseHolder;

import java.util.List;

public class ProblemCategoryAdapter extends HeaderAndFooterAdapter<ProblemCategoryEntity> {

    List<ProblemCategoryEntity> categories;

    Context context;

    OnCategoryClickListener listener;

    public List<ProblemCategoryEntity> getCategories() {
        return categories;
    }

    public ProblemCategoryAdapter(Context context, List<ProblemCategoryEntity> categories) {
        super(R.layout.activity_problem_category_item, categories);
        this.categories = categories;
        this.context = context;
    }

    @Override
    public void convert(final RcyBaseHolder holder, final ProblemCategoryEntity entity, final int position) {

        // An empty name leaves the text view as the layout or a reused row left it, because
        // nothing clears it here.
        if (!StringUtils.isEmpty((CharSequence) entity.getName())){
            holder.setText(R.id.category_name, entity.getName());
        }

        holder.setOnClickListener(R.id.category_name, new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // listener is read only at tap time, so setListener must have been called before
                // the first tap on a category name.
                listener.onCategoryClick(position, entity);
            }
        });
    }

    public interface OnCategoryClickListener {
        void onCategoryClick(int position, ProblemCategoryEntity entity);
    }

    public void setListener(OnCategoryClickListener listener){
        this.listener = listener;
    }
}
