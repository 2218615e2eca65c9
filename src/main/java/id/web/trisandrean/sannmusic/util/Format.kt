package id.web.trisandrean.sannmusic.util

/** Total duration in seconds → "3:45" or "1:02:05"; empty for null or non-positive input. */
fun formatDuration(seconds: Long?): String {
    if (seconds == null || seconds <= 0) return ""
    // toInt truncates, so inputs above Int.MAX_VALUE seconds wrap and format wrongly.
    val s = seconds.toInt()
    val h = s / 3600
    val m = (s % 3600) / 60
    val r = s % 60
    return if (h > 0) "%d:%02d:%02d".format(h, m, r) else "%d:%02d".format(m, r)
}
