package app.call.ui

/**
 * The parent fragment that hosts the clinic card: CallFragment takes its parent as the router and
 * hands it to ClinicDetailViewModel before the clinic is loaded.
 */
interface ClinicDetailRouter
