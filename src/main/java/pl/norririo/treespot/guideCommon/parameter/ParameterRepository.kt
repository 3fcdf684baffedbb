package pl.norririo.treespot.guideCommon.parameter

/**
 * Named settings of the guide content, read from the database.
 */
interface ParameterRepository {

    /**
     * The value of parameter [name]; null when it is not set.
     */
    suspend fun getParameter(name: String): String?
}
