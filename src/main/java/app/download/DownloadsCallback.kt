/*
 * Keeps the downloads screen in step with the list of download items, and turns a permission
 * result into a video download. One class serves two hosts. Built with a DownloadsActivity, it
 * observes live data: it sorts the list, splits it into completed and unfinished items, shows each
 * part in its own RecyclerView and switches the section, title and empty views. Built with a
 * FacebookDownloadActivity, it receives an activity result and downloads that activity's pending
 * URL. Each callback casts the host to its own activity type, so calling the one that does not
 * match the constructor used throws ClassCastException.
 */
package app.download

import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.activity.result.ActivityResultCallback
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.RecyclerView
import com.cymenia.fbdownloader.R
import com.cymenia.fbdownloader.ui.DownloadsActivity
import download.ui.DownloadAdapter
import core.DownloadItem
import model.DownloadStatus
import java.util.Arrays

/**
 * The host is held as Any so one private constructor can back both public ones; the activity type
 * it really holds decides which of the two callbacks may be called.
 */
class DownloadsCallback private constructor(val host: Any) : Observer<Any?>, ActivityResultCallback<Any?> {

    constructor(activity: FacebookDownloadActivity) : this(activity as Any)

    constructor(activity: DownloadsActivity) : this(activity as Any)

    /**
     * Runs on each change of the observed list and builds both adapters from scratch every time,
     * so no adapter state carries over between updates. A null value throws at the non-null
     * assertion below.
     */
    override fun onChanged(o: Any?) {
        val downloadActivity = this.host as DownloadsActivity
        val collection = o as List<DownloadItem>?
        val completed = DownloadStatus.COMPLETED
        val comparator = DownloadComparator<Long>()
        // Lists with at most one item are only copied, longer ones are sorted
        val iterable: Iterable<DownloadItem> =
            if (collection!!.size <= 1) collection.toList() else {
                val array = collection.toTypedArray()
                if (array.size > 1) {
                    Arrays.sort(array, comparator)
                }
                array.asList()
            }
        // Each item lands in exactly one of the two lists, and both keep the sorted order because
        // filter walks the iterable in sequence.
        val list = iterable.filter { it.status != completed }
        val list1 = iterable.filter { it.status == completed }
        when {
            list1.isNotEmpty() && list.isEmpty() -> {
                (downloadActivity.findViewById<View>(R.id.rootDownloads) as LinearLayout).visibility =
                    View.VISIBLE
                (downloadActivity.findViewById<View>(R.id.rootProgress) as LinearLayout).visibility =
                    View.GONE
                (downloadActivity.findViewById<View>(R.id.emptyView) as ConstraintLayout).visibility =
                    View.GONE
                (downloadActivity.findViewById<View>(R.id.tvTitleDownloads) as TextView).visibility =
                    View.GONE
            }
            // Once the first branch is ruled out, this holds only when both lists are non-empty or
            // both are empty, and the inner check tells those two cases apart.
            list1.isNotEmpty() || list.isEmpty() -> {
                // Both titles are made visible again here because the branches that show a single
                // section hide its title.
                if (list1.isNotEmpty() && list.isNotEmpty()) {
                    (downloadActivity.findViewById<View>(R.id.rootDownloads) as LinearLayout).visibility =
                        View.VISIBLE
                    (downloadActivity.findViewById<View>(R.id.rootProgress) as LinearLayout).visibility =
                        View.VISIBLE
                    (downloadActivity.findViewById<View>(R.id.emptyView) as ConstraintLayout).visibility =
                        View.GONE
                    (downloadActivity.findViewById<View>(R.id.tvTitleDownloads) as TextView).visibility =
                        View.VISIBLE
                    (downloadActivity.findViewById<View>(R.id.tvTitleProgress) as TextView).visibility =
                        View.VISIBLE
                } else {
                    (downloadActivity.findViewById<View>(R.id.rootDownloads) as LinearLayout).visibility =
                        View.GONE
                    (downloadActivity.findViewById<View>(R.id.rootProgress) as LinearLayout).visibility =
                        View.GONE
                    (downloadActivity.findViewById<View>(R.id.emptyView) as ConstraintLayout).visibility =
                        View.VISIBLE
                }
            }
            else -> {
                (downloadActivity.findViewById<View>(R.id.rootDownloads) as LinearLayout).visibility =
                    View.GONE
                (downloadActivity.findViewById<View>(R.id.rootProgress) as LinearLayout).visibility =
                    View.VISIBLE
                (downloadActivity.findViewById<View>(R.id.emptyView) as ConstraintLayout).visibility =
                    View.GONE
                (downloadActivity.findViewById<View>(R.id.tvTitleProgress) as TextView).visibility =
                    View.GONE
            }
        }
        // Completed items get null as the third argument, while unfinished ones get the network
        // view model. Both adapters report events to the activity through listener.
        val downloadAdapter = DownloadAdapter(downloadActivity.networkViewModel.fetch, list1, null)
        downloadAdapter.listener = downloadActivity
        (downloadActivity.findViewById<View>(R.id.rvDownloads) as RecyclerView).adapter =
            downloadAdapter
        val downloadAdapter2 = DownloadAdapter(
            downloadActivity.networkViewModel.fetch,
            list,
            downloadActivity.networkViewModel
        )
        downloadAdapter2.listener = downloadActivity
        (downloadActivity.findViewById<View>(R.id.rvProgress) as RecyclerView).adapter =
            downloadAdapter2
    }

    /**
     * Receives the permission result. True starts a download of the pending URL with an empty
     * second argument, and false only shows a toast. A null result throws at the non-null
     * assertion.
     */
    override fun onActivityResult(o: Any?) {
        val fdActivity = this.host as FacebookDownloadActivity
        if ((o as Boolean?)!!) {
            val url = fdActivity.pendingUrl
            // A missing pending URL is reported with the same exception Kotlin uses for an unset
            // lateinit property.
            if (url == null) throw UninitializedPropertyAccessException("lateinit property url has not been initialized")
            fdActivity.downloadVideo(url, "")
            return
        }
        Toast.makeText(
            fdActivity,
            "Permission Required!",
            Toast.LENGTH_SHORT
        ).show()
    }
}
