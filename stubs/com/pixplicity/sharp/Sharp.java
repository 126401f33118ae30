// Stand-in for the Sharp SVG library (not served): it loads an SVG from the assets and hands the
// parsing and drawing to AndroidSVG.
package com.pixplicity.sharp;

import android.content.res.AssetManager;
import android.graphics.drawable.PictureDrawable;
import android.view.View;
import android.widget.ImageView;

import com.caverock.androidsvg.SVG;

public class Sharp
{
    private final AssetManager assets;
    private final String path;

    private Sharp(AssetManager assets, String path)
    {
        this.assets = assets;
        this.path = path;
    }

    public static Sharp loadAsset(AssetManager assets, String path)
    {
        return new Sharp(assets, path);
    }

    public SharpPicture getSharpPicture()
    {
        try
        {
            return new SharpPicture(SVG.getFromAsset(assets, path).renderToPicture());
        }
        catch (Exception e)
        {
            throw new IllegalArgumentException("No se puede leer " + path, e);
        }
    }

    public void into(View view)
    {
        PictureDrawable drawable = new PictureDrawable(getSharpPicture().getPicture());
        // Las imágenes vectoriales no se dibujan con aceleración por hardware
        view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        ((ImageView) view).setImageDrawable(drawable);
    }
}
