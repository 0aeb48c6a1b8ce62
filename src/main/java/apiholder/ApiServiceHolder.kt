/*
 * Wraps a CallApi instance so it can be passed around as a single holder object.
 */
package apiholder

import app.callapi.CallApi

class ApiServiceHolder constructor(val moshiApiService: CallApi)
