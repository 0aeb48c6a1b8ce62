/*
 * Handles phone-state broadcasts by mapping the state extra to a TelephonyManager call-state
 * value. When that value differs from the last one seen, it acts on the in-app call reached
 * through the static listener. The static ringing and lastState fields are kept across broadcasts,
 * while callState belongs to the receiver instance. A non-null listener is cast to
 * ActivityCall.ActivityCallBridge, so it must be one. A ringing call either ends the in-app call
 * or lowers the ring volume, and an off-hook state ends the in-app call.
 */
package ru.lordavel.mobile.webrtc.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import ru.lordavel.lanrovex.R;
import ru.lordavel.mobile.webrtc.ui.ActivityCall;
import ru.lordavel.mobile.webrtc.ui.PSCaller;

public class CallReceiver extends BroadcastReceiver {

    public int callState;
    public static boolean ringing;
    public static int lastState = TelephonyManager.CALL_STATE_IDLE;

    public interface CallStateListener {

    }

    public static CallStateListener listener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Broadcasts with any other action are ignored.
        if (intent.getAction().equals("android.intent.action.PHONE_STATE")) {

            String phone_state = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
            if (phone_state.equals(TelephonyManager.EXTRA_STATE_RINGING)) {
                String phoneNumber = intent.getStringExtra(TelephonyManager.EXTRA_INCOMING_NUMBER);
                // Если телефон звонит входящий вызов
                callState = TelephonyManager.CALL_STATE_RINGING;
                ringing = true;
            } else if (phone_state.equals(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
                // Телефон находится в режиме звонка (набор номера при исходящем звонке / разговор)
                callState = TelephonyManager.CALL_STATE_OFFHOOK;
                if (ringing)
                    ringing = false;
            } else if (phone_state.equals(TelephonyManager.EXTRA_STATE_IDLE)) {
                // Телефон находится в ждущем режиме.
                callState = TelephonyManager.CALL_STATE_IDLE;
                if (ringing)
                    ringing = false;
            }

            // Repeated states do nothing: a second ringing broadcast right after a first one
            // returns here, and because lastState starts idle, a first idle broadcast also
            // returns.
            if(lastState == callState)
                return;
            else {
                switch (callState) {
                    case TelephonyManager.CALL_STATE_RINGING:
                        ringing = true;

                        if (listener != null) {
                            // On devices with this one manufacturer string the in-app call is
                            // ended outright; on others only the ring volume is lowered.
                            if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
                                ((ActivityCall.ActivityCallBridge) listener).activity.hangUp();
                            } else {
                                PSCaller callView = ((ActivityCall.ActivityCallBridge) listener).activity.callView;
                                if (callView != null) {
                                    AudioManager audioManager = (AudioManager) callView.context.getSystemService(Context.AUDIO_SERVICE);
                                    // Sets the ring stream to the min_volume_level resource value,
                                    // and the flags allow a ringer mode change and play the
                                    // feedback sound.
                                    audioManager.setStreamVolume(AudioManager.STREAM_RING, callView.getResources().getInteger(R.integer.min_volume_level), AudioManager.FLAG_ALLOW_RINGER_MODES | AudioManager.FLAG_PLAY_SOUND);
                                }
                            }
                        }
                        break;
                    // Off-hook means a phone call is in progress, so the in-app call is ended.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        if (listener != null) {
                            ((ActivityCall.ActivityCallBridge) listener).activity.hangUp();
                        }
                        break;
                    case TelephonyManager.CALL_STATE_IDLE:
                        break;
                    default:
                        break;
                }
                // Updated only when the state changes, which is what lets the check above skip
                // repeats.
                lastState = callState;
            }
        }
    }
}
