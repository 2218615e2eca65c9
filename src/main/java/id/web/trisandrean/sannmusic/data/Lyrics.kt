package id.web.trisandrean.sannmusic.data

import org.json.JSONObject

const val NOT_SYNCED = -1L

private val TIME_TAG = Regex("""\[(\d{1,3}):(\d{2})(?:[.:](\d{1,3}))?]""")

// Tags that carry metadata rather than lyrics ([by:…], [ar:…], …).
private val HEADER_TAG = Regex("""\[[a-zA-Z#]+:.*]""")

/**
 * Parses LRC text into time-sorted lyric lines. Untimed lines (plain text) are
 * kept in order with a negative timestamp; blank lines are dropped.
 */
fun parseLyrics(raw: String): List<LyricLine> {
    val out = ArrayList<LyricLine>()
    for (line in raw.replace("\r", "").split('\n')) {
        val tags = TIME_TAG.findAll(line).toList()
        // Text is whatever follows the last time tag, so "[00:12.00][01:30.00]Hello" yields
        // "Hello" for both times.
        val text = line.substring(tags.lastOrNull()?.let { it.range.last + 1 } ?: 0).trim()
        if (tags.isEmpty()) {
            // A lone metadata tag such as "[ar:Name]" has no time tag, so it is filtered here
            // rather than kept as an untimed lyric.
            if (text.isNotEmpty() && !HEADER_TAG.matches(text)) out.add(LyricLine(NOT_SYNCED, text))
            continue
        }
        if (text.isEmpty()) continue
        // A line may carry several timestamps → emit the lyric once per time.
        for (tag in tags) out.add(LyricLine(timestampOf(tag), text))
    }
    // sortedBy is stable, and NOT_SYNCED sorts before every real time, so untimed lines stay first
    // in their original order.
    return out.sortedBy { it.timeMs }
}

/**
 * Extracts lyrics from a response [json]. Prefers synced (timed) lyrics, falls
 * back to plain text, and yields an empty list when the response is marked
 * `notFound`.
 */
fun lyricsFrom(json: JSONObject): List<LyricLine> {
    if (json.optBoolean("notFound")) return emptyList()
    // An empty or literal "null" synced field falls through to plain lyrics; with neither present
    // an empty string parses to an empty list.
    val raw = textOrNull(json, "syncedLyrics") ?: textOrNull(json, "plainLyrics").orEmpty()
    return parseLyrics(raw)
}

private fun textOrNull(json: JSONObject, key: String): String? =
    json.optString(key).takeUnless { it.isEmpty() || it == "null" }

private fun timestampOf(tag: MatchResult): Long {
    val minutes = tag.groupValues[1].toLong()
    val seconds = tag.groupValues[2].toLong()
    // Pads or truncates to three digits, so ".5" is 500 ms, ".05" is 50 ms and "[01:02.345]" gives
    // 62345 ms.
    val frac = tag.groupValues[3].padEnd(3, '0').take(3) // fraction → milliseconds
    return (minutes * 60 + seconds) * 1000 + frac.toLong()
}
