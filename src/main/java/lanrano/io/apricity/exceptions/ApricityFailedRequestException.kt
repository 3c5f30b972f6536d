/*
 * Plain Exception holding just a message, adding no behavior.
 */
package lanrano.io.apricity.exceptions

class ApricityFailedRequestException(message: String) : Exception(message)
