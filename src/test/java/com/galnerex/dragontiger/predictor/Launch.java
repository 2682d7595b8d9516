package com.galnerex.dragontiger.predictor;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import app.member.AppConfig;
import memberserver.MemberServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The README's start: launches MainActivity under Robolectric with the member-server stand-in on
 * loopback, and prints the texts the screen shows. Run with -Dtest=Launch.
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

    @Test
    public void start() throws Exception {
        String serverUrl = MemberServer.start();
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);
        AppConfig.baseUrl = serverUrl;
        MainActivity activity = controller.setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        System.out.println("Member server stand-in: " + serverUrl);
        System.out.println("Screen of " + activity.getClass().getName() + ":");
        print(activity.getWindow().getDecorView(), "  ");
    }

    /**
     * Walks the view tree depth first and skips hidden views together with their children. A
     * Spinner prints its selected item in brackets and is not entered, and other text views print
     * their text when it is not empty. Every line gets the same indent, because the recursion
     * passes it on unchanged.
     */
    static void print(View view, String indent) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof Spinner && ((Spinner) view).getSelectedItem() != null) {
            System.out.println(indent + "[" + ((Spinner) view).getSelectedItem() + " v]");
        } else if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup && !(view instanceof Spinner)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent);
            }
        }
    }
}
