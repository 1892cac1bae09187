package com.midevex.myphoto;

// Asks for the background: the default one, or one picked from the gallery for result 2.
public class OpenBgDialogListener extends OpenPhotoDialogListener {
	public OpenBgDialogListener(MyPhotoSettings settings) {
		// Request code 2 keeps background results apart from the photo's 0 and the crop's 1.
		super(settings, R.array.bg_choices, "isdefaultphotobg", settings.selectedBgView, R.drawable.bg1, 2);
	}
}
