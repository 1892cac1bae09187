package com.google.ads;

// One transform over a shared CipherState; RoundTransform implements it.
interface BlockTransform {
	/**
	 * Returns nothing, so any result is left in the arrays or the state.
	 */
	void transform(byte[] input, byte[] key);
}
