package dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.view.Window;

import com.asterdmhealthcare.dreconsult.R;

/** Asks where a picture comes from: the camera or a file. Either choice, or cancel, closes it and tells the listener. */
public class ImageChooserDialog extends Dialog {

    public interface ImageChooserListener {
        void selectCamera();

        void selectGalery();

        void negativeClicked();
    }

    public ImageChooserDialog(Activity activity, ImageChooserListener listener) {
        super(activity);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_image_chooser);
        findViewById(R.id.imageChooserCamera).setOnClickListener(v -> {
            dismiss();
            listener.selectCamera();
        });
        findViewById(R.id.imageChooserGallery).setOnClickListener(v -> {
            dismiss();
            listener.selectGalery();
        });
        findViewById(R.id.imageChooserCancel).setOnClickListener(v -> {
            dismiss();
            listener.negativeClicked();
        });
    }
}
