/*
 * Acts as a Koin definition function that builds a Retrofit instance from the application's base
 * URL and ignores both the scope and the parameters.
 */
package pl.norririo.framework.core_treespot_framework.networking

import org.koin.core.parameter.DefinitionParameters
import org.koin.core.scope.Scope
import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication
import retrofit2.Retrofit

object BaseRetrofitDefinition : (Scope, DefinitionParameters) -> Retrofit {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Retrofit =
        createDefaultRetrofit(TreespotApplication.baseUrl)
}
