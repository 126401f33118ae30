/*
 * Main menu screen: it routes button taps to the levels, shop and characters screens, the app's
 * store listing and a share sheet, toggles music and cycles the visual style kept in preference
 * "o". On create it picks the font, picture and decorations for that style: style 1 runs two
 * ghosts that hand off to each other through one listener plus an endlessly bouncing spider, and
 * style 2 shows snowfall. The lifecycle callbacks drive the shared MusicPlayer (load in onCreate,
 * play in onResume, pause in onStop, stop in onDestroy) and pair Tapjoy start and stop calls.
 * onResume also reveals extra buttons as the highest level "c" grows, and an AdColony reward adds
 * one to "d" and mirrors it into "k".
 */
package com.alvidor.secomojose.pantallas;

import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyReward;
import com.adcolony.sdk.AdColonyRewardListener;
import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.Dialogs;
import com.alvidor.secomojose.util.MusicPlayer;
import com.alvidor.secomojose.util.Preferences;
import com.jetradarmobile.snowfall.SnowfallView;
import com.tapjoy.TJConnectListener;
import com.tapjoy.Tapjoy;

import java.util.Hashtable;

public class Principal extends AppCompatActivity implements View.OnClickListener {

    // Variables
    private TextView titleView;
    private ImageView imageView;
    private Button playButton, charactersButton, shopButton, musicButton, votarButton, estiloButton, compartirButton;
    private ImageView musicIcon;
    private FrameLayout votarLayout, estiloLayout;
    /**
     * Per-instance flag that lets at most one of the preference branches in onResume act;
     * recreate() builds a new instance, so there it starts false again.
     */
    private boolean dialogShown = false;
    private SnowfallView snowView = null;
    private ImageView ghostLeft, ghostRight, spiderThread, spider;
    private TranslateAnimation ghostLeftAnimation, ghostRightAnimation, spiderThreadAnimation, spiderAnimation;
    /**
     * Set only in the style 1 branch of onCreate, and read by the ghost listener, which only runs
     * in that style.
     */
    private int screenWidth, screenHeight, spiderThreadHeight, ghostSize;

    // Constantes
    private final String logTag = this.getClass().getSimpleName();


