/*
 * Shows a paged grid of ten level buttons over levels 1 to 30, locks levels past the stored
 * unlocked count plus one, and opens the question screen for a chosen level. firstLevel and
 * unlockedLevels are the state shared by onClick and updateLevelButtons. onResume reloads the
 * font, the unlocked count and the button states each time the screen returns, so progress made in
 * a level shows up on return. While pref "f" is true (the default), the screen also requests a
 * Tapjoy video placement and an AdColony interstitial. Their listeners pause music during a video,
 * credit newly earned currency to stored points and keep the held ad current.
 */
package com.alvidor.secomojose.pantallas;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.Dialogs;
import com.alvidor.secomojose.util.MusicPlayer;
import com.alvidor.secomojose.util.Preferences;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

public class Niveles extends AppCompatActivity implements View.OnClickListener
{
    private TextView titleText;
    /**
     * Button n of the grid stands for level firstLevel + n - 1 on the current page.
     */
    private Button levelButton1, levelButton2, levelButton3, levelButton4, levelButton5;
    private Button levelButton6, levelButton7, levelButton8, levelButton9, levelButton10;
    private Button previousButton, nextButton;
    /**
     * Each lock icon belongs to the button with the same number and becomes visible when that
     * slot's level is locked or above 30.
     */
    private ImageView lockIcon1, lockIcon2, lockIcon3, lockIcon4, lockIcon5;
    private ImageView lockIcon6, lockIcon7, lockIcon8, lockIcon9, lockIcon10;
    /**
     * Stays null unless initTapjoy finds Tapjoy connected; requestTapjoyContent checks for null
     * before using it.
     */
    private TJPlacement videoPlacement = null;
    /**
     * Set by onRequestFilled, cleared by onRequestNotFilled, and read by requestAdColonyAd and
     * showAdColonyAd.
     */
    private AdColonyInterstitial adColonyAd = null;

    /**
     * First level of the visible page. It starts at 1 and moves in steps of 10, and the next
     * button only advances while the result stays at or below 30, so it never passes 21.
     */
    private int firstLevel = 1;
    /**
     * Read from pref "c" on every onResume. The level right after it is also playable, so with 4
     * the levels 1 to 5 are open.
     */
    private int unlockedLevels;
    private final String logTag = this.getClass().getSimpleName();

