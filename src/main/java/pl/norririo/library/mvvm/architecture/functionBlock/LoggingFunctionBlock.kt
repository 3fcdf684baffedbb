package pl.norririo.library.mvvm.architecture.functionBlock

/**
 * Runs each named block at most once for the lifetime of this object, e.g. so a view model loads
 * its data once however many times its screen asks for it. Meant for the main thread.
 */
open class LoggingFunctionBlock(
    private val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()
) {

    private val executedNames = mutableSetOf<String>()

    /**
     * Runs [block] unless a block with [functionName] has already run here. The name is marked
     * before the block runs, so a block that calls executeOnce with its own name does not repeat.
     */
    open fun executeOnce(functionName: String, block: () -> Unit) {
        if (executedNames.add(functionName)) {
            logger.onExecute(functionName)
            block()
        } else {
            logger.onSkip(functionName)
        }
    }
}
