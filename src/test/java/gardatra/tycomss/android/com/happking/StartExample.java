package gardatra.tycomss.android.com.happking;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Start example (README): Robolectric plays the host. It launches SignupActivity, clicks sign-in
 * and hands back a stand-in sign-in result; the app then runs by itself, against the game server
 * stand-in, to the main menu, and this prints what the menu shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {

    @Test
    public void start() throws Exception {
        AppTestSupport.startServer();
        // The app runs on its own from the sign-in answer through to the main menu.
        MainActivity menu = AppTestSupport.signInToMenu("example", false).get();
        System.out.println("Screen: " + menu.getClass().getSimpleName());
        print(menu.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth-first, so labels print in layout order. Buttons are TextViews too,
     * so their text prints as well.
     */
    static void print(View view) {
        // isShown is false when this view or any ancestor is not visible, so hidden labels are
        // skipped.
        if (view instanceof TextView && view.isShown()) {
            System.out.println("  [" + ((TextView) view).getText() + "]");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