    /**
     * Each level button works out its level as firstLevel plus its offset. A level above 30 shows
     * the no-more-levels dialog, a level above unlockedLevels + 1 is ignored, and any other level
     * opens. For example, with firstLevel 11 and unlockedLevels 12, button 3 (level 13) opens and
     * button 4 (level 14) does nothing.
     */
    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.boton1:
                if (firstLevel <= 30)
                {
                    // A locked level gets no feedback on click; updateLevelButtons has already
                    // blanked its text and shown the lock.
                    if (firstLevel <= unlockedLevels + 1)
                    {
                        openLevel(firstLevel);
                    }
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            // Same two checks as boton1 with offset 1; the cases up to boton10 repeat this with
            // offsets 2 to 9.
            case R.id.boton2:
                if (firstLevel + 1 <= 30)
                {
                    if (firstLevel + 1 <= unlockedLevels + 1)
                    {
                        openLevel(firstLevel + 1);
                    }
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            case R.id.boton3:
                if (firstLevel + 2 <= 30)
                {
                    if (firstLevel + 2 <= unlockedLevels + 1)
                    {
                        openLevel(firstLevel + 2);
                    }
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            case R.id.boton4:
                if (firstLevel + 3 <= 30)
                {
                    if (firstLevel + 3 <= unlockedLevels + 1)
                    {
                        openLevel(firstLevel + 3);
                    }
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            case R.id.boton5:
                if (firstLevel + 4 <= 30)
                {
                    if (firstLevel + 4 <= unlockedLevels + 1)
                    {
                        openLevel(firstLevel + 4);
                    }
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            case R.id.boton6:
                if (firstLevel + 5 <= 30)
                {
                    if (firstLevel + 5 <= unlockedLevels + 1)
                    {
                        openLevel(firstLevel + 5);
                    }
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            case R.id.boton7:
                if (firstLevel + 6 <= 30)
                {
                    if (firstLevel + 6 <= unlockedLevels + 1)
                    {
                        openLevel(firstLevel + 6);
                    }
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            case R.id.boton8:
                if (firstLevel + 7 <= 30)
                {
                    if (firstLevel + 7 <= unlockedLevels + 1)
                    {
                        openLevel(firstLevel + 7);
                    }
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            case R.id.boton9:
                if (firstLevel + 8 <= 30)
                {
                    if (firstLevel + 8 <= unlockedLevels + 1)
                    {
                        openLevel(firstLevel + 8);
                    }
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            case R.id.boton10:
                if (firstLevel + 9 <= 30)
                {
                    if (firstLevel + 9 <= unlockedLevels + 1)
                    {
                        openLevel(firstLevel + 9);
                    }
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            case R.id.boton_siguiente:
                // Advances only if the new first level stays within 30: 1 becomes 11 and 11
                // becomes 21. From 21 the sum is 31, so the dialog shows instead. The button
                // itself is visible only when updateLevelButtons finds the whole page unlocked.
                if (firstLevel + 10 <= 30)
                {
                    firstLevel += 10;
                    updateLevelButtons();
                }
                else
                {
                    Dialogs.showNoMoreLevelsDialog(this);
                }
                break;
            case R.id.boton_anterior:
                // Moves back one page; updateLevelButtons hides this button while firstLevel is 1.
                firstLevel -= 10;
                updateLevelButtons();
                break;
        }
    }

    /**
     * Binds the views and sends all twelve buttons to onClick. The Tapjoy placement is set up only
     * if pref "f" is true, and getBooleanPref returns true for an unset key.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_niveles);

        titleText = (TextView) findViewById(R.id.titulo);
        levelButton1 = (Button) findViewById(R.id.boton1);
        levelButton2 = (Button) findViewById(R.id.boton2);
        levelButton3 = (Button) findViewById(R.id.boton3);
        levelButton4 = (Button) findViewById(R.id.boton4);
        levelButton5 = (Button) findViewById(R.id.boton5);
        levelButton6 = (Button) findViewById(R.id.boton6);
        levelButton7 = (Button) findViewById(R.id.boton7);
        levelButton8 = (Button) findViewById(R.id.boton8);
        levelButton9 = (Button) findViewById(R.id.boton9);
        levelButton10 = (Button) findViewById(R.id.boton10);
        previousButton = (Button) findViewById(R.id.boton_anterior);
        nextButton = (Button) findViewById(R.id.boton_siguiente);

        lockIcon1 = (ImageView) findViewById(R.id.candado1);
        lockIcon2 = (ImageView) findViewById(R.id.candado2);
        lockIcon3 = (ImageView) findViewById(R.id.candado3);
        lockIcon4 = (ImageView) findViewById(R.id.candado4);
        lockIcon5 = (ImageView) findViewById(R.id.candado5);
        lockIcon6 = (ImageView) findViewById(R.id.candado6);
        lockIcon7 = (ImageView) findViewById(R.id.candado7);
        lockIcon8 = (ImageView) findViewById(R.id.candado8);
        lockIcon9 = (ImageView) findViewById(R.id.candado9);
        lockIcon10 = (ImageView) findViewById(R.id.candado10);

        levelButton1.setOnClickListener(this);
        levelButton2.setOnClickListener(this);
        levelButton3.setOnClickListener(this);
        levelButton4.setOnClickListener(this);
        levelButton5.setOnClickListener(this);
        levelButton6.setOnClickListener(this);
        levelButton7.setOnClickListener(this);
        levelButton8.setOnClickListener(this);
        levelButton9.setOnClickListener(this);
        levelButton10.setOnClickListener(this);
        previousButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

        if (Preferences.getBooleanPref(this, "f"))
        {
            initTapjoy();
        }
    }

    @Override
    protected void onResume()
    {
        super.onResume();

        //Asignar la fuente a los textos
        Typeface font = null;
        // Values 0, 1 and 2 pick one of three asset fonts. MusicPlayer.loadMusic switches on the
        // same pref to pick the song, so text and music follow one setting.
        switch (Preferences.getIntPref(this, "o"))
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
        levelButton1.setTypeface(font);
        levelButton2.setTypeface(font);
        levelButton3.setTypeface(font);
        levelButton4.setTypeface(font);
        levelButton5.setTypeface(font);
        levelButton6.setTypeface(font);
        levelButton7.setTypeface(font);
        levelButton8.setTypeface(font);
        levelButton9.setTypeface(font);
        levelButton10.setTypeface(font);
        previousButton.setTypeface(font);
        nextButton.setTypeface(font);

        // Requests are refreshed on every resume. requestAdColonyAd skips the request while an
        // unexpired ad is held, and requestTapjoyContent skips it while content is ready.
        if (Preferences.getBooleanPref(this, "f"))
        {
            requestTapjoyContent();
            requestAdColonyAd();
        }

        //Reproducir la música de esta pantalla solo si no se está mostrando un vídeo de Tapjoy
        if (!Preferences.getBooleanPref(this, "h"))
        {
            // playMusic starts only when a player is loaded and not already playing, so coming
            // back from another screen keeps the current song going without restarting it.
            MusicPlayer.playMusic(this, getClass().getSimpleName());
        }

        //Actualizar los botones de niveles
        unlockedLevels = Preferences.getIntPref(this, "c");
        // Must run after unlockedLevels is reloaded so the locks reflect levels cleared in screens
        // opened from here.
        updateLevelButtons();

        //Mostrar vídeo si las condiciones lo indican
        if (Preferences.getBooleanPref(this, "f"))
        {
            // Ads are considered only once more than 10 levels are unlocked.
            if (unlockedLevels > 10)
            {
                //Mostrar un vídeo cuando el contador está fuera del rango 0-14
                if (Preferences.getIntPref(this, "g") < 0 || Preferences.getIntPref(this, "g") >= 15)
                {
                    //Mostrar vídeo
                    if (showAdColonyAd())
                    {
                        // With pref "g" at 15 and an ad loaded, the ad shows and "g" becomes 0;
                        // with "g" at 7 nothing happens. When showAdColonyAd returns false, "g" is
                        // left as it was and the check runs again on the next resume.
                        Log.d(logTag, "Mostrando video AdColony");

                        //Contador a 0
                        Preferences.setIntPref(this, "g", 0);
                    }
                    else
                    {
                        Log.d(logTag, "No hay videos disponibles");
                    }
                }
            }
        }
    }

    /**
     * Opens the Tapjoy session; it pairs with stopTapjoySession in onStop.
     */
    @Override
    protected void onStart()
    {
        super.onStart();
        startTapjoySession();
    }

    /**
     * The session is closed and music paused before super.onStop. pauseMusic only acts if this
     * class was the last screen to call playMusic.
     */
    @Override
    protected void onStop()
    {
        stopTapjoySession();
        MusicPlayer.pauseMusic(this.getClass().getSimpleName());
        super.onStop();
    }

    /**
     * Actualiza los iconos de los botones de niveles, así como el texto si están o no bloqueados.
     */
    private void updateLevelButtons()
    {
        // A slot shows its number only if its level is at most unlockedLevels + 1 and at most 30;
        // otherwise it shows blank text and the lock. For example, with firstLevel 11 and
        // unlockedLevels 12, slots 11 to 13 show numbers, 14 to 20 show locks, previous is visible
        // and next is hidden because 12 < 20.
        if (firstLevel <= unlockedLevels + 1 && firstLevel <= 30)
        {
            levelButton1.setText(String.format("%d", firstLevel));
            lockIcon1.setVisibility(View.INVISIBLE);
        }
        else
        {
            levelButton1.setText("");
            lockIcon1.setVisibility(View.VISIBLE);
        }

        if (firstLevel + 1 <= unlockedLevels + 1 && firstLevel + 1 <= 30)
        {
            levelButton2.setText(String.format("%d", firstLevel + 1));
            lockIcon2.setVisibility(View.INVISIBLE);
        }
        else
        {
            levelButton2.setText("");
            lockIcon2.setVisibility(View.VISIBLE);
        }

        if (firstLevel + 2 <= unlockedLevels + 1 && firstLevel + 2 <= 30)
        {
            levelButton3.setText(String.format("%d", firstLevel + 2));
            lockIcon3.setVisibility(View.INVISIBLE);
        }
        else
        {
            levelButton3.setText("");
            lockIcon3.setVisibility(View.VISIBLE);
        }

        if (firstLevel + 3 <= unlockedLevels + 1 && firstLevel + 3 <= 30)
        {
            levelButton4.setText(String.format("%d", firstLevel + 3));
            lockIcon4.setVisibility(View.INVISIBLE);
        }
        else
        {
            levelButton4.setText("");
            lockIcon4.setVisibility(View.VISIBLE);
        }

        if (firstLevel + 4 <= unlockedLevels + 1 && firstLevel + 4 <= 30)
        {
            levelButton5.setText(String.format("%d", firstLevel + 4));
            lockIcon5.setVisibility(View.INVISIBLE);
        }
        else
        {
            levelButton5.setText("");
            lockIcon5.setVisibility(View.VISIBLE);
        }

        if (firstLevel + 5 <= unlockedLevels + 1 && firstLevel + 5 <= 30)
        {
            levelButton6.setText(String.format("%d", firstLevel + 5));
            lockIcon6.setVisibility(View.INVISIBLE);
        }
        else
        {
            levelButton6.setText("");
            lockIcon6.setVisibility(View.VISIBLE);
        }

        if (firstLevel + 6 <= unlockedLevels + 1 && firstLevel + 6 <= 30)
        {
            levelButton7.setText(String.format("%d", firstLevel + 6));
            lockIcon7.setVisibility(View.INVISIBLE);
        }
        else
        {
            levelButton7.setText("");
            lockIcon7.setVisibility(View.VISIBLE);
        }

        if (firstLevel + 7 <= unlockedLevels + 1 && firstLevel + 7 <= 30)
        {
            levelButton8.setText(String.format("%d", firstLevel + 7));
            lockIcon8.setVisibility(View.INVISIBLE);
        }
        else
        {
            levelButton8.setText("");
            lockIcon8.setVisibility(View.VISIBLE);
        }

        if (firstLevel + 8 <= unlockedLevels + 1 && firstLevel + 8 <= 30)
        {
            levelButton9.setText(String.format("%d", firstLevel + 8));
            lockIcon9.setVisibility(View.INVISIBLE);
        }
        else
        {
            levelButton9.setText("");
            lockIcon9.setVisibility(View.VISIBLE);
        }

        if (firstLevel + 9 <= unlockedLevels + 1 && firstLevel + 9 <= 30)
        {
            levelButton10.setText(String.format("%d", firstLevel + 9));
            lockIcon10.setVisibility(View.INVISIBLE);
        }
        else
        {
            levelButton10.setText("");
            lockIcon10.setVisibility(View.VISIBLE);
        }

        if (firstLevel == 1)
        {
            previousButton.setVisibility(View.INVISIBLE);
        }
        else
        {
            previousButton.setVisibility(View.VISIBLE);
        }

        // Next appears only when unlockedLevels reaches the last level on the page, e.g. at least
        // 10 on the first page; onClick still caps paging at 30.
        if (unlockedLevels >= (firstLevel + 9))
        {
            nextButton.setVisibility(View.VISIBLE);
        }
        else
        {
            nextButton.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Starts Pregunta with the level in extra "nivel". This screen stays underneath it, so its
     * onResume refreshes the locks when the player comes back.
     */
    private void openLevel(int level)
    {
        Intent abrirNivel = new Intent(this, Pregunta.class);
        abrirNivel.putExtra("nivel", level);
        startActivity(abrirNivel);
    }

    /**
     * Does nothing unless Tapjoy reports connected. The balance query lets balanceListener credit
     * currency gathered since the balance was last stored.
     */
    private void initTapjoy()
    {
        if (Tapjoy.isConnected())
        {
            Tapjoy.setActivity(Niveles.this);
            videoPlacement = Tapjoy.getPlacement("Video", placementListener);

            //Consultar el balance actual para compararlo con el guardado
            Tapjoy.getCurrencyBalance(balanceListener);
        }
    }

    /**
     * Requests a video only when connected, the placement exists and no content is ready yet, so
     * content already loaded is not requested again.
     */
    private void requestTapjoyContent()
    {
        if (Tapjoy.isConnected())
        {
            if (videoPlacement != null)
            {
                if (!videoPlacement.isContentReady())
                {
                    videoPlacement.requestContent();
                }
            }
        }
    }

    private void startTapjoySession()
    {
        Tapjoy.onActivityStart(this);
    }

    private void stopTapjoySession()
    {
        Tapjoy.onActivityStop(this);
    }

    /**
     * A new interstitial is requested only when none is held or the held one has expired; the
     * result arrives later in adColonyListener.
     */
    private void requestAdColonyAd()
    {
        if (adColonyAd == null || adColonyAd.isExpired())
        {
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", adColonyListener);
        }
    }

    /**
     * Returns whether show was called. False means no interstitial has been filled yet, and
     * onResume uses that to decide whether to reset the counter.
     */
    private boolean showAdColonyAd()
    {
        if (adColonyAd != null)
        {
            adColonyAd.show();
            return true;
        }
        return false;
    }

    /**
     * Listener for the "Video" placement; only the show and dismiss callbacks change any state,
     * the rest just log.
     */
    TJPlacementListener placementListener = new TJPlacementListener()
    {
        @Override
        public void onRequestSuccess(TJPlacement tjPlacement)
        {
            Log.d(logTag, "Tapjoy: onRequestSuccess for placement " + tjPlacement.getName());
        }

        @Override
        public void onRequestFailure(TJPlacement tjPlacement, TJError tjError)
        {
            Log.e(logTag, "Tapjoy: onRequestFailure for placement " + tjPlacement.getName() + " : error: " + tjError.message);
        }

        @Override
        public void onContentReady(TJPlacement tjPlacement)
        {
            Log.d(logTag, "Tapjoy: onContentReady for placement " + tjPlacement.getName());
        }

        // Setting pref "h" to true makes onResume skip starting music, so the screen resuming
        // behind the video stays silent.
        @Override
        public void onContentShow(TJPlacement tjPlacement)
        {
            Log.d(logTag, "Tapjoy: onContentShow for placement " + tjPlacement.getName());

            //Marcar que está mostrando el Tapjoy para no reproducir música del menú
            Preferences.setBooleanPref(Niveles.this, "h", true);

            //Pausar musica
            pauseBackgroundMusic();
        }

        // Undoes what onContentShow did, then asks for the next video and checks the balance so
        // any reward from this video is credited.
        @Override
        public void onContentDismiss(TJPlacement tjPlacement)
        {
            Log.d(logTag, "Tapjoy: onContentDismiss for placement " + tjPlacement.getName());

            //Dejar de usar el flag para no reproducir música del menú
            Preferences.setBooleanPref(Niveles.this, "h", false);

            //Reanudar la música
            resumeBackgroundMusic();

            //Pedir otro vídeo
            videoPlacement.requestContent();

            //Comprobar el contador de puntos
            Tapjoy.getCurrencyBalance(balanceListener);
        }

        @Override
        public void onPurchaseRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s)
        {
            Log.d(logTag, "Tapjoy: onPurchaseRequest for placement " + tjPlacement.getName());
        }

        @Override
        public void onRewardRequest(TJPlacement tjPlacement, TJActionRequest tjActionRequest, String s, int i)
        {
            Log.d(logTag, "Tapjoy: onRewardRequest for placement " + tjPlacement.getName());
        }
    };

    /**
     * Credits only the rise over the balance stored in pref "i". For example, stored 20 and
     * reported 25 gives earned 5: "i" becomes 25, and "d" and "k" are both set to the old "d" plus
     * 5. A balance of 0 or less, or one not above the stored value, changes nothing.
     */
    TJGetCurrencyBalanceListener balanceListener = new TJGetCurrencyBalanceListener()
    {
        @Override
        public void onGetCurrencyBalanceResponse(String s, int balance)
        {
            Log.d(logTag, "Tapjoy: Balance actual: " + balance);

            if (balance > 0)
            {
                int savedBalance = Preferences.getIntPref(Niveles.this, "i");

                //Obtener cuantos puntos ha ganado del balance guardado
                int earned = balance - savedBalance;
                if (earned > 0)
                {
                    Log.d(logTag, "Tapjoy: Puntos obtenidos del balance: " + earned);

                    //Actualizar puntos en preferencias
                    Preferences.setIntPref(Niveles.this, "i", balance);

                    //Añadir los puntos obtenidos del video a la cuenta del jugador
                    int newTotalPoints = Preferences.getIntPref(Niveles.this, "d") + earned;
                    Preferences.setIntPref(Niveles.this, "d", newTotalPoints);
                    Preferences.setIntPref(Niveles.this, "k", newTotalPoints);

                    //Mostrar un mensaje de felicitación
                    if (earned == 1)
                    {
                        // Singular wording for exactly one point; any larger gain uses the plural
                        // message.
                        Dialogs.showToast(Niveles.this, "¡Has ganado 1 Mierda Punto!");
                    }
                    else
                    {
                        Dialogs.showToast(Niveles.this, "¡Has ganado " + earned + " Mierda Puntos!");
                    }
                }
            }
        }

        @Override
        public void onGetCurrencyBalanceResponseFailure(String s)
        {
            Log.d(logTag, "Tapjoy: Balance actual error: " + s);
        }
    };

    /**
     * Keeps adColonyAd current. On expiry a replacement is requested at once, and the old
     * reference stays until onRequestFilled overwrites it or onRequestNotFilled clears it.
     */
    AdColonyInterstitialListener adColonyListener = new AdColonyInterstitialListener()
    {
        @Override
        public void onOpened(AdColonyInterstitial ad)
        {
            Log.d(logTag, "AdColony: onOpened");
        }

        @Override
        public void onExpiring(AdColonyInterstitial ad)
        {
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", adColonyListener);
            Log.d(logTag, "AdColony: onExpiring");
        }

        @Override
        public void onRequestNotFilled(AdColonyZone zone)
        {
            adColonyAd = null;
            Log.d(logTag, "AdColony: onRequestNotFilled");
        }

        @Override
        public void onRequestFilled(AdColonyInterstitial ad)
        {
            adColonyAd = ad;
            Log.d(logTag, "AdColony: onRequestFilled");
        }
    };

    /**
     * Both helpers use this class's simple name, the same one onResume passes to playMusic, so the
     * pause matches the stored screen name.
     */
    public void pauseBackgroundMusic()
    {
        MusicPlayer.pauseMusic(getClass().getSimpleName());
    }

    public void resumeBackgroundMusic()
    {
        MusicPlayer.playMusic(this, getClass().getSimpleName());
    }
}
