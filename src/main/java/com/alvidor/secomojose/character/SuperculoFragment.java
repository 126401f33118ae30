/*
 * Shows one character card that, once unlocked, plays a looping three-frame animation and a sound
 * on tap. onCreateView compares the "e" preference with requiredLevel (6) and picks locked,
 * unlockable (5) or unlocked. The animation object exists only after showUnlocked has run.
 * onResume attaches and starts it, onPause stops it, and onDestroy stops and drops it, so the loop
 * runs only while the fragment is resumed. While started, the fragment listens for LevelEvent(5)
 * to become purchasable. A purchase here spends 10 points, starts the animation at once and posts
 * LevelEvent(6).
 */
package com.alvidor.secomojose.character;

import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.PictureDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.events.LevelEvent;
import com.alvidor.secomojose.util.Dialogs;
import com.alvidor.secomojose.util.Preferences;
import com.pixplicity.sharp.Sharp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class SuperculoFragment extends Fragment implements View.OnClickListener {
    private ImageView image;
    private FrameLayout touchZone;
    private TextView nameLabel;
    /**
     * Only set by showUnlocked. The null checks in onDestroy(), onResume() and onPause() depend on it
     * staying null while locked.
     */
    private AnimationDrawable animation;

    private SoundPool soundPool = null;
    private int pedoSoundId;
    private int unlockSoundId;

    /**
     * 1 means unlockable and 2 means unlocked, and onClick branches on these. showLocked leaves
     * the value as it was.
     */
    private int state = 0;
    /**
     * Level written back to "e" on purchase. One below it, 5, makes the card purchasable.
     */
    private int requiredLevel = 6;
    private final String className = getClass().getSimpleName();


    private void showUnlockable() {
        nameLabel.setVisibility(View.GONE);

        // Preference "o" selects one of three placeholder assets. Other values load nothing.
        switch (Preferences.getIntPref(getActivity(), "o")) {
            case 0: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_normal", image); break;
            case 1: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_halloween", image); break;
            case 2: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_navidad", image); break;
        }
        image.setAlpha(1.0f);
        // The next tap on the touch zone now attempts a purchase.
        state = 1;
    }


    private void showLocked() {
        nameLabel.setVisibility(View.GONE);

        switch (Preferences.getIntPref(getActivity(), "o")) {
            case 0: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_normal", image); break;
            case 1: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_halloween", image); break;
            case 2: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_navidad", image); break;
        }
        // Half opacity marks the fully locked case, whereas unlockable uses full opacity.
        image.setAlpha(0.5f);
    }


    private void showUnlocked() {
        nameLabel.setVisibility(View.VISIBLE);

        // Stand-still picture
        Dialogs.loadSvgInto(getActivity(), "superculo_1", image);
        image.setAlpha(1.0f);

        // Looping frame animation
        animation = new AnimationDrawable();
        // The animation loops rather than stopping after the last frame.
        animation.setOneShot(false);
        // Each SVG asset is parsed by Sharp into a PictureDrawable shown for 100 ms, so one full
        // cycle takes 300 ms. Every call builds a new AnimationDrawable and replaces the previous
        // reference.
        animation.addFrame(new PictureDrawable(Sharp.loadAsset(getActivity().getAssets(), "img/superculo_1.svg").getSharpPicture().getPicture()), 100);
        animation.addFrame(new PictureDrawable(Sharp.loadAsset(getActivity().getAssets(), "img/superculo_2.svg").getSharpPicture().getPicture()), 100);
        animation.addFrame(new PictureDrawable(Sharp.loadAsset(getActivity().getAssets(), "img/superculo_3.svg").getSharpPicture().getPicture()), 100);

        Typeface tipoletraMarcador = null;
        // The font follows the same "o" selector. For values outside 0..2 it stays null.
        switch (Preferences.getIntPref(getActivity(), "o")) {
            case 0: tipoletraMarcador = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Kalam-Bold.ttf"); break;
            case 1: tipoletraMarcador = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Double-Feature.ttf"); break;
            case 2: tipoletraMarcador = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Snowdrift.ttf"); break;
        }
        nameLabel.setTypeface(tipoletraMarcador);
        state = 2;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.personaje_superculo, container, false);

        image = rootView.findViewById(R.id.imagen);
        touchZone = rootView.findViewById(R.id.zona_pulsable);
        nameLabel = rootView.findViewById(R.id.nombre);

        // Drops a pool from an earlier onCreateView on this instance before creating the new one,
        // which allows one stream at a time.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        pedoSoundId = soundPool.load(getActivity(), R.raw.super_pedo, 0);
        unlockSoundId = soundPool.load(getActivity(), R.raw.desbloqueo, 0);

        touchZone.setOnClickListener(this);

        // For example, "e" = 5 gives showUnlockable, 6 or more gives showUnlocked, and lower
        // values show the locked card.
        int level = Preferences.getIntPref(getActivity(), "e");

        if (level >= requiredLevel) {
            showUnlocked();
        }
        else if (level == (requiredLevel - 1)) {
            showUnlockable();
        }
        else {
            showLocked();
        }
        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
        //Registrar para escuchar eventos del event bus
        EventBus.getDefault().register(this);
    }


    @Override
    public void onStop() {
        //Desregistrar el fragment del event bus
        EventBus.getDefault().unregister(this);
        super.onStop();
    }


    @Override
    public void onDestroy() {
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        // Stops the loop before dropping the reference. This is needed because onPause has its own
        // null check.
        if (animation != null) {
            animation.stop();
            animation = null;
        }
        super.onDestroy();
    }


    // For receiving in this fragment any generic events by the event bus
    @Subscribe
    public void manejarEventoEventBus(LevelEvent event) {
        // Acts only on a level-5 event. Its own LevelEvent(6) is ignored.
        if (event.level == (requiredLevel - 1)) {
            showUnlockable();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zona_pulsable: {
                if (state == 2) {
                    // An unlocked tap only plays the sound and changes no picture, because the
                    // running animation drives the image.
                    if (soundPool != null) {
                        soundPool.play(pedoSoundId, 1, 1, 1, 0, 1);
                    }
                }
                else if (state == 1) {
                    // Costs 10 points from "d". For example, 12 becomes 2, which is written to "d"
                    // and "k" and shown in the activity's puntos_valor text, while "e" becomes 6.
                    int points = Preferences.getIntPref(getActivity(), "d");
                    if (points >= 10) {
                        if (soundPool != null) {
                            soundPool.play(unlockSoundId, 1, 1, 1, 0, 1);
                        }
                        points -= 10;
                        Preferences.setIntPref(getActivity(), "d", points);
                        Preferences.setIntPref(getActivity(), "e", requiredLevel);
                        TextView pointsText = getActivity().findViewById(R.id.puntos_valor);
                        pointsText.setText(String.format("%d", points));
                        Preferences.setIntPref(getActivity(), "k", points);
                        showUnlocked();
                        // showUnlocked only loads the still frame. The animation is attached and
                        // started here because onResume will not run again for this tap.
                        image.setImageDrawable(animation);
                        animation.start();

                        // Notify character unlock to all the listeners
                        EventBus.getDefault().post(new LevelEvent(requiredLevel));
                    }
                    else {
                        // Below 10 points only a dialog appears, and no preference or state
                        // changes.
                        Dialogs.showMessageDialog(getActivity(), "\u00a1Insuficientes Mierda Puntos!",
                                "Consiguelos gratis jugando a los niveles o en la Mierda Tienda.");
                    }
                }
                break;
            }
        }
    }


    // The animation might be stopped and later resumed
    @Override
    public void onResume() {
        super.onResume();
        // When the card was already unlocked at creation, this swaps the still picture set by
        // showUnlocked for the running animation.
        if (animation != null) {
            image.setImageDrawable(animation);
            animation.start();
        }
    }


    /**
     * Stops the frame loop while onPause() is in effect. onResume() starts it again.
     */
    @Override
    public void onPause() {
        super.onPause();
        if (animation != null) {
            animation.stop();
        }
    }
}
