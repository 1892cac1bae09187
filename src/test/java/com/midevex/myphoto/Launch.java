package com.midevex.myphoto;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.io.FileOutputStream;

// The start, with Robolectric as the phone: opens the main screen, the settings
// screen and the wallpaper on a 480x800 screen, and saves a picture of each.
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w480dp-h800dp")
public class Launch {
	private static final int WIDTH = 480;
	private static final int HEIGHT = 800;

	@Test
	public void start() throws Exception {
		save(screen(Robolectric.buildActivity(MainActivity.class).setup().get()), "main.png");
		save(screen(Robolectric.buildActivity(MyPhotoSettings.class).setup().get()), "settings.png");

		MyPhoto wallpaper = Robolectric.setupService(MyPhoto.class);
		PhotoWallpaperEngine engine = (PhotoWallpaperEngine)wallpaper.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
		Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		engine.drawFrame(new Canvas(frame));
		save(frame, "wallpaper.png");
	}

	private static Bitmap screen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, WIDTH, HEIGHT);
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void save(Bitmap bitmap, String name) throws Exception {
		File file = new File("target/screens", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
