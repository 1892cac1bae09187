/*
 * Opens MyPhotoSettings under Robolectric and drives its two choosers. The tests pick an item in
 * each dialog, feed back gallery and crop results, and read the saved files and preferences. PHOTO
 * and BACKGROUND are the top-left colours the tests expect from the default pictures, and PICKED
 * fills every bitmap the tests return as a chosen picture.
 */
package com.midevex.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class MyPhotoSettingsTest {
	private static final int PHOTO = Color.rgb(240, 160, 40);
	private static final int BACKGROUND = Color.rgb(20, 40, 120);
	private static final int PICKED = Color.rgb(30, 200, 90);

	private static MyPhotoSettings open() {
		return Robolectric.buildActivity(MyPhotoSettings.class).setup().get();
	}

	private static int shown(ImageView view) {
		// Reads only pixel 0,0 and expects the view's drawable to be a BitmapDrawable; a
		// one-colour picture makes that one pixel enough.
		return ((BitmapDrawable)view.getDrawable()).getBitmap().getPixel(0, 0);
	}

	private static Bitmap picture(int width, int height) {
		Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(PICKED);
		return bitmap;
	}

	// Taps the chooser and picks the dialog's item; returns the pick that it started, if any.
	private static ShadowActivity.IntentForResult choose(MyPhotoSettings settings, int chooser, int item) {
		settings.findViewById(chooser).performClick();
		AlertDialog dialog = (AlertDialog)settings.dialog;
		assertTrue(dialog.isShowing());
		shadowOf(dialog).clickOnItem(item);
		assertFalse(dialog.isShowing());
		// Null when the item started nothing, as item 0 does.
		return shadowOf(settings).getNextStartedActivityForResult();
	}

	@Test
	public void eachChoiceSetsItsPreferenceAndPicksOrShowsTheDefault() {
		MyPhotoSettings settings = open();
		// Per chooser: button id, preference key, image view, default colour and pick request
		// code.
		Object[][] choosers = {
				{R.id.selectphoto, "isdefaultphoto", settings.selectedPhotoView, PHOTO, 0},
				{R.id.selectbg, "isdefaultphotobg", settings.selectedBgView, BACKGROUND, 2},
		};
		for (Object[] chooser : choosers) {
			int id = (Integer)chooser[0];
			String key = (String)chooser[1];
			ImageView view = (ImageView)chooser[2];

			// Item 1 must store false and start an image pick with the chooser's request code, 0
			// for the photo and 2 for the background.
			ShadowActivity.IntentForResult pick = choose(settings, id, 1);
			assertFalse(settings.prefs.getBoolean(key, true));
			assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
			assertEquals("image/*", pick.intent.getType());
			assertEquals(chooser[4], pick.requestCode);

			// Shows a PICKED picture first, so the default colour appearing afterwards proves that
			// item 0 changed the view.
			view.setImageBitmap(picture(4, 4));
			assertNull(choose(settings, id, 0));
			assertTrue(settings.prefs.getBoolean(key, false));
			assertEquals(chooser[3], shown(view));
		}
	}

	@Test
	public void aGalleryPhotoIsCroppedSavedAndShown() {
		MyPhotoSettings settings = open();
		Intent pick = choose(settings, R.id.selectphoto, 1).intent;

		Uri picked = Uri.parse("content://media/external/images/media/7");
		// The picked photo is not used as it is: a crop request with code 1 follows, carrying the
		// same uri.
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));
		ShadowActivity.IntentForResult crop = shadowOf(settings).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		assertEquals(1, crop.requestCode);

		// The crop returns a 300x300 bitmap in the data extra. It is saved as myphoto.png, 120
		// pixels wide, and shown.
		shadowOf(settings).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", picture(300, 300)));
		String path = settings.prefs.getString("photopath", "");
		assertTrue(path.endsWith("/myphoto.png"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		assertEquals(120, saved.getWidth());
		assertEquals(PICKED, saved.getPixel(60, 60));
		assertEquals(PICKED, shown(settings.selectedPhotoView));
	}

	@Test
	public void aGalleryBackgroundIsSavedAsJpg() {
		MyPhotoSettings settings = open();
		Intent pick = choose(settings, R.id.selectbg, 1).intent;

		Uri picked = Uri.parse("content://media/external/images/media/8");
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		picture(60, 100).compress(Bitmap.CompressFormat.PNG, 100, png);
		// The background is read through the content resolver instead of being cropped, so the uri
		// must yield real PNG bytes.
		shadowOf(settings.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(png.toByteArray()));
		shadowOf(settings).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(picked));

		String path = settings.prefs.getString("photobgpath", "");
		assertTrue(path.endsWith("/myphotobg.jpg"));
		Bitmap saved = BitmapFactory.decodeFile(path);
		// A 60x100 picture comes back as 480x800, the size of the configured screen.
		assertEquals(480, saved.getWidth());
		assertEquals(800, saved.getHeight());
		// JPEG is lossy, so only the green channel is compared, within 8.
		assertEquals(Color.green(PICKED), Color.green(shown(settings.selectedBgView)), 8);
	}

	@Test
	public void aResumeKeepsOneBannerInEachPlace() {
		// A pause and resume must leave one banner in each of the five containers.
		MyPhotoSettings settings = Robolectric.buildActivity(MyPhotoSettings.class).setup().pause().resume().get();
		for (int id : new int[] {R.id.banner1, R.id.banner2, R.id.banner3, R.id.banner4, R.id.banner5})
			assertEquals(1, ((ViewGroup)settings.findViewById(id)).getChildCount());
	}

	@Test
	public void aKeptPathWhoseFileIsGoneFallsBackToTheDefault() {
		File gone = new File(RuntimeEnvironment.getApplication().getCacheDir(), "gone.png");
		// Both paths point at a file that is never written, stored in the named preferences file.
		RuntimeEnvironment.getApplication().getSharedPreferences("com.midevex.myphoto", Context.MODE_PRIVATE).edit()
				.putBoolean("isdefaultphoto", false).putString("photopath", gone.getAbsolutePath())
				.putBoolean("isdefaultphotobg", false).putString("photobgpath", gone.getAbsolutePath())
				.commit();

		MyPhotoSettings settings = open();
		// Opening must fall back to the default pictures rather than fail on the absent file.
		assertEquals(PHOTO, shown(settings.selectedPhotoView));
		assertEquals(BACKGROUND, shown(settings.selectedBgView));
	}
}