    // Animación de los fantasmas
    Animation.AnimationListener ghostAnimationListener = new Animation.AnimationListener(){

        @Override
        public void onAnimationStart(Animation animation) {
        }

        // Alternates the two ghosts, using the finished animation's duration as the marker: 5000
        // ms is the left-bound ghost and 5001 ms the right-bound one. Each end hides the ghost
        // that finished and starts the other at a new random height, so the ghosts loop one at a
        // time for the life of the screen; giving both the same duration would break the handoff.
        @Override
        public void onAnimationEnd(Animation animation) {

            if (animation.getDuration() == 5000) {

                ghostLeft.setVisibility(View.INVISIBLE);

                // Start and end heights are drawn independently in [0, screenHeight - ghostSize),
                // so the image's bottom stays on screen; for example, screenHeight 1920 and
                // ghostSize 450 give heights from 0 to 1469.
                ghostRightAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0-ghostSize, Animation.ABSOLUTE, screenWidth,
                        Animation.ABSOLUTE, (int)(Math.random()*(screenHeight-ghostSize)),
                        Animation.ABSOLUTE, (int)(Math.random()*(screenHeight-ghostSize)));
                // 5001 must stay different from 5000, because the listener uses it to choose the
                // else branch next time.
                ghostRightAnimation.setDuration(5001);
                ghostRightAnimation.setRepeatCount(0);
                ghostRightAnimation.setAnimationListener(ghostAnimationListener);

                ghostRight.startAnimation(ghostRightAnimation);
                ghostRight.setVisibility(View.VISIBLE);

            } else {

                // Any duration other than 5000 lands here, so the right-bound ghost is hidden and
                // the left-bound one starts again from screenWidth to -ghostSize.
                ghostRight.setVisibility(View.INVISIBLE);

                ghostLeftAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, screenWidth, Animation.ABSOLUTE, 0-ghostSize,
                        Animation.ABSOLUTE, (int)(Math.random()*(screenHeight-ghostSize)),
                        Animation.ABSOLUTE, (int)(Math.random()*(screenHeight-ghostSize)));
                ghostLeftAnimation.setDuration(5000);
                ghostLeftAnimation.setRepeatCount(0);
                ghostLeftAnimation.setAnimationListener(ghostAnimationListener);

                ghostLeft.startAnimation(ghostLeftAnimation);
                ghostLeft.setVisibility(View.VISIBLE);

            }

        }

        @Override
        public void onAnimationRepeat(Animation animation) {
        }

    };


    // Tapjoy

    TJConnectListener tapjoyConnectListener = new TJConnectListener() {
        @Override
        public void onConnectSuccess() {
            // Tapjoy connect call succeeded
            Log.d(logTag, "Tapjoy: connect Succeeded");
        }

        @Override
        public void onConnectFailure() {
            // Tapjoy connect call failed
            Log.e(logTag, "Tapjoy: connect Failed");
        }
    };


    private void connectTapjoy() {

        Hashtable<String,String> tapjoyConnectFlags = new Hashtable<>();

        // Connects with an empty flags table; the listener only logs whether the connection
        // worked.
        Tapjoy.connect(getApplicationContext(), "YOUR_TAPJOY_SDK_KEY", tapjoyConnectFlags, tapjoyConnectListener);

    }

    private void startTapjoy() {

        Tapjoy.onActivityStart(this);

    }

    private void stopTapjoy() {

        Tapjoy.onActivityStop(this);

    }


    // Ad Colony

    public void initAdColony() {

        // Configures the SDK with an app id and two zone ids before the reward listener is
        // attached.
        AdColony.configure(this, "YOUR_ADCOLONY_APP_ID", "YOUR_ADCOLONY_ZONE_ID_1", "YOUR_ADCOLONY_ZONE_ID_2");

        AdColony.setRewardListener(adColonyListener);

    }

    AdColonyRewardListener adColonyListener = new AdColonyRewardListener() {
        @Override
        public void onReward(AdColonyReward vc) {

            // Only successful rewards are credited, one point each.
            if (vc.success()) {

                Log.d(logTag, "AdColony: Puntos obtenidos: " + 1);

                // "d" is incremented and the same value is written to "k", so both hold it
                // afterwards; for example, "d" at 4 leaves both at 5.
                int mp = Preferences.getIntPref(Principal.this, "d") + 1;
                Preferences.setIntPref(Principal.this, "d", mp);
                Preferences.setIntPref(Principal.this, "k", mp);

                Dialogs.showToast(Principal.this, "¡Has ganado 1 Mierda Punto!");

            }

        }
    };


    @Override
    public void onClick(View v) {

        // Dispatches on the view id; ids without a case are ignored.
        switch(v.getId()) {
            case R.id.boton_jugar:
                Intent niveles = new Intent(this, Niveles.class);
                startActivity(niveles);
                break;
            case R.id.boton_tienda:
                Intent tienda = new Intent(this, Tienda.class);
                startActivity(tienda);
                break;
            case R.id.boton_personajes:
                Intent personajes = new Intent(this, Personajes.class);
                startActivity(personajes);
                break;
            case R.id.boton_musica:
                // "b" is the music flag; turning it on loads the audio before playing, as onCreate
                // does, and plays under this class's simple name, the same key that onResume and
                // onStop use.
                if (Preferences.getBooleanPref(Principal.this, "b")) {
                    Preferences.setBooleanPref(Principal.this, "b", false);
                    MusicPlayer.stopMusic();
                    musicIcon.setImageResource(R.drawable.musica_off);
                } else {
                    Preferences.setBooleanPref(Principal.this, "b", true);
                    MusicPlayer.loadMusic(this);
                    MusicPlayer.playMusic(this, this.getClass().getSimpleName());
                    musicIcon.setImageResource(R.drawable.musica_on);
                }
                break;
            case R.id.boton_votar:
                // Opens the app's store listing through a generic ACTION_VIEW intent.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.alvidor.secomojose")));
                break;
            case R.id.boton_estilo:
                // Style cycle: 0 goes to 1; 1 goes to 2 only when "r" is above 1, otherwise back
                // to 0; 2 goes to 0. Moving to 1 or 2 also sets "b" true. Any other value in "o"
                // is left unchanged, but the screen is still recreated.
                switch (Preferences.getIntPref(Principal.this, "o")) {
                    case 0:
                        Preferences.setIntPref(Principal.this, "o", 1);
                        Preferences.setBooleanPref(Principal.this, "b", true);
                        break;
                    case 1:
                        if (Preferences.getIntPref(Principal.this, "r") > 1) {
                            Preferences.setIntPref(Principal.this, "o", 2);
                            Preferences.setBooleanPref(Principal.this, "b", true);
                        } else {
                            Preferences.setIntPref(Principal.this, "o", 0);
                        }
                        break;
                    case 2:
                        Preferences.setIntPref(Principal.this, "o", 0);
                        break;
                }
                // Volver a generar esta misma pantalla para aplicar los cambios
                Preferences.setBooleanPref(Principal.this, "p", false);
                // "p" was cleared just before this, so the new instance's onResume only sets it
                // back to true and does not show the all-levels tip straight after a style change.
                recreate();
                break;
            case R.id.boton_compartir:
                Intent sendIntent = new Intent();
                sendIntent.setAction(Intent.ACTION_SEND);
                sendIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=com.alvidor.secomojose");
                sendIntent.setType("text/plain");
                // Offers the listing link as plain text through the system chooser.
                startActivity(Intent.createChooser(sendIntent, "Compartir el puto juego..."));
                break;
            default:
                break;

        }

    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_principal);

        // Suscribir las vistas a los controles
        titleView = (TextView)findViewById(R.id.titulo);
        imageView = (ImageView)findViewById(R.id.imagen);
        playButton = (Button)findViewById(R.id.boton_jugar);
        shopButton = (Button)findViewById(R.id.boton_tienda);
        charactersButton = (Button)findViewById(R.id.boton_personajes);
        musicButton = (Button)findViewById(R.id.boton_musica);
        votarButton = (Button)findViewById(R.id.boton_votar);
        estiloButton = (Button)findViewById(R.id.boton_estilo);
        compartirButton = (Button)findViewById(R.id.boton_compartir);
        musicIcon = (ImageView)findViewById(R.id.icono_boton_musica);
        votarLayout = (FrameLayout)findViewById(R.id.layout_boton_votar);
        estiloLayout = (FrameLayout)findViewById(R.id.layout_boton_estilo);
        ghostLeft = (ImageView)findViewById(R.id.imagen_fantasma_izquierda);
        ghostRight = (ImageView)findViewById(R.id.imagen_fantasma_derecha);
        spiderThread = (ImageView)findViewById(R.id.imagen_hilo_arania);
        spider = (ImageView)findViewById(R.id.imagen_arania);
        snowView = (SnowfallView)findViewById(R.id.vista_nieve);

        // Definir la tipografía adecuada

        Typeface tf = null;

        // Font by style; a value of "o" outside 0–2 leaves tf null, and that null is what is
        // passed to the three setTypeface calls below.
        switch (Preferences.getIntPref(Principal.this, "o")) {
            case 0:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Kalam-Bold.ttf");
                break;
            case 1:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Double-Feature.ttf");
                break;
            case 2:
                tf = Typeface.createFromAsset(getAssets(), "fonts/Snowdrift.ttf");
                break;
        }

        // Only the title and the play and characters buttons get the style font; the other buttons
        // keep their layout font.
        titleView.setTypeface(tf);
        playButton.setTypeface(tf);
        charactersButton.setTypeface(tf);

        // Definir los escuchas de las vistas
        playButton.setOnClickListener(this);
        shopButton.setOnClickListener(this);
        charactersButton.setOnClickListener(this);
        musicButton.setOnClickListener(this);
        votarButton.setOnClickListener(this);
        compartirButton.setOnClickListener(this);
        estiloButton.setOnClickListener(this);

        // Seleccionar el icono adecuado para el botón de música
        if (Preferences.getBooleanPref(Principal.this, "b")) {
            musicIcon.setImageResource(R.drawable.musica_on);
        } else {
            musicIcon.setImageResource(R.drawable.musica_off);
        }

        // Seleccionar la estética y animación adecuadas
        switch (Preferences.getIntPref(Principal.this, "o")) {
            // Picture asset by style: "jose", "jose_halloween" or "jose_navidad". Any other value
            // leaves the image as the layout sets it.
            case 0:
                Dialogs.loadSvgInto(this, "jose", imageView);
                break;
            case 1:
                Dialogs.loadSvgInto(this, "jose_halloween", imageView);
                break;
            case 2:
                Dialogs.loadSvgInto(this, "jose_navidad", imageView);
                break;
        }

        // Decorations exist only for styles 1 and 2; in style 0 the ghosts, spider and snow keep
        // the visibility the layout gives them.
        switch (Preferences.getIntPref(Principal.this, "o")) {
            case 1:
                // La secuencia de animación de los fantasmas y de la araña colgada del hilo
                // se hace cada vez que se entra en la pantalla

                // Tomar el tamaño de la pantalla y de la imagen del fantasma ajustado a la densidad de pantalla del dispositivo actual
                WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
                // The default display's size in pixels bounds both the ghost paths and the
                // spider's drop.
                Display display = wm.getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                screenWidth = size.x;
                screenHeight = size.y;

                // The density scales 150 dp to pixels; for example, a density of 3.0 gives 450 px
                // for both the ghost size and the spider thread height.
                float scale = getApplicationContext().getResources().getDisplayMetrics().density;

                ghostSize = (int)(150 * scale);

                spiderThreadHeight = (int)(150 * scale);

                // Recorrido del fantasma 1 de derecha a izquierda y altura seleccionada al azar dentro de
                // la pantalla con un margen de seguridad que evite que desaparezca por abajo
                ghostLeftAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, screenWidth, Animation.ABSOLUTE, 0-ghostSize,
                        Animation.ABSOLUTE, (int)(Math.random()*(screenHeight-ghostSize)),
                        Animation.ABSOLUTE, (int)(Math.random()*(screenHeight-ghostSize)));
                ghostLeftAnimation.setDuration(5000);          // Duración de 5 segundos
                ghostLeftAnimation.setRepeatCount(0);           // No repetir
                ghostLeftAnimation.setAnimationListener(ghostAnimationListener);
                // Only the left-bound ghost is started here; the listener starts the right-bound
                // one when it ends.
                ghostLeft.setVisibility(View.VISIBLE);
                ghostLeft.startAnimation(ghostLeftAnimation);   // Comenzar

                // Durante toda la vida de la pantalla, el hilo con la araña van y vienen a distinta velocidad que los fantasmas
                spiderThreadAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0-spiderThreadHeight, Animation.ABSOLUTE, (int)(screenHeight/1.7));
                spiderThreadAnimation.setDuration(7000); // Duración de 7 segundos
                spiderThreadAnimation.setRepeatCount(Animation.INFINITE); // Repetir hasta el infinito
                spiderThreadAnimation.setRepeatMode(Animation.REVERSE); // Ir y volver
                spiderThread.setVisibility(View.VISIBLE);
                // The spider uses the same translation, duration and repeat mode as its thread, so
                // the two move together; both drop from -spiderThreadHeight to screenHeight / 1.7,
                // for example from -450 to 1129 on a 1920 px screen.
                spiderAnimation = new TranslateAnimation(
                        Animation.ABSOLUTE, 0.0f, Animation.ABSOLUTE, 0.0f,
                        Animation.ABSOLUTE, 0-spiderThreadHeight, Animation.ABSOLUTE, (int)(screenHeight/1.7));
                spiderAnimation.setDuration(7000); // Duración de 7 segundos
                spiderAnimation.setRepeatCount(Animation.INFINITE); // Repetir hasta el infinito
                spiderAnimation.setRepeatMode(Animation.REVERSE); // Ir y volver
                spider.setVisibility(View.VISIBLE);
                // Both are started back to back so they begin in step.
                spiderThread.startAnimation(spiderThreadAnimation);
                spider.startAnimation(spiderAnimation);

                break;
            case 2:
                // Activar la nieve que caerá del cielo
                snowView.setVisibility(View.VISIBLE);
                break;
        }

        // Cargar los recursos de audio
        MusicPlayer.loadMusic(this);

        // The SDKs are connected and configured on every onCreate, including after recreate().
        connectTapjoy();
        initAdColony();

        // Clears "h" and pads the level progress on every creation of this screen, including
        // recreations.
        Preferences.setBooleanPref(Principal.this, "h", false);
        Preferences.padLevelProgress(this);

    }

    @Override
    protected void onDestroy() {

        // Parar cualquier música que pueda sonar en ese momento
        MusicPlayer.stopMusic();

        // "s" is false from here until onStart sets it true again, so it tracks whether this
        // screen is between start and destroy.
        Preferences.setBooleanPref(Principal.this, "s", false);

        // Llamar al método heredado
        super.onDestroy();
    }

    @Override
    protected void onResume() {

        // Llamar al método heredado
        super.onResume();

        // While "q" is false, it is set, "p" is cleared and the screen is recreated. recreate()
        // does not end this call, so the rest of the method still runs, and dialogShown stops the
        // tip and the "p" branch below from acting in this instance.
        if (!Preferences.getBooleanPref(Principal.this, "q")) {

            // Marcar la preferencia y reiniciar esta misma pantalla
            Preferences.setBooleanPref(Principal.this, "q", true);
            Preferences.setBooleanPref(Principal.this, "p", false);
            dialogShown = true;
            recreate();

        }

        // Mostrar un consejo si se han superado todos los niveles
        if (Preferences.getIntPref(Principal.this, "c") >= 30 && Preferences.getIntPref(Principal.this, "e") < 6 && Preferences.getBooleanPref(Principal.this, "p") && !dialogShown) {
            // The tip shows only when "c" is at least 30, "e" is below 6, "p" is true and nothing
            // has been shown yet in this instance.
            Dialogs.showMessageDialog(this, "Jose Consejo", "Ahora que has superado todos los niveles, podrías intentar desbloquear todos los personajes y descubrir las sorpresas que esconden...");
            dialogShown = true;
        }


        // When "p" is false, it is marked true without any dialog, so the tip waits for a later
        // resume.
        if (!Preferences.getBooleanPref(Principal.this, "p") && !dialogShown) {

            Preferences.setBooleanPref(Principal.this, "p", true);
            dialogShown = true;

        }

        // The style button appears from level 20 and the vote button from level 30; nothing here
        // hides them again.
        if (Preferences.getIntPref(Principal.this, "c") >= 20) {

            estiloLayout.setVisibility(View.VISIBLE);

        }

        if (Preferences.getIntPref(Principal.this, "c") >= 30) {

            votarLayout.setVisibility(View.VISIBLE);

        }

        // Arrancar la música
        MusicPlayer.playMusic(this, this.getClass().getSimpleName());

    }

    @Override
    protected void onStart() {

        // Llamar al método heredado
        super.onStart();

        // Sets "s" true, the counterpart of onDestroy, and begins the Tapjoy session that
        // stopTapjoy in onStop ends.
        Preferences.setBooleanPref(this, "s", true);

        startTapjoy();

    }

    @Override
    protected void onStop() {

        // Pausar la música
        MusicPlayer.pauseMusic(this.getClass().getSimpleName());

        // Ends the Tapjoy session begun in onStart.
        stopTapjoy();

        // Llamar al método heredado
        super.onStop();

    }

}
