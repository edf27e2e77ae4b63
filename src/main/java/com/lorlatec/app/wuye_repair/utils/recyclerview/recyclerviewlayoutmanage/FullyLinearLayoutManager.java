/*
 * Lets a RecyclerView in a linear layout size itself to fit its content. onMeasure measures every
 * item in turn through measureChild, reusing the childSize array. Item sizes are summed along the
 * scrolling axis, and the cross axis takes the first item's size. An EXACTLY spec on either axis
 * then replaces the computed value.
 */
package com.lorlatec.app.wuye_repair.utils.recyclerview.recyclerviewlayoutmanage;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * recyclerView 测量问题
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    private static final String TAG=FullyLinearLayoutManager.class.getSimpleName();
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Scratch array of width and height (margins included) that measureChild overwrites for each
     * item; if an item cannot be measured, it keeps the previous item's values.
     */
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
        // Horizontal example: three items 100, 120 and 80 wide give measuredWidth 300, with the
        // height taken from item 0 only.
        for(int i=0;i<count;i++){
            boolean horizontal = getOrientation() == LinearLayoutManager.HORIZONTAL;
            // The scrolling axis gets an UNSPECIFIED spec so each child takes its own wanted
            // length; the cross axis passes the parent's spec through.
            measureChild(recycler,i, horizontal ? View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED) : widthSpec,
                    horizontal ? heightSpec : View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),childSize);
            if (getOrientation() == LinearLayoutManager.HORIZONTAL) {
                measuredWidth+=childSize[0];
                if(i==0){
                    measuredHeight=childSize[1];
                }
            } else {
                measuredHeight+=childSize[1];
                if(i==0){//获取第一条的宽度，所有条目的宽度一样
                    measuredWidth=childSize[0];
                }
            }
        }
        // Only EXACTLY replaces the summed size; AT_MOST and UNSPECIFIED keep the content size.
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
        try{
            // Each view is fetched, measured and handed straight back to the recycler so the real
            // layout pass can reuse it.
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
           // The exception is only printed, so measuring goes on with the stale childSize values.
           e.printStackTrace();
        }

    }
}
