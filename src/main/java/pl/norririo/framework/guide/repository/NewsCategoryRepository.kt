/*
 * Holds a Retrofit instance built by the shared factory from the application's base URL.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.staticFactory.createDefaultRetrofit
import pl.norririo.framework.core_treespot_framework.configuration.TreespotApplication

class NewsCategoryRepository {

    val retrofit = createDefaultRetrofit(TreespotApplication.baseUrl)

}
