/*
 * Runs a frame loop through a Handler. draw locks the surface canvas, has drawFrame paint
 * MyPhoto's background, its particles and any spare particles from touches, then re-posts itself
 * 40 ms later while visible. Photo particles bounce off the surface edges and pulse their alpha.
 * Spare particles, one added per touch down, drift without turning and are dropped once they are
 * wholly off the surface. The surface size is kept on the MyPhoto service.
 */
package com.midevex.myphoto;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.service.wallpaper.WallpaperService;
import android.view.MotionEvent;
import android.view.SurfaceHolder;

import java.util.Iterator;

// Draws MyPhoto's background and its drifting photos about every 40 ms while visible.
public class PhotoWallpaperEngine extends WallpaperService.Engine {
	private MyPhoto service;
	private final Handler handler = new Handler();
	private final Paint paint = new Paint();
	private boolean visible;
	private final Runnable drawRunner = new Runnable() {
		@Override
		public void run() {
			draw();
		}
	};

	public PhotoWallpaperEngine(MyPhoto service) {
		// Qualified superclass call: Engine is an inner class of WallpaperService and needs its
		// enclosing instance.
		service.super();
		this.service = service;
	}

	@Override
	public void onCreate(SurfaceHolder surfaceHolder) {
		super.onCreate(surfaceHolder);
		// Without this no touches arrive, and taps add no spares.
		setTouchEventsEnabled(true);
	}

	@Override
	public void onSurfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		super.onSurfaceChanged(holder, format, width, height);
		// The size is stored before loadBitmaps runs, and it bounds both turn and the drop test in
		// drawFrame.
		service.bgWidth = width;
		service.bgHeight = height;
		service.loadBitmaps();
	}

	@Override
	public void onVisibilityChanged(boolean visible) {
		this.visible = visible;
		if (visible) {
			service.loadBitmaps();
			// Starts the loop; from here on, draw re-posts itself.
			draw();
		} else {
			handler.removeCallbacks(drawRunner);
		}
	}

	@Override
	public void onSurfaceDestroyed(SurfaceHolder holder) {
		super.onSurfaceDestroyed(holder);
		onVisibilityChanged(false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		onVisibilityChanged(false);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			Particle spare = new Particle();
			spare.setBitmap(service.thumbnail);
			spare.setX(event.getX());
			spare.setY(event.getY());
			spare.setT_value(5);
			// Alpha step of 3 to 7; each axis moves 2 to 4 pixels per frame in a random direction.
			spare.setT_inc(service.random.nextInt(5) + 3);
			spare.setX_inc((service.random.nextBoolean() ? 1 : -1) * (service.random.nextInt(3) + 2));
			spare.setY_inc((service.random.nextBoolean() ? 1 : -1) * (service.random.nextInt(3) + 2));
			service.spareList.add(spare);
		}
		super.onTouchEvent(event);
	}

	private void draw() {
		SurfaceHolder holder = getSurfaceHolder();
		Canvas canvas = holder.lockCanvas();
		if (canvas != null) {
			try {
				drawFrame(canvas);
			} finally {
				holder.unlockCanvasAndPost(canvas);
			}
		}
		// draw runs both from drawRunner and from onVisibilityChanged, so clearing first leaves at
		// most one frame pending.
		handler.removeCallbacks(drawRunner);
		if (visible)
			handler.postDelayed(drawRunner, 40);
	}

	// Draws one frame on the canvas, then moves the particles on.
	void drawFrame(Canvas canvas) {
		if (MyPhoto.background != null)
			canvas.drawBitmap(MyPhoto.background, 0, 0, null);
		for (Object p : service.particles)
			drawParticle(canvas, (Particle)p);
		for (Object p : service.spareList)
			drawParticle(canvas, (Particle)p);

		for (Object o : service.particles) {
			Particle p = (Particle)o;
			p.setX_inc(turn(p.getX(), p.getX_inc(), p.getBitmap().getWidth(), service.bgWidth));
			p.setY_inc(turn(p.getY(), p.getY_inc(), p.getBitmap().getHeight(), service.bgHeight));
			move(p);
		}
		for (Iterator it = service.spareList.iterator(); it.hasNext();) {
			Particle p = (Particle)it.next();
			move(p);
			// Dropped only when wholly off the surface: with bgWidth 480, a spare at x 482 goes
			// and one at x 478 stays.
			if (p.getX() + p.getBitmap().getWidth() < 0 || p.getX() > service.bgWidth
					|| p.getY() + p.getBitmap().getHeight() < 0 || p.getY() > service.bgHeight)
				it.remove();
		}
	}

	private void drawParticle(Canvas canvas, Particle p) {
		paint.setAlpha(p.getT_value());
		canvas.drawBitmap(p.getBitmap(), p.getX(), p.getY(), paint);
	}

	// The increment, turned back where the next step would take the bitmap off the surface.
	private static float turn(float position, float increment, int size, int limit) {
		// Example: position 10 with increment -15 gives 15. Position 415 with increment 8, size 60
		// and limit 480 sums to 483 > 480, so it gives -8.
		if (position + increment < 0)
			return Math.abs(increment);
		if (position + increment + size > limit)
			return -Math.abs(increment);
		return increment;
	}

	// Steps the particle by its increments, and its alpha, turned back at 5 and at 255.
	private static void move(Particle p) {
		p.setX(p.getX() + p.getX_inc());
		p.setY(p.getY() + p.getY_inc());
		int t = p.getT_value() + p.getT_inc();
		// Example: 253 + 5 = 258 becomes 255 and the step flips to -5; 7 - 5 = 2 becomes 5.
		if (t >= 255 || t <= 5) {
			t = Math.max(5, Math.min(255, t));
			p.setT_inc(-p.getT_inc());
		}
		p.setT_value(t);
	}
}
