/*
 * Model type with no fields or behavior of its own.
 */
package cn.valnoTix.model

class Line
