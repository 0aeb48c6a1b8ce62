/*
 * Patient age groups, each with a lowercase label; CHILDREN carries child.
 */
package ui.doctorfilter;

public enum PatientAgeGroup {

	ADULT("adult"),
	CHILDREN("child");

	public final String label;

	PatientAgeGroup(String label) {
		this.label = label;
	}
}
