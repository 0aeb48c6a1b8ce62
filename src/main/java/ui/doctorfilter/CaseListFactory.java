/*
 * Builds a new DoctorListFilterViewModel on each get() from a clinic source, an HTTP error handler
 * and an analytics helper, each resolved from its provider at that moment.
 */
package ui.doctorfilter;

import httperror.HttpErrorHandler;

import analytics.AmplitudeEventHelper;


import repository.ClinicSource;

import javax.inject.Provider;

public final class CaseListFactory implements Provider {
	public final Provider<ClinicSource> clinicSource;
	public final Provider<HttpErrorHandler> httpErrorHandler;
	public final Provider<AmplitudeEventHelper> amplitudeEventHelper;

	/**
	 * The last two parameters are raw Provider types and are stored unchecked, so a provider of
	 * the wrong type fails only when get() passes its result on.
	 */
	public CaseListFactory(
			Provider<ClinicSource> clinicSource,
			Provider httpErrorHandler,
			Provider amplitudeEventHelper) {
		this.clinicSource = clinicSource;
		this.httpErrorHandler = httpErrorHandler;
		this.amplitudeEventHelper = amplitudeEventHelper;
	}

	@Override
	public final Object get() {
		return new DoctorListFilterViewModel(
				clinicSource.get(),
				httpErrorHandler.get(),
				amplitudeEventHelper.get());
	}
}
