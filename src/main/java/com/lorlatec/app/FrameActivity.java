package com.lorlatec.app;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lorlatec.R;
import com.lorlatec.app.base.BaseActivity;
import com.lorlatec.app.home.fragment.TabHomeFragment;
import com.lorlatec.app.mine.fragment.TabMineFragment;
import com.lorlatec.app.neighbor.fragment.CircleFragment;
import com.lorlatec.app.shopping.fragment.TabTescoFragment;
import com.lorlatec.device.door.BluetoothChatFragment;
import com.lorlatec.device.door.DoorListActivity;
import com.lorlatec.device.door.entiy.SmartDoorEntity;
import com.lorlatec.device.door.entiy.SmartDoorResponseEntity;
import com.lorlatec.device.door.util.DoorDataManager;
import com.lorlatec.entity.StaticData;
import com.lorlatec.listener.TabFragmentPageChangeListener;
import com.lorlatec.widget.dialog.ConfirmDialog;
import com.tencent.bugly.beta.Beta;

import java.util.ArrayList;

/**
 * 主界面：首页、邻里、乐购、我的 四个标签页
 *
 * Extras: "tag" picks the tab (tab_home, tab_neighbor, tab_legou or tabShopping, tabMine or
 * tab_mine); "from_jpush" marks a start from a push notification. A new intent (the activity is
 * brought back with CLEAR_TOP) picks the tab again and reloads the home tab.
 */
public class FrameActivity extends BaseActivity implements View.OnClickListener {

    public static final int TAB_HOME = 0;
    public static final int TAB_NEIGHBOR = 1;
    public static final int TAB_LEGOU = 2;
    public static final int TAB_MINE = 3;

    private static final int TAB_COLOR_SELECTED = 0xFF2E7D32;
    private static final int TAB_COLOR_NORMAL = 0xFF646464;

    /** Asked once per process: the home tab calls checkAppVersion on every home reply. */
    private static boolean versionChecked = false;

    public ViewPager viewPager;
    public TabHomeFragment tabHomeFragment;
    public CircleFragment tabNeighborFragment;
    public TabTescoFragment tabTescoFragment;
    public TabMineFragment tabMineFragment;

    private TextView[] tabViews;

