package listeners;

import android.app.DatePickerDialog;
import android.view.MotionEvent;
import android.view.View;

import com.privonex.health.hp.customview.edittext.matetial.MaterialDateEditText;

import java.util.Calendar;
import java.util.Locale;

/** A tap on a MaterialDateEditText opens a date picker; the picked date fills the field as dd-MM-yyyy. */
public final class DateFieldTouchListener implements View.OnTouchListener {
    public final MaterialDateEditText dateEditText;

    public DateFieldTouchListener(MaterialDateEditText dateEditText) {
        this.dateEditText = dateEditText;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            Calendar today = Calendar.getInstance();
            new DatePickerDialog(view.getContext(), (picker, year, month, day) ->
                    dateEditText.setText(String.format(Locale.US, "%02d-%02d-%04d", day, month + 1, year)),
                    today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show();
        }
        return true;
    }
}
