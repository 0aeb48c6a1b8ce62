/*
 * Lists three communication methods, each pairing a numeric id, equal to its declaration position
 * from 0, with a title string resource.
 */
package app.model4;

import ru.lordavel.lanrovex.R;

public enum CommunicationMethod {
    CHAT(0, R.string.communication_method_chat),
    AUDIO(1, R.string.communication_method_audio),
    VIDEO(2, R.string.communication_method_video);
    
    public final int id;
    public final int titleRes;

    CommunicationMethod(int id, int titleRes) {
        this.id = id;
        this.titleRes = titleRes;
    }
}
