package app.metrics;

import calc.EnumCodeMapper;
import calc.EquationDispatcher;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import util.HashUtils;

/**
 * Accumulates percent predicted values using a model built from the patient's
 * age, weight, height, gender and ethnicity.
 *
 * Instantiates Measurement objects with the patient data.
 *
 * The computeRate() method accumulates the percent predicted level using the
 * patient's model.
 *
 * The accumulate() method accumulates the averaged rate and returns it as a
 * percent of the model baseline or capacity, scaled by the setting factor.
 */
public final class AgeAdjustedModel {

    /** Patient's age in years. */
    public final double ageYears;

    /** Patient's weight. */
    public final double bodyWeight;

    /** Patient's height. */
    public final double bodyHeight;

    /** Patient's gender. */
    public final int gender;

    /** Patient's ethnicity. */
    public final int ethnicity;

    /** The primary model component. */
    public final Measurement primaryModel;

    /** The secondary model component. */
    public final Measurement secondaryModel;

    /** The tertiary model component. */
    public final Measurement tertiaryModel;

    /** The primary model baseline. */
    public final float baseline;

    /** The tertiary model capacity. */
    public final float capacity;

    /** Ramp-up threshold derived from the primary model. */
    public final float threshold;

    /** Total of the averaged rates accumulated by accumulate(). */
    public float cumulative;

    /** Last rate passed to accumulate(). */
    public float lastRate;

    /** Last value passed to computeRate(). */
    public float lastValue;

    /** Total of the intervals accumulated by computeRate(). */
    public float runningTotal;

    /** Current predicted level. */
    public float level;

    /** Setting factor in percent; 100 if not set, at most 200. */
    public int factor;


