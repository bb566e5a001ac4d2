package com.privonex.health.hp.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;

import com.asterdmhealthcare.dreconsult.R;
import com.privonex.health.hp.customview.edittext.FloatingEditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LoginScreenTest {

    @Test
    public void launcherShowsLoginFormAndAnEmptyFieldIsMandatory() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(VirtualPracticeLogin.class.getName(), launch.getComponent().getClassName());

        VirtualPracticeLogin login = Robolectric.buildActivity(VirtualPracticeLogin.class, launch).setup().get();
        FloatingEditText field = login.findViewById(R.id.editTextEmailIdOrPhone);
        assertNotNull(login.findViewById(R.id.loginButton));

        login.findViewById(R.id.loginButton).performClick();
        assertEquals(login.getString(R.string.error_text_mandatory_field), String.valueOf(field.getError()));
    }
}
