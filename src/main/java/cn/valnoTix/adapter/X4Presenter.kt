package cn.valnoTix.adapter

/**
 * The four-per-row book cell: X3Presenter's row, narrower through its span size.
 */
class X4Presenter : X3Presenter()
