/*
 * A serializable line filter; selected is outside the constructor, so equals, hashCode and copy
 * ignore it.
 */
package no.telsatra.naa.data

import java.io.Serializable

data class Filter(val name: String, val lineRef: String?, val lineType: String, var unorderedStationRefs: List<String>?) : Serializable {
    var selected = false
}
