package pl.norririo.treespot.guideCommon.parameter

interface ParameterRepository {

    suspend fun getParameter(name: String): String?
}
