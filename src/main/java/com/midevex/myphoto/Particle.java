/*
 * Mutable state for one particle: its bitmap, position, per-step x and y increments, and a t value
 * with its own increment. MyPhoto.loadBitmaps creates ten of these, alternating circular and
 * rounded-rectangle bitmaps.
 */
package com.midevex.myphoto;

import android.graphics.Bitmap;

public final class Particle {
	
	
	private Bitmap bitmap;
	private float x;
	private float y;
	/**
	 * Signed step; loadBitmaps picks 2 to 4 in either direction.
	 */
	private float xInc;
	private float yInc;
	/**
	 * loadBitmaps starts it at 5, with tInc between 3 and 7.
	 */
	private int tValue;
	private int tInc;
	
	public final Bitmap getBitmap() {
		return bitmap;
	}
	public final int getT_inc() {
		return tInc;
	}
	public final int getT_value() {
		return tValue;
	}
	public final float getX() {
		return x;
	}
	public final float getX_inc() {
		return xInc;
	}
	public final float getY() {
		return y;
	}
	public final float getY_inc() {
		return yInc;
	}
	public final void setBitmap(Bitmap bitmap) {
		this.bitmap = bitmap;
	}
	public final void setT_inc(int tInc) {
		this.tInc = tInc;
	}
	public final void setT_value(int tValue) {
		this.tValue = tValue;
	}
	public final void setX(float x) {
		this.x = x;
	}
	public final void setX_inc(float xInc) {
		this.xInc = xInc;
	}
	public final void setY(float y) {
		this.y = y;
	}
	public final void setY_inc(float yInc) {
		this.yInc = yInc;
	}
	

}