    /**
     * Instantiate a new model using the patient's demographic data.
     *
     * @param birthDate patient's date of birth
     * @param creationDate model creation date
     * @param bodyWeight patient's body weight
     * @param bodyHeight patient's height
     * @param gender patient's gender
     * @param ethnicity patient's ethnicity
     */
    public AgeAdjustedModel(
            Date birthDate,
            Date creationDate,
            float bodyWeight,
            float bodyHeight,
            int gender,
            int ethnicity)
    {
        double age;
        String dob;

        Calendar cal = Calendar.getInstance();
        cal.setTime(birthDate);
        int birthMonth = cal.get(Calendar.MONTH);
        int birthDay = cal.get(Calendar.DAY_OF_MONTH);
        int birthYear = cal.get(Calendar.YEAR);

        cal.setTime(creationDate);
        int nowMonth = cal.get(Calendar.MONTH);
        int nowDay = cal.get(Calendar.DAY_OF_MONTH);
        int nowYear = cal.get(Calendar.YEAR);

        // Whole years, one less while this year's birthday has not come. For example, born 10
        // March 2000 and created 1 Feb 2020 gives 19.
        age = nowYear - birthYear;

        if (birthMonth > nowMonth)
            age -= 1;

        if (birthMonth == nowMonth && birthDay > nowDay)
            age -= 1;

        // date of the last birthday
        dob = ((birthMonth + 1) + "-" + birthDay + "-" + (double) (nowYear + ((birthMonth > nowMonth || (birthMonth == nowMonth && birthDay > nowDay)) ? -1 : 0)));

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy");
        Date d1 = creationDate;
        Date d2 = creationDate;

        try {
            // parse(String) reads from the start and need not use the whole text, so the ".0"
            // after the year is not read. If parsing fails, d1 stays at creationDate, the day
            // difference is 0 and no fraction is added.
            d1 = dateFormat.parse(dob);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        long diff = d2.getTime() - d1.getTime();
        long dif = diff / (24 * 60 * 60 * 1000);

        // fraction of the year passed since the last birthday
        age += dif / (((nowYear % 4 == 0 && nowYear % 100 != 0) || nowYear % 400 == 0) && nowMonth > 1 ? 366.0 : 365.0);

        this.ageYears = (float) age;
        this.bodyWeight = bodyWeight;
        this.bodyHeight = bodyHeight;
        this.gender = gender;
        this.ethnicity = ethnicity;
        primaryModel = new Measurement(this, 6);
        Measurement liftCurveModel = new Measurement(this, 6);
        liftCurveModel.reading *= 60;
        AgeAdjustedModel patient = liftCurveModel.patient;

        if (patient != null) {

            int e = EnumCodeMapper.toCodeValue(patient.ethnicity);

            // Code 23 is dispatched with the equation of code 18.
            if (e == 23)
                e = 18;

            try {
                // Exceptions are dropped, so liftCurveModel keeps its earlier values.
                EquationDispatcher.applyEquation(e, patient, liftCurveModel);

            } catch (Exception ex) {
                // ignored
            }

        } // end if patient is set

        // Scaled after the equation, so the values it sets are converted like reading.
        liftCurveModel.maximum *= 60;
        liftCurveModel.minimum *= 60;
        secondaryModel = new Measurement(this, 2);
        tertiaryModel = new Measurement(this, 1);
        new Measurement(this, 3);
        new Measurement(this, 4);
        new Measurement(this, 5);
        new Measurement(this, 7);
        new Measurement(this, 8);
        new Measurement(this, 9);
        new Measurement(this, 10);
        new Measurement(this, 12);

        // Maxima are truncated to whole hundredths, e.g. 3.456 becomes 345.
        int _primaryModel = (int) (100 * primaryModel.maximum);
        int _secondaryModel = (int) (100 * secondaryModel.maximum);
        int _tertiaryModel = (int) (100 * tertiaryModel.maximum);

        // p*s*(1 - s/(2t)). For p=300, s=400, t=500 this gives 300*400*0.6 = 72000. If t is 0, the
        // result is infinite or NaN.
        baseline = _primaryModel * _secondaryModel * (1 - (_secondaryModel / (float) _tertiaryModel ) / 2f );
        // For p=300 and t=500 this gives 75000.
        capacity = _primaryModel * _tertiaryModel / 2f;
        threshold = (float) (.12 * primaryModel.maximum / 2f);
    }


    /**
     * Compute a percent predicted value using the patient's model.
     *
     * @param volume measured volume value
     * @param interval measurement interval
     * @param reset true to reset the model to 0
     * @return current percent predicted value
     */
    public final float computeRate(float volume, int interval, boolean reset) {

        if (reset)
            reset();

        // A zero value after a positive one also counts as a sign change. A previous value of 0
        // never triggers it.
        if ((lastValue < 0 && volume >= 0) || (lastValue > 0 && volume <= 0))
            reset();

        lastValue = volume;
        runningTotal += interval / 10f;

        double predictor = 0;
        // The local copy is in hundredths and truncated, so 0.18 becomes 18. With 0, the rising
        // branch never runs.
        int threshold = (int) (100 * this.threshold);

        if (runningTotal > 0 && runningTotal <= threshold)
            predictor = (primaryModel.maximum * 100f) / threshold * runningTotal;

        else if (runningTotal > threshold && threshold <= 100f * secondaryModel.maximum)
            predictor = ((100f * tertiaryModel.maximum) - runningTotal) / ((100f * tertiaryModel.maximum) - threshold) * (100f * primaryModel.maximum);

        if (predictor < 0) predictor = 0; // don't add negative to the level

        level += predictor * interval / 10f;
        float percentPredictedLevel = 100f * level / baseline;

        if (percentPredictedLevel > 100f)
            percentPredictedLevel = 100f; // limit to 100%

        // The sign follows volume; 0 returns a positive value.
        return (volume < 0) ? -1f * percentPredictedLevel : percentPredictedLevel;
    }


    /**
     * Compute the percent of the adjusted setting achieved so far.
     *
     * @param rate measured rate value
     * @param interval measurement interval
     * @param reset true to reset the model to 0
     * @return % predicted of the adjusted setting
     */
    public final float accumulate(float rate, int interval, boolean reset) {

        // Returns before any state changes, so lastRate is not updated.
        if (JalvenorBleManager.INSTANCE.getActiveSession().testState == 0)
            return 0f;

        // a change of sign of the rate restarts the accumulation

        if (reset)
            reset();

        if ((lastRate < 0 && rate >= 0) || (lastRate > 0 && rate <= 0))
            reset();

        // Mean of the previous and current rate. After a reset the first step counts half of rate.
        float averageRate = (lastRate + rate) / 2f;
        lastRate = rate;
        cumulative += interval / 10f * averageRate;

        // Written back to the field. A factor of 150 makes the denominator 1.5 times baseline or
        // capacity.
        factor = (factor <= 0) ? 100 : (factor > 200 ? 200 : factor);

        float percentValue;
        int dimension = HashUtils.ordinal(JalvenorBleManager.INSTANCE.getActiveSession().testState);
        switch (dimension) {
            case 0:
                percentValue = (100 * cumulative) / (baseline * factor / 100f);
                break;
            case 1:
            case 4:
                percentValue = (100 * cumulative) / (capacity * factor / 100f);
                break;

            default:
                percentValue = 0f;

        }

        return percentValue;
    }


    /**
     * Reset the accumulated values.
     */
    public final void reset() {

        // Fields are cleared only when a total or the level is non-zero, so with all three at zero
        // lastRate and lastValue keep their values.
        if (cumulative != 0 || runningTotal != 0 || level != 0) {
            level = 0;
            runningTotal = 0;
            cumulative = 0;
            lastRate = 0;
            lastValue = 0;
        }

    }

}
