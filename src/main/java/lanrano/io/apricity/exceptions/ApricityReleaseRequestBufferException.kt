/*
 * Exception carrying only the message passed to its constructor.
 */
package lanrano.io.apricity.exceptions

class ApricityReleaseRequestBufferException(message: String) : Exception(message)
