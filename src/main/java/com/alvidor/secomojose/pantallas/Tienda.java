/*
 * Runs the points store screen, where the player gets points by in-app purchase, by Tapjoy and
 * Fyber offer walls and by AdColony videos, and spends them to set the "f" preference to false.
 * All balances live in Preferences: "d" holds the running total, "k" holds the total last reported
 * to the player, and "i" holds the last Tapjoy balance seen. The SDK listeners add earned points
 * to "d", and refreshPoints then shows the difference from "k" and updates "k". The lifecycle
 * methods set the call order: onCreate builds the SDK objects and listeners, onStart opens the
 * Tapjoy session, and onResume requests fresh content and refreshes the points display.
 */
package com.alvidor.secomojose.pantallas;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.media.SoundPool;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyZone;
import com.anjlab.android.iab.v3.BillingProcessor;
import com.anjlab.android.iab.v3.TransactionDetails;
import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.Dialogs;
import com.alvidor.secomojose.util.MusicPlayer;
import com.alvidor.secomojose.util.Preferences;
import com.fyber.Fyber;
import com.fyber.currency.VirtualCurrencyErrorResponse;
import com.fyber.currency.VirtualCurrencyResponse;
import com.fyber.requesters.OfferWallRequester;
import com.fyber.requesters.RequestCallback;
import com.fyber.requesters.RequestError;
import com.fyber.requesters.VirtualCurrencyCallback;
import com.fyber.requesters.VirtualCurrencyRequester;
import com.tapjoy.TJActionRequest;
import com.tapjoy.TJError;
import com.tapjoy.TJGetCurrencyBalanceListener;
import com.tapjoy.TJPlacement;
import com.tapjoy.TJPlacementListener;
import com.tapjoy.Tapjoy;

import java.util.EnumMap;

/**
 * Acts as the click listener for every button. Most buttons only get this listener once their
 * content or service is ready, so a button without content never reaches onClick.
 */
public class Tienda extends AppCompatActivity implements View.OnClickListener {

    // Referencias a los elementos de la interface
    private TextView titleView;
    private TextView subtitleView;
    private TextView text1View;
    private TextView text2View;
    private TextView text3View;
    private TextView text4View;
    private TextView text5View;
    private TextView text6View;
    private TextView text7View;
    private TextView text8View;
    private TextView text11View;
    private TextView text12View;
    private TextView text13View;
    private TextView text14View;
    private TextView text15View;
    /**
     * Shows the value of preference "d". It is written by refreshPoints and by the purchase
     * handler.
     */
    private TextView pointsValueView;
    /**
     * The two purchase buttons only get a click listener in onBillingInitialized, so their onClick
     * cases run only after billingProcessor exists.
     */
    private LinearLayout buyButton100;
    private LinearLayout buyButton300;
    /**
     * Opens the Fyber offers (offerWall1Button) and the Tapjoy offer wall (offerWall2Button). Each
     * becomes clickable only when its SDK reports content.
     */
    private LinearLayout offerWall1Button;
    private LinearLayout offerWall2Button;
    private LinearLayout videosButton;
    private LinearLayout removeAdsButton;
    private LinearLayout helpButton;

    // Manejadores de funcionalidades 3rd party
    private BillingProcessor billingProcessor;

    /**
     * Stays null when Tapjoy is not connected in initTapjoy, and every use checks for null first.
     */
    private TJPlacement offerWallPlacement = null;
    private TJPlacement videoPlacement = null;

    /**
     * Set by fyberOffersListener when offers arrive and cleared on a request error.
     * showFyberOffers launches nothing while it is null.
     */
    private Intent fyberOffersIntent = null;

    /**
     * Holds the last filled AdColony interstitial. It is replaced on each fill and nulled when a
     * request is not filled.
     */
    private AdColonyInterstitial adColonyAd = null;

    /**
     * True only between onResume and onPause. refreshPoints reads it so that no dialog is raised
     * while the screen is not in front.
     */
    private boolean resumed = false;

    private SoundPool soundPool = null;

