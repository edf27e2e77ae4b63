package com.lorlatec.app;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.utils.MyPreference;

/**
 * 启动页 (launcher). Shows briefly, then opens the guide on first start, else the estate chooser
 * when no estate is stored, else the main screen. The push receivers start it with "from_jpush"
 * and "tag" when the app is not running; those extras are passed along to the next screen.
 */
public class WelcomeActivity extends BaseActivity {

    /** How long the welcome screen stays, in milliseconds. */
    public static final long WELCOME_DELAY_MS = 1500;

    private final Handler handler = new Handler();
    private final Runnable goOn = new Runnable() {
        @Override
        public void run() {
            if (!isFinishing()) {
                startActivity(nextIntent(WelcomeActivity.this, getIntent()));
                finish();
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Started again from the launcher while the app's task is already open: just show that
        // task instead of starting a second main screen.
        Intent intent = getIntent();
        if (!isTaskRoot() && intent != null && Intent.ACTION_MAIN.equals(intent.getAction())
                && intent.hasCategory(Intent.CATEGORY_LAUNCHER)
                && !intent.getBooleanExtra("from_jpush", false)) {
            finish();
            return;
        }
        setContentView(R.layout.activity_welcome);
        handler.postDelayed(goOn, WELCOME_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacks(goOn);
        super.onDestroy();
    }

    /**
     * The screen that follows the welcome screen: the guide while isOpenGuide() (until it has
     * been seen once), then the estate chooser while no estate is stored (getEstateId() == 0),
     * else the main screen. "from_jpush" and "tag" go along.
     */
    public static Intent nextIntent(Context context, Intent from) {
        MyPreference preference = MyPreference.getInstance(context);
        Class<?> next;
        if (preference.isOpenGuide()) {
            next = GuideActivity.class;
        } else if (preference.getEstateId() == 0) {
            next = ChoiceEstateActivity.class;
        } else {
            next = FrameActivity.class;
        }
        Intent intent = new Intent(context, next);
        copyLaunchExtras(from, intent);
        return intent;
    }

    /** Copies the push receivers' extras ("from_jpush", "tag", and a push's others) from one intent to another. */
    public static void copyLaunchExtras(Intent from, Intent to) {
        if (from == null) {
            return;
        }
        if (from.hasExtra("from_jpush")) {
            to.putExtra("from_jpush", from.getBooleanExtra("from_jpush", false));
        }
        if (from.getStringExtra("tag") != null) {
            to.putExtra("tag", from.getStringExtra("tag"));
        }
        if (from.getBooleanExtra("from_jpush", false) && from.getExtras() != null) {
            // The push's own extras (order id, chat type...) go along for its screen.
            to.putExtras(from.getExtras());
        }
    }
}
