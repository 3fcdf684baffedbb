package pl.norririo.treespot.appGuide.moduleConfiguration

import org.koin.core.module.Module
import org.koin.dsl.module

object GuideModule {

    /** A new module on every call, so each Koin start gets definitions of its own. */
    operator fun invoke(): Module = module(moduleDeclaration = GuideModuleDeclaration)
}
