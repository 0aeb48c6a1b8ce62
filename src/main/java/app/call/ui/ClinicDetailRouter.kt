package app.call.ui

/**
 * The host of the clinic card, the app's activity with its stacks: CallFragment takes it as the
 * router and hands it to ClinicDetailViewModel before the clinic is loaded.
 */
interface ClinicDetailRouter
