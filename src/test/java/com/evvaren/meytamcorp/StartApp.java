/*
 * Its single test takes the launcher activity's class name from the launch intent's component and
 * loads it by reflection, so it keeps working when the launcher activity changes, then prints an
 * indented outline of that activity's content view.
 */
package com.evvaren.meytamcorp;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * The start example, not a test (run by name only: mvn -q test -Dtest=StartApp): starts the server
 * stand-in, launches the manifest's launcher activity as Android would, and prints its screen.
 */
public class StartApp extends AppTestBase {

    @Test
    public void start() throws Exception {
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.evvaren.meytamcorp");
        // Class.forName throws if the named class is not on the test classpath, and asSubclass
        // throws if it is not an Activity.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class),
                launch).setup().get();

        System.out.println("Servidor: " + server.baseUrl());
        System.out.println("Pantalla: " + activity.getClass().getSimpleName());
        print(activity.findViewById(android.R.id.content), "");
    }

    /**
     * Writes one line per visible view, indented two spaces per level of depth: the class name,
     * then "#" plus the resource entry name if the view has an id, then hint and text for an
     * EditText, quoted text for any other TextView, or "(imagen)" for an image.
     */
    private static void print(View view, String indent) {
        String line = view.getClass().getSimpleName();
        if (view.getId() != View.NO_ID) {
            // getResourceEntryName throws Resources.NotFoundException for an id that is not a
            // resource, such as one made at run time.
            line += " #" + view.getResources().getResourceEntryName(view.getId());
        }
        if (view instanceof EditText) {
            line += " [" + ((EditText) view).getHint() + "] " + ((EditText) view).getText();
        } else if (view instanceof TextView) {
            line += " \"" + ((TextView) view).getText() + "\"";
        } else if (view instanceof ImageView) {
            line += " (imagen)";
        }
        // Only the line of a hidden view is skipped; its children are still visited below, so
        // visible children of a GONE parent are printed too.
        if (view.getVisibility() == View.VISIBLE) {
            System.out.println(indent + line);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
