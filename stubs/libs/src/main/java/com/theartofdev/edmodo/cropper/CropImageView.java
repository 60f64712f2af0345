// Small stand-in for the Android Image Cropper library (com.theartofdev.edmodo.cropper), written
// for this project because the library is not served by any registry here. The app only names the
// Guidelines option, which this stand-in accepts and ignores (it does not crop).
package com.theartofdev.edmodo.cropper;

public final class CropImageView {

    public enum Guidelines {
        /**
         * The library also defines OFF and ON_TOUCH.
         */
        ON
    }

    private CropImageView() {
    }
}
