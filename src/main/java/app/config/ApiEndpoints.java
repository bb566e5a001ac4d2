package app.config;

import java.io.File;

/** The backend's endpoint constants, shared by the classes that implement it. */
public interface ApiEndpoints {

    /** Where the camera writes the photo that a screen asked for (the app's temporary folder). */
    File cameraImageFile = new File(System.getProperty("java.io.tmpdir"), "camera_image.jpg");
}
