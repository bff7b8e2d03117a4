/*
 * Holds two shared integer size limits as public constants.
 */
package cn.valnoTix.base;

public class Const {

    public static final int PAY_SIZE_MAX = 3;
    public static final int RECOMMEND_SPAN_SIZE_MAX = 12;
}
