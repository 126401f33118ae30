/*
 * Shows one multiple-choice question for the level passed in the "nivel" extra, and loads its
 * image by level name. The question text, four options, the correct option number and four answer
 * texts are read from the raw datos resource. Tapping an option's number or text opens Respuesta
 * with that option's text and with flags for whether it was correct and a first try; tapping the
 * image opens it full screen. onResume reads four characters per level from the string preference
 * "l" to grey out options already seen, and adds one point the first time all four are seen.
 * Reaching level 21 or 26 also rewrites several preferences once and reloads the music.
 */
package com.alvidor.secomojose.pantallas;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.util.Dialogs;
import com.alvidor.secomojose.util.MusicPlayer;
import com.alvidor.secomojose.util.Preferences;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class Pregunta extends AppCompatActivity implements View.OnClickListener {

    private TextView questionText, optionView1, optionView2, optionView3, optionView4;
    private TextView numberView1, numberView2, numberView3, numberView4;
    private ImageView questionImage;

    /**
     * correctOption is the 1–4 number read from datos. answeredCount is rebuilt in each onResume
     * from "l" and decides the first-try flag.
     */
    private int level, correctOption, answeredCount;

    //Texto para que se pase a la actividad de respuesta
    private String optionText1, optionText2, optionText3, optionText4;

    //Método que pasa a la actividad de respuesta
    private void openAnswer(final int level, final String option, final String text,
            final boolean correct, final boolean firstTry) {
        // Respuesta receives the level, the option letter a–d, the answer text and two flags. It
        // is started without finish(), so back returns to this question, and onResume then
        // recounts the seen options.
        Intent answerIntent = new Intent(this, Respuesta.class);
        answerIntent.putExtra("nivel", level);
        answerIntent.putExtra("opcion", option);
        answerIntent.putExtra("texto_respuesta", text);
        answerIntent.putExtra("correcta", correct);
        answerIntent.putExtra("a_la_primera", firstTry);
        startActivity(answerIntent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
        case R.id.imagen:
            Intent fullScreenImage = new Intent(this, ImagenPantallaCompleta.class);
            fullScreenImage.putExtra("nivel", level);
            fullScreenImage.putExtra("opcion", "pregunta");
            startActivity(fullScreenImage);
            break;

        // The number and option views of a slot share a case, so either tap sends the same letter
        // and text. For example, with option 2 already seen, answeredCount is 1, so tapping option
        // 1 sends a_la_primera false even when it is correct.
        case R.id.numero1:
        case R.id.opcion1:
            openAnswer(level, "a", optionText1,
                    (correctOption == 1), (answeredCount == 0));
            break;

        case R.id.numero2:
        case R.id.opcion2:
            openAnswer(level, "b", optionText2,
                    (correctOption == 2), (answeredCount == 0));
            break;

        case R.id.numero3:
        case R.id.opcion3:
            openAnswer(level, "c", optionText3,
                    (correctOption == 3), (answeredCount == 0));
            break;

        case R.id.numero4:
        case R.id.opcion4:
            openAnswer(level, "d", optionText4,
                    (correctOption == 4), (answeredCount == 0));
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pregunta);

        //Referencias a elementos de la pantalla
        questionImage = (ImageView)findViewById(R.id.imagen);
        questionText = (TextView)findViewById(R.id.pregunta);
        numberView1 = (TextView)findViewById(R.id.numero1);
        numberView2 = (TextView)findViewById(R.id.numero2);
        numberView3 = (TextView)findViewById(R.id.numero3);
        numberView4 = (TextView)findViewById(R.id.numero4);
        optionView1 = (TextView)findViewById(R.id.opcion1);
        optionView2 = (TextView)findViewById(R.id.opcion2);
        optionView3 = (TextView)findViewById(R.id.opcion3);
        optionView4 = (TextView)findViewById(R.id.opcion4);

        //Tipo de letra
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/Kalam-Bold.ttf");
        questionText.setTypeface(font);
        numberView1.setTypeface(font);
        numberView2.setTypeface(font);
        numberView3.setTypeface(font);
        numberView4.setTypeface(font);
        optionView1.setTypeface(font);
        optionView2.setTypeface(font);
        optionView3.setTypeface(font);
        optionView4.setTypeface(font);

        //Clic en botones
        questionImage.setOnClickListener(this);
        numberView1.setOnClickListener(this);
        numberView2.setOnClickListener(this);
        numberView3.setOnClickListener(this);
        numberView4.setOnClickListener(this);
        optionView1.setOnClickListener(this);
        optionView2.setOnClickListener(this);
        optionView3.setOnClickListener(this);
        optionView4.setOnClickListener(this);

        //Carga el nivel, y la música correspondiente si procede
        level = getIntent().getIntExtra("nivel", 1);
        // Reaching level 21 or 26 switches the stored value "o" to 1 or 2 the first time only, and
        // updates related flags. Music is stopped and reloaded so the new setting takes effect at
        // once. The check on "r", the highest style reached, keeps this from repeating on later
        // visits.
        if(level == 21 && Preferences.getIntPref(this, "r") < 1)
        {
            Preferences.setIntPref(this, "o", 1);
            Preferences.setIntPref(this, "r", 1);
            Preferences.setBooleanPref(this, "q", false);
            Preferences.setBooleanPref(this, "b", true);
            MusicPlayer.stopMusic();
            MusicPlayer.loadMusic(this);
        }
        // "r" below 2 includes 0, so opening level 26 without having passed the level-21 block
        // sets "o" and "r" straight to 2.
        if(level == 26 && Preferences.getIntPref(this, "r") < 2)
        {
            Preferences.setIntPref(this, "o", 2);
            Preferences.setIntPref(this, "r", 2);
            Preferences.setBooleanPref(this, "q", false);
            Preferences.setBooleanPref(this, "b", true);
            MusicPlayer.stopMusic();
            MusicPlayer.loadMusic(this);
        }

        //Carga la imagen desde el archivo de recursos
        Dialogs.loadSvgInto(this, "nivel" + level, questionImage);

        //Coge la pregunta del archivo de preguntas
        try {
            InputStream inputStream = getResources().openRawResource(R.raw.datos);
            BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
            for (int i = 1; i < (14 + (level - 1) * 12) + 1; i++)  reader.readLine();
            questionText.setText(reader.readLine());
            optionView1.setText(reader.readLine());
            optionView2.setText(reader.readLine());
            optionView3.setText(reader.readLine());
            optionView4.setText(reader.readLine());
            // This line must parse as an integer, because onClick compares it against 1 to 4.
            correctOption = Integer.valueOf(reader.readLine());
            optionText1 = reader.readLine();
            optionText2 = reader.readLine();
            optionText3 = reader.readLine();
            optionText4 = reader.readLine();
            inputStream.close();
        }
        catch(IOException e) { }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MusicPlayer.playMusic(this, getClass().getSimpleName());
        String questionState = Preferences.getStringPref(this, "l");
        // answeredCount is reset on each resume, so returning from Respuesta recounts from the
        // current "l" value.
        answeredCount = 0;
        //Cada respuesta miniada necesita estos colores
        if(questionState.charAt((level - 1) * 4) != '0')
        {
            numberView1.setTextColor(Color.DKGRAY);
            optionView1.setTextColor(Color.DKGRAY);
            answeredCount++;
        }
        if(questionState.charAt((level - 1) * 4 + 1) != '0')
        {
            numberView2.setTextColor(Color.DKGRAY);
            optionView2.setTextColor(Color.DKGRAY);
            answeredCount++;
        }
        if(questionState.charAt((level - 1) * 4 + 2) != '0')
        {
            numberView3.setTextColor(Color.DKGRAY);
            optionView3.setTextColor(Color.DKGRAY);
            answeredCount++;
        }
        if(questionState.charAt((level - 1) * 4 + 3) != '0')
        {
            numberView4.setTextColor(Color.DKGRAY);
            optionView4.setTextColor(Color.DKGRAY);
            answeredCount++;
        }
        //Si se han visto las 4 opciones y aún no se ha dado el premio,
        //se marcan como premiadas y se suma un Mierda Punto
        if(answeredCount == 4 && questionState.charAt((level - 1) * 4) != '2') {
            Preferences.setStringPref(this, "l", questionState.substring(0, (level - 1) * 4)
                    + "2222" + questionState.substring((level - 1) * 4 + 4));
            int totalPoints = Preferences.getIntPref(this, "d") + 1;
            Preferences.setIntPref(this, "d", totalPoints);
            Preferences.setIntPref(this, "k", totalPoints);
            Dialogs.showToast(this, "Por ver las 4 opciones: ¡Has ganado 1 Mierda Punto!");
        }
    }

    @Override
    protected void onStop() {
        // Pauses with the same class-name key that onResume used to start the music.
        MusicPlayer.pauseMusic(getClass().getSimpleName());
        super.onStop();
    }

}