    /** Settings' logout (StaticData.ACTION_ALL_REFRESH): the mine tab shows the visitor, the home tab the estate. */
    private final BroadcastReceiver allRefreshReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            sendBroadcast(new Intent(StaticData.BROADCAST_MINE_LOGOUT));
            if (tabHomeFragment != null && tabHomeFragment.getView() != null) {
                tabHomeFragment.reloadHome();
            }
            selectTab(intent);
        }
    };

    /**
     * 智能门禁 (home grid) and a shake send StaticData.BROADCAST_OPEN_DOOR: a door in the extra
     * "data" is opened by the application's door client, else the doors the app holds are listed.
     */
    private final BroadcastReceiver openDoorReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            SmartDoorEntity door = (SmartDoorEntity) intent.getSerializableExtra("data");
            BluetoothChatFragment doorClient = ((EstateApplication) getApplication()).bluetoothChat;
            if (door != null && doorClient != null) {
                try {
                    doorClient.connectDoor(door);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            SmartDoorResponseEntity doors = DoorDataManager.getInstance(context).getDoorResponse();
            Intent list = new Intent(context, DoorListActivity.class);
            list.putExtra("data", doors == null || doors.getList() == null
                    ? new ArrayList<SmartDoorEntity>() : doors.getList());
            list.putExtra("type", DoorListActivity.TYPE_OPEN);
            startActivity(list);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_frame);
        EstateApplication.isAppRunning = true;
        EstateApplication.isMainStarted = true;

        // After a restart the fragment manager brings back the pages it had; reuse those.
        Fragment restored = findPage(TAB_HOME);
        tabHomeFragment = restored instanceof TabHomeFragment ? (TabHomeFragment) restored : new TabHomeFragment();
        restored = findPage(TAB_NEIGHBOR);
        tabNeighborFragment = restored instanceof CircleFragment ? (CircleFragment) restored : new CircleFragment();
        restored = findPage(TAB_LEGOU);
        tabTescoFragment = restored instanceof TabTescoFragment ? (TabTescoFragment) restored : new TabTescoFragment();
        restored = findPage(TAB_MINE);
        tabMineFragment = restored instanceof TabMineFragment ? (TabMineFragment) restored : new TabMineFragment();

        tabViews = new TextView[]{
                (TextView) findViewById(R.id.textView_tab_home),
                (TextView) findViewById(R.id.textView_tab_neighbor),
                (TextView) findViewById(R.id.textView_tab_legou),
                (TextView) findViewById(R.id.textView_tab_mine)};
        for (TextView tab : tabViews) {
            tab.setOnClickListener(this);
        }

        viewPager = (ViewPager) findViewById(R.id.viewPager_frame);
        // All four pages stay alive, so the fragments' views exist when a tab is selected.
        viewPager.setOffscreenPageLimit(3);
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new TabFragmentPageChangeListener(tabViews[0], tabViews[1],
                tabViews[2], tabViews[3], tabHomeFragment));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onTabShown(position, true);
            }
        });

        registerReceiver(openDoorReceiver, new IntentFilter(StaticData.BROADCAST_OPEN_DOOR));

        selectTab(getIntent());
        registerReceiver(allRefreshReceiver, new IntentFilter(StaticData.ACTION_ALL_REFRESH));
        // The pages' views exist only after the pager's first layout: show the chosen tab's data then.
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    onTabShown(viewPager.getCurrentItem(), false);
                }
            }
        });
    }

    /** FragmentPagerAdapter tags each page "android:switcher:" + pager id + ":" + position. */
    private Fragment findPage(int position) {
        return getSupportFragmentManager().findFragmentByTag(
                "android:switcher:" + R.id.viewPager_frame + ":" + position);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // Back from the estate chooser or a login: the home tab shows the new estate or member, and
        // the mine tab reloads the member when next shown.
        if (tabHomeFragment != null && tabHomeFragment.getView() != null) {
            tabHomeFragment.reloadHome();
        }
        if (tabMineFragment != null && tabMineFragment.getView() != null) {
            tabMineFragment.scrollToTop();
        }
        if (tabTescoFragment != null && EstateApplication.getInstance() != null
                && EstateApplication.getInstance().shouldRefresh) {
            EstateApplication.getInstance().shouldRefresh = false;
            tabTescoFragment.markDataStale();
        }
        selectTab(intent);
        if (viewPager.getCurrentItem() == TAB_MINE && tabMineFragment.getView() != null) {
            tabMineFragment.refreshUserInfoIfNotLoaded();
        }
    }

    @Override
    protected void onDestroy() {
        EstateApplication.isAppRunning = false;
        EstateApplication.isMainStarted = false;
        unregisterReceiver(allRefreshReceiver);
        unregisterReceiver(openDoorReceiver);
        super.onDestroy();
    }

    /**
     * Picks the tab named by the intent's "tag"; no tag (or an unknown one) keeps the current tab.
     */
    private void selectTab(Intent intent) {
        int position = tabOfTag(intent == null ? null : intent.getStringExtra("tag"));
        if (position < 0) {
            position = viewPager.getCurrentItem();
        }
        viewPager.setCurrentItem(position, false);
        // setCurrentItem reports no change when the page is already shown.
        onTabShown(position, false);
        openPushTarget(intent);
    }

    /**
     * A push's own screen, once: an official post ("id" with tab_neighbor) opens over the feed; a
     * push tag that names no tab (the dispatcher's, when the app was not running) goes back to
     * MessageDispatchActivity, which opens its screen now that the main screen runs.
     */
    private void openPushTarget(Intent intent) {
        if (intent == null || !intent.getBooleanExtra("from_jpush", false)) {
            return;
        }
        intent.removeExtra("from_jpush");
        int tab = tabOfTag(intent.getStringExtra("tag"));
        if (tab == TAB_NEIGHBOR && intent.getStringExtra("id") != null) {
            startActivity(new Intent(this, PostDetailActivity.class).putExtra("id", intent.getStringExtra("id")));
        } else if (tab < 0) {
            startActivity(new Intent(this, MessageDispatchActivity.class).putExtras(intent));
        }
    }

    public static int tabOfTag(String tag) {
        if (tag == null) {
            return -1;
        }
        if (StaticData.TAB_HOME.equals(tag)) {
            return TAB_HOME;
        } else if (StaticData.TAB_NEIGHBOR.equals(tag)) {
            return TAB_NEIGHBOR;
        } else if (StaticData.TAB_LEGOU.equals(tag) || StaticData.TAB_SHOPPING.equals(tag)) {
            return TAB_LEGOU;
        } else if (StaticData.TAB_MINE.equals(tag) || "tab_mine".equals(tag)) {
            return TAB_MINE;
        }
        return -1;
    }

    /**
     * Marks the tab and loads what it shows when it has not loaded yet. The home and mine tabs load
     * themselves when created (and onNewIntent reloads them), so they are refreshed here only when
     * the user turns to them (byUser); the 邻里 and shop tabs load only when shown.
     */
    private void onTabShown(int position, boolean byUser) {
        for (int i = 0; i < tabViews.length; i++) {
            tabViews[i].setSelected(i == position);
            tabViews[i].setTextColor(i == position ? TAB_COLOR_SELECTED : TAB_COLOR_NORMAL);
        }
        switch (position) {
            case TAB_HOME:
                if (byUser && tabHomeFragment.getView() != null) {
                    tabHomeFragment.refreshIfNeeded();
                }
                break;
            case TAB_NEIGHBOR:
                if (tabNeighborFragment.getView() != null) {
                    tabNeighborFragment.loadIfNeeded();
                }
                break;
            case TAB_LEGOU:
                if (tabTescoFragment.getView() != null) {
                    tabTescoFragment.loadData();
                }
                break;
            case TAB_MINE:
                if (byUser && tabMineFragment.getView() != null) {
                    tabMineFragment.refreshUserInfoIfNotLoaded();
                }
                break;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.textView_tab_home:
                viewPager.setCurrentItem(TAB_HOME, false);
                break;
            case R.id.textView_tab_neighbor:
                viewPager.setCurrentItem(TAB_NEIGHBOR, false);
                break;
            case R.id.textView_tab_legou:
                viewPager.setCurrentItem(TAB_LEGOU, false);
                break;
            case R.id.textView_tab_mine:
                viewPager.setCurrentItem(TAB_MINE, false);
                break;
        }
    }

    /**
     * 检查新版本：the home reply carries the newest version name; when it is newer than this
     * build's, the user is offered the upgrade (once per process).
     */
    public void checkAppVersion(String newVersion) {
        if (versionChecked || newVersion == null || "".equals(newVersion.trim()) || isFinishing()) {
            return;
        }
        versionChecked = true;
        String current = "";
        try {
            PackageInfo info = getPackageManager().getPackageInfo(getPackageName(), 0);
            current = info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (compareVersions(newVersion.trim(), current) <= 0) {
            return;
        }
        new ConfirmDialog(this)
                .setTitle(getString(R.string.start_update_title))
                .setMessage(getString(R.string.start_update_message, newVersion.trim()))
                .setButtons(getString(R.string.start_later), getString(R.string.start_update_now),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // 2 is the right-hand button
                                if (which == ConfirmDialog.BUTTON_RIGHT) {
                                    Beta.checkUpgrade();
                                }
                            }
                        })
                .create().show();
    }

    /**
     * Compares dotted version names part by part ("2.10" is newer than "2.9"); a missing or
     * non-numeric part counts as 0.
     */
    public static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.split("\\.");
        String[] pb = b == null ? new String[0] : b.split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int i = 0; i < n; i++) {
            int va = i < pa.length ? parseVersionPart(pa[i]) : 0;
            int vb = i < pb.length ? parseVersionPart(pb[i]) : 0;
            if (va != vb) {
                return va < vb ? -1 : 1;
            }
        }
        return 0;
    }

    private static int parseVersionPart(String part) {
        String digits = part.replaceAll("[^0-9]", "");
        if (digits.length() == 0) {
            return 0;
        }
        try {
            return Integer.parseInt(digits);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case TAB_HOME:
                    return tabHomeFragment;
                case TAB_NEIGHBOR:
                    return tabNeighborFragment;
                case TAB_LEGOU:
                    return tabTescoFragment;
                default:
                    return tabMineFragment;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }
    }
}
