/*
 * Keeps a process-wide stack of activities that callers push themselves onto, then finds, finishes
 * or removes them by instance or by class; the newest push is the top. The stack is static and
 * created lazily by getInstance, so getInstance must run before any instance method, while the
 * static findActivity just returns null until then. The finishing methods both remove entries and
 * call finish, whereas removeActivity only drops the entry.
 */
package com.lorlatec.app.wuye_repair.swipebacklayout;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Stack;

public class ActivityStack {

    private static Stack<Activity> activities;

    private static ActivityStack instance;

    private ActivityStack() {

    }

    /**
     * 获取Activity管理器
     */
    public static ActivityStack getInstance() {
        if (instance == null) {
            instance = new ActivityStack();
        }
        if (activities == null) {
            activities = new Stack<>();
        }
        return instance;
    }

    /**
     * 通过类名查找Activity
     */
    public static Activity findActivity(Class<?> cls) {
        if (activities != null) {
            for (Activity act : activities) {
                if (act.getClass().equals(cls)) {
                    return act;
                }
            }
        }
        return null;
    }

    /**
     * 添加Activity到管理器
     */
    public void push(Activity act) {
        activities.add(act);
    }

    /**
     * 获取栈顶的Activity实例
     */
    public Activity getTopActivity() {
        if (activities.size() > 0) {
            return activities.lastElement();
        }
        return null;
    }

    /**
     * 关闭栈顶的Activity
     */
    public void finishTopActivity() {
        activities.lastElement().finish();
    }

    /**
     * 关闭当前的Activity（上下文）
     */
    public void finishActivity(Activity act) {
        // Only activities still in the stack are finished, and they are removed first, so a second
        // call for the same activity does nothing.
        if (act != null && activities.contains(act)) {
            activities.remove(act);
            act.finish();
        }
    }

    /**
     * 通过类名关闭Activity
     */
    public void finishActivities(Class<?> cls) {
        // 遍历副本，因为 finishActivity 会从栈中移除
        for (Activity act : new ArrayList<>(activities)) {
            if (act.getClass().equals(cls)) {
                finishActivity(act);
            }
        }
    }

    /**
     * 移除Activity(不关闭)
     */
    public void removeActivity(Activity act) {
        if (act != null && activities.contains(act)) {
            activities.remove(act);
        }
    }

    /**
     * 关闭所有的Activity
     */
    public void finishAllActivities() {
        try {
            // 遍历副本，因为 finishActivity 会从栈中移除
            for (Activity act : new ArrayList<>(activities)) {
                if (act != null) {
                    finishActivity(act);
                }
            }
            // By this point finishActivity has removed every non-null entry; clear then drops any
            // null entries that the loop skipped.
            activities.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 仅仅保留某个Activity
     */
    public void popAllAndPush(Activity activity) {
        // Removing the kept activity first keeps the loop below from finishing it; it is then
        // added back as the only entry. Example: for the stack [A, B, C] with B passed, A and C
        // are finished and the stack ends as [B].
        if (activity != null) {
            activities.remove(activity);
        }
        for (Activity act : activities) {
            if (act != null && !act.isFinishing()) {
                act.finish();
            }
        }
        activities.clear();
        // A null argument leaves the stack empty.
        if (activity != null) {
            activities.add(activity);
        }
    }

    /**
     * 返回Activity栈
     */
    public Stack<Activity> getActivities() {
        return activities;
    }

    /**
     * 结束掉所有的Activity并退出应用
     */
    public void exitApp() {
        try {

            // finishAllActivities runs before System.exit(0), so finish is called on each tracked
            // activity before the process ends.
            finishAllActivities();
            System.exit(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
