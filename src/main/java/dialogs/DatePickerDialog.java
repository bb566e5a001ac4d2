package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;

import com.asterdmhealthcare.dreconsult.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date, starting at today. Save hands the pick to the listener as epoch milliseconds and
 * as "dd-MM-yyyy", and closes the dialog; cancel just closes it. The caller shows it.
 */
public class DatePickerDialog extends Dialog {

    public interface DateSaveListener {
        void saveClicked(String millis, String date);
    }

    public DatePickerDialog(Activity activity, DateSaveListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_time_picker);
        DatePicker datePicker = findViewById(R.id.dateTimePickerDate);
        findViewById(R.id.dateTimePickerTime).setVisibility(View.GONE);
        Button save = findViewById(R.id.dateTimePickerSave);
        Button cancel = findViewById(R.id.dateTimePickerCancel);
        save.setOnClickListener(view -> {
            Calendar picked = Calendar.getInstance();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(), 0, 0, 0);
            picked.set(Calendar.MILLISECOND, 0);
            dismiss();
            listener.saveClicked(String.valueOf(picked.getTimeInMillis()),
                    new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(picked.getTime()));
        });
        cancel.setOnClickListener(view -> dismiss());
    }
}
