/*
 * Shows the character page with unlockLevel 5, using the same lock, purchase and LevelEvent flow
 * as the other character pages. Once unlocked, each tap shows one of three kick images with a
 * matching sound and returns to the idle image 250 ms later. Every 25th tap instead detaches the
 * tap listener and the activity's previous, next and points button listeners, and disables pager
 * swiping. It also pauses music, reveals a broken-glass overlay, plays a glass sound and vibrates.
 * A ClickEnableEvent puts back only this page's tap listener.
 */
package com.alvidor.secomojose.character;

import android.content.Context;
import android.graphics.Typeface;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.alvidor.secomojose.R;
import com.alvidor.secomojose.events.ClickEnableEvent;
import com.alvidor.secomojose.events.LevelEvent;
import com.alvidor.secomojose.util.Dialogs;
import com.alvidor.secomojose.util.MusicPlayer;
import com.alvidor.secomojose.util.Preferences;
import com.alvidor.secomojose.varios.CustomViewPager;

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Character page unlocked fifth ("e" must reach 5); on the 25th tap it shows a broken-glass effect
 * and locks navigation.
 */
public class ChuckNorrisFragment extends Fragment implements View.OnClickListener
{	
	/**
	 * IDs returned by soundPool.load; all five are reassigned whenever onCreateView builds a new
	 * pool.
	 */
	private int golpe1Sound, golpe2Sound, golpe3Sound, crystalBreakSound, unlockSound;
	private SoundPool soundPool = null;
	
	private ImageView image;
	private FrameLayout touchZone;
	private TextView nameText;
	
	/**
	 * Used only for the 100 ms buzz on the 25th tap.
	 */
	private Vibrator vibrator;
	
	/**
	 * Counts taps in the unlocked state; it reaches 25 at the break effect and is reset to 0
	 * there, so the effect repeats every 25 taps.
	 */
	private int hitCount = 0;
	/**
	 * showLockedDimmed leaves this at 0, so taps on a dimmed page do nothing.
	 */
	private int state = 0;     // 0 = dummy state; 1 = unlockable state; 2 = unlocked state
	
	/**
	 * The page is unlockable when "e" equals 4 and unlocked when "e" is 5 or more.
	 */
	private int unlockLevel = 5;
	
	private Random random;
	
	private final String className = getClass().getSimpleName();

	/*
	 * LIFECYCLE METHODS
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.personaje_chucknorris, container, false);
		
		image = (ImageView) rootView.findViewById(R.id.imagen);
		touchZone = (FrameLayout) rootView.findViewById(R.id.zona_pulsable);
		nameText = (TextView) rootView.findViewById(R.id.nombre);
		
		// A recreated view on the same fragment instance releases the earlier pool first.
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}
		
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		golpe1Sound = soundPool.load(getActivity(), R.raw.golpe1, 0);
		golpe2Sound = soundPool.load(getActivity(), R.raw.golpe2, 0);
		golpe3Sound = soundPool.load(getActivity(), R.raw.golpe3, 0);
		crystalBreakSound = soundPool.load(getActivity(), R.raw.cristal_roto, 0);
		unlockSound = soundPool.load(getActivity(), R.raw.desbloqueo, 0);
		
		touchZone.setOnClickListener(this);
		
		vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
		
		random = new Random();
		
		// Example: "e" = 4 gives 4 == 5 - 1, so the page opens unlockable; "e" = 3 opens dimmed.
		final int personajesDesbloqueados = Preferences.getIntPref(getActivity(), "e");
		
		if (personajesDesbloqueados >= unlockLevel)
		{
			showUnlocked();
		}
		else if (personajesDesbloqueados == unlockLevel - 1)
		{
			showUnlockable();
		}
		else
		{
			showLockedDimmed();
		}
		
		return rootView;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		// The two handlers below receive events only while the fragment is started.
		EventBus.getDefault().register(this);
	}
	
	@Override
	public void onStop()
	{
		EventBus.getDefault().unregister(this);
		super.onStop();
	}
	
	@Override
	public void onDestroy()
	{
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;	
		}
		
		super.onDestroy();
	}
	
	/*
	 * EVENTBUS METHODS
	 */
	@Subscribe
	public void manejarEventoEventBus(final ClickEnableEvent evento)
	{
		// This restores only the tap listener removed on the 25th tap; the activity buttons and
		// pager swiping are not touched here.
		touchZone.setOnClickListener(this);
	}
	
	@Subscribe
	public void manejarEventoEventBus(final LevelEvent evento)
	{
		// Only LevelEvent(4), posted when the previous page is bought, makes this page unlockable.
		if (evento.level == unlockLevel - 1)
		{
			showUnlockable();
		}
	}

