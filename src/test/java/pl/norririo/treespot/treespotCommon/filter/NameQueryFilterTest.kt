package pl.norririo.treespot.treespotCommon.filter

import org.junit.Assert.assertEquals
import org.junit.Test
import pl.norririo.treespot.treespotCommon.baseItem.Named

class NameQueryFilterTest {

    private data class Item(override val name: String) : Named

    private val items = listOf(Item("Wieża Piastowska"), Item("Rynek Główny"), Item("Wzgórze Zamkowe"))

    private fun names(query: String) = NameQueryFilter<Item>(query).filter(items).map { it.name }

    @Test
    fun everyQueryWordMustSitInSomeNameWord() {
        // Case and Polish letters are ignored on both sides; a word may be part of a name word.
        assertEquals(listOf("Wieża Piastowska"), names("WIEZA"))
        assertEquals(listOf("Rynek Główny"), names("głów ryn"))
        // One word that matches nothing drops the item, even when the others match.
        assertEquals(emptyList<String>(), names("rynek zamkowe"))
        // Extra spaces make no empty words; a blank query keeps everything in order.
        assertEquals(listOf("Wzgórze Zamkowe"), names("  zamk  "))
        assertEquals(items.map { it.name }, names(" "))
    }
}
