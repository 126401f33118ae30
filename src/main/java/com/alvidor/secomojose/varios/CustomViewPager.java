/*
 * Adds a switch for finger swiping to ViewPager. While the flag is off, both touch hooks return
 * false without reaching ViewPager, so the pager neither scrolls nor takes touches from its
 * children. Page changes made through setCurrentItem still work.
 */
package com.alvidor.secomojose.varios;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager cuyo desplazamiento con el dedo se puede desactivar; los cambios de página por código
 * siguen funcionando.
 */
public class CustomViewPager extends ViewPager
{
    private boolean desplazamientoActivado = true;

    public CustomViewPager(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setDesplazamientoActivado(boolean activado)
    {
        desplazamientoActivado = activado;
    }

    public boolean getDesplazamientoActivado()
    {
        return desplazamientoActivado;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The && short-circuits, so ViewPager's own touch handling is skipped entirely while
        // swiping is off.
        return desplazamientoActivado && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event)
    {
        return desplazamientoActivado && super.onInterceptTouchEvent(event);
    }
}
