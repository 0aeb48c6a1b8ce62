/*
 * Maps request-type codes to names and chat-request codes to string resource IDs from R. It also
 * names two waveform modes, evaluates a log-linear term and forwards equation codes to
 * EquationDispatcher. Candidate codes come from util.HashUtils.values(14), and getRequestTypeName
 * accepts codes 1..14.
 */
package calc;


import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;


import app.calc.ConcentrationModel;



import ru.lordavel.lanrovex.R;

public final class RequestTypeMapper {

    public static void dispatchSync(int code, AgeAdjustedModel model, Measurement measurement) {
        EquationDispatcher.applyEquation(code, model, measurement);
    }

    public static int[] _values() {
        return util.HashUtils.values(14);
    }

    /**
     * Returns Android string resource IDs, not text, so they must be resolved through resources
     * before display. Only 1 and 2 are accepted; others raise NullPointerException.
     */
    public static int getAttachStringRes(int chatRequestType) {
        if (chatRequestType == 1) return R.string.chat_consultation_attach_gallery;
        if (chatRequestType != 2) throw null;

        return R.string.chat_consultation_attach_file;
    }

    public static String getRequestTypeName(int requestType) {
        if (requestType == 1) return "IncomingCall";
        if (requestType == 2) return "StopCall";
        if (requestType == 3) return "ChatRequest";
        if (requestType == 4) return "LockRequest";
        if (requestType == 5) return "Request";
        if (requestType == 6) return "MonitoringTask";
        if (requestType == 7) return "EcgHalterRecordingResumed";
        if (requestType == 8) return "EcgHalterRebootRequired";
        if (requestType == 9) return "EcgHalterError";
        if (requestType == 10) return "EcgHalterDeviceConnected";
        if (requestType == 11) return "EcgHalterRecordingFinished";
        if (requestType == 12) return "WriteConsultationReview";
        if (requestType == 13) return "Referral";
        // Codes outside 1..14 raise NullPointerException.
        if (requestType != 14) throw null;

        return "LaboratoryServiceReferralAllResultsUpload";
    }

    public static String getModeName(int waveformMode) {
        if (waveformMode == 1) return "EXPONENTIAL";
        if (waveformMode == 2) return "LINEAR";

        // Unknown modes give the string "null", not a null reference.
        return "null";
    }

    /**
     * The result is ln(linearCoefficient) times slope plus baseValue: linearCoefficient e, slope 2
     * and baseValue 3 give 5.
     */
    public static double linearExpression(double first, double second, double exponent, double linearCoefficient, double slope, double baseValue) {
        double power = Math.pow(exponent, first + second);
        double logVal = Math.log(linearCoefficient);
        return logVal * slope + baseValue;
    }
}
