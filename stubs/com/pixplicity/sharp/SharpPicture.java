// Stand-in for the Sharp SVG library's picture (not served): holds what AndroidSVG drew.
package com.pixplicity.sharp;

import android.graphics.Picture;

public class SharpPicture
{
    private final Picture picture;

    SharpPicture(Picture picture)
    {
        this.picture = picture;
    }

    public Picture getPicture()
    {
        return picture;
    }
}
