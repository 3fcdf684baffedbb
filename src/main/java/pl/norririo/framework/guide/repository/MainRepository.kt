/*
 * Holds a multimedia repository built on the loader passed in.
 */
package pl.norririo.framework.guide.repository

import pl.norririo.framework.core_database.loader.SimpleLoader

class MainRepository(loader: SimpleLoader) {

    val multimediaRepository = MultimediaRepository(loader)
}
