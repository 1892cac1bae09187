package com.google.ads;

// One mixing step over a shared MixingState; ac, w and y implement it.
interface MixingStep {
	/**
	 * Both arrays come from the caller; the method returns nothing.
	 */
	void mix(byte[] input, byte[] output);
}
