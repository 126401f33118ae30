/*
 * Shows one character card in locked, unlockable or unlocked form, chosen by comparing the "e"
 * preference with requiredLevel (3). While unlocked, each tap switches to laughing art and plays a
 * sound, and a shared counter of pending 1.8 s resets restores the normal art only after the last
 * tap's delay. While unlockable, a tap spends 10 points and writes 3 to "e". It then posts
 * LevelEvent(3), which BearFragment, with required level 4, treats as its cue to become
 * unlockable. The fragment itself listens for LevelEvent(2) only between onStart and onStop.
 */
package com.alvidor.secomojose.character;

import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaxiDriverFragment extends Fragment implements View.OnClickListener {
    private ImageView image;
    private FrameLayout touchZone;
    private TextView nameLabel;

    private SoundPool soundPool = null;
    private int laughSoundId;
    private int unlockSoundId;

    /**
     * Number of laugh resets still pending. The picture returns to normal only when the count
     * drops back to 0.
     */
    private int pendingLaughs = 0;

    /**
     * Only 1 (unlockable) and 2 (unlocked) make a tap do anything.
     */
    private int state = 0;
    /**
     * Compared with "e" in onCreateView and written to "e" on purchase. A value of 2 in "e" makes
     * the card purchasable.
     */
    private int requiredLevel = 3;
    private final String className = getClass().getSimpleName();


    private void showUnlockable() {
        nameLabel.setVisibility(View.GONE);

        // Preference "o" picks one of three placeholder assets. Other values keep the current
        // image.
        switch (Preferences.getIntPref(getActivity(), "o")) {
            case 0: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_normal", image); break;
            case 1: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_halloween", image); break;
            case 2: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_navidad", image); break;
        }
        image.setAlpha(1.0f);
        // Marks the card purchasable for the next tap.
        state = 1;
    }


    private void showLocked() {
        nameLabel.setVisibility(View.GONE);

        switch (Preferences.getIntPref(getActivity(), "o")) {
            case 0: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_normal", image); break;
            case 1: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_halloween", image); break;
            case 2: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_navidad", image); break;
        }
        // The lower opacity distinguishes locked from unlockable. state is left unchanged.
        image.setAlpha(0.5f);
    }


    private void showUnlocked() {
        nameLabel.setVisibility(View.VISIBLE);

        Dialogs.loadSvgInto(getActivity(), "taxista_violador_normal", image);
        image.setAlpha(1.0f);

        Typeface tipoletraMarcador = null;
        // The font comes from the same "o" selector and stays null for values outside 0..2.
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
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.personaje_taxista, container, false);

        image = rootView.findViewById(R.id.imagen);
        touchZone = rootView.findViewById(R.id.zona_pulsable);
        nameLabel = rootView.findViewById(R.id.nombre);

        // Releases a pool left by an earlier onCreateView on this instance. The new pool plays one
        // stream at a time.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        laughSoundId = soundPool.load(getActivity(), R.raw.risa_taxista, 0);
        unlockSoundId = soundPool.load(getActivity(), R.raw.desbloqueo, 0);

        touchZone.setOnClickListener(this);

        // For example, "e" = 2 gives showUnlockable, 3 or more gives showUnlocked, and 0 or 1
        // gives showLocked.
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
        // After release the field is nulled, so onClick's null checks skip playback.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }


    // For receiving in this fragment any generic events by the event bus
    @Subscribe
    public void manejarEventoEventBus(LevelEvent event) {
        // Only a LevelEvent(2) promotes this card. The LevelEvent(3) it posts itself is ignored.
        if (event.level == (requiredLevel - 1)) {
            showUnlockable();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zona_pulsable: {
                if (state == 2) {
                    Dialogs.loadSvgInto(getActivity(), "taxista_violador_riendo", image);
                    if (soundPool != null) {
                        soundPool.play(laughSoundId, 1, 1, 1, 0, 1);
                    }
                    pendingLaughs += 1;
                    // Posts the reset 1800 ms later on the clicking thread's looper. For taps at 0
                    // s and 1 s the count goes 1, 2, then back to 1 at 1.8 s and to 0 at 2.8 s,
                    // when the normal art returns.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pendingLaughs -= 1;
                            if (pendingLaughs == 0) {
                                Dialogs.loadSvgInto(getActivity(), "taxista_violador_normal", image);
                            }
                        }
                    }, 1800L);
                }
                else if (state == 1) {
                    // Spends 10 of the points stored in "d". For example, 10 becomes 0, which is
                    // stored in "d" and "k" and shown in the activity's puntos_valor text, and "e"
                    // becomes 3.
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

                        // Notify character unlock to all the listeners
                        EventBus.getDefault().post(new LevelEvent(requiredLevel));
                    }
                    else {
                        // With fewer than 10 points only the dialog appears, and nothing is
                        // stored.
                        Dialogs.showMessageDialog(getActivity(), "\u00a1Insuficientes Mierda Puntos!",
                                "Consiguelos gratis jugando a los niveles o en la Mierda Tienda.");
                    }
                }
                break;
            }
        }
    }
}
