package backend

import java.util.concurrent.ConcurrentHashMap

/**
 * Search (search/all): the app's search tabs send type 1 (posts), 2 (courses), 3 (activities) or
 * 4 (users) with a keyword (content) and a page. Users and published courses are searched here;
 * the parts that hold posts and activities hand their rows to this part with searchable(type) { ... }.
 */
class SearchState {
    /** What each type searches: rows in the shape of the app's SearchEntity (see searchRow). */
    val sources = ConcurrentHashMap<String, (Call) -> List<Map<String, Any?>>>()
}

/** Offers rows of one type (1 posts, 2 courses, 3 activities) to search/all, as the caller sees them. */
fun Backend.searchable(type: String, rows: (Call) -> List<Map<String, Any?>>) {
    part(SearchState::class.java) { SearchState() }.sources[type] = rows
}

/** One search result: every field the app reads, defaults where the row has none. */
fun searchRow(id: String, author: User?, vararg fields: Pair<String, Any?>): Map<String, Any?> = linkedMapOf(
    "id" to id, "createDate" to "", "content" to "", "type" to "", "imgOrVideo" to "", "video" to "",
    "cover" to "", "count" to 0, "title" to "", "remarks" to "", "subtitle" to "",
    "headPortrait" to (author?.headPortrait ?: ""), "userName" to (author?.userName ?: ""),
    "is_password" to false, "is_user_password" to false, "imgs" to emptyList<String>(),
    "userInfo" to linkedMapOf("cover" to (author?.cover ?: ""), "headPortrait" to (author?.headPortrait ?: ""),
        "isNewRecord" to false, "userName" to (author?.userName ?: ""))
) + fields

fun Backend.installSearch() {
    searchable("2") {
        courseState.courses.values.filter { it.courseStatus == 2 }.sortedByDescending { it.releaseDate }.map { c ->
            val lessons = orderState.orders.values.filter { it.type == "1" && it.goodsId == c.id && it.status != OrderState.ORDER_TO_PAY }.sumOf { it.hourNumber }
            searchRow(c.id, users[c.userId], "title" to c.title, "subtitle" to c.subtitle, "remarks" to c.subtitle,
                "content" to c.content, "cover" to c.cover, "imgOrVideo" to c.imgOrVideo, "count" to lessons)
        }
    }
    searchable("4") { users.values.sortedBy { it.id.toInt() }.map { searchRow(it.id, it) } }
    route("search/all") { call ->
        val type = call.param("type")
        val keyword = call.opt("content") ?: ""
        val page = call.int("page", 1)
        val size = call.int("size", 10)
        val rows = (part(SearchState::class.java) { SearchState() }.sources[type]?.invoke(call) ?: emptyList())
            .filter { row -> listOf("title", "subtitle", "content", "remarks", "userName").any { (row[it] as? String)?.contains(keyword, true) == true } }
        val list = rows.drop((page - 1) * size).take(size)
        linkedMapOf("count" to rows.size, "list" to list, "pageNo" to page, "pageSize" to size, "hasNextPage" to (page * size < rows.size))
    }
}
