/*
 * Lists the server endpoints used by the network requests, each constant carrying its full address
 * in url for callers to read.
 */
package cn.valnoTix.net

enum class Urls(val url: String) {
    RECOMMEND("http://www.reader.example/Home/Api/index"),
    DETAIL("http://www.reader.example/Home/Api/detail"),
    IMAGES("http://www.reader.example/Home/Api/read"),
    RANK("http://www.reader.example/Home/Api/rank"),
    LOGIN("http://www.reader.example/Home/api/login"),
    REGISTER("http://www.reader.example/Home/api/register"),
    ORDER("http://www.reader.example/Home/Api/order")
}
