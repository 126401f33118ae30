// Stand-in for the Tapjoy ad SDK's action request (ad service, not rebuilt).
package com.tapjoy;

public interface TJActionRequest
{
}
