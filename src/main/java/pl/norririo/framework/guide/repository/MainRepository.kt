package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.loader.SimpleLoader

/**
 * The repositories of what items own, sharing one loader.
 */
class MainRepository(loader: SimpleLoader) {

    val multimediaRepository = MultimediaRepository(loader)
}
