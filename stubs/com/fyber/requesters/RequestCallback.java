// Stand-in for the Fyber offer-wall SDK's offers callback (ad service, not rebuilt).
package com.fyber.requesters;

import android.content.Intent;

public interface RequestCallback
{
    void onAdAvailable(Intent intent);

    void onRequestError(RequestError error);
}
