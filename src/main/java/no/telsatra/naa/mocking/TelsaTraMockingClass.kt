package no.telsatra.naa.mocking

/**
 * Annotation used to mark classes used to mock functionality for the sake of developing and
 * testing code without server responses.
 */
@Retention(AnnotationRetention.RUNTIME)
annotation class TelsaTraMockingClass
