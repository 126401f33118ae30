/*
 * Shows one character page whose look and tap response depend on the stored int "e" compared with
 * unlockLevel 2. Below 1 it shows a dimmed locked image, at exactly 1 an image that can be bought
 * for 10 of "d", and at 2 or more the character, whose taps play one of three random sounds.
 * onCreateView picks the starting look and onClick handles the purchase. While the fragment is
 * started, a LevelEvent from the page one level below turns a dimmed page unlockable.
 */
package com.alvidor.secomojose.character;

import android.graphics.Typeface;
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

import java.util.Random;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Character page unlocked second ("e" must reach 2); plays a random sound on each tap once
 * unlocked.
 */
public class CabezaCuloFragment extends Fragment implements View.OnClickListener
{	
	/**
	 * IDs returned by soundPool.load; they belong to the current pool, and recreating the pool in
	 * onCreateView reassigns all four.
	 */
	private int pedo1Sound, pedo2Sound, pedo3Sound, unlockSound;
	private SoundPool soundPool = null;
	
	private ImageView image;
	private FrameLayout touchZone;
	private TextView nameText;
	
	/**
	 * showLockedDimmed leaves this at 0, so onClick ignores every tap on a dimmed page.
	 */
	private int state = 0;     // 0 = dummy state; 1 = unlockable state; 2 = unlocked state
	
	/**
	 * When "e" equals 1 the page is unlockable, and when "e" is 2 or more it is unlocked; buying
	 * it writes this value to "e" and posts it in a LevelEvent.
	 */
	private int unlockLevel = 2;
	
	private Random random;
	
	private final String className = getClass().getSimpleName();

	/*
	 * LIFECYCLE METHODS
	 */
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.personaje_cabezaculo, container, false);
		
		image = (ImageView) rootView.findViewById(R.id.imagen);
		touchZone = (FrameLayout) rootView.findViewById(R.id.zona_pulsable);
		nameText = (TextView) rootView.findViewById(R.id.nombre);
		
		// The fragment instance can outlive its view, so a second onCreateView releases the
		// earlier pool before building a new one.
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}
		
		// Eight streams let rapid taps overlap their sounds instead of cutting each other off.
		soundPool = new SoundPool(8, AudioManager.STREAM_MUSIC, 0);
		pedo1Sound = soundPool.load(getActivity(), R.raw.pedo1, 0);
		pedo2Sound = soundPool.load(getActivity(), R.raw.pedo2, 0);
		pedo3Sound = soundPool.load(getActivity(), R.raw.pedo3, 0);
		unlockSound = soundPool.load(getActivity(), R.raw.desbloqueo, 0);
		
		random = new Random();
		
		touchZone.setOnClickListener(this);
		
		// Example: "e" = 1 gives 1 == 2 - 1, so the page opens unlockable; "e" = 0 falls through
		// to the dimmed look.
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
		// Events are delivered only between onStart and onStop, matching the unregister below.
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
	public void manejarEventoEventBus(final LevelEvent evento)
	{
		// Buying the level-1 page posts LevelEvent(1), which makes this level-2 page unlockable
		// without rebuilding its view; other levels are ignored.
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
	            	if (soundPool != null)
	            	{
		            	// nextInt(3) returns 0, 1 or 2, so exactly one of the three cases runs and
		            	// each sound has an equal chance.
		            	switch (random.nextInt(3))
		            	{
			            	case 0:
			            	{
			            		soundPool.play(pedo1Sound, 1, 1, 1, 0, 1);
			            		break;
			            	}
			            	case 1:
			            	{
			            		soundPool.play(pedo2Sound, 1, 1, 1, 0, 1);
			            		break;
			            	}
			            	case 2:
			            	{
			            		soundPool.play(pedo3Sound, 1, 1, 1, 0, 1);
			            		break;
			            	}
		            	}
	            	}
	            }
	            else if (state == 1)    // Si el personaje está bloqueado
	            {
	            	// Example: "d" = 23 passes the check, the sound plays, and 13 is stored; with
	            	// "d" = 9 the dialog is shown and nothing changes.
	            	final int points = Preferences.getIntPref(getActivity(), "d");
	            	
	            	if (points >= 10)    // Si tenemos suficientes puntos para desbloquear
	            	{
	            		if (soundPool != null)
		            	{
		            		soundPool.play(unlockSound, 1, 1, 1, 0, 1);
		            	}
	            		
		            	final int newPointValue = points - 10;
		            	
		            	Preferences.setIntPref(getActivity(), "d", newPointValue);
		            	Preferences.setIntPref(getActivity(), "e", unlockLevel);
		            	
		            	// The points label belongs to the hosting activity's layout, so it is
		            	// looked up through getActivity() rather than rootView.
		            	final TextView pointsTextView = (TextView) getActivity().findViewById(R.id.puntos_valor);
		            	pointsTextView.setText(String.format("%d", newPointValue));
	        			Preferences.setIntPref(getActivity(), "k", newPointValue);
		            	
	        			showUnlocked();
	        			// Posted after showUnlocked, so the page with unlockLevel 3 that receives
	        			// LevelEvent(2) becomes unlockable.
	        			EventBus.getDefault().post(new LevelEvent(unlockLevel));
	            	}
	            	else    // Si no tenemos suficientes puntos para desbloquear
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
		
		// "o" values 0, 1 and 2 pick one of three locked images; any other value loads none and
		// leaves the image as it was.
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
		
		// Half alpha marks a page that cannot be bought yet.
		image.setAlpha(0.5f);
	}
	
	private void showUnlocked()
	{
		nameText.setVisibility(View.VISIBLE);
		
		Dialogs.loadSvgInto(getActivity(), "cabeza_culo", image);
		image.setAlpha(1f);
		
		Typeface typeface = null;
		
		// Same "o" switch as the images; for any value other than 0–2 the typeface stays null when
		// it is applied below.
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
