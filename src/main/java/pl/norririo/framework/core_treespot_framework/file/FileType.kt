/*
 * The kinds of stored file that a FileSettings gives a provider for.
 */
package pl.norririo.framework.core_treespot_framework.file

enum class FileType {
    QUEST,
    MAP
}
