/*
 * Shows the first character page, which has unlockLevel 1 and no dimmed state: it opens either
 * unlockable or unlocked based on "e". Buying it spends 10 of "d", sets "e" to 1 and posts
 * LevelEvent(1), which the next page uses to become unlockable. Once unlocked, each tap shows an
 * astonished image with a sound and restores the normal image 500 ms after the last tap. This
 * fragment posts events but does not subscribe to any.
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

public class JoseFragment extends Fragment implements View.OnClickListener
{	
	/**
	 * IDs from soundPool.load, reassigned each time onCreateView builds a pool.
	 */
	private int joseAstonishedSound, unlockSound;
	private SoundPool soundPool = null;
	
	private ImageView image;
	private FrameLayout touchZone;
	private TextView nameText;
	
	/**
	 * Number of restore callbacks still pending; the normal image returns only when it drops back
	 * to 0.
	 */
	private int pressCount = 0;
	private int state = 0;    // 0 = dummy state; 1 = unlockable state; 2 = unlocked state
	
	/**
	 * Any "e" of 1 or more shows this page unlocked; below that it is unlockable.
	 */
	private int unlockLevel = 1;
	
	private final String className = getClass().getSimpleName();
	
	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
	{
		final ViewGroup rootView = (ViewGroup) inflater.inflate(R.layout.personaje_jose, container, false);
		
		image = (ImageView) rootView.findViewById(R.id.imagen);
		touchZone = (FrameLayout) rootView.findViewById(R.id.zona_pulsable);
		nameText = (TextView) rootView.findViewById(R.id.nombre);
		
		// Releases a pool left from an earlier view of this same fragment instance.
		if (soundPool != null)
		{
			soundPool.release();
			soundPool = null;
		}
		
		// A single stream, so only one sound from this pool plays at a time.
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);
		joseAstonishedSound = soundPool.load(getActivity(), R.raw.jose_asombrado, 0);
		unlockSound = soundPool.load(getActivity(), R.raw.desbloqueo, 0);
		
		touchZone.setOnClickListener(this);
		
		// Without a dimmed branch, "e" = 0 already makes this page buyable.
		if (Preferences.getIntPref(getActivity(), "e") >= unlockLevel)
		{
			showUnlocked();
		}
		else
		{
			showUnlockable();
		}
		
		return rootView;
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
	            	Dialogs.loadSvgInto(getActivity(), "jose_asombrado", image);
	            	
	            	if (soundPool != null)
	            	{
	            		soundPool.play(joseAstonishedSound, 1, 1, 1, 0, 1);
	            	}
	            	
	            	pressCount++;
	            	
					// Example: taps at 0 ms and 300 ms raise the count to 2; at 500 ms it drops to
					// 1 and nothing changes, and at 800 ms it drops to 0 and "jose" is reloaded.
					new Handler().postDelayed(new Runnable()
					{
						@Override
						public void run()
						{
							pressCount--;
							
							//We only restore the default image when the animation has nott been disturbed
							if (pressCount == 0)
							{
								Dialogs.loadSvgInto(getActivity(), "jose", image);
							}
						}
					}, 500);
	            }
	            else if (state == 1)
	            {  	
	            	// Example: "d" = 10 passes, and 0 is stored in "d" and "k".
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
		            	
		            	// The points label lives in the activity, so it is reached through
		            	// getActivity().
		            	final TextView pointsTextView = (TextView) getActivity().findViewById(R.id.puntos_valor);
		            	pointsTextView.setText(String.format("%d", newPointValue));
	        			Preferences.setIntPref(getActivity(), "k", newPointValue);
		            	
	        			showUnlocked();
	        			// Posts 1 so the page with unlockLevel 2 switches from dimmed to
	        			// unlockable.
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
		
		// "o" values 0–2 select one of three locked images; other values leave the image
		// unchanged.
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
	
	private void showUnlocked()
	{
		nameText.setVisibility(View.VISIBLE);
		
		Dialogs.loadSvgInto(getActivity(), "jose", image);
		image.setAlpha(1f);
		
		Typeface typeface = null;
		
		// For any "o" outside 0–2 the typeface stays null.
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
