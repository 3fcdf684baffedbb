package pl.norririo.library.mvvm.architecture.functionBlock

import android.util.Log

open class FunctionBlockScopeLogger(private val tag: String = "FunctionBlock") {

    open fun onExecute(functionName: String) {
        Log.d(tag, "Executing $functionName")
    }

    open fun onSkip(functionName: String) {
        Log.d(tag, "Skipping $functionName, it has already been executed")
    }
}
