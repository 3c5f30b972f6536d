/*
 * Exception subclass carrying only a message, with no extra fields.
 */
package lanrano.io.apricity.exceptions

class ApricityAttemptException(message: String) : Exception(message)
