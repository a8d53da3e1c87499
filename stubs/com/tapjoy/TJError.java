// Stand-in for the Tapjoy SDK: a placement's request error.
package com.tapjoy;

public class TJError {
    public String message;
}
