// Stand-in for the Play review library's ReviewInfo (a store service, not rebuilt): carries nothing.
package com.google.android.play.core.review;

public class ReviewInfo {
}
