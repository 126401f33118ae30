// Stand-in for the snowfall library's view (not served; a renderer): a plain View, so the
// layout inflates it and Principal can show or hide it.
package com.jetradarmobile.snowfall;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class SnowfallView extends View
{
    public SnowfallView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }
}
