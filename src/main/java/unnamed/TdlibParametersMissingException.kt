package unnamed

object TdlibParametersMissingException : AuthError(
    "TDLib parameters are not set. Please call setParams() before init()",
) {
    private fun readResolve(): Any = TdlibParametersMissingException
}
