/*
 * Message-only Exception subclass; it declares no fields or overrides.
 */
package lanrano.io.apricity.exceptions

class ApricityNoInternetException(message: String) : Exception(message)
