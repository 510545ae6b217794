/*
 * Starts the app the way the launcher does and walks from the splash through the service picker to
 * the food and rail home screens. Each home is identified by the fragment in its container_body,
 * read with shown(). The second test waits for the seed data the backend serves to fill the food
 * sections grid and the train-number suggestions. openFoodHome() holds the city-choice step that
 * both tests go through before the food home starts.
 */
package com.valvotra.mrdewsis.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.widget.AutoCompleteTextView;
import android.widget.Spinner;
import android.widget.TextView;

import com.valvotra.mrdewsis.BackendTest;
import com.valvotra.mrdewsis.R;
import com.valvotra.mrdewsis.railwork.ActivitySelectionApp;
import com.valvotra.mrdewsis.railwork.MainActivityRail;
import com.valvotra.mrdewsis.railwork.RailActivity_TrainNumber;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

public class AppStartTest extends BackendTest {

    private static Fragment shown(FragmentActivity activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    private static MainActivityRestaurants openFoodHome(ActivitySelectionApp selection) {
        selection.findViewById(R.id.imgrailfood1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The food entry asks for a city in a dialog; picking index 1 and idling lets its
        // selection callback start the food home.
        Dialog cities = ShadowDialog.getLatestDialog();
        ((Spinner) cities.findViewById(R.id.spcity)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        return next(selection, MainActivityRestaurants.class);
    }

    @Test
    public void launcherOpensTheServicePickerThenTheFoodAndRailHomes() throws Exception {
        // The launcher activity is resolved from the manifest's launch intent rather than named
        // directly, so the test follows whatever the manifest declares.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        assertEquals(ActivitySplash.class, launcher);
        Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
        // The splash moves on only after a delay, so the looper is advanced 600 ms before the
        // picker is expected.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        ActivitySelectionApp selection = next(splash, ActivitySelectionApp.class);

        MainActivityRestaurants food = openFoodHome(selection);
        // A new user lands on the get-started fragment in the food home's container.
        assertTrue(shown(food) instanceof ActivitygetStartedRestaurant);

        selection.findViewById(R.id.imgdewsis1).performClick();
        MainActivityRail rail = next(selection, MainActivityRail.class);
        assertTrue(shown(rail) instanceof RailActivity_TrainNumber);
    }

    @Test
    public void aNewUserSeesTheSeedSectionsOnTheFoodHomeAndTheSeedTrainsOnTheRailHome() {
        ActivitySelectionApp selection = Robolectric.buildActivity(ActivitySelectionApp.class).setup().get();
        final MainActivityRestaurants food = openFoodHome(selection);
        final RecyclerView grid = (RecyclerView) food.findViewById(R.id.recycler_view);
        // The adapter is set only once the server's answer arrives, so the test waits for it and
        // for four sections before laying out the grid.
        waitUntil("the food sections", new Callable<Boolean>() {
            public Boolean call() {
                return grid.getAdapter() != null && grid.getAdapter().getItemCount() == 4;
            }
        });
        layOut(grid);
        // The grid has children only after layOut; the first one must be the first seed section.
        assertEquals("Veg Meals", ((TextView) grid.getChildAt(0).findViewById(R.id.txtmenuname)).getText().toString());

        food.onBackPressed();
        // Back on the food home finishes it, and the picker then opens the rail home.
        assertTrue(food.isFinishing());
        selection.findViewById(R.id.imgdewsis1).performClick();
        MainActivityRail rail = next(selection, MainActivityRail.class);
        final AutoCompleteTextView train = (AutoCompleteTextView) rail.findViewById(R.id.ettrainnumber);
        // The train field's suggestions also arrive later; any non-empty adapter is enough.
        waitUntil("the seed trains", new Callable<Boolean>() {
            public Boolean call() {
                return train.getAdapter() != null && train.getAdapter().getCount() > 0;
            }
        });
    }
}
