package no.telsatra.naa.data

/**
 * The wire types both generations share live with the widget's network package; these names let
 * the main app's DTOs refer to them.
 */
typealias TBaseResponse = no.evralia.naa_app.widget.network.TBaseResponse
typealias TVia = no.evralia.naa_app.widget.network.TVia
typealias TWagon = no.evralia.naa_app.widget.network.TWagon

/**
 * A station id as the server sends it.
 */
typealias StationRef = String
