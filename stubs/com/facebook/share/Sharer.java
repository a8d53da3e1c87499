// Stand-in for the Facebook SDK: a finished share (see ShareDialog).
package com.facebook.share;

public interface Sharer {
    class Result {
    }
}
