package co.belvirex.app.utils.exceptions

/** Several requests of one job failed. */
class MultipleExceptionsException(message: String? = null) : Exception(message)
