package app.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import session.SessionHelper;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {

    @Test
    public void phoneAndEmailChecksOfTheLoginField() {
        assertTrue(AppUtils.isValidPhone("+919876543210"));
        assertFalse(AppUtils.isValidPhone("12345"));
        assertTrue(AppUtils.isValidEmail("dr.rao@clinic.example"));
        assertFalse(AppUtils.isValidEmail("dr.rao@"));
    }

    @Test
    public void datesTakeTheTargetPatternFirst() {
        assertEquals("05-03-21", AppUtils.reformatDate("05 Mar 2021", "dd-MM-yy", "dd MMM yyyy"));
        assertEquals("", AppUtils.reformatDate("", "dd-MM-yy", "dd MMM yyyy"));
        assertEquals(-900, AppUtils.getDiffInUnit("01 Mar 2021 10:15 AM", "01 Mar 2021 10:00 AM", "seconds", "dd MMM yyyy hh:mm a"));
        assertFalse(AppUtils.isFutureDate("", "dd MMM yyyy"));
        assertTrue(AppUtils.isFutureDate(AppUtils.formatDate(AppUtils.getDateAfterDays(2), "dd MMM yyyy"), "dd MMM yyyy"));
    }

    @Test
    public void permissionsAndFeaturesComeFromTheStoredOrganizationInfo() throws Exception {
        assertFalse(AppUtils.hasPermission("emp.appointment.cancel.edit"));
        SessionHelper.saveOrganizationJson(new JSONObject()
                .put("permissions", new org.json.JSONArray().put("emp.appointment.cancel.edit"))
                .put("featureMatrix", new JSONObject().put("core_settings.provider_patient_poweredby", true))
                .toString(), RuntimeEnvironment.getApplication());
        assertTrue(AppUtils.hasPermission("emp.appointment.cancel.edit"));
        assertFalse(AppUtils.hasPermission("emp.appointment.reschedule.add"));
        assertTrue(AppUtils.isFeatureEnabled("core_settings.provider_patient_poweredby"));
        assertFalse(AppUtils.checkfeatureMatrix("organization_setup.provider_client_organization_phr_settings"));
    }

    @Test
    public void fieldErrorsAreLeftToTheFormAndOtherErrorsAreShown() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(0, AppUtils.showServerErrors(new JSONObject("{\"msg\":{\"errors\":[{\"field\":\"name\"}]}}"), activity));
        assertNotEquals(0, AppUtils.showServerErrors(new JSONObject("{\"msg\":\"Not allowed\"}"), activity));
    }
}
