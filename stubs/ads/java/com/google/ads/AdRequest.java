// Stand-in for Google's ad SDK: a request for an ad; it carries nothing here.
package com.google.ads;

public class AdRequest {
}
