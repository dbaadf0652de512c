package gardatra.tycomss.android.com.happking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SignupActivityTest {

    @Test
    public void machineIsCheckedAndMultiplayerUnchecksIt() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        assertTrue(signup.rd_maquina.isChecked());
        assertFalse(signup.rd_multiplayer.isChecked());

        signup.rd_multiplayer.setChecked(true);
        assertFalse(signup.rd_maquina.isChecked());
        signup.rd_maquina.setChecked(true);
        assertFalse(signup.rd_multiplayer.isChecked());
    }

    @Test
    public void cancelledSignInShowsMessageAndGoesNowhere() {
        SignupActivity signup = Robolectric.buildActivity(SignupActivity.class).setup().get();
        ((Button) signup.findViewById(R.id.signin_gmail)).performClick();
        ShadowActivity shadow = shadowOf(signup);
        Intent request = shadow.getNextStartedActivity();

        shadow.receiveResult(request, Activity.RESULT_CANCELED, new Intent());
        ShadowLooper.idleMainLooper();

        assertEquals("Canceled by the user", ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());
    }
}
