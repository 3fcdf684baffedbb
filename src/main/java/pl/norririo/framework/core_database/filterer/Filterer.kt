/*
 * Keeps named predicates, and a subclass returns the items of its source that pass all of them;
 * OnCollection applies them to a fixed collection.
 */
package pl.norririo.framework.core_database.filterer

abstract class Filterer<T> {

    private val filters = LinkedHashMap<String, (T) -> Boolean>()

    fun addFilter(tag: String, predicate: (T) -> Boolean) {
        synchronized(filters) { filters[tag] = predicate }
    }

    fun removeFilter(tag: String) {
        synchronized(filters) { filters.remove(tag) }
    }

    abstract fun filter(): List<T>

    protected fun passes(item: T): Boolean {
        // The predicates are copied under the lock and then run without it. With no filters, every
        // item passes.
        val current = synchronized(filters) { filters.values.toList() }
        return current.all { it(item) }
    }

    class OnCollection<T>(private val collection: Collection<T>) : Filterer<T>() {
        override fun filter(): List<T> = collection.filter(::passes)
    }
}
