package calc;

import androidx.compose.ui.platform.g4_2;

import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

import h0.ComposerImpl;
import h0.o2_2;

import app.calc.ConcentrationModel;

import l1.b0_2;

import n1.g_2$a_2$a;
import n1.g_2$a_2$b;
import n1.g_2$a_2$c;
import n1.g_2$a_2$e;

import ru.lordavel.lanrovex.R;

public final class RequestTypeMapper implements lb.l_2.a_2 {
    public RequestTypeMapper(int value, long time, r9.b_2.a_2 eventTime) {}

    /**
     * Sets four node properties, each through its own composer and setter, in this order: measure
     * policy, density, layout direction, view configuration. Only then is composer.i() called. The
     * returned updater wraps updaterComposer, not composer.
     */
    public static o2_2 setNodePropertiesAndCreateUpdater(ComposerImpl composer, b0_2 measurePolicy,
            g_2$a_2$c measurePolicySetter, ComposerImpl densityComposer, h2.c_2 density, g_2$a_2$a densitySetter,
            ComposerImpl directionComposer, h2.l_2 layoutDirection, g_2$a_2$b directionSetter,
            ComposerImpl configComposer, g4_2 viewConfiguration, g_2$a_2$e configSetter, ComposerImpl updaterComposer) {
        yn.i_2.z0(composer, measurePolicy, measurePolicySetter);
        yn.i_2.z0(densityComposer, density, densitySetter);
        yn.i_2.z0(directionComposer, layoutDirection, directionSetter);
        yn.i_2.z0(configComposer, viewConfiguration, configSetter);
        composer.i();
        return new o2_2<>(updaterComposer);
    }

    public static void updateModel(int code, AgeAdjustedModel model, Measurement measurement) {
        new ConcentrationModel(code).update(model, measurement);
    }

    @Override
    public void invoke(Object listener) {
        ((r9.b_2) listener).getClass();
    }

    public static int[] _values() {
        // 14 equals the number of request types getRequestTypeName accepts, so keep the two in
        // step.
        return s.g_2.d(14);
    }

    public static int getAttachStringRes(int chatRequestType) {
        if (chatRequestType == 1) return R.string.chat_consultation_attach_gallery;
        // Only 1 (gallery) and 2 (file) are valid; other types throw NullPointerException.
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
        // Accepts 1 to 14; other values throw NullPointerException.
        if (requestType != 14) throw null;

        return "LaboratoryServiceReferralAllResultsUpload";
    }

    public static String getModeName(int waveformMode) {
        if (waveformMode == 1) return "EXPONENTIAL";
        if (waveformMode == 2) return "LINEAR";

        return "null";
    }

    public static double linearExpression(double first, double second, double exponent, double linearCoefficient, double slope, double baseValue) {
        double power = Math.pow(exponent, first + second);
        double logVal = Math.log(linearCoefficient);
        // Result is ln(linearCoefficient) * slope + baseValue. A coefficient of 1 returns
        // baseValue unchanged, and zero or a negative coefficient gives negative infinity or NaN.
        return logVal * slope + baseValue;
    }
}
