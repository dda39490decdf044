/*
 * Two levels a message can carry: info or warning.
 */
package no.telsatra.naa.data

enum class MessageLevel {
    INFO, WARNING
}
