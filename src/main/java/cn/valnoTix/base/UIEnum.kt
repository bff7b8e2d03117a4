package cn.valnoTix.base

/**
 * UI MODE
 */
enum class UIEnum {
    LOADING,
    SHOW,
    ERROR
}
