/*
 * Drives PhotoWallpaperEngine by hand on a 480x800 surface. The tests call drawFrame on their own
 * bitmap and check pixels, particle positions, alpha and the frame schedule. PHOTO and BACKGROUND
 * are the colours expected from the default pictures.
 */
package com.midevex.myphoto;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Looper;
import android.view.MotionEvent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class PhotoWallpaperEngineTest {
	private static final int WIDTH = 480;
	private static final int HEIGHT = 800;
	private static final int PHOTO = Color.rgb(240, 160, 40);
	private static final int BACKGROUND = Color.rgb(20, 40, 120);

	private MyPhoto wallpaper;
	private PhotoWallpaperEngine engine;

	@Before
	public void startWallpaper() {
		wallpaper = Robolectric.setupService(MyPhoto.class);
		engine = (PhotoWallpaperEngine)wallpaper.onCreateEngine();
		engine.onCreate(engine.getSurfaceHolder());
		// Sets the surface size before any test draws; this bounds the particles and loads the
		// bitmaps.
		engine.onSurfaceChanged(engine.getSurfaceHolder(), PixelFormat.RGBA_8888, WIDTH, HEIGHT);
	}

	private Particle particle(int i) {
		return (Particle)wallpaper.particles.get(i);
	}

	// Puts every photo, fully opaque and still, at x,y.
	private void stack(float x, float y) {
		for (Object o : wallpaper.particles) {
			Particle p = (Particle)o;
			p.setX(x);
			p.setY(y);
			p.setX_inc(0);
			p.setY_inc(0);
			p.setT_value(255);
			p.setT_inc(0);
		}
	}

	/**
	 * Each call paints and advances one frame.
	 */
	private Bitmap frame() {
		Bitmap bitmap = Bitmap.createBitmap(WIDTH, HEIGHT, Bitmap.Config.ARGB_8888);
		engine.drawFrame(new Canvas(bitmap));
		return bitmap;
	}

	/**
	 * A 60x60 PNG of one colour, used as a chosen picture.
	 */
	private static void save(int color, File file) throws Exception {
		Bitmap bitmap = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		bitmap.eraseColor(color);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	@Test
	public void aFrameShowsTheBackgroundAndThePhotos() {
		// Ten photo particles. After stacking them at 100,100, pixel 144,144 lies on a photo,
		// while 20,700 and the far corner show background.
		assertEquals(10, wallpaper.particles.size());
		stack(100, 100);
		Bitmap frame = frame();
		assertEquals(PHOTO, frame.getPixel(144, 144));
		assertEquals(BACKGROUND, frame.getPixel(20, 700));
		assertEquals(BACKGROUND, frame.getPixel(WIDTH - 1, HEIGHT - 1));
	}

	@Test
	public void particlesMoveAndTurnBackAtTheEdgesAndAlphaBounds() {
		stack(200, 300);
		Particle right = particle(0), top = particle(1), free = particle(2);
		int width = right.getBitmap().getWidth();
		// With x = 480 - width - 1 and a step of 3, the next x plus width would be 482 > 480. So
		// the step turns to -3 and x ends at 480 - width - 4. Alpha 253 + 5 clamps to 255 and its
		// step becomes -5.
		right.setX(WIDTH - width - 1);
		right.setX_inc(3);
		right.setT_value(253);
		right.setT_inc(5);
		// With y at 1 and a step of -3, the next y would be -2, so the step becomes 3 and y ends
		// at 4. Alpha 7 - 5 = 2 clamps to 5 and its step flips to 5.
		top.setY(1);
		top.setY_inc(-3);
		top.setT_value(7);
		top.setT_inc(-5);
		// Far from every edge, so there is no turn: 200 - 4 = 196, 300 + 2 = 302, and alpha 100 +
		// 6 = 106.
		free.setX_inc(-4);
		free.setY_inc(2);
		free.setT_value(100);
		free.setT_inc(6);

		frame();
		assertEquals(-3, right.getX_inc(), 0);
		assertEquals(WIDTH - width - 4, right.getX(), 0);
		assertEquals(255, right.getT_value());
		assertEquals(-5, right.getT_inc());
		assertEquals(3, top.getY_inc(), 0);
		assertEquals(4, top.getY(), 0);
		assertEquals(5, top.getT_value());
		assertEquals(5, top.getT_inc());
		assertEquals(196, free.getX(), 0);
		assertEquals(302, free.getY(), 0);
		assertEquals(106, free.getT_value());
	}

	@Test
	public void aTouchAddsAThumbnailThatIsDroppedOnceOffTheSurface() {
		engine.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 200, 300, 0));
		assertEquals(1, wallpaper.spareList.size());
		Particle spare = (Particle)wallpaper.spareList.get(0);
		assertSame(wallpaper.thumbnail, spare.getBitmap());
		assertEquals(200, spare.getX(), 0);
		assertEquals(300, spare.getY(), 0);

		// Spares never turn. From 470 with a step of 4 this one reaches 474 and then 478, still on
		// the 480-wide surface, and is dropped at 482.
		spare.setX(WIDTH - 10);
		spare.setX_inc(4);
		spare.setY_inc(0);
		frame();
		assertEquals(WIDTH - 6, spare.getX(), 0);
		assertEquals(4, spare.getX_inc(), 0);
		assertEquals(1, wallpaper.spareList.size());
		frame();
		frame();
		assertEquals(0, wallpaper.spareList.size());
	}

	@Test
	public void aChosenPhotoIsDrawnAndFallsBackWhenItsFileIsGone() throws Exception {
		File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosen.png");
		File background = new File(RuntimeEnvironment.getApplication().getCacheDir(), "chosenbg.png");
		int photoColor = Color.rgb(30, 200, 90);
		int backgroundColor = Color.rgb(200, 30, 160);
		// Both files are written and their paths stored before the engine is shown, since showing
		// it reloads the bitmaps.
		save(photoColor, photo);
		save(backgroundColor, background);
		RuntimeEnvironment.getApplication().getSharedPreferences("com.midevex.myphoto", Context.MODE_PRIVATE).edit()
				.putBoolean("isdefaultphoto", false).putString("photopath", photo.getAbsolutePath())
				.putBoolean("isdefaultphotobg", false).putString("photobgpath", background.getAbsolutePath())
				.commit();

		engine.onVisibilityChanged(true);
		stack(100, 100);
		Bitmap frame = frame();
		// 130,130 lies on the stacked photos at 100,100.
		assertEquals(photoColor, frame.getPixel(130, 130));
		assertEquals(backgroundColor, frame.getPixel(20, 700));

		// Hiding, deleting the files and showing again reloads the bitmaps, which must fall back
		// to the defaults.
		engine.onVisibilityChanged(false);
		photo.delete();
		background.delete();
		engine.onVisibilityChanged(true);
		frame = frame();
		assertEquals(PHOTO, frame.getPixel(130, 130));
		assertEquals(BACKGROUND, frame.getPixel(20, 700));
	}

	@Test
	public void framesAreScheduledWhileVisibleAndStopWhenHidden() {
		engine.onVisibilityChanged(true);
		// Showing draws at once and posts the next frame 40 ms ahead. After 40 ms that frame runs
		// and posts the following one.
		assertEquals(Duration.ofMillis(40), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
				.minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
		assertEquals(Duration.ofMillis(40), shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime()
				.minus(Duration.ofMillis(android.os.SystemClock.uptimeMillis())));

		engine.onVisibilityChanged(false);
		// Hiding removes the pending frame; ZERO means nothing is queued.
		assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
	}
}
