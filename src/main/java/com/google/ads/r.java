package com.google.ads;

// One mixing step over a shared q; ac, w and y implement it.
interface r {
	void a(byte[] input, byte[] output);
}
