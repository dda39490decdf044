/*
 * One part of a train as its list of wagons, Java-serializable.
 */
package no.telsatra.naa.data

import java.io.Serializable

class TrainParts(val wagons: List<Wagon>) : Serializable
