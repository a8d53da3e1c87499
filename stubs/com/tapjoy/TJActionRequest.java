// Stand-in for the Tapjoy SDK: a purchase or reward request from a placement (none is ever made).
package com.tapjoy;

public interface TJActionRequest {
}
