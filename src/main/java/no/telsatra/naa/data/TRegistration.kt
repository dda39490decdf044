/*
 * Pairs a subscription id with its status inside TPushRegistrationResponse.
 */
package no.telsatra.naa.data

class TRegistration(
    val subscriptionId: String,
    val status: String
)