    /**
     * Log tag and MusicPlayer key, taken from the runtime class name.
     */
    private final String tag = this.getClass().getSimpleName();

    //region Métodos de operacion
    private void refreshPoints() {
        // Points earned while paused stay counted in "d" but are not announced. Because "k" still
        // lags behind, the onResume call shows them all at once.
        if (resumed) {
            final int lastShownPoints = Preferences.getIntPref(this, "k");
            final int totalPoints = Preferences.getIntPref(this, "d");
            // The difference between the total and the last shown value. For example, k = 40 and d
            // = 45 gives 5, which shows the "Felicidades" dialog; d = 41 gives 1, which shows only
            // a toast.
            final int newPoints = totalPoints - lastShownPoints;

            // Called from SDK callbacks as well as from the activity, so the view update and
            // dialogs are posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    pointsValueView.setText(String.format("%d", totalPoints));

                    if (newPoints > 0) {
                        if (newPoints == 1) {
                            Dialogs.showToast(Tienda.this, "¡Has ganado 1 Mierda Punto!");
                        }
                        else {
                            Dialogs.showMessageDialog(Tienda.this, "¡Felicidades!", "Has conseguido " + newPoints + " Mierda Puntos");
                        }
                    }
                    // Uses != 0 rather than > 0 so a drop is also recorded. Spending 50 of 50
                    // points gives d = 0 and k = 50, a difference of -50: no message is shown, but
                    // "k" becomes 0 so later gains are measured from the new total.
                    if (newPoints != 0) {
                        Preferences.setIntPref(Tienda.this, "k", totalPoints);
                    }
                }
            });
        }
    }
    //endregion

    //region === Manejo de Tapjoy ===
    private void initTapjoy() {
        // Placements and the balance request need a connected Tapjoy. Otherwise both placement
        // fields stay null and the offer wall button never becomes clickable.
        if (Tapjoy.isConnected()) {
            Tapjoy.setActivity(this);

            // Both placements share one listener, which tells them apart by the names "OfferWall"
            // and "VideoTienda".
            offerWallPlacement = Tapjoy.getPlacement("OfferWall", tapjoyPlacementListener);
            videoPlacement = Tapjoy.getPlacement("VideoTienda", tapjoyPlacementListener);

            // Asks for the balance at start so rewards earned earlier are credited through
            // currencyBalanceListener.
            Tapjoy.getCurrencyBalance(currencyBalanceListener);
        }
    }
    private void requestTapjoyContent() {
        if (Tapjoy.isConnected()) {
            // Skips placements that already hold content, so calling this on every onResume does
            // not repeat a loaded request.
            if (offerWallPlacement != null && !offerWallPlacement.isContentReady()) {
                offerWallPlacement.requestContent();
            }
            if (videoPlacement != null && !videoPlacement.isContentReady()) {
                videoPlacement.requestContent();
            }
        }
    }
    /**
     * Called from onStart and onStop to bracket the activity's visible period for Tapjoy.
     */
    private void startTapjoySession() {
        Tapjoy.onActivityStart(this);
    }
    private void stopTapjoySession() {
        Tapjoy.onActivityStop(this);
    }
    private void showOfferWall() {
        // Does nothing until onContentReady has fired, which is also the point at which the button
        // becomes clickable.
        if (offerWallPlacement != null && offerWallPlacement.isContentReady()) {
            offerWallPlacement.showContent();
        }
    }
    //endregion

    //region === Manejo de Fyber ===
    private void initFyber() {
        // Configura las opciones de Fyber
        Fyber.Settings requestBuilder = Fyber.with("YOUR_FYBER_APP_ID", this).
                withSecurityToken("YOUR_FYBER_SECURITY_TOKEN").
                start();

        // Replaces the Fyber SDK's built-in error and loading texts with Spanish ones. The map
        // must be filled before addCustomUIStrings is called.
        EnumMap<Fyber.Settings.UIStringIdentifier, String> messages = new EnumMap<>(Fyber.Settings.UIStringIdentifier.class);

        messages.put(Fyber.Settings.UIStringIdentifier.ERROR_DIALOG_TITLE, "¡Puto error!");
        messages.put(Fyber.Settings.UIStringIdentifier.ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION, "No hay conexión a Internet.");
        messages.put(Fyber.Settings.UIStringIdentifier.ERROR_LOADING_OFFERWALL, "Error cargando las jodidas ofertas.");
        messages.put(Fyber.Settings.UIStringIdentifier.GENERIC_ERROR, "Ha ocurrido un jodido error.");
        messages.put(Fyber.Settings.UIStringIdentifier.DISMISS_ERROR_DIALOG, "OK");
        messages.put(Fyber.Settings.UIStringIdentifier.LOADING_OFFERWALL, "Cargando...");
        // The SDK fills this format with a coin amount rounded to no decimals (%.0f) and a
        // currency name (%s).
        messages.put(Fyber.Settings.UIStringIdentifier.VCS_COINS_NOTIFICATION, "¡Felicidades! Has conseguido %.0f %s");

        requestBuilder.addCustomUIStrings(messages);

        // Turns off the SDK's own reward and completion notices, since points are reported by
        // refreshPoints instead.
        requestBuilder.notifyUserOnReward(false);
        requestBuilder.notifyUserOnCompletion(false);

        // Carga las ofertas disponibles
        OfferWallRequester.create(fyberOffersListener).request(this);
        // Notifica cuando la aplicacion obtiene puntos
        VirtualCurrencyRequester.create(fyberVcsListener).request(this);
    }
    private void showFyberOffers() {
        // Request code 1 is the one that reaches onActivityResult, where billingProcessor is
        // offered the result first.
        if (fyberOffersIntent != null) {
            startActivityForResult(fyberOffersIntent, 1);
        }
    }
    //endregion

    //region === Manejo de AdColony ===
    private void requestAdColonyAd() {
        // Requests only when no ad is stored or the stored one has expired, so the onResume call
        // does not replace a usable ad.
        if (adColonyAd == null || adColonyAd.isExpired()) {
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", adColonyListener);
        }
    }
    private boolean playAdColonyVideo() {
        // Reports true whenever an ad object is stored. onClick uses the result to choose between
        // logging and the "no videos" toast.
        boolean played = false;

        if (adColonyAd != null) {
            adColonyAd.show();
            played = true;
        }

        return played;
    }
    //endregion

    //region === Manejo de la musica durante las ofertas ===
    public void trackOfferShown() {

        // Uses the runtime class name as the MusicPlayer key, the same key used in onResume and
        // onStop.
        MusicPlayer.pauseMusic(this.getClass().getSimpleName());
    }
    public void trackOfferDismissed() {

        // Restarts the music under the same key that trackOfferShown paused.
        MusicPlayer.playMusic(this, this.getClass().getSimpleName());
    }
    //endregion

    //region === Listeners de eventos de las funcionalidades 3rd party ===

    // Listener de eventos de Tapjoy
    TJPlacementListener tapjoyPlacementListener = new TJPlacementListener() {

        @Override
        public void onRequestSuccess(TJPlacement placement) {
            Log.d(tag, "Tapjoy: onRequestSuccess for placement " + placement.getName());
        }
        @Override
        public void onRequestFailure(TJPlacement placement, TJError error) {
            Log.e(tag, "Tapjoy: onRequestFailure for placement " + placement.getName() + " : error: " + error.message);
        }
        @Override
        public void onContentReady(TJPlacement placement) {
            Log.d(tag, "Tapjoy: onContentReady for placement " + placement.getName());

            // Only the offer wall placement controls a button. Video placement readiness is only
            // logged here.
            if (placement.getName().equalsIgnoreCase("OfferWall")) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Full opacity plus a listener makes the button usable. onContentDismiss
                        // restores half opacity and removes the listener.
                        offerWall2Button.setAlpha(1);
                        offerWall2Button.setOnClickListener(Tienda.this);
                    }
                });
            }
        }
        @Override
        public void onContentShow(TJPlacement placement) {
            Log.d(tag, "Tapjoy: onContentShow for placement " + placement.getName());

            // Sets "h" to true while Tapjoy content is on screen. onResume reads it so the music
            // stays paused if the activity resumes under the offer.
            Preferences.setBooleanPref(Tienda.this, "h", true);

            trackOfferShown();
        }
        @Override
        public void onContentDismiss(TJPlacement placement) {
            Log.d(tag, "Tapjoy: onContentDismiss for placement " + placement.getName());

            // Clears "h" before restarting the music, so a later onResume plays again.
            Preferences.setBooleanPref(Tienda.this, "h", false);

            trackOfferDismissed();

            // Solicita el siguiente contenido del placement cerrado
            if (placement.getName().equalsIgnoreCase("OfferWall")) {
                // A shown placement must be loaded again before it can show content a second time.
                // The offer wall button is disabled until onContentReady fires for the new load.
                offerWallPlacement.requestContent();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        offerWall2Button.setAlpha(.5f);
                        offerWall2Button.setOnClickListener(null);
                    }
                });
            }
            else if (placement.getName().equalsIgnoreCase("VideoTienda")) {
                videoPlacement.requestContent();
            }

            // Offers may have granted currency, so the balance is read again after every
            // dismissal.
            Tapjoy.getCurrencyBalance(currencyBalanceListener);
        }
        @Override
        public void onRewardRequest(TJPlacement placement, TJActionRequest tjActionRequest, String offerId, int rewardAmount) {
            Log.d(tag, "Tapjoy: onRewardRequest for placement " + placement.getName());
        }
        @Override
        public void onPurchaseRequest(TJPlacement placement, TJActionRequest tjActionRequest, String s) {
            Log.d(tag, "Tapjoy: onPurchaseRequest for placement " + placement.getName());
        }
    };
    TJGetCurrencyBalanceListener currencyBalanceListener = new TJGetCurrencyBalanceListener() {
        @Override
        public void onGetCurrencyBalanceResponse(String currencyName, int amount) {
            Log.d(tag, "Tapjoy: Balance actual: " + amount);

            // A balance of zero or below is ignored and leaves "i" unchanged.
            if (amount > 0) {
                // Only the growth over the stored balance "i" is credited. For example, a balance
                // of 120 with "i" = 100 credits 20 points and stores 120 in "i"; a balance of 100
                // credits nothing.
                int tapjoyPoints = amount - Preferences.getIntPref(Tienda.this, "i");
                if (tapjoyPoints > 0) {
                    Log.d(tag, "Tapjoy: Puntos obtenidos del balance: " + tapjoyPoints);
                    Preferences.setIntPref(
                            Tienda.this,
                            "i",
                            amount);
                    // Adds to "d" without touching "k", so refreshPoints sees the gain and
                    // announces it.
                    int totalPoints = tapjoyPoints + Preferences.getIntPref(Tienda.this, "d");
                    Preferences.setIntPref(Tienda.this, "d", totalPoints);

                    refreshPoints();
                }
            }
        }
        @Override
        public void onGetCurrencyBalanceResponseFailure(String error) {
            Log.d(tag, "Tapjoy: Balance actual error: " + error);
        }
    };

    // Listener de eventos de Fyber
    RequestCallback fyberOffersListener = new RequestCallback() {
        @Override
        public void onAdAvailable(Intent intent) {
            Log.d(tag, "Fyber: Offers are available");

            // Stored for showFyberOffers, which launches it when the button is tapped.
            fyberOffersIntent = intent;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The Fyber button is enabled here but is not disabled on error;
                    // showFyberOffers then simply does nothing because the intent is null.
                    offerWall1Button.setAlpha(1);
                    offerWall1Button.setOnClickListener(Tienda.this);
                }
            });
        }
        @Override
        public void onRequestError(RequestError exception) {
            Log.e(tag, "Fyber: Something went wrong with the request: " + exception.getDescription());

            // Dropping the intent keeps a failed request from launching stale offers.
            fyberOffersIntent = null;
        }
    };
    VirtualCurrencyCallback fyberVcsListener = new VirtualCurrencyCallback() {
        @Override
        public void onError(VirtualCurrencyErrorResponse exception) {
            Log.e(tag, "Fyber: VCS error received - " + exception.getErrorMessage());
        }
        @Override
        public void onSuccess(VirtualCurrencyResponse currency) {
            // Math.round returns a long and the cast truncates it to int. A delta of 2.5 rounds to
            // 3, and a delta of 0.4 rounds to 0, which is then skipped.
            int fyberPoints = (int) Math.round(currency.getDeltaOfCoins());

            // Zero or negative deltas change nothing, so "d" only grows here.
            if (fyberPoints > 0) {
                Log.d(tag, "Fyber: Puntos obtenidos: " + fyberPoints);
                // Adds to "d" only and leaves "k" behind, so refreshPoints reports the new points.
                int totalPoints = fyberPoints + Preferences.getIntPref(Tienda.this, "d");
                Preferences.setIntPref(Tienda.this, "d", totalPoints);

                refreshPoints();
            }
        }
        @Override
        public void onRequestError(RequestError exception) {
            Log.e(tag, "Fyber: request error: " + exception.getDescription());
        }
    };

    // Listener de eventos de AdColony
    AdColonyInterstitialListener adColonyListener = new AdColonyInterstitialListener() {
        @Override
        public void onRequestFilled(AdColonyInterstitial ad) {
            // The filled ad is what playAdColonyVideo shows and what requestAdColonyAd tests for
            // expiry.
            adColonyAd = ad;
            Log.d(tag, "AdColony: onRequestFilled");
        }
        @Override
        public void onRequestNotFilled(AdColonyZone zone) {
            // Nulling the field makes the videos button show the "no videos" toast and makes the
            // next onResume request again.
            adColonyAd = null;
            Log.d(tag, "AdColony: onRequestNotFilled");
        }
        @Override
        public void onOpened(AdColonyInterstitial ad) {
            Log.d(tag, "AdColony: onOpened");
        }
        @Override
        public void onExpiring(AdColonyInterstitial ad) {
            // Solicita la siguiente oferta de video
            AdColony.requestInterstitial("YOUR_ADCOLONY_ZONE_ID", adColonyListener);
            // The new request's result replaces adColonyAd through onRequestFilled or
            // onRequestNotFilled.
            Log.d(tag, "AdColony: onExpiring");
        }
    };

    //endregion

    //region === Manejo del ciclo de vida de la actividad ===

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The billing library handles the results of its own purchase flows. Any result it does
        // not claim, or every result when billing is unavailable, goes to the default handling.
        if (billingProcessor != null) {
            if (!billingProcessor.handleActivityResult(requestCode, resultCode, data)) {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
        else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClick(View v) {

        // Verifica si el usuario toco en algun boton de la interfaz
        switch (v.getId()) {
            // Boton "Comprar 100 Mierda Puntos"
            case R.id.boton_comprar_100: {
                // The product id sent here must match the ids checked in onProductPurchased, or no
                // points are credited.
                billingProcessor.purchase(this, "cien_puntos");
            } break;
            // Boton "Comprar 300 Mierda Puntos"
            case R.id.boton_comprar_300: {
                billingProcessor.purchase(this, "trescientos_puntos");
            } break;
            // Boton de las ofertas de Fyber
            case R.id.boton_offerwall_1: {
                // "n" counts how many times the help dialog was accepted. The explanation is shown
                // before the Fyber list on the first five accepted visits, values 0 to 4.
                final int offerWallVisits = Preferences.getIntPref(this, "n");

                if (offerWallVisits < 5) {
                    View htmlView = LayoutInflater.from(this).inflate(R.layout.dialogo_ayuda, null);
                    WebView webView = (WebView) htmlView.findViewById(R.id.vista_web);
                    webView.loadUrl("file:///android_asset/docs/offerwall1.html");

                    new AlertDialog.Builder(this)
                            .setView(htmlView)
                            .setPositiveButton("Ver Lista", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The counter only advances when "Ver Lista" is tapped.
                                    // Closing the dialog any other way leaves it unchanged, so the
                                    // help appears again next time.
                                    Preferences.setIntPref(Tienda.this, "n", offerWallVisits + 1);
                                    dialog.dismiss();

                                    showFyberOffers();
                                }
                            })
                            .show();
                }
                else {
                    showFyberOffers();
                }
            } break;
            // Boton de las ofertas de Tapjoy
            case R.id.boton_offerwall_2: {
                // The Tapjoy help page is shown while no Tapjoy balance has been recorded in "i".
                // After the first credited balance, the wall opens directly.
                if (Preferences.getIntPref(this, "i") == 0) {
                    View htmlView = LayoutInflater.from(this).inflate(R.layout.dialogo_ayuda, null);
                    WebView webView = (WebView) htmlView.findViewById(R.id.vista_web);
                    webView.loadUrl("file:///android_asset/docs/offerwall2.html");

                    new AlertDialog.Builder(this)
                            .setView(htmlView)
                            .setPositiveButton("Ver Lista", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    showOfferWall();
                                }
                            })
                            .show();
                }
                else {
                    showOfferWall();
                }
            } break;
            // Boton "Ver Videos"
            case R.id.boton_videos: {
                // Only logs on success; the reward for the video is not credited in this class.
                if (playAdColonyVideo()) {
                    Log.d(tag, "Mostrando video AdColony");
                }
                else {
                    Log.d(tag, "No hay videos disponibles");
                    Dialogs.showToast(this, "No hay videos disponibles.");
                }
            } break;
            // Boton "Quitar Anuncios"
            case R.id.boton_quitar_anuncios: {
                int totalPoints = Preferences.getIntPref(this, "d");

                // Costs 50 points. For example, d = 70 becomes 20, and refreshPoints then records
                // 20 in "k" without a message because the difference is negative.
                if (totalPoints >= 50) {
                    // The button is disabled at once, and onCreate only enables it again while "f"
                    // is true, so the spend cannot repeat.
                    removeAdsButton.setAlpha(.5f);
                    removeAdsButton.setOnClickListener(null);

                    totalPoints -= 50;
                    Preferences.setIntPref(this, "d", totalPoints);
                    // onCreate reads this flag to decide whether the button is enabled at all.
                    Preferences.setBooleanPref(this, "f", false);

                    refreshPoints();
                    Dialogs.showMessageDialog(this, "¡Felicidades!", "Ya puedes jugar sin anuncios.");
                }
                else {
                    Dialogs.showMessageDialog(this, "¡Insuficientes Mierda Puntos!", "Consiguelos gratis instalando juegos o viendo videos.");
                }
            } break;
            // Boton "Ayuda"
            case R.id.boton_ayuda: {
                // Same help page that onCreate shows on first entry, here shown on demand without
                // touching "m".
                View htmlView = LayoutInflater.from(this).inflate(R.layout.dialogo_ayuda, null);
                WebView webView = (WebView) htmlView.findViewById(R.id.vista_web);
                webView.loadUrl("file:///android_asset/docs/general.html");

                new AlertDialog.Builder(this)
                        .setView(htmlView)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            } break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tienda);

        // Obtiene las referencias a los campos de la interface
        titleView = (TextView) findViewById(R.id.titulo);
        subtitleView = (TextView) findViewById(R.id.subtitulo);
        text1View = (TextView) findViewById(R.id.texto_1);
        text2View = (TextView) findViewById(R.id.texto_2);
        text3View = (TextView) findViewById(R.id.texto_3);
        text4View = (TextView) findViewById(R.id.texto_4);
        text5View = (TextView) findViewById(R.id.texto_5);
        text6View = (TextView) findViewById(R.id.texto_6);
        text7View = (TextView) findViewById(R.id.texto_7);
        text8View = (TextView) findViewById(R.id.texto_8);
        text11View = (TextView) findViewById(R.id.texto_11);
        text12View = (TextView) findViewById(R.id.texto_12);
        text13View = (TextView) findViewById(R.id.texto_13);
        text14View = (TextView) findViewById(R.id.texto_14);
        text15View = (TextView) findViewById(R.id.texto_15);
        pointsValueView = (TextView) findViewById(R.id.puntos_valor);
        buyButton100 = (LinearLayout) findViewById(R.id.boton_comprar_100);
        buyButton300 = (LinearLayout) findViewById(R.id.boton_comprar_300);
        offerWall1Button = (LinearLayout) findViewById(R.id.boton_offerwall_1);
        offerWall2Button = (LinearLayout) findViewById(R.id.boton_offerwall_2);
        videosButton = (LinearLayout) findViewById(R.id.boton_videos);
        removeAdsButton = (LinearLayout) findViewById(R.id.boton_quitar_anuncios);
        helpButton = (LinearLayout) findViewById(R.id.boton_ayuda);

        // Personaliza las fuentes
        int iFont = Preferences.getIntPref(this, "o");
        // Preference "o" selects one of three asset fonts. Any other value leaves tf null, and
        // that null is passed as is to every setTypeface call below.
        Typeface tf = null;
        switch (iFont) {
            // Kalam
            case 0: {
                tf = Typeface.createFromAsset(getAssets(), "fonts/Kalam-Bold.ttf");
            }
            break;
            // Double Feature
            case 1: {
                tf = Typeface.createFromAsset(getAssets(), "fonts/Double-Feature.ttf");
            }
            break;
            // Snowdrift
            case 2: {
                tf = Typeface.createFromAsset(getAssets(), "fonts/Snowdrift.ttf");
            }
            break;
        }

        // The chosen typeface is applied to every text view of the screen, including the points
        // counter.
        titleView.setTypeface(tf);
        subtitleView.setTypeface(tf);
        text1View.setTypeface(tf);
        text2View.setTypeface(tf);
        text3View.setTypeface(tf);
        text4View.setTypeface(tf);
        text5View.setTypeface(tf);
        text6View.setTypeface(tf);
        text7View.setTypeface(tf);
        text8View.setTypeface(tf);
        text11View.setTypeface(tf);
        text12View.setTypeface(tf);
        text13View.setTypeface(tf);
        text14View.setTypeface(tf);
        text15View.setTypeface(tf);
        pointsValueView.setTypeface(tf);

        // Asigna el manejo de eventos a los botones siempre disponibles
        videosButton.setOnClickListener(this);
        // Videos and help are clickable from the start because playAdColonyVideo and the help
        // dialog handle the case of no content themselves.
        helpButton.setOnClickListener(this);

        // Enables the button only while "f" is true. Otherwise it keeps its layout appearance and
        // gets no listener.
        if (Preferences.getBooleanPref(this, "f")) {
            removeAdsButton.setAlpha(1);
            removeAdsButton.setOnClickListener(this);
        }

        // Initializa los servicios 3rd party
        initTapjoy();
        // Fyber is started here and immediately requests offers and currency, so its callbacks can
        // arrive before onResume has set resumed. Points credited that early are shown by the
        // onResume refresh.
        initFyber();

        // Without the billing service, billingProcessor stays null and the purchase buttons never
        // get a listener, so the purchase cases in onClick cannot run.
        if (BillingProcessor.isIabServiceAvailable(this)) {
            billingProcessor = new BillingProcessor(this,
                    "YOUR_GOOGLE_PLAY_LICENSE_KEY",
                    new BillingProcessor.IBillingHandler(){
                        @Override
                        public void onBillingInitialized() {
                            Log.d(tag, "Android In-App Billing v3: onBillingInitialized");

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    // Billing callbacks are posted to the UI thread before the
                                    // buttons are touched.
                                    buyButton100.setAlpha(1);
                                    buyButton300.setAlpha(1);
                                    buyButton100.setOnClickListener(Tienda.this);
                                    buyButton300.setOnClickListener(Tienda.this);
                                }
                            });
                        }

                        @Override
                        public void onPurchaseHistoryRestored() {
                            Log.d(tag, "Android In-App Billing v3: onPurchaseHistoryRestored");
                        }

                        @Override
                        public void onProductPurchased(final String productId, TransactionDetails details) {
                            Log.d(tag, "Android In-App Billing v3: onProductPurchased");

                            // Consume la compra
                            billingProcessor.consumePurchase(productId);

                            // Unknown product ids leave the total unchanged, although the purchase
                            // is still consumed.
                            int totalPoints = Preferences.getIntPref(Tienda.this, "d");

                            // Purchased amounts: 100 for "cien_puntos" and 300 for
                            // "trescientos_puntos". The ids are compared ignoring case.
                            if (productId.equalsIgnoreCase("cien_puntos")) {
                                totalPoints += 100;
                            }
                            else if (productId.equalsIgnoreCase("trescientos_puntos")) {
                                totalPoints += 300;
                            }

                            Preferences.setIntPref(Tienda.this, "d", totalPoints);
                            // Writing "k" together with "d" keeps refreshPoints from announcing
                            // purchased points a second time. For example, d = 20 plus 100 stores
                            // 120 in both keys, and the thank-you dialog is the only message.
                            Preferences.setIntPref(Tienda.this, "k", totalPoints);

                            // The Runnable needs an effectively final copy of the reassigned
                            // total.
                            final int pointsSnapshot = totalPoints;

                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    pointsValueView.setText(String.format("%d", pointsSnapshot));

                                    if (productId.equalsIgnoreCase("cien_puntos")) {
                                        Dialogs.showMessageDialog(Tienda.this, "¡Gracias!", "Has comprado 100 Mierda Puntos");
                                    }
                                    else if (productId.equalsIgnoreCase("trescientos_puntos")) {
                                        Dialogs.showMessageDialog(Tienda.this, "¡Gracias!", "Has comprado 300 Mierda Puntos");
                                    }
                                }
                            });
                        }

                        @Override
                        public void onBillingError(int errorCode, Throwable error){
                            Log.d(tag, "Android In-App Billing v3: onBillingError: " + errorCode);
                        }
                    });
        }

        // Muestra la ayuda de la tienda mientras no se haya aceptado
        if (Preferences.getBooleanPref(this, "m")) {
            // The general help is shown on every entry while "m" is true.
            View htmlView = LayoutInflater.from(this).inflate(R.layout.dialogo_ayuda, null);
            WebView webView = (WebView) htmlView.findViewById(R.id.vista_web);
            webView.loadUrl("file:///android_asset/docs/general.html");

            new AlertDialog.Builder(this)
                    .setView(htmlView)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            // "m" is cleared only from the OK button, so closing the dialog
                            // another way shows it again next time.
                            Preferences.setBooleanPref(Tienda.this, "m", false);
                        }
                    })
                    .show();
        }
    }

    @Override
    public void onDestroy() {
        // Releases the billing service connection when it was created. The null check covers
        // devices without the service.
        if (billingProcessor != null) {
            billingProcessor.release();
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        // Cleared before super.onPause so refreshPoints stops showing dialogs as the activity
        // leaves the front.
        resumed = false;
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set before refreshPoints below, which does nothing while the flag is false.
        resumed = true;

        // Reanuda la musica
        if (!Preferences.getBooleanPref(this, "h")) {
            // Skipped while "h" is true, that is, while Tapjoy content set by onContentShow is
            // still open.
            MusicPlayer.playMusic(this, this.getClass().getSimpleName());
        }

        // Shows points that the SDK listeners credited while the screen was paused, then reloads
        // any Tapjoy placement that lacks content and refreshes the AdColony ad if it is missing
        // or expired.
        refreshPoints();
        requestTapjoyContent();
        requestAdColonyAd();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with stopTapjoySession in onStop for every start and stop of the activity.
        startTapjoySession();
    }

    @Override
    protected void onStop() {
        // Ends the Tapjoy session before the cleanup below and before super.onStop.
        stopTapjoySession();

        if (soundPool != null) {
            soundPool.release();
            soundPool = null;
        }

        // Pauses under the same class-name key that onResume and trackOfferDismissed use to play.
        MusicPlayer.pauseMusic(this.getClass().getSimpleName());
        super.onStop();
    }

    //endregion
}
