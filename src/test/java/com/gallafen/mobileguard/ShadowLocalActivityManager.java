package com.gallafen.mobileguard;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.view.Window;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The host's part of LocalActivityManager.startActivity, which Robolectric cannot run on SDK 35:
 * it creates, starts and resumes the child activity with the manager's activity as its parent, and
 * destroys the children when the manager is told to.
 */
@Implements(LocalActivityManager.class)
public class ShadowLocalActivityManager {
    /**
     * The manager being shadowed; its parent activity is read from it.
     */
    @RealObject
    private LocalActivityManager realManager;
    private final List<ActivityController<? extends Activity>> children = new ArrayList<>();

    @Implementation
    protected Window startActivity(String id, Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        ActivityController<? extends Activity> child = Robolectric.buildActivity(type, intent);
        // The parent comes from the manager's private field, so the child's getParent returns the
        // hosting activity.
        shadowOf(child.get()).setParent(ReflectionHelpers.getField(realManager, "mParent"));
        // No saved state is passed, so every child starts fresh.
        child.create().start().postCreate(null).resume();
        // Kept for dispatchDestroy. The id is not used, so a repeated id builds a second child.
        children.add(child);
        return child.get().getWindow();
    }

    @Implementation
    protected void dispatchDestroy(boolean finishing) {
        for (ActivityController<? extends Activity> child : children) {
            child.pause().stop().destroy();
        }
    }
}
