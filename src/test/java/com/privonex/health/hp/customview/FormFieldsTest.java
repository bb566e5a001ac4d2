package com.privonex.health.hp.customview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.AutoCompleteTextView;

import com.asterdmhealthcare.dreconsult.R;
import com.google.android.material.textfield.TextInputLayout;
import com.privonex.health.hp.customview.dropdown.kt.LineDropDown;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExt;
import com.privonex.health.hp.customview.edittext.kt.LineEditTextExtMaterial;
import com.privonex.health.hp.customview.edittext.matetial.MaterialDateEditText;
import com.privonex.health.hp.models.DropDownModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FormFieldsTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void lineEditTextShowsErrorAndInfoMasksAPasswordAndReportsEdits() {
        LineEditTextExt field = new LineEditTextExt(activity, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.line_text_info, "Password").build());
        List<String> events = new ArrayList<>();
        field.setTextWatcher(new LineEditTextExt.TextChangeListener() {
            public void beforeChange() { events.add("before"); }
            public void onChange() { events.add("on"); }
            public void afterChange() { events.add("after"); }
        });
        field.setError("Enter a password");
        field.setInfo("At least 8 characters");
        assertEquals("Enter a password", String.valueOf(field.getTextInputLayout().getError()));
        assertEquals(View.VISIBLE, field.getInfoTextView().getVisibility());
        assertEquals("Password", String.valueOf(field.getTextInputLayout().getHint()));

        field.setPassword(activity);
        events.clear();
        field.setText("secret");
        assertTrue(field.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(List.of("before", "on", "after"), events);
        assertNull(field.getTextInputLayout().getError());
    }

    @Test
    public void materialLineEditTextShowsErrorAndInfoAndMasksAPassword() {
        LineEditTextExtMaterial field = new LineEditTextExtMaterial(activity, Robolectric.buildAttributeSet().build());
        field.setError("Required");
        field.setInfo("Shown to the patient");
        assertEquals("Required", String.valueOf(field.getTextInputLayout().getError()));
        assertEquals("Shown to the patient", field.getInfoTextView().getText().toString());

        field.setPassword(activity);
        assertTrue(field.getEditText().getTransformationMethod() instanceof PasswordTransformationMethod);
        assertEquals(TextInputLayout.END_ICON_PASSWORD_TOGGLE, field.getTextInputLayout().getEndIconMode());
    }

    @Test
    public void lineDropDownShowsItsItemsAndHandsOnThePick() {
        LineDropDown dropDown = new LineDropDown(activity, Robolectric.buildAttributeSet().build());
        ArrayList<DropDownModel> items = new ArrayList<>();
        for (String name : new String[]{"Clinic A", "Clinic B"}) {
            DropDownModel model = new DropDownModel();
            model.setText(name);
            items.add(model);
        }
        List<DropDownModel> picked = new ArrayList<>();
        dropDown.setDropDownItems(items, picked::add);
        AutoCompleteTextView field = dropDown.getEditText();
        assertEquals(2, field.getAdapter().getCount());
        assertEquals("Clinic B", field.getAdapter().getItem(1));

        field.getOnItemClickListener().onItemClick(null, null, 1, 1);
        assertEquals(List.of(items.get(1)), picked);

        dropDown.setClose(activity);
        dropDown.setText("Clinic B");
        assertEquals(View.VISIBLE, dropDown.getClose_icon().getVisibility());
        dropDown.getClose_icon().performClick();
        assertEquals("", dropDown.getText());
        assertEquals(View.GONE, dropDown.getClose_icon().getVisibility());
    }

    @Test
    public void dateFieldShowsItsStartIconAndTakesNoTyping() {
        MaterialDateEditText field = new MaterialDateEditText(activity, Robolectric.buildAttributeSet().build());
        assertNotNull(field.textInputLayout.getStartIconDrawable());
        assertNull(field.editText.getKeyListener());
    }
}
