/*
 * Shows one character card in one of three looks, chosen from stored integer preferences, and
 * turns taps into either a laughing reaction or a points-spending unlock. onCreateView compares
 * the value stored under "e" with requiredLevel (4). At or above it the character is unlocked
 * (state 2), exactly one below it is unlockable (state 1), and anything lower shows a
 * half-transparent placeholder. Between onStart and onStop the fragment listens on the default
 * EventBus for LevelEvent, so a LevelEvent(3), such as the one TaxiDriverFragment posts on unlock,
 * promotes it to unlockable. A successful unlock here posts LevelEvent(4) to every current
 * subscriber.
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

public class BearFragment extends Fragment implements View.OnClickListener {
    private ImageView image;
    private FrameLayout touchZone;
    private TextView nameLabel;

    private SoundPool soundPool = null;
    private int laughSoundId;
    private int unlockSoundId;

    /**
     * Counts laugh taps whose delayed reset has not run yet. Only the reset that brings it back to
     * 0 restores the normal picture, so rapid taps keep the laughing art until 2.5 s after the
     * last tap.
     */
    private int pendingLaughs = 0;

    /**
     * 1 means unlockable and 2 means unlocked, and onClick acts only on those two values.
     * showLocked does not assign it, so a fresh locked card keeps 0 and ignores taps.
     */
    private int state = 0;
    /**
     * Threshold compared with the "e" preference. One below it makes the card purchasable, and a
     * purchase writes exactly this value back to "e".
     */
    private int requiredLevel = 4;
    private final String className = getClass().getSimpleName();


    private void showUnlockable() {
        nameLabel.setVisibility(View.GONE);

        // Preference "o" picks one of three placeholder assets. Any other value loads nothing and
        // leaves the previous image.
        switch (Preferences.getIntPref(getActivity(), "o")) {
            case 0: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_normal", image); break;
            case 1: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_halloween", image); break;
            case 2: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_navidad", image); break;
        }
        image.setAlpha(1.0f);
        // From here the next tap on the touch zone attempts a purchase.
        state = 1;
    }


    private void showLocked() {
        nameLabel.setVisibility(View.GONE);

        switch (Preferences.getIntPref(getActivity(), "o")) {
            case 0: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_normal", image); break;
            case 1: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_halloween", image); break;
            case 2: Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_navidad", image); break;
        }
        // Half opacity is the only visual difference from showUnlockable.
        image.setAlpha(0.5f);
    }


    private void showUnlocked() {
        nameLabel.setVisibility(View.VISIBLE);

        Dialogs.loadSvgInto(getActivity(), "oso_violador_normal", image);
        image.setAlpha(1.0f);

        Typeface tipoletraMarcador = null;
        // Same "o" selector as the placeholders. For a value outside 0..2 the typeface passed
        // below stays null.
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
        ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.personaje_oso, container, false);

        image = rootView.findViewById(R.id.imagen);
        touchZone = rootView.findViewById(R.id.zona_pulsable);
        nameLabel = rootView.findViewById(R.id.nombre);

        // Releases any pool left by an earlier onCreateView on this same instance, so only one
        // pool is held at a time. With maxStreams 1, at most one of the two sounds plays at once.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
        laughSoundId = soundPool.load(getActivity(), R.raw.risa_oso, 0);
        unlockSoundId = soundPool.load(getActivity(), R.raw.desbloqueo, 0);

        touchZone.setOnClickListener(this);

        // For example, "e" = 3 fails the first test, and 3 == 4 − 1 selects showUnlockable. "e" =
        // 2 falls through to showLocked.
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
        // Nulling the pool makes the null checks in onClick skip playback instead of using a
        // released pool.
        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }
        super.onDestroy();
    }


    // For receiving in this fragment any generic events by the event bus
    @Subscribe
    public void manejarEventoEventBus(LevelEvent event) {
        // Only the event for the level just below this character counts. This fragment's own
        // LevelEvent(4) fails the test and is ignored here.
        if (event.level == (requiredLevel - 1)) {
            showUnlockable();
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.zona_pulsable: {
                if (state == 2) {
                    Dialogs.loadSvgInto(getActivity(), "oso_violador_saludando", image);
                    if (soundPool != null) {
                        soundPool.play(laughSoundId, 1, 1, 1, 0, 1);
                    }
                    pendingLaughs += 1;
                    // The Handler binds to the clicking thread's looper and runs the reset 2500 ms
                    // later. For taps at 0 s and 1 s the counter reaches 2, drops to 1 at 2.5 s
                    // with no change, and reaches 0 at 3.5 s, which restores the normal art.
                    Handler handler = new Handler();
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            pendingLaughs -= 1;
                            if (pendingLaughs == 0) {
                                Dialogs.loadSvgInto(getActivity(), "oso_violador_normal", image);
                            }
                        }
                    }, 2500L);
                }
                else if (state == 1) {
                    // An unlock costs 10 points from "d". For example, 25 becomes 15, which is
                    // stored in "d" and "k" and shown in the activity's puntos_valor text. "e" is
                    // set to 4.
                    int points = Preferences.getIntPref(getActivity(), "d");
                    if (points >= 10) {
                        if (soundPool != null) {
                            soundPool.play(unlockSoundId, 1, 1, 1, 0, 1);
                        }
                        points -= 10;
                        Preferences.setIntPref(getActivity(), "d", points);
                        // After this write, later onCreateView calls take the unlocked branch
                        // straight away.
                        Preferences.setIntPref(getActivity(), "e", requiredLevel);
                        TextView pointsText = getActivity().findViewById(R.id.puntos_valor);
                        pointsText.setText(String.format("%d", points));
                        Preferences.setIntPref(getActivity(), "k", points);
                        showUnlocked();

                        // Notify character unlock to all the listeners
                        EventBus.getDefault().post(new LevelEvent(requiredLevel));
                    }
                    else {
                        // With fewer than 10 points nothing is stored or changed. The only effect
                        // is the message dialog.
                        Dialogs.showMessageDialog(getActivity(), "\u00a1Insuficientes Mierda Puntos!",
                                "Consiguelos gratis jugando a los niveles o en la Mierda Tienda.");
                    }
                }
                break;
            }
        }
    }
}
