package pl.norririo.library.mvvm.architecture.functionBlock

open class LoggingFunctionBlock(
    private val logger: FunctionBlockScopeLogger = FunctionBlockScopeLogger()
) {

    private val executedNames = mutableSetOf<String>()

    open fun executeOnce(functionName: String, block: () -> Unit) {
        if (executedNames.add(functionName)) {
            logger.onExecute(functionName)
            block()
        } else {
            logger.onSkip(functionName)
        }
    }
}
