package no.telsatra.naa.view.filter

/**
 * Tag string for this presenter file, private to it.
 */
private const val TAG = "LineSearchPresenter"
