package cn.valnoTix.model

/**
 * A book in the recommend and rank lists.
 */
open class BookItem {
    var id: String? = null
    var title: String? = null
    var cover: String? = null
    var desc: String? = null
    var rank: Int = 0
    var clickNum: Int = 0
}
