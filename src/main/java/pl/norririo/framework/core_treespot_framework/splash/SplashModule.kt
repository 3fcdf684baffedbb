/*
 * Koin module that registers SplashViewModel and resolves its three constructor arguments from the
 * container.
 */
package pl.norririo.framework.core_treespot_framework.splash

import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module

object SplashModule {

    /**
     * Each call returns the same module instance.
     */
    operator fun invoke() = splashModule

    private val splashModule = module {
            viewModel {
                SplashViewModel(get(), get(), get())
            }
    }
}
