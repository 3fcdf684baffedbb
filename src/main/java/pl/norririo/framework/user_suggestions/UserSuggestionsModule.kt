package pl.norririo.framework.user_suggestions

import org.koin.core.module.Module
import org.koin.dsl.module

/** The Koin module of users' suggestions (reports of fixes to the guide's items). */
object UserSuggestionsModule {

    operator fun invoke(): Module = module { }
}
