/*
 * Keeps one shared stack of live activities. BaseActivity pushes each activity in onCreate and
 * removes it in onDestroy, locking on the singleton when it removes.
 */
package app.core;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {

    public static Stack<Activity> activityStack;

    public static ActivityStack instance;

    public static ActivityStack getInstance() {
        if (instance == null) {
            synchronized (ActivityStack.class) {
                instance = new ActivityStack();
            }
        }
        return instance;
    }

    public Activity getCurrentActivity() {
        // The top is the newest activity that has not been destroyed yet. This throws if the stack
        // is still null or is empty.
        return activityStack.lastElement();
    }
}
