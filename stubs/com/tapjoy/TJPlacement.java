// Stand-in for the Tapjoy ad SDK's placement (ad service, not rebuilt): it never has content.
package com.tapjoy;

public class TJPlacement
{
    private final String name;
    private final TJPlacementListener listener;

    TJPlacement(String name, TJPlacementListener listener)
    {
        this.name = name;
        this.listener = listener;
    }

    public String getName()
    {
        return name;
    }

    public boolean isContentReady()
    {
        return false;
    }

    public void requestContent()
    {
        listener.onRequestFailure(this, new TJError("No hay contenido disponible"));
    }

    public void showContent()
    {
    }
}
