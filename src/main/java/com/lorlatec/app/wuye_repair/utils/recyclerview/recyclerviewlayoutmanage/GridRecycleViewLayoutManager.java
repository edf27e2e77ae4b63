/*
 * Lets a RecyclerView in a grid layout size itself to fit its content. Along the scrolling axis,
 * only the first item of each row or column is measured into the total, and the cross axis takes
 * item 0's size. The final size is also stored in fields that callers can read after a measure
 * pass.
 */
package com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewlayoutmanage;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * recyclerview 测量问题
 */
public class GridRecycleViewLayoutManager extends GridLayoutManager {

    /**
     * Copies of the last size set by onMeasure, for callers; the locals of the same names in
     * onMeasure shadow them until setMeasuredHeight and setMeasuredWidth write them.
     */
    private int measuredWidth=0;
    private int measuredHeight=0;

    public int getMeasuredWidth() {
        return measuredWidth;
    }

    public void setMeasuredWidth(int measuredWidth) {
        this.measuredWidth = measuredWidth;
    }

    public int getMeasuredHeight() {
        return measuredHeight;
    }

    public void setMeasuredHeight(int measuredHeight) {
        this.measuredHeight = measuredHeight;
    }

    public GridRecycleViewLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public GridRecycleViewLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    //子条目的宽高
    private int[] childSize=new int[2];
    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode= View.MeasureSpec.getMode(widthSpec);
        int heightMode=View.MeasureSpec.getMode(heightSpec);
        int widthSize=View.MeasureSpec.getSize(widthSpec);
        int heightSize=View.MeasureSpec.getSize(heightSpec);
        // The state's count: before the first layout pass the adapter may already hold items
        // that the recycler cannot hand out yet.
        int count=state.getItemCount();
        int measuredWidth=0;
        int measuredHeight=0;
        int spanCount=getSpanCount();
        for(int i=0;i<count;i++){
            // Both axes get UNSPECIFIED specs, so each child is measured at its own wanted size on
            // both axes.
            measureChild(recycler,i, View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(i, View.MeasureSpec.UNSPECIFIED),childSize);
            if (getOrientation() == GridLayoutManager.HORIZONTAL) {
                // Only the first item of each line adds to the total. Vertical example: with
                // spanCount 3 and 7 items, i = 0, 3 and 6 add their heights, giving three rows,
                // each as tall as its first item.
                if(i%spanCount==0){
                    measuredWidth+=childSize[0];
                }
            // The cross axis takes item 0's size, with no span multiplication.
            if(i==0){
                measuredHeight=childSize[1];
            }
            } else {
                if(i%spanCount==0){
                    measuredHeight+=childSize[1];
                }
            if(i==0){//获取第一条的宽度，所有条目的宽度一样
                measuredWidth=childSize[0];
            }
            }
        }
        // EXACTLY overrides the content size; other modes keep it.
        switch (widthMode){
            case View.MeasureSpec.EXACTLY:
            measuredWidth=widthSize;
            break;
        }
        switch (heightMode){
            case View.MeasureSpec.EXACTLY:
            measuredHeight=heightSize;
            break;
        }
        // Stored before setMeasuredDimension so the getters match what was reported.
        setMeasuredHeight(measuredHeight);
        setMeasuredWidth(measuredWidth);
        setMeasuredDimension(measuredWidth,measuredHeight);
    }


    /**
     *
     * @param recycler 容器
     * @param i 子条目位置角标
     * @param widthSpec 宽度测量规格
     * @param heightSpec 高度测量规格
     * @param measuredSize 传入的数组，存放child的宽高
     */
    private void measureChild(RecyclerView.Recycler recycler,int i,int widthSpec,int heightSpec,int[] measuredSize){
        // getItemCount comes from the adapter and can be lower than the state's count; positions
        // past it are skipped, and childSize keeps the last measured item's size.
        if(i<getItemCount()){//当前获取的条目数
            try{
                View view= recycler.getViewForPosition(i);
                if(view!=null){
                    RecyclerView.LayoutParams p= (RecyclerView.LayoutParams) view.getLayoutParams();
                    int childWidthSpec=ViewGroup.getChildMeasureSpec(widthSpec,getPaddingLeft()+getPaddingRight(),p.width);
                    int childHeightSpec=ViewGroup.getChildMeasureSpec(heightSpec,getPaddingTop()+getPaddingBottom(),p.height);
                    view.measure(childWidthSpec,childHeightSpec);
                    measuredSize[0]=view.getMeasuredWidth()+p.leftMargin+p.rightMargin;
                    measuredSize[1]=view.getMeasuredHeight()+p.bottomMargin+p.topMargin;
                    recycler.recycleView(view);
                }
            }catch (Exception e){
                // Failures are only printed, and childSize keeps its earlier values.
                e.printStackTrace();
            }
        }
    }

}
