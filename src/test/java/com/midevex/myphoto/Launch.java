/*
 * Finds each component from the installed package rather than by fixed class names. The launcher
 * activity comes from the launch intent, and the settings activity and wallpaper service come from
 * the wallpaper service's metadata. Each is drawn into a 480x800 bitmap and written as a PNG under
 * target/screens.
 */
package com.midevex.myphoto;

import android.app.Activity;
import android.app.WallpaperInfo;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.service.wallpaper.WallpaperService;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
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
		Context context = RuntimeEnvironment.getApplication();
		PackageManager packages = context.getPackageManager();
		String launcher = packages.getLaunchIntentForPackage(context.getPackageName()).getComponent().getClassName();
		save(screen(Robolectric.buildActivity(Class.forName(launcher).asSubclass(Activity.class)).setup().get()), "main.png");

		// The wallpaper is the first service in this package answering
		// WallpaperService.SERVICE_INTERFACE. GET_META_DATA is needed so WallpaperInfo can read
		// its settings activity and service name.
		ResolveInfo service = packages.queryIntentServices(new Intent(WallpaperService.SERVICE_INTERFACE)
				.setPackage(context.getPackageName()), PackageManager.GET_META_DATA).get(0);
		WallpaperInfo info = new WallpaperInfo(context, service);
		save(screen(Robolectric.buildActivity(Class.forName(info.getSettingsActivity()).asSubclass(Activity.class)).setup().get()), "settings.png");

		MyPhoto wallpaper = Robolectric.setupService(Class.forName(info.getServiceName()).asSubclass(MyPhoto.class));
		PhotoWallpaperEngine engine = (PhotoWallpaperEngine)wallpaper.onCreateEngine();
		// onSurfaceChanged stores the size and loads the bitmaps before onVisibilityChanged starts
		// drawing, the order draw needs.
		engine.onCreate(engine.getSurfaceHolder());
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
		engine.onVisibilityChanged(true);
		Bitmap frame = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		// drawFrame paints one frame onto a bitmap the test owns, so the picture can be saved
		// without touching the surface.
		engine.drawFrame(new Canvas(frame));
		save(frame, "wallpaper.png");
	}

	private static Bitmap screen(Activity activity) {
		View view = activity.getWindow().getDecorView();
		// EXACTLY specs and a layout at 0,0 force the decor view to the full 480x800 before it is
		// drawn into the bitmap.
		view.measure(View.MeasureSpec.makeMeasureSpec(WIDTH, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(HEIGHT, View.MeasureSpec.EXACTLY));
		view.layout(0, 0, WIDTH, HEIGHT);
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		view.draw(new Canvas(bitmap));
		return bitmap;
	}

	private static void save(Bitmap bitmap, String name) throws Exception {
		// Relative to the working directory. mkdirs creates target/screens when it is absent, and
		// each run overwrites the same three files.
		File file = new File("target/screens", name);
		file.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println(file.getAbsolutePath());
	}
}
