/*
 * Handles clicks on the main screen's controls and on the navigation drawer items, with each
 * listener bound to one fixed action code chosen when it is built. Codes 0 to 3 work on the URL
 * field: they paste from the clipboard, start link extraction behind a progress dialog, open the
 * in-app browser, or clear the field. Codes 4 to 7 and any other value first close the drawer and
 * then hand off to another app through an intent, showing the message of a caught failure as a
 * toast. Extraction runs on a new thread that fills a fresh live data, and a PrivateLinkObserver
 * handles the result on the main thread while the activity's lifecycle allows.
 */
package app.download

import android.content.ActivityNotFoundException
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.view.View
import android.widget.EditText
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.lifecycle.MutableLiveData
import app.model.FacebookModel
import com.cymenia.fbdownloader.R
import com.cymenia.fbdownloader.ui.MainActivity

/**
 * The action code is fixed per instance, so each control needs its own listener; the clicked view
 * passed to onClick is never read.
 */
class MenuClickListener(val activity: MainActivity, val action: Int) : View.OnClickListener {

    override fun onClick(v: View?) {



        when(action){
            0->{
                val systemService = activity.getSystemService(Context.CLIPBOARD_SERVICE)
                val clipboardManager = systemService as ClipboardManager
                // Only the first clip item is read, and the field stays unchanged when the
                // clipboard is empty.
                val primaryClip: ClipData? = clipboardManager.primaryClip

                if (primaryClip != null && primaryClip.itemCount > 0) {
                    val clipData = primaryClip.getItemAt(0)
                    (activity.findViewById<View>(R.id.etURL) as EditText).setText(clipData.text)
                }
            }
            1->{

                // Only an empty field is rejected; any other text, spaces included, goes on to
                // extraction. The early return skips the dialog entirely.
                if ((activity.findViewById<View>(R.id.etURL) as EditText).text.length == 0) {
                    (activity.findViewById<View>(R.id.etURL) as EditText).error =
                        activity.getString(R.string.invalid_url)
                    return
                }
                val obj = (activity.findViewById<View>(R.id.etURL) as EditText).text.toString()

                val builder = AlertDialog.Builder(activity)
                builder.setCancelable(false)
                    .setView(R.layout.progress_dialog)
                val progressDialog = builder.create()
                progressDialog.show()
                // The dialog is not cancelable by the user, and storing it on the activity keeps a
                // reference to it after this method returns.
                activity.dialog = progressDialog
                if (progressDialog.window != null) {
                    // The window background is fully transparent, so only the layout shows.
                    progressDialog.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
                }
                val itemActionHandler = activity.networkViewModel
                // Each click gets a new live data and so its own observer. Observing with the
                // activity as owner ties that observer to the activity's lifecycle.
                val downloadsLiveData = MutableLiveData<FacebookModel>()
                // The link is resolved on a background thread and posted to the live data
                Thread { itemActionHandler.extractVideo(obj, downloadsLiveData, "", "", "") }.start()
                val linkObserver = PrivateLinkObserver(activity, obj)
                downloadsLiveData.observe(activity, linkObserver)

            }
            // Codes 0 to 3 act on the main form and leave the drawer alone.
            2->{
                FacebookDownloadActivity.openBrowser(activity, "", false, 3, null)
            }
            3->{
                (activity.findViewById<View>(R.id.etURL) as EditText).text.clear()
            }
            4->{
                // The drawer is closed first, so it is already shut when the user comes back from
                // the other app.
                val drawerLayout: DrawerLayout = activity.findViewById<View>(R.id.drawerLayout) as DrawerLayout
                drawerLayout.closeDrawer(GravityCompat.START)
                try {
                    val intent = Intent(
                        "android.intent.action.VIEW",
                        Uri.parse("https://play.google.com/store/apps/details?id=" + activity.packageName)
                    )
                    // NEW_TASK starts the store listing in its own task. The link is built from
                    // this app's package name, so it opens this app's own listing.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    activity.startActivity(intent)
                } catch (e: Exception) {
                    Toast.makeText(activity, e.localizedMessage, Toast.LENGTH_SHORT).show()
                }
            }
            5->{
                val drawerLayout: DrawerLayout = activity.findViewById<View>(R.id.drawerLayout) as DrawerLayout
                drawerLayout.closeDrawer(GravityCompat.START)
                try {
                    val intent = Intent("android.intent.action.VIEW")
                    intent.data = Uri.parse("https://docs.google.com/document/d/e/2PACX-/pub")
                    // The chooser lets the user pick the app that opens the document. Any
                    // exception is shown as a toast and ends the click.
                    activity.startActivity(Intent.createChooser(intent, "Open With"))
                } catch (e: Exception) {
                    Toast.makeText(activity, e.localizedMessage, Toast.LENGTH_SHORT).show()
                    return
                }
            }
            6->{
                val drawerLayout: DrawerLayout = activity.findViewById<View>(R.id.drawerLayout) as DrawerLayout
                drawerLayout.closeDrawer(GravityCompat.START)
                // Only ActivityNotFoundException is caught here, so any other exception from
                // startActivity reaches the caller.
                try {
                    activity.startActivity(
                        Intent(
                            "android.intent.action.VIEW",
                            Uri.parse("https://play.google.com/store/apps/developer?id=Example+Developer")
                        )
                    )
                } catch (e2: ActivityNotFoundException) {
                    Toast.makeText(activity, e2.localizedMessage, Toast.LENGTH_SHORT).show()
                }

            }
            7 -> {
                val drawerLayout: DrawerLayout = activity.findViewById<View>(R.id.drawerLayout) as DrawerLayout
                drawerLayout.closeDrawer(GravityCompat.START)


                try {
                    // SENDTO with a bare mailto URI limits the choice to email apps, while the
                    // recipient and subject are passed as extras.
                    val intent = Intent("android.intent.action.SENDTO")
                    intent.data = Uri.parse("mailto:")
                    intent.putExtra("android.intent.extra.EMAIL", arrayOf("support@mail.example"))
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.app_name))
                    activity.startActivity(Intent.createChooser(intent, "Send Email"))
                } catch (e: Exception) {
                    Toast.makeText(activity, e.localizedMessage, Toast.LENGTH_SHORT).show()

                }

            }



            else->{
                // Any code not matched above, negative ones included, shares a plain-text
                // invitation that links to this app's store listing, built from the package name.
                val drawerLayout: DrawerLayout = activity.findViewById<View>(R.id.drawerLayout) as DrawerLayout
                drawerLayout.closeDrawer(GravityCompat.START)
                try {
                    val intent = Intent("android.intent.action.SEND")
                    intent.type = "text/plain"
                    intent.putExtra("android.intent.extra.SUBJECT", activity.getString(R.string.app_name))
                    intent.putExtra(
                        "android.intent.extra.TEXT",
                        "\nHi, check out this app\n\nhttps://play.google.com/store/apps/details?id=" + activity.packageName
                    )
                    activity.startActivity(Intent.createChooser(intent, "choose one"))
                } catch (e: Exception) {
                    Toast.makeText(activity, e.localizedMessage, Toast.LENGTH_SHORT).show()

                }

            }
        }

    }

}
