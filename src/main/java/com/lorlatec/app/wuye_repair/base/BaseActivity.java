/*
 * Gives every screen a shared setup and teardown. onCreate prepares swipe-back and drops the
 * window title before super.onCreate, inflates and binds the layout, pushes the screen onto
 * ActivityStack, then calls initData, initView and afterCreate in that order. Requests started
 * through subscribeRequest run on the io scheduler, deliver on the main thread and are kept in a
 * lazily created CompositeDisposable that onDestroy clears before the screen leaves the stack. The
 * toolbar helpers make the status bar transparent and show the title in a separate text view, and
 * onResume and onPause report each session to Umeng analytics.
 */
package com.lorlatec.app.wuye_repair.base;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.IntRange;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;

import butterknife.ButterKnife;

import com.lorlatec.R;
import com.lorlatec.app.wuye_repair.swipebacklayout.ActivityStack;
import com.lorlatec.app.wuye_repair.swipebacklayout.SwipeBackHelper;
import com.lorlatec.app.wuye_repair.utils.StatusBarUtil;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

public abstract class BaseActivity extends RxAppCompatActivity implements SwipeBackHelper.SwipeBackCallback
{
    /**
     * Stays null until addDisposable first runs, which is why disposeRequests checks for null.
     */
    private CompositeDisposable disposables;
    /**
     * Assigned before initData and initView run, so subclasses can use it as their Context there.
     */
    protected Activity activity;

    protected SwipeBackHelper swipeBackHelper;

    public abstract void initView();

    public abstract void initData();

    public abstract int getLayoutId();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState)
    {
        initSwipeBack();
        // The screens hold their own title bar (R.id.toolbar), so the theme's action bar is removed.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);

        super.onCreate(savedInstanceState);

        // A subclass that returns 0 gets no setContentView and no ButterKnife binding, so it must
        // set its own content and must not rely on bound fields.
        int layoutId = getLayoutId();
        if (layoutId != 0)
        {
            setContentView(layoutId);
            ButterKnife.bind(this);
        }
        activity = this;

        // Pushed once per onCreate and removed in onDestroy, so the stack only holds screens that
        // have not been destroyed.
        ActivityStack.getInstance().push(this);

        // Data setup runs before view setup, so initView can already read what initData prepared;
        // afterCreate is an empty hook that runs last.
        initData();
        initView();
        afterCreate();
    }

    public void afterCreate() {};

    @Override
    protected void onResume()
    {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause()
    {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy()
    {
        // Clearing disposes every tracked subscription, so no result reaches this screen's
        // callbacks after destruction.
        disposeRequests();

        ActivityStack.getInstance().removeActivity(this);
        super.onDestroy();
    }

    /**
     * Version M is API 23, the first level with runtime permissions.
     */
    public boolean isMarshmallowOrLater()
    {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M;
    }

    /**
     * 初始化滑动返回。在 super.onCreate(savedInstanceState) 之前调用该方法
     */
    protected void initSwipeBack()
    {
        swipeBackHelper = new SwipeBackHelper(this, this);
        swipeBackHelper.enableSwipeBack(true);
        swipeBackHelper.onlyTrackingLeftEdge(true);
        swipeBackHelper.weChatStyle(true);
        // 滑动返回所需阴影图片
        swipeBackHelper.shadowResId(R.drawable.bga_sbl_shadow);
        // 是否显示滑动返回的阴影效果
        swipeBackHelper.needShowShadow(true);
        // 阴影是否渐变
        swipeBackHelper.shadowAlphaGradient(true);
        swipeBackHelper.swipeBackThreshold(0.3f);
    }

    @Override
    public boolean isSwipeBackEnabled()
    {
        return true;
    }

    @Override
    public void onSwipeProgress(float progress)
    {
    }

    @Override
    public void onSwipeBackOpened()
    {

    }

    @Override
    public void onSwipeBackClosed()
    {
        // The helper calls this once a swipe-back gesture completes, and finishing the screen is
        // handed back to it.
        swipeBackHelper.finishSwipeBack();
    }

    @Override
    public void onBackPressed()
    {
        // isSwipeBackEnabled returns true here, so back goes through finishBackward; while a swipe
        // is already active the press does nothing.
        if (!isSwipeBackEnabled())
        {
            super.onBackPressed();
        }
        else
        {
            if (!swipeBackHelper.isSwipeBackActive())
            {
                swipeBackHelper.finishBackward();
            }
        }
    }

    /**
     * Subscribes on the io scheduler and observes on the main thread. Only onNext, onError and
     * onComplete are wired through method references, so the Subscriber's onSubscribe is never
     * called; the Disposable is tracked so onDestroy can cancel it.
     */
    protected void subscribeRequest(Observable observable, org.reactivestreams.Subscriber subscriber)
    {
        addDisposable(observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber::onNext, (io.reactivex.functions.Consumer<Throwable>) subscriber::onError,
                        subscriber::onComplete));
    }

    protected void addDisposable(Disposable disposable)
    {
        if (disposables == null)
        {
            disposables = new CompositeDisposable();
        }
        disposables.add(disposable);
    }

    public void disposeRequests()
    {
        if (disposables != null)
        {
            disposables.clear();
        }
    }

    /**
     * The string resource is resolved through getString, and the background defaults to white.
     */
    protected Toolbar initToolbar(int title)
    {
        return initToolbar(getString(title), android.R.color.white);
    }

    protected Toolbar initToolbar(String title)
    {
        return initToolbar(title, android.R.color.white);
    }

    /**
     * color is a color resource id, because it is passed through ContextCompat.getColor. If the
     * layout has no R.id.toolbar this returns null, but the title is still set whenever
     * R.id.toolbar_title exists.
     */
    protected Toolbar initToolbar(String title, int color)
    {
        setStatusBarTranslucent();

        Toolbar toolbar = findView(R.id.toolbar);

        if (toolbar != null)
        {
            setSupportActionBar(toolbar);
            // The action bar title is blanked so the text does not appear twice beside
            // toolbar_title. getSupportActionBar is non-null here because setSupportActionBar was
            // just called.
            getSupportActionBar().setTitle("");
            toolbar.setBackgroundColor(ContextCompat.getColor(activity, color));
        }

        AppCompatTextView toolbar_title = findView(R.id.toolbar_title);
        if (toolbar_title != null)
        {
            toolbar_title.setText(title);
        }

        return toolbar;
    }

    protected void setStatusBarTranslucent()
    {
        StatusBarUtil.setTransparent(this);
    }

    protected void setStatusBarAlpha(@ColorInt int statusColor)
    {
        // Passes an alpha of 0 to the two-argument form.
        setStatusBarAlpha(statusColor, 0);
    }

    public void setStatusBarAlpha(@ColorInt int statusColor, @IntRange(from = 0, to = 255) int alpha)
    {
        StatusBarUtil.setColor(this, statusColor, alpha);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        boolean res;

        switch (item.getItemId())
        {
            // The toolbar's up button is routed to onBackPressed, so it exits the same way as the
            // back key.
            case android.R.id.home:
                onBackPressed();
                res = true;
                break;
            default:
                res = super.onOptionsItemSelected(item);
        }
        return res;
    }

    /**
     * The generic return type lets callers assign the result to any View subtype without a cast; a
     * wrong type throws ClassCastException at the assignment.
     */
    protected <T extends View> T findView(int id)
    {
        return findViewById(id);
    }
}
