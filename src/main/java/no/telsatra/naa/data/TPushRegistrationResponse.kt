/*
 * Extends TBaseResponse and returns the registration record made for a push subscription.
 */
package no.telsatra.naa.data

class TPushRegistrationResponse(
    val registration: TRegistration
): TBaseResponse()
