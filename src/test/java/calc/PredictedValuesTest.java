package calc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import app.calc.ConcentrationModel;
import app.metrics.AgeAdjustedModel;
import app.metrics.Measurement;

import java.util.Calendar;
import java.util.Date;

import org.junit.Test;

/**
 * J50: the predicted values a spirometry test is judged against, as the SDK builds them for a
 * patient: AgeAdjustedModel creates a Measurement per parameter, which EquationDispatcher fills
 * with the equation set of the patient's ethnicity (1, Caucasian: mode 18, the GLI-style
 * log-linear equations).
 */
public class PredictedValuesTest {

    private static Date date(int year, int month, int day) {
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month, day);
        return calendar.getTime();
    }

    @Test
    public void predictsFvcAndFev1ForAKnownPatient() {
        // Born 1 June 1984, tested 1 June 2024: 40 years. The equations read the third argument
        // as the height in cm (their ln-height terms), the fourth is the weight in kg.
        AgeAdjustedModel man = new AgeAdjustedModel(date(1984, Calendar.JUNE, 1), date(2024, Calendar.JUNE, 1),
                175f, 75f, 1, 1);
        AgeAdjustedModel woman = new AgeAdjustedModel(date(1984, Calendar.JUNE, 1), date(2024, Calendar.JUNE, 1),
                175f, 75f, 2, 1);

        double fvc = man.tertiaryModel.maximum;
        double fev1 = man.secondaryModel.maximum;
        // exp(-11.2281 + 2.4135 ln 175 + 0.0865 ln 40) and exp(-10.342 + 2.2196 ln 175 + 0.0574 ln 40)
        assertEquals(4.74, fvc, 0.02);
        assertEquals(3.79, fev1, 0.02);
        // Lower limits of normal sit below the predicted values, around 80 % of them.
        assertEquals(3.72, man.tertiaryModel.minimum, 0.03);
        assertTrue(man.secondaryModel.minimum < fev1 && man.secondaryModel.minimum > 0.7 * fev1);
        assertTrue(fev1 / fvc > 0.75 && fev1 / fvc < 0.85);
        // A woman of the same height and age is predicted smaller volumes.
        assertTrue(woman.tertiaryModel.maximum < fvc && woman.tertiaryModel.maximum > 3.5);
        assertTrue(woman.secondaryModel.maximum < fev1);
    }

    @Test
    public void lungAgeSolvesTheBandEquationForAge() {
        // A man of 40 whose FEV1 is his band's prediction, -6.5147 + .0665 * 175 - .0292 * 40 =
        // 3.9548, has a lung age of 40.
        AgeAdjustedModel man = new AgeAdjustedModel(date(1984, Calendar.JUNE, 1), date(2024, Calendar.JUNE, 1),
                175f, 75f, 1, 1);
        Measurement fev1 = man.secondaryModel;
        fev1.reading = 3.9548f;
        new ConcentrationModel(1).computeCurveA(man, fev1);
        assertEquals(40.0, fev1.maximum, 0.1);
    }
}
