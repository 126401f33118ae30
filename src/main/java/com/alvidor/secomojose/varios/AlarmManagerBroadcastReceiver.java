package com.alvidor.secomojose.varios;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.alvidor.secomojose.util.Dialogs;

/**
 * Alarma de un solo disparo que se programa al responder la opción b del nivel 29; al sonar
 * muestra un mensaje.
 */
public class AlarmManagerBroadcastReceiver extends BroadcastReceiver
{
    // Un minuto después de responder
    private static final long RETARDO = 60 * 1000;

    @Override
    public void onReceive(Context context, Intent intent)
    {
        Dialogs.showToast(context, "¡Riiiing! José no se olvida de nada. ¿Y tú?");
    }

    public void setAlarm(Context context)
    {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Intent intent = new Intent(context, AlarmManagerBroadcastReceiver.class);
        // Request code 0 and this same intent always yield the same PendingIntent, so calling
        // setAlarm again replaces the pending alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
        // Uses wall-clock time and wakes the device; the alarm fires 60000 ms after this call.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + RETARDO, pendingIntent);
    }
}
