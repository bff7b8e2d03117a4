/*
 * Model holding a single mutable text value used as a title.
 */
package cn.valnoTix.model

class Title(var text: String)
