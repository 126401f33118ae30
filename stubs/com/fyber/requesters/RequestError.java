// Stand-in for the Fyber offer-wall SDK's request error (ad service, not rebuilt).
package com.fyber.requesters;

public class RequestError
{
    private final String description;

    public RequestError(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }
}
