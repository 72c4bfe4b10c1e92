package cn.renlario.aonicardv;

import android.app.Activity;
import android.content.Intent;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/**
 * Test support: opens screens as the phone does and closes them after the test, last opened first,
 * so that no screen of one test stays registered (EventBus, CarControl's handlers) into the next.
 */
public class Screens extends ExternalResource {
    private final List<ActivityController<?>> opened = new ArrayList<>();

    /**
     * ButterKnife takes one click per turn of the main looper and lets the next one through at the
     * next turn; a turn left unrun when the previous test ended would swallow this test's first click.
     */
    @Override
    protected void before() {
        ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
    }

    /** Creates, starts and resumes the screen for the intent (null: the plain one). */
    public <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        opened.add(controller);
        return controller.get();
    }

    /** The controller of a screen opened here, to take it to the background and back. */
    @SuppressWarnings("unchecked")
    public <T extends Activity> ActivityController<T> controller(T screen) {
        for (ActivityController<?> controller : opened) {
            if (controller.get() == screen) {
                return (ActivityController<T>) controller;
            }
        }
        throw new IllegalArgumentException("not opened here: " + screen);
    }

    @Override
    protected void after() {
        for (int i = opened.size() - 1; i >= 0; i--) {
            ActivityController<?> controller = opened.get(i);
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }
}
