package pl.norririo.library.mvvm.architecture.functionBlock

/** Runs each named block at most once for the lifetime of this object, e.g. */
open class LoggingFunctionBlock(
    private val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()
) {

    private val executedNames = mutableSetOf<String>()

    /** Runs [block] unless a block with [functionName] has already run here. */
    open fun executeOnce(functionName: String, block: () -> Unit) {
        if (executedNames.add(functionName)) {
            logger.onExecute(functionName)
            block()
        } else {
            logger.onSkip(functionName)
        }
    }
}
