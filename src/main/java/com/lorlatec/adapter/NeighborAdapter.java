/*
 * Binds a list of nearby-neighbour entries to item_neighbor rows and reuses each inflated row
 * through a NeighborViewHolder stored as the row's tag. getView fills in the name, number, rank
 * and distance, a grade name and icon from GradeUtils, a head image built from the server image
 * base URL plus the entry's face path, and an owner badge. Every row's handle button shares this
 * adapter as its click listener, and onClick only shows a toast.
 */
package com.lorlatec.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.entity.NearNeighborEntity;
import com.lorlatec.entity.UrlData;
import com.lorlatec.utils.GradeUtils;
import com.lorlatec.utils.ImageLoader2;
import com.lorlatec.utils.ToastUtils;

import java.util.ArrayList;

/**
 * 邻居列表的适配器
 */
public class NeighborAdapter extends BaseAdapter implements View.OnClickListener{
    /**
     * Kept as passed in, so later changes by the caller show after notifyDataSetChanged; null is
     * allowed and counts as an empty list.
     */
    private ArrayList<NearNeighborEntity> neighbors;
    private Context context;
    public NeighborAdapter(Context context,ArrayList<NearNeighborEntity> neighbors){
        this.neighbors = neighbors;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With a null list the count is zero, so the ListView never calls getView and the
        // unchecked get below is never reached.
        return neighbors == null ? 0 : neighbors.size();
    }

    @Override
    public Object getItem(int position) {
        // For a non-null list, a position outside 0..size-1 makes get throw
        // IndexOutOfBoundsException.
        return neighbors == null ? null : neighbors.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change whenever entries are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        NeighborViewHolder neighborViewHolder;
        // Inflate only when the ListView has no recycled row; passing parent with attach=false
        // applies the parent's layout params without adding the row, since the ListView adds it.
        if (convertView == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_neighbor, parent, false);
            if(view == null){
                view = null;
                return view;
            }
            neighborViewHolder = new NeighborViewHolder();
            neighborViewHolder.headView = (ImageView)view.findViewById(R.id.imageView_head);
            neighborViewHolder.nameView = (TextView) view.findViewById(R.id.textView_name);
            neighborViewHolder.autUserIcon = (ImageView)view.findViewById(R.id.imageView_autUser);
            neighborViewHolder.levelView = (TextView)view.findViewById(R.id.textView_rank);
            neighborViewHolder.neighborNumView = (TextView) view.findViewById(R.id.textView_neighborNum);
            neighborViewHolder.scoreOrderView = (TextView) view.findViewById(R.id.textView_scoreOrder);
            neighborViewHolder.handleButton = (Button) view.findViewById(R.id.button_handle);
            // No tag is set on the button, so onClick receives the button but no neighbour data.
            neighborViewHolder.handleButton.setOnClickListener(this);
            neighborViewHolder.distanceView = (TextView) view.findViewById(R.id.textView_distance);
            neighborViewHolder.grade1Icon =(ImageView)view.findViewById(R.id.imageView_grade1);
            neighborViewHolder.grade2Icon =(ImageView)view.findViewById(R.id.imageView_grade2);
            neighborViewHolder.grade3Icon =(ImageView)view.findViewById(R.id.imageView_grade3);
            neighborViewHolder.buttonLayout =(LinearLayout)view.findViewById(R.id.linearLayoutButton);
            view.setTag(neighborViewHolder);
        } else {
            view = convertView;
            // Recycled rows always come from the branch above, so the tag is always a
            // NeighborViewHolder.
            neighborViewHolder = (NeighborViewHolder) view.getTag();
        }
        NearNeighborEntity neighbor = neighbors.get(position);
        // A null entry skips binding, so a recycled row keeps whatever it showed before.
        if (neighbor != null) {
            neighborViewHolder.nameView.setText(neighbor.getNickname());

            neighborViewHolder.neighborNumView.setText(neighbor.getSnsid());
            neighborViewHolder.scoreOrderView.setText(neighbor.getRank());
            // Name and icon both come from the same guanjialevel value; only grade1Icon gets the
            // icon, and grade2Icon and grade3Icon are never set here.
            String gradeName = GradeUtils.getGradeName(neighbor.getGuanjialevel());
            int gradeIconResId = GradeUtils.getGradeIcon(neighbor.getGuanjialevel());
            neighborViewHolder.levelView.setText(gradeName);
            neighborViewHolder.grade1Icon.setBackgroundResource(gradeIconResId);
            ImageLoader2.getDefault().display(neighborViewHolder.headView, UrlData.SERVER_IMAGE_URL+neighbor.getM_comface());
            // Only the exact string "1" shows the badge; null or any other value hides it. The
            // explicit GONE matters because a recycled row may still have it VISIBLE.
            if("1".equals(neighbor.getIs_yezhu())){
                neighborViewHolder.autUserIcon.setVisibility(View.VISIBLE);
            } else{
                neighborViewHolder.autUserIcon.setVisibility(View.GONE);
            }
           //附近的人
            neighborViewHolder.distanceView.setVisibility(View.VISIBLE);
            // Both are forced visible on every bind, whatever state a recycled row was in.
            neighborViewHolder.buttonLayout.setVisibility(View.VISIBLE);
            neighborViewHolder.distanceView.setText(neighbor.getDistance());
        }
        return view;
    }
    @Override
    public void onClick(View v) {
        ToastUtils.show(context,"button");
    }
    /**
     * Lookups are done once per inflated row; the fields are then reused on every rebind of that
     * row.
     */
    class NeighborViewHolder {
        public TextView nameView;
        public ImageView headView;
        public TextView neighborNumView;
        public TextView scoreOrderView;
        public TextView levelView;
        public Button handleButton;
        public TextView distanceView;
        public ImageView autUserIcon;
        public ImageView grade1Icon;
        public ImageView grade2Icon;
        public ImageView grade3Icon;
        public LinearLayout buttonLayout;
    }
}
