package app.text;

import java.io.Serializable;

/**
 * The state of a medical device handed out for a monitoring, as a consultation event's referral
 * data carries it. Nothing reads its fields yet, so none are kept.
 */
public final class MedicalDeviceInfo implements Serializable {
}
