package legal

/** What loading a legal document gave: its HTML, or the server's refusal. */
sealed class LegalResult {
    class Success(val data: Any?) : LegalResult()

    class Error(val code: Int) : LegalResult()
}
