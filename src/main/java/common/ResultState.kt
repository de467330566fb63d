package common

/** The state of a load: running, done, or failed with a message. */
sealed class ResultState<out T> {
    object Loading : ResultState<Nothing>()
    object Done : ResultState<Unit>()
    data class Error(val message: String) : ResultState<Nothing>()

    companion object {
        fun error(message: String): ResultState<Unit> = Error(message)
    }
}
