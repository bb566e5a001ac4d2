package aa;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.asterdmhealthcare.dreconsult.R;

/**
 * A dialog with a title, a description and two buttons. texts and colors are in the order title,
 * description, negative button, positive button; an empty text hides its view. Either button
 * closes the dialog and tells the listener, which may be null.
 */
public class ConfirmDialog extends Dialog {

    public interface ConfirmDialogListener {
        void negativeClicked();

        void positiveClicked();
    }

    private final CharSequence[] texts;
    private final int[] colors;
    private final ConfirmDialogListener listener;

    /** texts: plain or styled (SpannableString) texts. */
    public ConfirmDialog(Activity activity, CharSequence[] texts, int[] colors, ConfirmDialogListener listener) {
        super(activity);
        this.texts = texts;
        this.colors = colors;
        this.listener = listener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_confirm);
        int[] ids = {R.id.confirmTitle, R.id.confirmDescription, R.id.confirmNegative, R.id.confirmPositive};
        for (int i = 0; i < ids.length; i++) {
            TextView view = findViewById(ids[i]);
            view.setText(texts[i]);
            if (colors[i] != 0) view.setTextColor(colors[i]);
            view.setVisibility(texts[i] == null || texts[i].length() == 0 ? View.GONE : View.VISIBLE);
        }
        findViewById(R.id.confirmNegative).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.negativeClicked();
        });
        findViewById(R.id.confirmPositive).setOnClickListener(v -> {
            dismiss();
            if (listener != null) listener.positiveClicked();
        });
    }
}
