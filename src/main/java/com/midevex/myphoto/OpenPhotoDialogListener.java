/*
 * One object serves both as the chooser button's listener and as the item listener of the dialog
 * it builds. A tap shows a dialog of the choices array. Item 0 stores true under defaultKey and
 * shows defaultPicture. Any other item stores false and starts a gallery pick with requestCode,
 * whose result arrives in settings' onActivityResult.
 */
package com.midevex.myphoto;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

// Asks for the photo: the default one, or one picked from the gallery for result 0.
// OpenBgDialogListener asks the same for the background.
public class OpenPhotoDialogListener implements View.OnClickListener, DialogInterface.OnClickListener {
	private MyPhotoSettings settings;
	private int choices;
	private String defaultKey;
	private ImageView view;
	private int defaultPicture;
	private int requestCode;

	public OpenPhotoDialogListener(MyPhotoSettings settings) {
		this(settings, R.array.photo_choices, "isdefaultphoto", settings.selectedPhotoView, R.drawable.defaultphoto, 0);
	}

	OpenPhotoDialogListener(MyPhotoSettings settings, int choices, String defaultKey, ImageView view, int defaultPicture, int requestCode) {
		this.settings = settings;
		this.choices = choices;
		this.defaultKey = defaultKey;
		this.view = view;
		this.defaultPicture = defaultPicture;
		this.requestCode = requestCode;
	}

	@Override
	public void onClick(View v) {
		// Kept on settings so that the item handler below dismisses this same dialog.
		settings.dialog = new AlertDialog.Builder(settings).setItems(choices, this).create();
		settings.dialog.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		boolean isDefault = which == 0;
		// commit writes synchronously, so the flag is stored before the image changes or the pick
		// starts.
		settings.prefs.edit().putBoolean(defaultKey, isDefault).commit();
		if (isDefault) {
			view.setImageResource(defaultPicture);
		} else {
			Intent pick = new Intent(Intent.ACTION_PICK);
			pick.setType("image/*");
			settings.startActivityForResult(pick, requestCode);
		}
		settings.dialog.dismiss();
	}
}
