/*
 * Wraps one push subscription as the payload of a registration request.
 */
package no.telsatra.naa.data

class TPushRegistrationRequest(
    val pushSubscription: TPushSubscription
)
