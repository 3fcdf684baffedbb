package pl.norririo.treespot.appGuide.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * The guide screens' definitions (see [GuideModuleInvoke]) as a Koin module.
 */
object GuideModule {

    /**
     * A new module on every call, so each Koin start gets definitions of its own.
     */
    operator fun invoke(): Module = module(moduleDeclaration = GuideModuleInvoke)
}
