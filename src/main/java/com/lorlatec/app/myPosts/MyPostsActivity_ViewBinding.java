/*
 * Connects MyPostsActivity's annotated fields to views found under a root view, and sends clicks
 * on the back button to target.onClick. The one-argument constructor uses the activity window's
 * decor view as that root. A required view that cannot be found stops binding with an exception
 * naming the field. unbind nulls the bound fields and removes the click listener.
 */
package com.lorlatec.app.myPosts;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.lorlatec.R;

public class MyPostsActivity_ViewBinding implements Unbinder {
    private MyPostsActivity target;

    private View titleBarLeftView;

    @UiThread
    public MyPostsActivity_ViewBinding(MyPostsActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MyPostsActivity_ViewBinding(final MyPostsActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft' and method 'onClick'");
        target.imageButtonTitleBarLeft = Utils.castView(view, R.id.imageButton_titleBarLeft, "field 'imageButtonTitleBarLeft'", ImageButton.class);
        titleBarLeftView = view;
        // DebouncingOnClickListener drops further clicks that arrive before its pending click has
        // been handled, so a double tap on back calls onClick once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onClick(clickedView);
            }
        });
        target.textViewTitleBarTitle = Utils.findRequiredViewAsType(source, R.id.textView_titleBarTitle, "field 'textViewTitleBarTitle'", TextView.class);
        target.refreshView = Utils.findRequiredViewAsType(source, R.id.refreshListView_circle, "field 'refreshView'", PullToRefreshListView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        MyPostsActivity target = this.target;
        // unbind may succeed only once, because target is cleared below. A second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imageButtonTitleBarLeft = null;
        target.textViewTitleBarTitle = null;
        target.refreshView = null;

        titleBarLeftView.setOnClickListener(null);
        titleBarLeftView = null;
    }
}
