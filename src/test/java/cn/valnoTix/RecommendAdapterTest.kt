package cn.valnoTix

import cn.valnoTix.adapter.RecommendAdapter
import cn.valnoTix.model.BookItem
import cn.valnoTix.model.Line
import cn.valnoTix.model.Title
import org.junit.Assert.assertEquals
import org.junit.Test

class RecommendAdapterTest : AppTest() {

    private val first = "✨<b>畅销精选</b>✨"

    /** The rows for n books: title texts, "-" for a Line, book ids, each with its span size. */
    private fun rows(n: Int): List<String> {
        val adapter = RecommendAdapter()
        adapter.putData(ArrayList((1..n).map { BookItem().apply { id = "b$it" } }))
        return (0 until adapter.itemCount).map {
            val item = adapter.getItem(it)
            val name = when (item) { is Title -> item.text; is Line -> "-"; else -> (item as BookItem).id }
            name + "/" + adapter.getSpanSize(it)
        }
    }

    private fun books(range: IntRange) = range.map { "b$it/4" }

    @Test
    fun putDataSplitsBooksIntoSectionsOfNine() {
        assertEquals(listOf("$first/12"), rows(0))
        assertEquals(listOf("$first/12") + books(1..9), rows(9))
        assertEquals(listOf("$first/12") + books(1..9) + listOf("-/12", "✨<b>主编力荐</b>✨/12", "b10/4"), rows(10))
        assertEquals(listOf("b27/4"), rows(27).takeLast(1))
        val forty = rows(40)
        assertEquals(listOf(first, "✨<b>主编力荐</b>✨", "✨<b>精品漫画</b>✨", "✨<b>强势新作</b>✨"),
            forty.filter { it.startsWith("✨") }.map { it.removeSuffix("/12") })
        assertEquals(listOf("-/12", "✨<b>强势新作</b>✨/12") + books(28..40), forty.takeLast(15))
        assertEquals(47, forty.size)
        // A row of a class with no span size of its own fills the row.
        assertEquals(12, RecommendAdapter().apply { addItem(Any()) }.getSpanSize(0))
    }
}
