/*
 * Maps consultation status codes 1 to 8 to names and back, maps instrument type codes 1 and 2 to
 * names, and holds small parcel and hash helpers. The two status-to-name methods share one table
 * but differ on unknown codes: one throws, the other returns the text null.
 */
package jalvenor;

import android.os.Parcel;

import java.util.Iterator;
import java.util.List;

import util.HashUtils;

public final class ConsultationStatusHelper {

    /**
     * The size is written first so a reader knows how many elements follow, and the caller must
     * then write each element from the returned iterator in order. An empty list writes 0.
     */
    public static Iterator writeSizeAndIterate(List list, Parcel dest) {
        dest.writeInt(list.size());

        return list.iterator();
    }

    public static int[] statusValues() {
        // The argument 8 matches the count of status codes handled below.
        return HashUtils.sequence(8);
    }

    public static int mixHash(String hashCode, int original, int aShift) {
        // Int arithmetic wraps on overflow. Example: "a" hashes to 97, so original 3 and aShift 31
        // give (97 + 3) * 31 = 3100.
        return (hashCode.hashCode() + original) * aShift;
    }

    public static String consultationStatusName(int type) {
        switch (type) {
            case 1:
                return "WAIT_PAY";
            case 2:
                return "NEW";
            case 3:
                return "BOOKING";
            case 4:
                return "IN_QUEUE";
            case 5:
                return "IN_WORK";
            case 6:
                return "CANCELED";
            case 7:
                return "FINISHED";
            case 8:
                return "CLOSED";
        }

        // Any code outside 1 to 8 reaches this line, and throwing null raises a
        // NullPointerException.
        throw null;
    }

    public static String instrumentTypeName(int type) {
        switch (type) {
            case 1:
                return "REUSABLE";
            case 2:
                return "DISPOSABLE";
            default:
                // Unknown codes yield the four-letter text null, not a null reference.
                return "null";
        }
    }

    public static String consultationStatusLabel(int type) {
        switch (type) {
            case 1:
                return "WAIT_PAY";
            case 2:
                return "NEW";
            case 3:
                return "BOOKING";
            case 4:
                return "IN_QUEUE";
            case 5:
                return "IN_WORK";
            case 6:
                return "CANCELED";
            case 7:
                return "FINISHED";
            case 8:
                return "CLOSED";
            default:
                return "null";
        }
    }

    /**
     * Inverse of consultationStatusName. Matching is exact and case-sensitive, and any other name
     * raises IllegalArgumentException with the name at the end of its message.
     */
    public static int consultationStatusFromName(String value) {
        if (value == null) {
            throw new NullPointerException("Name is null");
        }

        if (value.equals("WAIT_PAY")) {
            return 1;
        } else if (value.equals("NEW")) {
            return 2;
        } else if (value.equals("BOOKING")) {
            return 3;
        } else if (value.equals("IN_QUEUE")) {
            return 4;
        } else if (value.equals("IN_WORK")) {
            return 5;
        } else if (value.equals("CANCELED")) {
            return 6;
        } else if (value.equals("FINISHED")) {
            return 7;
        } else if (value.equals("CLOSED")) {
            return 8;
        } else {
            throw new IllegalArgumentException(
                    "No enum constant ru.lordavel.lanrovex.data.model.consultation.ConsultationStatus." +
                            value
            );
        }
    }

}
