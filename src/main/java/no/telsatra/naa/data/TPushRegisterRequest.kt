/*
 * Carries a single push token as a registration request body.
 */
package no.telsatra.naa.data

class TPushRegisterRequest(
    val pushToken: String
)
