package app.video

/**
 * Takes the downloader's answer for the view model: kind 0 posts the list of downloads to results.
 */
class FetchCallback(val handler: ItemActionHandler, val kind: Int) : n4.n_2<List<e4.c_2>> {
    override fun a(result: List<e4.c_2>) {
        if (kind == 0) {
            handler.results.postValue(result)
        }
    }
}
