package aa;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.TimePicker;

import com.asterdmhealthcare.dreconsult.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

/**
 * Picks a date and a time of day, starting at now. Save hands the pick to the listener as epoch
 * milliseconds and as "dd-MM-yyyy HH:mm", and closes the dialog; cancel just closes it. The caller
 * shows it.
 */
public class DateTimePickerDialog extends Dialog {

    public interface DateTimePickerListener {
        void saveClicked(String millis, String dateTime);
    }

    public DateTimePickerDialog(Context context, DateTimePickerListener listener) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_date_time_picker);
        DatePicker datePicker = findViewById(R.id.dateTimePickerDate);
        TimePicker timePicker = findViewById(R.id.dateTimePickerTime);
        Button save = findViewById(R.id.dateTimePickerSave);
        Button cancel = findViewById(R.id.dateTimePickerCancel);
        save.setOnClickListener(view -> {
            Calendar picked = Calendar.getInstance();
            picked.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                    timePicker.getHour(), timePicker.getMinute(), 0);
            picked.set(Calendar.MILLISECOND, 0);
            dismiss();
            listener.saveClicked(String.valueOf(picked.getTimeInMillis()),
                    new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH).format(picked.getTime()));
        });
        cancel.setOnClickListener(view -> dismiss());
    }

    /** A DateTimePickerListener under the name that the add-patient screen uses. */
    public interface SaveClickListener extends DateTimePickerListener {
    }
}
