/*
 * An immutable menu entry; id, subject and appUrl may be null.
 */
package no.telsatra.naa.data

class Menu(val id: String?, val type: String, val value: String, val url: String, val subject: String?, val appUrl: String?){
}
