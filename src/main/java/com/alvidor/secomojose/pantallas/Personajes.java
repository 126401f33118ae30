/*
 * Shows six character fragments in a swipeable pager, with previous and next buttons whose
 * visibility and bounds follow the current page, and a points button that leaves for Tienda.
 * onCreate wires the pager and adapter, picks a typeface from the int preference "o", and shows
 * the int preference "d" as the points total. The page-change listener, onClick and the adapter's
 * count of six all share the same 0–5 page range. Music starts by class name in onResume and
 * pauses in onStop. Pressing back on page 4 while swiping is off shows a dialog whose OK restores
 * swiping, the button listeners and the music.
 */
package com.alvidor.secomojose.pantallas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.character.BearFragment;
import com.alvidor.secomojose.character.CabezaCuloFragment;
import com.alvidor.secomojose.character.ChuckNorrisFragment;
import com.alvidor.secomojose.character.JoseFragment;
import com.alvidor.secomojose.character.SuperculoFragment;
import com.alvidor.secomojose.character.TaxiDriverFragment;
import com.alvidor.secomojose.events.ClickEnableEvent;
import com.alvidor.secomojose.util.MusicPlayer;
import com.alvidor.secomojose.util.Preferences;
import com.alvidor.secomojose.varios.CustomViewPager;

import org.greenrobot.eventbus.EventBus;

public class Personajes extends FragmentActivity implements View.OnClickListener {

    private final String className = getClass().getSimpleName();

    private CustomViewPager pager;
    private PagerAdapter pagerAdapter;
    private TextView titleText, subtitleText;
    private Button previousButton, nextButton;
    private RelativeLayout pointsButton;
    private TextView pointsText;
    private ImageView brokenCrystalImage;

    /**
     * Keeps the arrows in step with the page however it was reached, whether by swipe or button.
     * Page 0 hides previous, page 5 (the last of the six the adapter reports) hides next, and any
     * page in between shows both.
     */
    ViewPager.SimpleOnPageChangeListener pageChangeListener = new ViewPager.SimpleOnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            if (position == 0)      previousButton.setVisibility(View.INVISIBLE);
            else                    previousButton.setVisibility(View.VISIBLE);
            if (position == 5)      nextButton.setVisibility(View.INVISIBLE);
            else                    nextButton.setVisibility(View.VISIBLE);
        }
    };

    @Override
    public void onBackPressed() {
        // Back is intercepted only on the fifth page (index 4) while pager swiping is off; in
        // every other case the normal back behaviour runs.
        if(pager.getCurrentItem() == 4 && !pager.getDesplazamientoActivado()) {
            View v = LayoutInflater.from(this).inflate(R.layout.imagen_dialogo_cara_troll, null);
            new AlertDialog.Builder(Personajes.this)
            .setTitle("¡Era broma!")
            .setView(v)
            .setMessage("Jajaja, vaya cara se te ha quedado...")
            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // OK hides the broken-crystal image, re-attaches this activity as listener on
                    // all three buttons, turns swiping back on, resumes this screen's music and
                    // posts ClickEnableEvent to any EventBus subscribers. The dialog is not
                    // cancelable, so this button is the only way to close it.
                    dialog.dismiss();
                    brokenCrystalImage.setVisibility(View.INVISIBLE);
                    previousButton.setOnClickListener(Personajes.this);
                    nextButton.setOnClickListener(Personajes.this);
                    pointsButton.setOnClickListener(Personajes.this);
                    pager.setDesplazamientoActivado(true);
                    MusicPlayer.playMusic(Personajes.this, Personajes.this.getClass().getSimpleName());
                    EventBus.getDefault().post(new ClickEnableEvent());
                }
            })
            .setCancelable(false)
            .show();
        }
        else {
            super.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.boton_anterior:
            // These guards mirror the listener's range: previous stops at 0 and next at 5, so a
            // click at either end changes nothing.
            if(pager.getCurrentItem() > 0) {
                pager.setCurrentItem(pager.getCurrentItem() - 1);
            }
            break;

        case R.id.boton_siguiente:
            if(pager.getCurrentItem() < 5)
            {
                pager.setCurrentItem(pager.getCurrentItem() + 1);
            }
            break;

        case R.id.boton_puntos:
            // Calling finish() after starting Tienda removes this screen from the back stack, so
            // pressing back in the shop does not return here.
            startActivity(new Intent(this, Tienda.class));
            finish();
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personajes);

        //Intercambiador de fragmentos basado en deslizamiento
        pager = (CustomViewPager)findViewById(R.id.pager);
        pager.setOnPageChangeListener(pageChangeListener);
        pagerAdapter = new CharacterPagerAdapter(getSupportFragmentManager());
        pager.setAdapter(pagerAdapter);

        //Referencias a otros elementos de la pantalla
        titleText = (TextView)findViewById(R.id.titulo);
        subtitleText = (TextView)findViewById(R.id.subtitulo);
        previousButton = (Button)findViewById(R.id.boton_anterior);
        nextButton = (Button)findViewById(R.id.boton_siguiente);
        pointsButton = (RelativeLayout)findViewById(R.id.boton_puntos);
        pointsText = (TextView)findViewById(R.id.puntos_valor);
        brokenCrystalImage = (ImageView)findViewById(R.id.imagen_cristal_roto);

        //Tipo de letra
        Typeface font = null;
        // Values 0, 1 and 2 of "o" select one of three asset fonts. Any other value leaves font
        // null, and setTypeface(null) falls back to the default typeface.
        switch(Preferences.getIntPref(this, "o"))
        {
        case 0:
            font = Typeface.createFromAsset(getAssets(), "fonts/Kalam-Bold.ttf");
            break;

        case 1:
            font = Typeface.createFromAsset(getAssets(), "fonts/Double-Feature.ttf");
            break;

        case 2:
            font = Typeface.createFromAsset(getAssets(), "fonts/Snowdrift.ttf");
            break;
        }
        titleText.setTypeface(font);
        subtitleText.setTypeface(font);
        pointsText.setTypeface(font);

        //Clic en botones
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        pointsButton.setOnClickListener(this);

        //Muestra los puntos
        pointsText.setText(String.format("%d", Preferences.getIntPref(this, "d")));
    }

    /**
     * FragmentPagerAdapter calls getItem only when the fragment manager holds no fragment for a
     * position yet, so each position maps to one fixed character class. The count of 6 sets the
     * page range that the listener and onClick rely on.
     */
    private class CharacterPagerAdapter extends FragmentPagerAdapter {

        public CharacterPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int tab) {

            Fragment fragment;

            switch (tab) {
            case 0:
                fragment = new JoseFragment();
                break;
            case 1:
                fragment = new CabezaCuloFragment();
                break;
            case 2:
                fragment = new TaxiDriverFragment();
                break;
            case 3:
                fragment = new BearFragment();
                break;
            case 4:
                fragment = new ChuckNorrisFragment();
                break;
            case 5:
                fragment = new SuperculoFragment();
                break;
                // Fallback for any position outside 0–5.
                default:
                fragment = new JoseFragment();
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 6;
        }
    }

    @Override
    public void onDestroy() {
        pager.setOnPageChangeListener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Music is keyed by the simple class name, so onResume, onStop and the dialog's OK all
        // address the same track key.
        MusicPlayer.playMusic(this, getClass().getSimpleName());
    }

    @Override
    protected void onStop() {
        MusicPlayer.pauseMusic(getClass().getSimpleName());
        super.onStop();
    }

}
