/*
 * Lists the audio output routes a call can use. Each route pairs a string resource for its label
 * with a drawable resource for its icon.
 */
package app.call;

import ru.lordavel.lanrovex.R;

public enum AudioOutputType {
    SPEAKERPHONE(R.string.audio_output_type_speakerphone, R.drawable.ic_audio_output_type_speakerphone),
    PHONE(R.string.audio_output_type_phone, R.drawable.ic_audio_output_type_phone),
    HEADSET(R.string.audio_output_type_headset, R.drawable.ic_audio_output_type_headset),
    BLUETOOTH(R.string.audio_output_type_bluetooth, R.drawable.ic_audio_output_type_bluetooth);

    public final int labelRes;
    public final int iconRes;

    /**
     * The label comes first, then the icon, as in every constant above.
     */
    AudioOutputType(int label, int icon) {
        this.labelRes = label;
        this.iconRes = icon;
    }
}