	/*
	 * UI METHODS
	 */
	@Override
	public void onClick(final View view)
	{
		switch (view.getId())
		{
            case R.id.zona_pulsable:
            {
	            if (state == 2)
	            {
	            	hitCount++;
	            	
	            	// Example: taps 1–24 each play a kick, and tap 25 triggers the break effect
	            	// instead, then the counter restarts at 0.
	            	if (hitCount == 25)
	            	{
	            		touchZone.setOnClickListener(null);
	            		
	            		// Clearing these listeners leaves the user stuck on this page until other
	            		// code restores them.
	            		getActivity().findViewById(R.id.boton_anterior).setOnClickListener(null);
	            		getActivity().findViewById(R.id.boton_siguiente).setOnClickListener(null);
	            		getActivity().findViewById(R.id.boton_puntos).setOnClickListener(null);
	            		
	            		final CustomViewPager pager = (CustomViewPager) getActivity().findViewById(R.id.pager);
	            		pager.setDesplazamientoActivado(false);
	            		
	            		// The activity's simple class name is passed as the key for pausing music.
	            		MusicPlayer.pauseMusic(getActivity().getClass().getSimpleName());
	            		getActivity().findViewById(R.id.imagen_cristal_roto).setVisibility(View.VISIBLE);
	            		soundPool.play(crystalBreakSound, 1, 1, 1, 0, 1);
	            		
	            		vibrator.vibrate(100);
	            		
	            		hitCount = 0;
	            	}
	            	else
	            	{
	            		if (soundPool != null)
		            	{
			            	// nextInt(3) yields 0–2, so each tap picks one kick image and its
			            	// sound with equal chance.
			            	switch (random.nextInt(3))
			            	{
				            	case 0:
				            	{
				            		Dialogs.loadSvgInto(getActivity(), "chuck_norris_patada_derecha", image);
				            		soundPool.play(golpe1Sound, 1, 1, 1, 0, 1);
				            		break;
				            	}
				            	case 1:
				            	{
				            		Dialogs.loadSvgInto(getActivity(), "chuck_norris_patada_izquierda", image);
				            		soundPool.play(golpe2Sound, 1, 1, 1, 0, 1);
				            		break;
				            	}
				            	case 2:
				            	{
				            		Dialogs.loadSvgInto(getActivity(), "chuck_norris_patada_ambas_piernas", image);
				            		soundPool.play(golpe3Sound, 1, 1, 1, 0, 1);
				            		break;
				            	}
			            	}
		            	}
	            		
						// Each tap schedules its own restore, so during rapid taps the idle image
						// can return while a later kick is still expected.
						new Handler().postDelayed(new Runnable()
						{
							@Override
							public void run()
							{
								Dialogs.loadSvgInto(getActivity(), "chuck_norris_quieto", image);
							}
						}, 250);
	            	}
	            }
	            else if (state == 1)
	            {   	
	            	// Example: "d" = 15 leaves 5 after the purchase; below 10 only the message
	            	// dialog appears.
	            	final int points = Preferences.getIntPref(getActivity(), "d");
	            	
	            	if (points >= 10)
	            	{
	            		if (soundPool != null)
		            	{
		            		soundPool.play(unlockSound, 1, 1, 1, 0, 1);
		            	}
	            		
		            	final int newPointValue = points - 10;
		            	
		            	Preferences.setIntPref(getActivity(), "d", newPointValue);
		            	Preferences.setIntPref(getActivity(), "e", unlockLevel);
		            	
		            	// The points label is in the activity layout, so it is found through
		            	// getActivity().
		            	final TextView pointsTextView = (TextView) getActivity().findViewById(R.id.puntos_valor);
		            	pointsTextView.setText(String.format("%d", newPointValue));
	        			Preferences.setIntPref(getActivity(), "k", newPointValue);
		            	
	        			showUnlocked();
	        			// Posts 5 so the page with unlockLevel 6, if any, becomes unlockable.
	        			EventBus.getDefault().post(new LevelEvent(unlockLevel));
	            	}
	            	else
	            	{
	            		Dialogs.showMessageDialog(getActivity(), "¡Insuficientes Mierda Puntos!", "Consiguelos gratis jugando a los niveles o en la Mierda Tienda.");
	            	}
	            }
	            
				break;
            }
        }
	}
	
	/*
	 * AUXILIARY METHODS
	 */
	private void showUnlockable()
	{
		nameText.setVisibility(View.GONE);
		
		// "o" values 0–2 choose one of three locked images; other values load none.
		switch (Preferences.getIntPref(getActivity(), "o"))
		{
			case 0:
			{
				Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_normal", image);
				break;
			}
			case 1:
			{
				Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_halloween", image);
				break;
			}
			case 2:
			{
				Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_navidad", image);
				break;
			}
		}
		
		image.setAlpha(1f);
		state = 1;
	}
	
	private void showLockedDimmed()
	{
		nameText.setVisibility(View.GONE);
		
		switch (Preferences.getIntPref(getActivity(), "o"))
		{
			case 0:
			{
				Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_normal", image);
				break;
			}
			case 1:
			{
				Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_halloween", image);
				break;
			}
			case 2:
			{
				Dialogs.loadSvgInto(getActivity(), "personaje_bloqueado_navidad", image);
				break;
			}
		}
		
		// Half alpha marks the page as not yet buyable.
		image.setAlpha(0.5f);
	}
	
	private void showUnlocked()
	{
		nameText.setVisibility(View.VISIBLE);
		
		Dialogs.loadSvgInto(getActivity(), "chuck_norris_quieto", image);
		image.setAlpha(1f);
		
		Typeface typeface = null;
		
		// For any "o" outside 0–2 the typeface remains null.
		switch (Preferences.getIntPref(getActivity(), "o"))
		{
			case 0:
			{
				typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Kalam-Bold.ttf");
				break;
			}
			case 1:
			{
				typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Double-Feature.ttf");
				break;
			}
			case 2:
			{
				typeface = Typeface.createFromAsset(getActivity().getAssets(), "fonts/Snowdrift.ttf");
				break;
			}
		}
		
		nameText.setTypeface(typeface);
		state = 2;
	}
}
