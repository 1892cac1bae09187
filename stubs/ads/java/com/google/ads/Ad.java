// Stand-in for Google's ad SDK: an ad that can be delivered to an AdListener.
package com.google.ads;

public interface Ad {
}
